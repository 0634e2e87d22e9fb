/*
 * Enumerates the two ownership kinds as singleton instances with fixed ordinals 0 and 1, so kinds
 * can be compared by identity and sent to native code as ints.
 */
package com.cyratro.infrastructure;

public final class OwnershipQosPolicyKind {
    public final static com.cyratro.infrastructure.OwnershipQosPolicyKind SHARED_OWNERSHIP_QOS = new com.cyratro.infrastructure.OwnershipQosPolicyKind(
            0);
    public final static com.cyratro.infrastructure.OwnershipQosPolicyKind EXCLUSIVE_OWNERSHIP_QOS = new com.cyratro.infrastructure.OwnershipQosPolicyKind(
            1);

    private final int _ordinal;

    public final int ordinal() {
        return _ordinal;
    }

    /**
     * Private, so the two constants above are the only instances.
     */
    private OwnershipQosPolicyKind(int ordinal) {
        _ordinal = ordinal;
    }

    /**
     * Maps an ordinal back to its constant; for example 1 yields EXCLUSIVE_OWNERSHIP_QOS and 2
     * throws IllegalArgumentException, so the null start value is never returned.
     */
    static com.cyratro.infrastructure.OwnershipQosPolicyKind valueOf(int ord) {
        com.cyratro.infrastructure.OwnershipQosPolicyKind result = null;
        if (SHARED_OWNERSHIP_QOS.ordinal() == ord) {
            result = SHARED_OWNERSHIP_QOS;
        } else if (EXCLUSIVE_OWNERSHIP_QOS.ordinal() == ord) {
            result = EXCLUSIVE_OWNERSHIP_QOS;
        } else {
            throw new IllegalArgumentException("unknown OwnershipQosPolicyKind value: "
                    + ord);
        }
        return result;
    }
}
