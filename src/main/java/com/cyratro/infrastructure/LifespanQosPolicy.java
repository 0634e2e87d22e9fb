/*
 * Holds a lifespan Duration_t that starts at Integer.MAX_VALUE seconds and nanoseconds, and copies
 * it or moves it to and from a native QoS structure.
 */
package com.cyratro.infrastructure;

public final class LifespanQosPolicy extends QosPolicy {
	
    public final Duration_t duration = new Duration_t(Integer.MAX_VALUE, Integer.MAX_VALUE);

    public LifespanQosPolicy() {

    }

    public LifespanQosPolicy copy(LifespanQosPolicy src) {
        this.duration.copy(src.duration);
        return this;
    }

    public void push_to_nativeI(long nativeQos) {
        long cPointers[] = new long[1];
        // Gets the duration member's native address into cPointers[0] first, so Duration_t works
        // on that sub-structure rather than on the whole QoS.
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
