/*
 * Carries five int thread affinity masks and copies them between Java and a native policy record.
 * Pull reads each mask with its own native getter, while push sends all five in one native call.
 */
package com.cyratro.infrastructure;

public class ThreadCoreAffinityQosPolicy extends QosPolicy {
    public int receive_thread_default_affinity_mask;
    public int user_data_receive_thread_affinity_mask;
    public int builtin_data_receive_thread_affinity_mask;
    public int timer_thread_affinity_mask;
    public int async_send_thread_affinity_mask;

    public ThreadCoreAffinityQosPolicy copy(ThreadCoreAffinityQosPolicy src) {
        this.receive_thread_default_affinity_mask = src.receive_thread_default_affinity_mask;
        this.user_data_receive_thread_affinity_mask = src.user_data_receive_thread_affinity_mask;
        this.builtin_data_receive_thread_affinity_mask = src.builtin_data_receive_thread_affinity_mask;
        this.timer_thread_affinity_mask = src.timer_thread_affinity_mask;
        this.async_send_thread_affinity_mask = src.async_send_thread_affinity_mask;
        return this;
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        // Each getter reads one field of the record at cPointer. The short getter names map to the
        // fields by their first word: receive to the default receive mask, user to user data,
        // builtin to builtin data, and timer and async to the last two.
        this.receive_thread_default_affinity_mask = this.pull_receive_from_nativeI(cPointer);
        this.user_data_receive_thread_affinity_mask = this.pull_user_from_nativeI(cPointer);
        this.builtin_data_receive_thread_affinity_mask = this.pull_builtin_from_nativeI(cPointer);
        this.timer_thread_affinity_mask = this.pull_timer_from_nativeI(cPointer);
        this.async_send_thread_affinity_mask = this.pull_async_from_nativeI(cPointer);
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        // The push path goes through the native method named pull_primitive_to_nativeI. It takes
        // the five masks by position in the order receive default, user data, builtin data, timer,
        // async send, so reordering these arguments would store masks in the wrong fields.
        this.pull_primitive_to_nativeI(cPointer,
                this.receive_thread_default_affinity_mask,
                this.user_data_receive_thread_affinity_mask,
                this.builtin_data_receive_thread_affinity_mask,
                this.timer_thread_affinity_mask,
                this.async_send_thread_affinity_mask
        );
    }

    private native static int pull_receive_from_nativeI(long cPointer);

    private native static int pull_user_from_nativeI(long cPointer);

    private native static int pull_builtin_from_nativeI(long cPointer);

    private native static int pull_timer_from_nativeI(long cPointer);

    private native static int pull_async_from_nativeI(long cPointer);

    private native static void pull_primitive_to_nativeI(long cPointer,
                                                         int receiveThreadDefaultAffinityMask, int userDataReceiveThreadAffinityMask,
                                                         int builtinDataReceiveThreadAffinityMask, int timerThreadAffinityMask, int asyncSendThreadAffinityMask);
}
