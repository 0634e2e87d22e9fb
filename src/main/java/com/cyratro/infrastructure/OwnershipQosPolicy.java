/*
 * Holds the ownership kind, shared by default, and transfers it to and from a native QoS struct as
 * a single int ordinal.
 */
package com.cyratro.infrastructure;

public final class OwnershipQosPolicy extends QosPolicy {
	public OwnershipQosPolicyKind kind = OwnershipQosPolicyKind.SHARED_OWNERSHIP_QOS;
	
	public OwnershipQosPolicy copy(OwnershipQosPolicy src) {
	    this.kind = src.kind;
	    return this;
	}
	    
    @Override
    public void push_to_nativeI(long nativeQos) {
    	push_primitive_to_nativeI(nativeQos, this.kind.ordinal());
    }

    @Override
    public void pull_from_nativeI(long nativeQos) {
    	// An ordinal other than 0 or 1 makes OwnershipQosPolicyKind.valueOf throw
    	// IllegalArgumentException, leaving kind unchanged.
    	this.kind = OwnershipQosPolicyKind.valueOf(pull_kind_from_nativeI(nativeQos));
    }

    private static native void push_primitive_to_nativeI(long nativeQos,
            int kind);
    private static native int pull_kind_from_nativeI(long nativeQos);

}
