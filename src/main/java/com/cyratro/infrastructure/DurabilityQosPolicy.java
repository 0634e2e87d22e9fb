/*
 * Holds the durability kind, which defaults to volatile. push_to_nativeI sends the kind's ordinal,
 * and pull_from_nativeI maps the native int back through DurabilityQosPolicyKind.valueOf, which
 * throws for an unknown number. copy and copy_from both just share the kind reference.
 */
package com.cyratro.infrastructure;

public final class DurabilityQosPolicy extends QosPolicy {

	public DurabilityQosPolicy() {
	}

	public DurabilityQosPolicyKind kind = DurabilityQosPolicyKind.VOLATILE_DURABILITY_QOS;

	public DurabilityQosPolicy copy(DurabilityQosPolicy src) {
		kind = src.kind;
		return this;
	}

	@Override
	public void push_to_nativeI(long nativePointer) {
		push_primitive_to_nativeI(nativePointer, kind.ordinal());
	}

	@Override
	public void pull_from_nativeI(long nativePointer) {
		kind = DurabilityQosPolicyKind.valueOf(pull_kind_from_nativeI(nativePointer));
	}

	/**
	 * Does the same as copy but returns nothing, so it cannot be chained.
	 */
	public void copy_from(final DurabilityQosPolicy other) {
		kind = other.kind;
	}

	private static native void push_primitive_to_nativeI(long nativePointer, int kind);
	private static native int pull_kind_from_nativeI(long nativePointer);
}
