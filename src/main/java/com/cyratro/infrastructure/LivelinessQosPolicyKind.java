/*
 * A fixed set of three liveliness kinds with ordinals 0, 1 and 2; the private constructor means
 * only these instances exist, so they can be compared with ==.
 */
package com.cyratro.infrastructure;

public final class LivelinessQosPolicyKind {
	
	public static final LivelinessQosPolicyKind AUTOMATIC_LIVELINESS_QOS = new LivelinessQosPolicyKind(0);
    public static final LivelinessQosPolicyKind MANUAL_BY_PARTICIPANT_LIVELINESS_QOS = new LivelinessQosPolicyKind(1);
    public static final LivelinessQosPolicyKind MANUAL_BY_TOPIC_LIVELINESS_QOS = new LivelinessQosPolicyKind(2);
	
    /**
     * LivelinessQosPolicy sends this value to native code as the kind.
     */
    private final int _ordinal;

    public final int ordinal() {
        return _ordinal;
    }

    private LivelinessQosPolicyKind(int ordinal) {
        this._ordinal = ordinal;
    }
    
    /**
     * Reverse lookup from ordinal, visible only within the package: 2 yields
     * MANUAL_BY_TOPIC_LIVELINESS_QOS, while 3 or -1 throws IllegalArgumentException, so the method
     * never returns null.
     */
    static LivelinessQosPolicyKind valueOf(int ord) {
        LivelinessQosPolicyKind result = null;

        if (AUTOMATIC_LIVELINESS_QOS.ordinal() == ord) {
            result = AUTOMATIC_LIVELINESS_QOS;
        }
        else if(MANUAL_BY_PARTICIPANT_LIVELINESS_QOS.ordinal() == ord) {
        	result = MANUAL_BY_PARTICIPANT_LIVELINESS_QOS;
        }
        else if(MANUAL_BY_TOPIC_LIVELINESS_QOS.ordinal() == ord) {
        	result = MANUAL_BY_TOPIC_LIVELINESS_QOS;
        }
        else {
            throw new IllegalArgumentException("unknown LivelinessQosPolicyKind value: " + ord);
        }
        return result;

    }


}
