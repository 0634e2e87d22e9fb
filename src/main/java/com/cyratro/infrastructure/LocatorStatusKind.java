/*
 * Defines five locator status codes, 0 to 4, both as int constants and as one shared instance per
 * code, and kindOf maps a code back to its instance. The private constructor keeps the set of
 * instances fixed, so identity comparison works.
 */
package com.cyratro.infrastructure;

public class LocatorStatusKind {
	
	/**
	 * These are compile-time int constants, which lets kindOf use them as switch case labels.
	 */
	public static final int LOCATOR_STATUS_NOT_VALID=0;
	public static final int LOCATOR_STATUS_WATING_SEND=1;
	public static final int LOCATOR_STATUS_SENDED=2;
	public static final int LOCATOR_STATUS_ERROR=3;
	public static final int LOCATOR_STATUS_RECONNECTING=4;
	
    public static final LocatorStatusKind LOCATOR_STATUS_NOT_VALID_KIND =
        new LocatorStatusKind(LOCATOR_STATUS_NOT_VALID);

    public static final LocatorStatusKind LOCATOR_STATUS_WATING_SEND_KIND =
        new LocatorStatusKind(LOCATOR_STATUS_WATING_SEND);
    
	public static final LocatorStatusKind LOCATOR_STATUS_SENDED_KIND =
	 	new LocatorStatusKind(LOCATOR_STATUS_SENDED);
	
	 public static final LocatorStatusKind LOCATOR_STATUS_ERROR_KIND =
		    new LocatorStatusKind(LOCATOR_STATUS_ERROR);
	    
		public static final LocatorStatusKind LOCATOR_STATUS_RECONNECTING_KIND =
		 	new LocatorStatusKind(LOCATOR_STATUS_RECONNECTING);

    private final int _ordinal;

    private LocatorStatusKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * Example: kindOf(3) returns LOCATOR_STATUS_ERROR_KIND, while a code outside 0 to 4 returns
     * null rather than throwing, so callers must check the result.
     */
    public final static LocatorStatusKind kindOf(int ordinal) {
    	
    	LocatorStatusKind instance;
        switch (ordinal) {
        case LOCATOR_STATUS_NOT_VALID: 
        	instance = LOCATOR_STATUS_NOT_VALID_KIND; 
        	break;
        case LOCATOR_STATUS_WATING_SEND: 
        	instance = LOCATOR_STATUS_WATING_SEND_KIND; 
        	break;
        case LOCATOR_STATUS_SENDED: 
        	instance = LOCATOR_STATUS_SENDED_KIND; 
        	break;
        case LOCATOR_STATUS_ERROR: 
        	instance = LOCATOR_STATUS_ERROR_KIND; 
        	break;
        case LOCATOR_STATUS_RECONNECTING: 
        	instance = LOCATOR_STATUS_RECONNECTING_KIND; 
        	break;
        default:
        	instance = null; 
        	break;
        }
        return instance;
    }

    /**
     * Returns the int code the instance was built with, for example 4 for
     * LOCATOR_STATUS_RECONNECTING_KIND.
     */
    public final int ordinal() {
        return _ordinal;
    }
}
