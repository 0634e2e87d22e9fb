/*
 * Holds the presentation settings, access scope plus coherent and ordered access flags, and moves
 * them to and from a native QoS struct. Push sends all three in one native call, with the scope as
 * its ordinal; pull reads each with its own call.
 */
package com.cyratro.infrastructure;

public final class PresentationQosPolicy extends QosPolicy {
	/**
	 * Defaults to instance scope with both access flags off.
	 */
	public PresentationQosPolicyAccessScopeKind access_scope = PresentationQosPolicyAccessScopeKind.INSTANCE_PRESENTATION_QOS;
	public boolean coherent_access = false;
	public boolean ordered_access = false;
	
	public PresentationQosPolicy copy(PresentationQosPolicy src) {
		this.access_scope = src.access_scope;
		this.coherent_access = src.coherent_access;
		this.ordered_access = src.ordered_access;
		return this;
	}
	
	@Override
	public void push_to_nativeI(long nativeQos) {
    	push_primitive_to_nativeI(nativeQos, this.access_scope.ordinal(), this.coherent_access, this.ordered_access);
	}
	
	@Override
	public void pull_from_nativeI(long nativeQos) {
    	// An unknown scope ordinal makes valueOf throw IllegalArgumentException before either flag
    	// is read, so all three fields keep their old values.
    	this.access_scope = PresentationQosPolicyAccessScopeKind.valueOf(pull_access_scope_from_nativeI(nativeQos));
    	this.coherent_access = pull_coherent_access_from_nativeI(nativeQos);
    	this.ordered_access = pull_ordered_access_from_nativeI(nativeQos);
	}
	
    private static native void push_primitive_to_nativeI(long nativeQos,
            int accessScope, boolean coherent_access, boolean ordered_access);
    private static native int pull_access_scope_from_nativeI(long nativeQos);
    private static native boolean pull_coherent_access_from_nativeI(long nativeQos);
    private static native boolean pull_ordered_access_from_nativeI(long nativeQos);
}
