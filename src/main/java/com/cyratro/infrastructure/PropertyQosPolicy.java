/*
 * Holds a string property sequence and a binary property sequence and transfers both to or from a
 * native QoS struct. Native code writes their member addresses into a two-slot array, slot 0 for
 * value and slot 1 for binary_value, and each sequence handles its own transfer.
 */
package com.cyratro.infrastructure;

public class PropertyQosPolicy extends QosPolicy {
	final public com.cyratro.infrastructure.PropertySeq value = new PropertySeq();
	final public com.cyratro.infrastructure.BinaryPropertySeq binary_value = new BinaryPropertySeq();

	public PropertyQosPolicy copy(PropertyQosPolicy src) {
		this.value.copy(src.value);
		this.binary_value.copy(src.binary_value);
		return this;
	}

	@Override
	public void pull_from_nativeI(long nativeQos) {
		long[] pointer = new long[2];
		get_native_pointeerI(nativeQos,pointer);
		this.value.pull_from_nativeI(pointer[0]);
		this.binary_value.pull_from_nativeI(pointer[1]);
	}

	@Override
	public void push_to_nativeI(long nativeQos) {
		long[] pointer = new long[2];
		get_native_pointeerI(nativeQos,pointer);
		this.value.push_to_nativeI(pointer[0]);
		this.binary_value.push_to_nativeI(pointer[1]);
	}

	private static native void get_native_pointeerI(long nativeQos, long[] pointer);

}
