package com.cyratro.infrastructure;

public class SampleRejectedStatus {

    /**
     *  Total cumulative count of samples rejected by the DataReader.
     */
    public int total_count = 0;
    
    /**
     *  The incremental number of samples rejected since the last time the listener 
     *  was called or the status was read. 
     */
    public int total_count_change = 0;

    /**
     *  Reason for rejecting the last sample rejected. If no samples have been 
     *  rejected, the reason is the special value NOT_REJECTED.
     */
    public SampleRejectedStatusKind last_reason = SampleRejectedStatusKind.NOT_REJECTED;

    /**
     *  Handle to the instance being updated by the last sample that was rejected.
     */
    public final InstanceHandle_t last_instance_handle = new InstanceHandle_t();
    
    /**
     * last_instance_handle is final, so it is copied into rather than replaced. References to it
     * held elsewhere see the new value. last_reason can be shared because kinds are fixed
     * singletons.
     */
    public SampleRejectedStatus copy(SampleRejectedStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        this.last_instance_handle.copy(src.last_instance_handle);
        this.last_reason = src.last_reason;
        
        return this;
    }
    
    public void push_to_nativeI(long nativePointer) {
        // One slot receives the address of the handle nested inside the native status. The handle
        // is then pushed through its own push_to_nativeI.
        long[] cPointers = new long[1];
        get_member_pointerI(nativePointer, cPointers);
        this.last_instance_handle.push_to_nativeI(cPointers[0]);
        // last_reason crosses as its integer ordinal, which must match the native enum value.
        push_primitive_to_nativeI(nativePointer, 
                                  this.total_count, 
                                  this.total_count_change, 
                                  this.last_reason.ordinal());
    }
    
    public void pull_from_nativeI(long nativePointer) {
        long[] cPointers = new long[1];
        // The nested handle is read through its member address, and the primitive fields are read
        // from the status pointer itself.
        get_member_pointerI(nativePointer, cPointers);
        this.last_instance_handle.pull_from_nativeI(cPointers[0]);
        this.total_count = pull_total_count_from_nativeI(nativePointer);
        this.total_count_change = pull_total_count_change_from_nativeI(nativePointer);
        // An ordinal outside 0..3 gives null here. A later push_to_nativeI would then throw
        // NullPointerException on ordinal().
        this.last_reason = SampleRejectedStatusKind.valueOf(pull_last_reason_from_nativeI(nativePointer));
    }
    
    
    private static native void get_member_pointerI(long pointer, long[] cPointer);
    private static native void push_primitive_to_nativeI(long pointer, 
                                                        int total_count,
                                                        int total_count_change,
                                                        int last_reason);
    
    private static native int pull_total_count_from_nativeI(long pointer);
    private static native int pull_total_count_change_from_nativeI(long pointer);
    private static native int pull_last_reason_from_nativeI(long pointer);

    public static native long create_native_objectI();
    public static native void delete_native_objectI(long pointer);
}
