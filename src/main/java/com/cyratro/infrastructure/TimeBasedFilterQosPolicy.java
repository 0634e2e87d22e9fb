/*
 * Holds a single minimum separation duration, starting at Duration_t(0,0), and transfers it by
 * asking the native side for that member's pointer and delegating to the duration.
 */
package com.cyratro.infrastructure;

public final class TimeBasedFilterQosPolicy extends QosPolicy {
    /**
     * Final, so copy and pull update this one Duration_t in place.
     */
    public final Duration_t minimum_separation = new Duration_t(0,0);

    public TimeBasedFilterQosPolicy copy(TimeBasedFilterQosPolicy src) {
        minimum_separation.copy(src.minimum_separation);
        return this;
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        get_member_pointerI(cPointer, cPointers);
        this.minimum_separation.push_to_nativeI(cPointers[0]);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        get_member_pointerI(cPointer, cPointers);
        this.minimum_separation.pull_from_nativeI(cPointers[0]);
    }
    private static native void get_member_pointerI(long cPointer, long[] cPointers);
}
