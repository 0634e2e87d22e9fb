/*
 * Mirrors a deadline-missed status, two counters and the handle of the last instance, to and from
 * a native struct. Native code supplies the address of the embedded handle so the handle is
 * transferred through its own push and pull, while the two counters go in one call on push and in
 * two calls on pull. create_native_objectI and delete_native_objectI give Java callers a native
 * struct address to pass to push and pull, and a way to release it.
 */
package com.cyratro.infrastructure;

public class OfferedDeadlineMissedStatus {
    public int total_count = 0;
    public int total_count_change = 0;
    /**
     * Final, so copy and pull call methods on this same handle object rather than assigning a new
     * one.
     */
    final public com.cyratro.infrastructure.InstanceHandle_t last_instance_handle = new com.cyratro.infrastructure.InstanceHandle_t();
    
    public OfferedDeadlineMissedStatus copy(OfferedDeadlineMissedStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        this.last_instance_handle.copy(src.last_instance_handle);
        return this;
    }

    /**
     * The handle is written through its member address before the two counters are written to the
     * outer struct.
     */
    public void push_to_nativeI(long nativeStatus) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        this.last_instance_handle.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI(nativeStatus, this.total_count, this.total_count_change);
    }

    /**
     * Overwrites every field from the native struct at nativeStatus; nativeStatus must point to a live object,
     * for example one from create_native_objectI.
     */
    public void pull_from_nativeI(long nativeStatus) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        this.last_instance_handle.pull_from_nativeI(cPointers[0]);
        this.total_count = pull_total_count_from_nativeI(nativeStatus);
        this.total_count_change = pull_total_count_change_from_nativeI(nativeStatus);
    }
    
    private static native void get_member_pointerI(long nativeStatus, long[] cPointers);
    private static native void push_primitive_to_nativeI(long nativeStatus, int total_count, int total_count_change);
    private static native int pull_total_count_from_nativeI(long nativeStatus);
    private static native int pull_total_count_change_from_nativeI(long nativeStatus);
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long pointer);
}
