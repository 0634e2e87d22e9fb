/*
 * Mirrors a native record of six boolean flags, one per sample-info member, between Java fields
 * and native memory addressed by a long handle. pull_from_nativeI fills the fields with one native
 * read per flag, and push_to_nativeI writes all six back in a single native call. copy duplicates
 * the flags between Java objects without touching native memory. The static create and delete
 * natives allocate and release a native object by handle. No field stores a pointer, so every pull
 * or push needs the handle passed in.
 */
package com.cyratro.infrastructure;

public class SampleInfoValidMember {

    public boolean source_timestamp;
    public boolean valid_data;
    public boolean instance_handle;
    public boolean instance_state;
    public boolean sample_state;
    public boolean view_state;
    
    /**
     * Each flag is read by its own native getter on the same handle. Each read assigns exactly one
     * field, so the order of the reads does not change the result.
     */
    public void pull_from_nativeI(long pointer) {
        source_timestamp = pull_source_timestamp_from_nativeI(pointer);
        valid_data = pull_valid_data_from_nativeI(pointer);
        instance_handle = pull_instance_handle_from_nativeI(pointer);
        instance_state = pull_instance_state_from_nativeI(pointer);
        sample_state = pull_sample_state_from_nativeI(pointer);
        view_state = pull_view_state_from_nativeI(pointer);
    }
    
    /**
     * Copies all six flags from src and returns this, so calls can be chained. A null src throws
     * NullPointerException before any field changes.
     */
    public SampleInfoValidMember copy(SampleInfoValidMember src) {
        this.source_timestamp = src.source_timestamp;
        this.valid_data = src.valid_data;
        this.instance_handle = src.instance_handle;
        this.instance_state = src.instance_state;
        this.sample_state = src.sample_state;
        this.view_state = src.view_state;
        return this;
    }
    
    public void push_to_nativeI(long pointer) {
        // The six booleans are passed by position, so their order here must match the native
        // signature below.
        push_primitive_to_nativeI(pointer,
                                  this.source_timestamp,
                                  this.valid_data,
                                  this.instance_handle,
                                  this.instance_state,
                                  this.sample_state,
                                  this.view_state);
    }
    
    private static native boolean pull_source_timestamp_from_nativeI(long pointer);
    private static native boolean pull_valid_data_from_nativeI(long pointer);
    private static native boolean pull_instance_handle_from_nativeI(long pointer);
    private static native boolean pull_instance_state_from_nativeI(long pointer);
    private static native boolean pull_sample_state_from_nativeI(long pointer);
    private static native boolean pull_view_state_from_nativeI(long pointer);
    private static native void push_primitive_to_nativeI(long pointer, 
                                                        boolean source_timestamp,
                                                        boolean valid_data,
                                                        boolean instance_handle,
                                                        boolean instance_state,
                                                        boolean sample_state,
                                                        boolean view_state);
    
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long pointer);
}
