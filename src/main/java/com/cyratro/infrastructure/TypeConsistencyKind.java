package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %TypeConsistencyKind \b class.
 * <p>
 * Specifies how compatible an incoming data type from a DDS_DataReader's, defined
 * with a certain type and represented with its associated DDS_TypeCode, and a DDS_DataWriter's same
 * type, represented with its associated DDS_TypeCode.  In this case an incoming type means a type
 * received by domain participant during discovery from a different domain participant.
 * <p>
 * Before creating a DDS_DataReader, a DDS_DataWriter associated with a same type as the DDS_DataReader  has to be discovered
 * by the domain participant in the middle of the discovery process between two or more domain
 * participants.  Until that, a DDS_DataReader object cannot be created.  Before the creation of a DDS_DataReader
 * its DDS_TypeCode has to be checked against the associated type DDS_TypeCode of a compatible DDS_DataWriter in the 
 * discovery process.
 * <p>
 *
 */
public class TypeConsistencyKind  {
	/** 
	 * DISALLOW_TYPE_COERCION means no checking of the DDS_TypeCode is done. Incompatible
	* types are disallowed (see legible).
	 */
	public static final TypeConsistencyKind DDS_DISALLOW_TYPE_COERCION = new TypeConsistencyKind(0); 

	/**
	 * ALLOW_TYPE_COERCION means some compatibility checks are allowed. For example:
		- A member that is a string bounded with MAX_INT can be matched with an unbounded
		  string.  The rule is that if the minimum number of bytes required to represent one
		  is representable by the other, they are compatible
		- A member of type sequence<T, MAXINT> can be matched with an octet  sequence
		- An array of bytes can be matched with a sequence of bytes and vice versa
	
	Additional cast rules for the applications are:
		- Integer bitwidth must be equal.
		- A 32-bit real type can be used to match any other 32-bit real type.
		- A 64 bit real type can be used to match any other 64 bit real type.
		- A field from an un-extended structure can be matched to a subset of fields of
		  the field of an extension of this structure. If the the application wants  to force the
		  same type and field names during discovery it can do so by matching the
		  publisher/subscriber partition and topic and try to construct.
		- Multi-dimensional arrays must have matching dimensions.
		- Enumerations are matched to integers, shorts, bytes, and longs.
		
	Some cases of where the second rule of ALLOW_TYPE_COERCION is used are:
	1. Connecting Legacy Applications to a new data bus: The purpose of this rule is to not force
		pre-existing applications to change types. To provide a way to upgrade the system by
		gradually converging to a new set of types definitions (part of a newer application with
		similar or new functionality) in the domain.
	2. Ease of system design: An application does not need to know the numerical limit on the size of
		an integer or a string while defining the data unit while still being able to be interoperated
		with semantically identical types.
	 */
	public static final TypeConsistencyKind DDS_ALLOW_TYPE_COERCION = new TypeConsistencyKind(1);

	

	/**
	 * Get the value of this object.
	 * @return	value of this object
	 */
    public final int ordinal() {
        // This value is what push_to_nativeI sends to the native QoS.
        return this._ordinal;
    }    
    
    /**
     * Objectlize this object.
     * @param ord		ordinal value
     * @return			object of TypeConsistencyKind
     */
    public static TypeConsistencyKind valueOf ( final int ord) {
		// Only 0 and 1 are valid; anything else returns null, which the QoS policy then stores as
		// its kind.
		switch (ord) {
			case 0 : return DDS_DISALLOW_TYPE_COERCION;
			case 1 : return DDS_ALLOW_TYPE_COERCION; 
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
    private TypeConsistencyKind( final int ordinal ) {
        _ordinal = ordinal;
    }    
}
