package com.cyratro.infrastructure;

/**
 * Represents the identity of a type.
 * <p>
 *
 */
public class TypeCodeKind {
	/**
	 * TK_NULL_TC
	 */
	public static final TypeCodeKind DDS_TK_NULL = new TypeCodeKind(0); 

	/**
	 * TK_INT16_TC
	 */
	public static final TypeCodeKind DDS_TK_SHORT = new TypeCodeKind(1); 
	
	/**
	 * TK_INT
	 */
	public static final TypeCodeKind DDS_TK_INT = new TypeCodeKind(2); 

	/**
	 * TK_UINT16_TC
	 */
	public static final TypeCodeKind DDS_TK_USHORT = new TypeCodeKind(3); 
		
	/**
	 * TK_UINT_TC
	 */
	public static final TypeCodeKind DDS_TK_UINT = new TypeCodeKind(4); 

	

	/**
	 * TK_FLOAT_TC
	 */
	public static final TypeCodeKind DDS_TK_FLOAT = new TypeCodeKind(5); 

	/**
	 * TK_DOUBLE_TC
	 */
	public static final TypeCodeKind DDS_TK_DOUBLE = new TypeCodeKind(6); 
	
	/**
	 * TK_BOOLEAN_TC
	 */
	public static final TypeCodeKind DDS_TK_BOOLEAN = new TypeCodeKind(7); 

	/**
	 * TK_CHAR_TC
	 */
	public static final TypeCodeKind DDS_TK_CHAR = new TypeCodeKind(8); 

	/**
	 * TK_UCHAR
	 */
	public static final TypeCodeKind DDS_TK_UCHAR = new TypeCodeKind(9); 

	/**
	 * TK_STRUCT_TC
	 */
	public static final TypeCodeKind DDS_TK_STRUCT = new TypeCodeKind(10); 

	/**
	 * TK_UNION_TC
	 */
	public static final TypeCodeKind DDS_TK_UNION = new TypeCodeKind(11); 

	/**
	 * TK_ENUM_TC
	 */
	public static final TypeCodeKind DDS_TK_ENUM = new TypeCodeKind(12); 

	/**
	 * TK_STRING_TC
	 */
	public static final TypeCodeKind DDS_TK_STRING = new TypeCodeKind(13); 

	/**
	 * TK_SEQUENCE_TC
	 */
	public static final TypeCodeKind DDS_TK_SEQUENCE  = new TypeCodeKind(14); 

	/**
	 * TK_ARRAY_TC
	 */
	public static final TypeCodeKind DDS_TK_ARRAY = new TypeCodeKind(15); 

	/**
	 * TK_ALIAS_TC
	 */
	public static final TypeCodeKind DDS_TK_ALIAS = new TypeCodeKind(16); 

	/**
	 * TK_LONGLONG
	 */
	public static final TypeCodeKind DDS_TK_LONGLONG = new TypeCodeKind(17); 

	/**
	 * TK_ULONGLONG
	 */
	public static final TypeCodeKind DDS_TK_ULONGLONG = new TypeCodeKind(18); 

	/**
	 * TK_VALUETYPE
	 */
	public static final TypeCodeKind DDS_TK_VALUETYPE = new TypeCodeKind(22); 

	/**
	 * Get the value of this object.
	 * @return	value of this object
	 */
    public final int ordinal() {
        // The ordinal is the integer code exchanged with native, for example by
        // TypeCodeImpl.get_kind.
        return this._ordinal;
    }    
    
    /**
     * Objectlize this object.
     * @param ord		ordinal value
     * @return			object of TypeCodeKind
     */
    public static TypeCodeKind valueOf ( final int ord) {
		// The codes are not contiguous: 19 to 21 are unmapped and fall to the default, so a native
		// kind in that range yields null.
		switch (ord) {
			case 0 : return DDS_TK_NULL;
			case 1 : return DDS_TK_SHORT;
			case 2 : return DDS_TK_INT;
			case 3 : return DDS_TK_USHORT;
			case 4 : return DDS_TK_UINT;
			case 5 : return DDS_TK_FLOAT;
			case 6 : return DDS_TK_DOUBLE;
			case 7 : return DDS_TK_BOOLEAN;
			case 8 : return DDS_TK_CHAR;
			case 9 : return DDS_TK_UCHAR;		
			case 10 : return DDS_TK_STRUCT;		
			case 11 : return DDS_TK_UNION;	
			case 12 : return DDS_TK_ENUM;		
			case 13 : return DDS_TK_STRING;	
			case 14 : return DDS_TK_SEQUENCE;		
			case 15 : return DDS_TK_ARRAY;		
			case 16 : return DDS_TK_ALIAS;
			case 17 : return DDS_TK_LONGLONG;
			case 18 : return DDS_TK_ULONGLONG;
			// VALUETYPE is 22, not 19. Any new kind must be given its exact native code here and
			// as a constant.
			case 22 : return DDS_TK_VALUETYPE;
			// Unknown codes return null rather than throwing, so callers such as get_kind may
			// receive null.
			default : return null;
		}
	}
    
    //////////////////////////////////////
    //                                  //
    //              FIELDS              //
    //                                  //
    //////////////////////////////////////   
    /**
     * Ordinal value of this object.
     */
    private final int _ordinal;         
    
    /**
     * This constructor is private to prevent creation by the user.
     * @param ordinal Initialize this object to that value.
     */
    private TypeCodeKind( final int ordinal ) {
        _ordinal = ordinal;
    }    
}
