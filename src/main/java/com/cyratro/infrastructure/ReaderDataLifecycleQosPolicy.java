/*
 * Carries two purge delays, both infinite by default, and transfers them to a native QoS by asking
 * get_member_pointerI for the address of each delay and letting each Duration_t push or pull
 * itself.
 */
package com.cyratro.infrastructure;

public final class ReaderDataLifecycleQosPolicy extends QosPolicy {
    /**
     * The fields are final, so copy and pull update the existing Duration_t objects instead of
     * replacing them.
     */
    public final Duration_t autopurge_nowriter_samples_delay = new Duration_t(Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_NSEC);
    public final Duration_t autopurge_disposed_samples_delay = new Duration_t(Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_NSEC);

    public ReaderDataLifecycleQosPolicy copy(ReaderDataLifecycleQosPolicy src) {
        this.autopurge_disposed_samples_delay.copy(src.autopurge_disposed_samples_delay);
        this.autopurge_nowriter_samples_delay.copy(src.autopurge_nowriter_samples_delay);
        return this;
    }


    @Override
    public void push_to_nativeI(long nativeQos) {
        // Two slots are needed because the native call fills one pointer per delay.
        long[] cPointers = new long[2];
        get_member_pointerI(nativeQos,cPointers);
        this.autopurge_nowriter_samples_delay.push_to_nativeI(cPointers[0]);
        this.autopurge_disposed_samples_delay.push_to_nativeI(cPointers[1]);
    }

    @Override
    public void pull_from_nativeI(long nativeQos) {
        long[] cPointers = new long[2];
        get_member_pointerI(nativeQos,cPointers);
        this.autopurge_nowriter_samples_delay.pull_from_nativeI(cPointers[0]);
        this.autopurge_disposed_samples_delay.pull_from_nativeI(cPointers[1]);
    }
    // [0]: autopurge_nowriter_samples_delay, [1]: autopurge_disposed_samples_delay
    private static native void get_member_pointerI(long nativeQos,long[] cPointers);
}
