/*
 * Enumeration of the two history kinds as a class with a private constructor, so only these two
 * constants exist and compare by identity; their ordinals 0 and 1 are the values HistoryQosPolicy
 * sends to native code.
 */
package com.cyratro.infrastructure;

public final class HistoryQosPolicyKind {
    public final static com.cyratro.infrastructure.HistoryQosPolicyKind KEEP_LAST_HISTORY_QOS = new com.cyratro.infrastructure.HistoryQosPolicyKind(
            0);
    public final static com.cyratro.infrastructure.HistoryQosPolicyKind KEEP_ALL_HISTORY_QOS = new com.cyratro.infrastructure.HistoryQosPolicyKind(
            1);

    private final int _ordinal;

    public final int ordinal() {
        return _ordinal;
    }

    private HistoryQosPolicyKind(int ordinal) {
        _ordinal = ordinal;
    }

    /**
     * Reverse of ordinal(): 0 gives KEEP_LAST, 1 gives KEEP_ALL, and any other value throws
     * IllegalArgumentException instead of returning null.
     */
    static com.cyratro.infrastructure.HistoryQosPolicyKind valueOf(int ord) {
        com.cyratro.infrastructure.HistoryQosPolicyKind result = null;
        if (KEEP_LAST_HISTORY_QOS.ordinal() == ord) {
            result = KEEP_LAST_HISTORY_QOS;
        } else if (KEEP_ALL_HISTORY_QOS.ordinal() == ord) {
            result = KEEP_ALL_HISTORY_QOS;
        } else {
            throw new IllegalArgumentException("unknown HistoryQosPolicyKind value: "
                    + ord);
        }
        return result;
    }
}
