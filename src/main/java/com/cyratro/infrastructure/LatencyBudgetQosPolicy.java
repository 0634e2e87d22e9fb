/*
 * Holds a latency budget as a Duration_t of zero seconds and zero nanoseconds by default, and
 * copies it or moves it to and from a native QoS structure.
 */
package com.cyratro.infrastructure;

public final class LatencyBudgetQosPolicy extends QosPolicy {

    public final Duration_t duration = new Duration_t(0, 0);

    public LatencyBudgetQosPolicy() {

    }

    public LatencyBudgetQosPolicy copy(LatencyBudgetQosPolicy src) {
        this.duration.copy(src.duration);
        return this;
    }

    public void push_to_nativeI(long nativeQos) {
        long cPointers[] = new long[1];
        // The native side puts the duration member's address into cPointers[0], and Duration_t
        // then transfers its own fields there.
        get_member_pointerI(nativeQos ,cPointers);
        duration.push_to_nativeI(cPointers[0]);

    }

    public void pull_from_nativeI(long nativeQos) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeQos ,cPointers);
        duration.pull_from_nativeI(cPointers[0]);
    }

    private static native void get_member_pointerI(long nativeQos, long cPointers[]);
}
