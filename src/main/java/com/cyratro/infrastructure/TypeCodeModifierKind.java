package com.cyratro.infrastructure;

/**
 * There is only one modifier value. Any other ordinal maps to null, so a native modifier code
 * other than 0 cannot be represented.
 */
public class TypeCodeModifierKind {
	/**
	 * DDS_MODIFIER_NONE
	 */
	public static final TypeCodeModifierKind DDS_MODIFIER_NONE = new TypeCodeModifierKind(0); 

    /**
    * Get the value of this object.
    * @return	value of this object
    */
   public final int ordinal() {
       return this._ordinal;
   }    
    
    /**
     * Objectlize this object.
     * @param ord		ordinal value
     * @return			object of TypeCodeModifierKind
     */
    public static TypeCodeModifierKind valueOf ( final int ord) {
		// Only 0 is recognised; every other value returns null.
		switch (ord) {
			case 0 : return DDS_MODIFIER_NONE;
			default : return null;
		}
	}
    
    /**
    * Ordinal value of this object.
    */
   private final int _ordinal;         
    
    /**
     * This constructor is private to prevent creation by the user.
     * @param ordinal Initialize this object to that value.
     */
    private TypeCodeModifierKind( final int ordinal ) {
        _ordinal = ordinal;
    }
}
