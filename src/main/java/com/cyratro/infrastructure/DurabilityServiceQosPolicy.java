/*
 * Holds the settings of the durability service: a cleanup delay plus a history kind and four
 * integer limits, which default to keep-last and 1. push_to_nativeI first gets the address of the
 * delay member and pushes the Duration_t there, then sends the five integer values in one native
 * call. pull_from_nativeI reverses this, reading each integer with its own getter and converting
 * the kind's ordinal back with valueOf.
 */
package com.cyratro.infrastructure;

public final class DurabilityServiceQosPolicy extends QosPolicy {
	public DurabilityServiceQosPolicy() {
	}

	/**
	 * Both constructor arguments use the infinite-seconds constant.
	 */
	public final Duration_t service_cleanup_delay = new Duration_t(
			Duration_t.DURATION_INFINITE_SEC, Duration_t.DURATION_INFINITE_SEC);

	public HistoryQosPolicyKind history_kind = HistoryQosPolicyKind.KEEP_LAST_HISTORY_QOS;
	public int history_depth = 1;
	public int max_samples = 1;
	public int max_instances = 1;
	public int max_samples_per_instance = 1;

	public DurabilityServiceQosPolicy copy(DurabilityServiceQosPolicy src) {
		// The delay is copied into the existing Duration_t; the other fields are assigned
		// directly.
		service_cleanup_delay.copy(src.service_cleanup_delay);
		history_kind = src.history_kind;
		history_depth = src.history_depth;
		max_samples = src.max_samples;
		max_instances = src.max_instances;
		max_samples_per_instance = src.max_samples_per_instance;
		return this;
	}

	@Override
	public void push_to_nativeI(final long nativePointer) {
		final long [] cPointers = new long[1];
		// Native code writes the address of the service_cleanup_delay member into slot 0.
		get_member_pointerI(nativePointer, cPointers);
		service_cleanup_delay.push_to_nativeI(cPointers[0]);
		// The integer values go against the outer nativePointer, not the member address, and the
		// kind travels as its ordinal.
		push_primitive_to_nativeI(
				nativePointer, 
				history_kind.ordinal(),
				history_depth,
				max_samples,
				max_instances,
				max_samples_per_instance);
		
	}

	@Override
	public void pull_from_nativeI(final long nativePointer) {
		final long [] cPointers = new long[1];
		get_member_pointerI(nativePointer, cPointers);
		service_cleanup_delay.pull_from_nativeI(cPointers[0]);
		// HistoryQosPolicyKind.valueOf decides how an unknown ordinal is handled.
		history_kind = HistoryQosPolicyKind.valueOf(pull_history_kind_from_nativeI(nativePointer));
		history_depth = pull_history_depth_from_nativeI(nativePointer);
		max_samples = pull_max_samples_from_nativeI(nativePointer);
		max_instances = pull_max_instance_from_nativeI(nativePointer);
		max_samples_per_instance = pull_max_samples_per_instance_from_nativeI(nativePointer);
	}

	private static native void get_member_pointerI(long nativePointer, long [] cPointers);
	private static native void push_primitive_to_nativeI(
			long nativePointer, 
			int history_kind,
			int history_depth,
			int max_samples,
			int max_instances,
			int max_samples_per_instance);
	private static native int pull_history_kind_from_nativeI(long nativePointer);
	private static native int pull_history_depth_from_nativeI(long nativePointer);
	private static native int pull_max_samples_from_nativeI(long nativePointer);
	private static native int pull_max_instance_from_nativeI(long nativePointer);
	private static native int pull_max_samples_per_instance_from_nativeI(long nativePointer);
}
