/*
 * Carries liveliness-change counters and the last publication handle, copied field by field or
 * moved to and from a native status structure. Both directions first get the handle member's
 * native address into cPointers[0] and let InstanceHandle_t transfer itself. Then they handle the
 * four ints: push sends them in one native call, and pull reads each one with its own call.
 */
package com.cyratro.infrastructure;

public class LivelinessChangedStatus {
	
	public int alive_count;
	public int not_alive_count;
	public int alive_count_change;
	public int not_alive_count_change;
	/**
	 * Final, so copy and pull update this one InstanceHandle_t in place instead of replacing it.
	 */
	public final InstanceHandle_t last_publication_handle = new InstanceHandle_t();

	
    public LivelinessChangedStatus copy(LivelinessChangedStatus src) {
        this.last_publication_handle.copy(src.last_publication_handle);
        this.alive_count = src.alive_count;
        this.not_alive_count = src.not_alive_count;
        this.alive_count_change = src.alive_count_change;
        this.not_alive_count_change = src.not_alive_count_change;
        return this;
    }
    
    public void push_to_nativeI(long nativeStatus) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeStatus ,cPointers);
        last_publication_handle.push_to_nativeI(cPointers[0]);
        // Argument order must match the native signature: alive_count, not_alive_count,
        // alive_count_change, not_alive_count_change; swapping two of these ints would still
        // compile.
        push_primitive_to_nativeI(nativeStatus,alive_count,not_alive_count,alive_count_change,not_alive_count_change);
    }
    public void pull_from_nativeI(long nativeStatus) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeStatus ,cPointers);
        last_publication_handle.pull_from_nativeI(cPointers[0]);
        this.alive_count = pull_alive_count_from_nativeI(nativeStatus);
        this.not_alive_count = pull_not_alive_count_from_nativeI(nativeStatus);
        this.alive_count_change = pull_alive_count_change_from_nativeI(nativeStatus);
        this.not_alive_count_change = pull_not_alive_count_change_from_nativeI(nativeStatus);
    }
    
    private static native void get_member_pointerI(long nativeStatus, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeStatus,int alive_count,int not_alive_count,int alive_count_change,int not_alive_count_change);
    
    private static native int pull_alive_count_from_nativeI(long nativeStatus);
    private static native int pull_not_alive_count_from_nativeI(long nativeStatus);
    private static native int pull_alive_count_change_from_nativeI(long nativeStatus);
    private static native int pull_not_alive_count_change_from_nativeI(long nativeStatus);
    /**
     * These use the same long native value type that push_to_nativeI and pull_from_nativeI accept
     * as nativeStatus.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);
		

}
