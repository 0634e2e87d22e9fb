/*
 * Keeps history kind and depth in Java fields and moves them to and from a native policy struct
 * through static native accessors; copy takes both fields from another policy.
 */
package com.cyratro.infrastructure;

/**
 * History kind crosses the native boundary as its ordinal, together with the depth;
 * KEEP_LAST_HISTORY_QOS with depth 1 is the default.
 */
public final class HistoryQosPolicy extends QosPolicy {
	public HistoryQosPolicyKind kind = HistoryQosPolicyKind.KEEP_LAST_HISTORY_QOS;
	public int depth = 1;

	public HistoryQosPolicy copy(HistoryQosPolicy src) {
	    this.kind = src.kind;
	    this.depth = src.depth;
	    return this;
	}

    @Override
    public void push_to_nativeI(long nativeQos) {
    	push_primitive_to_nativeI(nativeQos, this.kind.ordinal(), this.depth);
    }

    @Override
    public void pull_from_nativeI(long nativeQos) {
    	// valueOf throws IllegalArgumentException for any native ordinal other than 0 or 1, and
    	// depth is then left as it was because it is pulled afterwards.
    	this.kind = HistoryQosPolicyKind.valueOf(pull_kind_from_nativeI(nativeQos));
    	this.depth = pull_depth_from_nativeI(nativeQos);
    }

    private static native void push_primitive_to_nativeI(long nativeQos,
            int kind,
            int depth);
    private static native int pull_kind_from_nativeI(long nativeQos);
    private static native int pull_depth_from_nativeI(long nativeQos);

}
