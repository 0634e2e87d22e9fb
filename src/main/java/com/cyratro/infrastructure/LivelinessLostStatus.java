/*
 * Carries a total count and its change, copied field by field or moved to and from a native status
 * structure through static native helpers.
 */
package com.cyratro.infrastructure;

public class LivelinessLostStatus {
	
	public int total_count;
	public int total_count_change;
	
	public LivelinessLostStatus copy(LivelinessLostStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        return this;
    }
	
	public void push_to_nativeI(long nativeStatus) {
        // Both ints go out in one call, while pull reads them back with one call each.
        push_primitive_to_nativeI(nativeStatus,total_count,total_count_change);
    }
    public void pull_from_nativeI(long nativeStatus) {
        this.total_count = pull_total_count_from_nativeI(nativeStatus);
        this.total_count_change = pull_total_count_change_from_nativeI(nativeStatus);
    }
    
    private static native void push_primitive_to_nativeI(long nativeStatus,int total_count,int total_count_change);
    
    private static native int pull_total_count_from_nativeI(long nativeStatus);
    private static native int pull_total_count_change_from_nativeI(long nativeStatus);
    /**
     * These return and accept a long native value of the same type that push_to_nativeI and
     * pull_from_nativeI take.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);

}
