package com.cyratro.infrastructure;

/**
 * \ingroup CDRModule
 * \b \c java \b version \b of \b the \b %TypeCodeExceptionCode \b class.
 * <p>
 * This class handles the exception error code returned by some <code>TypeCode</code> operations.
 *
 */
public class TypeCodeExceptionCode{

	/**
	 * exception code ok.
	 */
	public static final TypeCodeExceptionCode TC_EC_OK = new TypeCodeExceptionCode (  0 );

	/**
	 * exception code for errors.
	 */
	public static final TypeCodeExceptionCode TC_EC_ERROR= new TypeCodeExceptionCode (  1 );

	
	
	/**
	 * The no-argument form gives ordinal 0, the same value as TC_EC_OK, so a fresh object reads as
	 * success until something overwrites _ordinal.
	 */
	public TypeCodeExceptionCode() {
		this._ordinal = 0;
	}
	
	

	/**
	 * Constructor.
	 * @param ordi			Ordinal numnber of this error code
	 */
	public TypeCodeExceptionCode ( final int ordi) {
		// No range check is made, so any int is kept; valueOf maps back only 0 and 1.
		_ordinal = ordi;
	}


	
	/**
	 * Compares this error code with another one.
	 * @param obj		The other object to compare to this object
	 * @return <code>true</code>	This object equals to the object passed to this method. <code>false</code> otherwise
	 */
	public boolean equal (final TypeCodeExceptionCode obj) {
		// Equality is by ordinal alone, so a new object built with 1 equals TC_EC_ERROR. A null
		// argument throws NullPointerException.
		if (this._ordinal== obj._ordinal) {
			return true;
		} else {
			return false;
		}
	}
	
	
    /**
     * Get the ordinal value of this error code.
     * @return  Ordinal value of this error code
     */
    public final int ordinal() {
        return this._ordinal;
    }

    
    //////////////////////////////////////
    //              FIELDS              //
    //////////////////////////////////////
    /**
     * Ordinal value of this error code.
     */
    public int _ordinal;
    
    
    /**
     * Objectlize this object.
     * @param ord			Ordinal value of this error code.
     * @return				Error code as an object
     */
    static TypeCodeExceptionCode valueOf ( final int ord) {
		// Any ordinal other than 0 or 1 yields null, so callers must check for null before use.
		switch (ord) {
			case 0 : return TC_EC_OK;
			case 1 : return TC_EC_ERROR;
			default : return null;
		}
	}

}
