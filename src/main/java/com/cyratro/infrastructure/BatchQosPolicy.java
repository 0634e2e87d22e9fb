/*
 * Mirrors batching settings to and from a native policy. The two Duration_t members are nested
 * native structs: push and pull first get their addresses from get_member_pointerI, slot 0 for
 * max_flush_delay and slot 1 for source_timestamp_resolution, and delegate to each. The five plain
 * fields then go across in one bulk native push or come back through five single native reads.
 */
package com.cyratro.infrastructure;

public class BatchQosPolicy  extends QosPolicy {

    public boolean enable = false;
    public int max_data_bytes = 1024;
    public int max_meta_data_bytes = -1;
    public int max_samples = -1;
    /**
     * Final, so copy and pull_from_nativeI write into these Duration_t objects instead of
     * replacing them.
     */
    public final Duration_t max_flush_delay = new Duration_t(Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_NSEC);
    public final Duration_t source_timestamp_resolution = new Duration_t(Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_NSEC);
    public boolean thread_safe_write = true;
    
    public BatchQosPolicy copy(BatchQosPolicy src){
        this.enable = src.enable;
        this.max_data_bytes = src.max_data_bytes;
        this.max_meta_data_bytes = src.max_meta_data_bytes;
        this.max_samples = src.max_samples;
        // Nested durations go through Duration_t.copy, so this object keeps its own two instances.
        this.max_flush_delay.copy(src.max_flush_delay);
        this.source_timestamp_resolution.copy(src.source_timestamp_resolution);
        this.thread_safe_write = src.thread_safe_write;
        return this;
   }

    public void push_to_nativeI(long nativeQos){
        // Slot order matches pull_from_nativeI: 0 is max_flush_delay, 1 is
        // source_timestamp_resolution.
        long[] cPointers = new long[2];
        get_member_pointerI(nativeQos,cPointers);
        max_flush_delay.push_to_nativeI(cPointers[0]);
        source_timestamp_resolution.push_to_nativeI(cPointers[1]);
        // The plain fields are passed in the order of the native signature; swapping two int
        // arguments would silently store limits in the wrong native members.
        push_primitive_to_nativeI(nativeQos, 
        enable,
        max_data_bytes,
        max_meta_data_bytes,
        max_samples,
        thread_safe_write);
    }

    public void pull_from_nativeI(long nativeQos){       
        long[] cPointers = new long[2];
        get_member_pointerI(nativeQos,cPointers);
        max_flush_delay.pull_from_nativeI(cPointers[0]);
        source_timestamp_resolution.pull_from_nativeI(cPointers[1]);

        enable = pull_enable_from_nativeI(nativeQos);
        max_data_bytes = pull_max_data_bytes_from_nativeI(nativeQos);
        max_meta_data_bytes = pull_max_meta_data_bytes_from_nativeI(nativeQos);
        max_samples = pull_max_samples_from_nativeI(nativeQos);
        thread_safe_write = pull_thread_safe_write_from_nativeI(nativeQos);
    }

    //////////////////////////////////////////////////////////////////////////////
    //----------------------------native function------------------------------//
    private static native void get_member_pointerI(long cPointer ,long[] cPointers);    
    private static native void push_primitive_to_nativeI(long cPointer,
    boolean enable,
    int max_data_bytes,
    int max_meta_data_bytes,
    int max_samples,
    boolean thread_safe_write);

    private static native boolean pull_enable_from_nativeI(long cPointer);    
    private static native int pull_max_data_bytes_from_nativeI(long cPointer);
    private static native int pull_max_meta_data_bytes_from_nativeI(long cPointer);
    private static native int pull_max_samples_from_nativeI(long cPointer);
    private static native boolean pull_thread_safe_write_from_nativeI(long cPointer);
    
}
