/*
 * Maps the two publish modes to fixed integer codes, synchronous 0 and asynchronous 1. The
 * constructor is private, so these two instances are the only ones and can be compared with ==.
 */
package com.cyratro.infrastructure;

public class PublishModeQosPolicyKind {
    public static final PublishModeQosPolicyKind SYNCHRONOUS_PUBLISH_MODE_QOS = new PublishModeQosPolicyKind(0);
    public static final PublishModeQosPolicyKind ASYNCHRONOUS_PUBLISH_MODE_QOS = new PublishModeQosPolicyKind(1);
    private final int _ordinal;

    public final int ordinal() {
        return this._ordinal;
    }

    private PublishModeQosPolicyKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * Package-private reverse lookup; any code other than 0 or 1, such as 2, throws
     * IllegalArgumentException instead of returning null.
     */
    static PublishModeQosPolicyKind valueOf(int ord) {
        PublishModeQosPolicyKind result = null;
        if (SYNCHRONOUS_PUBLISH_MODE_QOS.ordinal() == ord) {
            result = SYNCHRONOUS_PUBLISH_MODE_QOS;
        } else {
            if (ASYNCHRONOUS_PUBLISH_MODE_QOS.ordinal() != ord) {
                throw new IllegalArgumentException("unknown PublishModeQosPolicyKind value: " + ord);
            }

            result = ASYNCHRONOUS_PUBLISH_MODE_QOS;
        }

        return result;
    }
}
