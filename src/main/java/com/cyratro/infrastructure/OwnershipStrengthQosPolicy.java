/*
 * Holds an integer ownership strength with value-based equality, and transfers the int to and from
 * a native QoS struct in one call each way.
 */
package com.cyratro.infrastructure;

public final class OwnershipStrengthQosPolicy extends QosPolicy {
	public int value = 0;
	
	public OwnershipStrengthQosPolicy copy(OwnershipStrengthQosPolicy src) {
		this.value = src.value;
		return this;
	}
	
	/**
	 * Equal when the other object is an OwnershipStrengthQosPolicy with the same value; null and
	 * other types give false because instanceof fails for them.
	 */
	@Override
	public boolean equals(Object obj) {
        boolean equals = false;
        if (this == obj) {
            equals = true;
        } else if (obj instanceof OwnershipStrengthQosPolicy) {
            equals = (this.value == ((OwnershipStrengthQosPolicy)obj).value);
        }
        return equals;
	}
    
    /**
     * Returns the value itself, so equal policies hash alike; for example strength 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        return value;
    }
    
    @Override
    public void push_to_nativeI(long nativeQos) {
        push_primitive_to_nativeI(nativeQos, this.value);
    }

    @Override
    public void pull_from_nativeI(long nativeQos) {
        this.value = pull_value_from_nativeI(nativeQos);
    }

    private static native void push_primitive_to_nativeI(long nativeQos,
            int value);
    private static native int pull_value_from_nativeI(long nativeQos);
}
