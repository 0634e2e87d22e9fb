/*
 * Holds a writer's data-lifecycle settings, one flag and two delays, and moves them between Java
 * and a native struct. Pushing and pulling both first ask native code for the addresses of the two
 * Duration_t members. Each delay is then copied through its own push or pull. The boolean goes
 * through a separate native call on the struct pointer itself.
 */
package com.cyratro.infrastructure;

public final class WriterDataLifecycleQosPolicy extends QosPolicy{
    public boolean autodispose_unregistered_instances = true;
    /**
     * The delay fields are final, so copy writes into the existing Duration_t objects instead of
     * replacing them; both start at zero.
     */
    public final Duration_t autopurge_unregistered_instance_delay = new Duration_t(0, 0);
    public final Duration_t autopurge_disposed_instance_delay = new Duration_t(0,0);

    public WriterDataLifecycleQosPolicy(){

    }

    public WriterDataLifecycleQosPolicy copy(WriterDataLifecycleQosPolicy src){
        this.autodispose_unregistered_instances=src.autodispose_unregistered_instances;
        this.autopurge_disposed_instance_delay.copy(src.autopurge_disposed_instance_delay);
        this.autopurge_unregistered_instance_delay.copy(src.autopurge_unregistered_instance_delay);
        return this;
    }

    public void push_to_nativeI(long nativePtr){
        // Slot 0 receives the unregistered-instance delay's address and slot 1 the
        // disposed-instance delay's; push and pull both rely on that order.
        long[] memberNativePointer = new long[2];
        get_members_pointer_nativeI(nativePtr,memberNativePointer);
        autopurge_unregistered_instance_delay.push_to_nativeI(memberNativePointer[0]);
        autopurge_disposed_instance_delay.push_to_nativeI(memberNativePointer[1]);
        push_primitive_to_nativeI(nativePtr,autodispose_unregistered_instances);
    }
 
    public void pull_from_nativeI(long nativePtr){
        long[] memberNativePointer = new long[2];
        get_members_pointer_nativeI(nativePtr,memberNativePointer);
        autopurge_unregistered_instance_delay.pull_from_nativeI(memberNativePointer[0]);
        autopurge_disposed_instance_delay.pull_from_nativeI(memberNativePointer[1]);

        autodispose_unregistered_instances = pull_auto_dispose_unregistered_instances_from_nativeI(nativePtr);
    }

    private static native void get_members_pointer_nativeI(long nativePointer, long[] resultPointer);

    private static native void push_primitive_to_nativeI(long nativePointer, boolean autodispose_unregistered_instances);

    private static native boolean pull_auto_dispose_unregistered_instances_from_nativeI(long nativePointer);
}
