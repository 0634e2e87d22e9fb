/*
 * Holds the destination-order kind, which defaults to reception timestamp. push_to_nativeI sends
 * the kind's ordinal, and pull_from_nativeI maps the native int back through valueOf, which throws
 * IllegalArgumentException on an unknown number.
 */
package com.cyratro.infrastructure;

public final class DestinationOrderQosPolicy extends QosPolicy {

	public DestinationOrderQosPolicy copy(DestinationOrderQosPolicy src) {
		// Sharing the kind reference is enough because kind objects carry only a final ordinal.
		kind = src.kind;
		return this;
	}

	public DestinationOrderQosPolicyKind kind = DestinationOrderQosPolicyKind.BY_RECEPTION_TIMESTAMP_DESTINATIONORDER_QOS;

	@Override
	public void push_to_nativeI(long nativePointer) {
		push_primitive_to_nativeI(nativePointer, kind.ordinal());
	}

	@Override
	public void pull_from_nativeI(long nativePointer) {
		kind = DestinationOrderQosPolicyKind.valueOf(pull_kind_from_nativeI(nativePointer));
	}

	private static native void push_primitive_to_nativeI(long nativePointer, int kind);
	private static native int pull_kind_from_nativeI(long nativePointer);
}
