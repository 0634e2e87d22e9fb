package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
  * \b \c java \b version \b of \b the \b %TypeConsistencyEnforcementQosPolicy \b class.
 */
public class TypeConsistencyEnforcementQosPolicy extends QosPolicy {

    /**
     * Member default is allow type coercion data.
     */
    public TypeConsistencyKind kind = TypeConsistencyKind.DDS_ALLOW_TYPE_COERCION;
    
    /**
     * Copy other TypeConsistencyEnforcementQosPolicy into this object.
     *
     * public TypeConsistencyEnforcementQosPolicy copy(final TypeConsistencyEnforcementQosPolicy src)
     *
     * @param src Source TypeConsistencyEnforcementQosPolicy.
     * @return Copied TypeConsistencyEnforcementQosPolicy.
     */
	public TypeConsistencyEnforcementQosPolicy copy(final TypeConsistencyEnforcementQosPolicy src) {
		// Only the reference is copied. TypeConsistencyKind instances are shared constants, so
		// this is enough, and a null src throws NullPointerException.
		kind = src.kind;
		return this;
	}

    
    /**
     * It pulls the native type consistency enforcement QoS into the DDS layer
     * @param nativeQos native qos pointer
     */
	@Override
	public void pull_from_nativeI(long nativeQos) {
		// An unknown native code leaves kind null, and a later push_to_nativeI would then throw
		// NullPointerException on kind.ordinal().
		kind = TypeConsistencyKind.valueOf(pull_kind_from_native(nativeQos));
	}

	 /**
     * It pushes this DDS type consistency enforcement QoS into the native layer
     * @param nativeQos native qos pointer
     */
	@Override
	public  void push_to_nativeI(long nativeQos) {
		// The ordinal crosses to native: 0 disallows type coercion, 1 allows it.
		push_primitive_to_native(nativeQos, kind.ordinal());
	}
	

	private static native int pull_kind_from_native(long nativeQos);
	
	private static native void push_primitive_to_native(long nativeQos, int kind);
}
