/*
 * Holds the delivery kind and a blocking time for a QoS policy and moves them to and from a native
 * structure addressed by a long. The nested Duration_t goes through its own methods, and the kind
 * travels as an int.
 */
package com.cyratro.infrastructure;

public final class ReliabilityQosPolicy extends QosPolicy {

    public ReliabilityQosPolicyKind kind;

    public final Duration_t max_blocking_time;

    public ReliabilityQosPolicy() {
        super();
        // A new policy starts as best effort. Its blocking time is built from the arguments 0 and
        // 100000000.
        kind = ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS;
        max_blocking_time = new Duration_t(0, 100000000);
    }

    public ReliabilityQosPolicy copy(ReliabilityQosPolicy src) {
        this.kind = src.kind;
        this.max_blocking_time.copy(src.max_blocking_time);

        return this;
    }

    @Override
    public void push_to_nativeI(long nativeQos ) {
        long cPointers[] = new long[1];
        // The nested duration is handled first, at the address the native call stores in
        // cPointers[0]. The kind follows as its ordinal.
        get_member_pointerI(nativeQos, cPointers);
        max_blocking_time.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI( nativeQos,  kind.ordinal());
    }
    @Override
    public void pull_from_nativeI(long nativeQos ) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeQos, cPointers);
        max_blocking_time.pull_from_nativeI(cPointers[0]);
        // valueOf accepts only 1 and 2. Any other int throws IllegalArgumentException, and by then
        // max_blocking_time has already been refreshed.
        kind = ReliabilityQosPolicyKind.valueOf(pull_kind_from_nativeI(nativeQos));
    }
    private static native void get_member_pointerI(long nativeQos, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeQos, int kind);
    private static native int pull_kind_from_nativeI(long nativeQos);
}
