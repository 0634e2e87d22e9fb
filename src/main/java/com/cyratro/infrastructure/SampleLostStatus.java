package com.cyratro.infrastructure;

/**
 * Java mirror of the native sample-lost status. Both counts are plain ints copied by value.
 */
public class SampleLostStatus {

    /**
     *  Total cumulative count of all samples lost across all instances of data
     *  published under the DataReader. 
     */
    public int total_count = 0;

    /**
     *  The incremental number of samples lost since the last time the listener 
     *  was called or the status was read. 
     */
    public int total_count_change = 0;
    
    /**
     * Copies both counts and returns this, so calls can be chained.
     */
    public SampleLostStatus copy(SampleLostStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        
        return this;
    }
    
    /**
     * Both counts go in one native call, in the order total_count, then total_count_change.
     */
    public void push_to_nativeI(long pointer) {
        push_primitive_to_nativeI(pointer, this.total_count, this.total_count_change);
    }
    
    public void pull_from_nativeI(long pointer) {
        this.total_count = pull_total_count_from_nativeI(pointer);
        this.total_count_change = pull_total_count_change_from_nativeI(pointer);
    }
        
    private static native void push_primitive_to_nativeI(long pointer, 
                                                        int total_count,
                                                        int total_count_change);
    
    private static native int pull_total_count_from_nativeI(long pointer);
    private static native int pull_total_count_change_from_nativeI(long pointer);
    
    /**
     * The pointer belongs to the caller and must be freed with delete_native_objectI.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long pointer);
}
