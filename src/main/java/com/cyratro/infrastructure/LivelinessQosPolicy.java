/*
 * Holds a liveliness lease duration and kind, copied in place or moved to and from native code.
 * The duration goes through its own member address, and the kind travels as its ordinal int.
 */
package com.cyratro.infrastructure;

public final class LivelinessQosPolicy extends QosPolicy {
	
	public final Duration_t lease_duration;
	
	public LivelinessQosPolicyKind kind =
			LivelinessQosPolicyKind.AUTOMATIC_LIVELINESS_QOS;
    
    public LivelinessQosPolicy copy(LivelinessQosPolicy src) {
        this.lease_duration.copy(src.lease_duration);
        this.kind = src.kind;
        return this;
    }
    
    public LivelinessQosPolicy() {
		// The lease starts at the infinite duration constants, and the kind starts at
		// AUTOMATIC_LIVELINESS_QOS.
		this.lease_duration = new Duration_t(Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_NSEC);
	}
    
    public void push_to_nativeI(long nativeQos) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeQos ,cPointers);
        lease_duration.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI(nativeQos,kind.ordinal());
    }
    public void pull_from_nativeI(long nativeQos) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeQos ,cPointers);
        lease_duration.pull_from_nativeI(cPointers[0]);
        // valueOf throws IllegalArgumentException for any int other than 0, 1 or 2; by then
        // lease_duration has already been pulled, while kind keeps its old value.
        kind = com.cyratro.infrastructure.LivelinessQosPolicyKind.valueOf(pull_kind_from_nativeI(nativeQos));
    }
    
    private static native void get_member_pointerI(long nativeQos, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeQos,int kind);
    private static native int pull_kind_from_nativeI(long nativeQos);
}
