/*
 * Holds a DataWriter's resource-limit settings in public fields and mirrors them to and from a
 * native QoS structure reached through a long handle. push_to_nativeI sends all six values in one
 * native call, with the replacement kind passed as its ordinal. pull_from_nativeI reads each value
 * with its own native getter and turns the ordinal back into a kind object. copy takes every field
 * from another policy and returns this, so calls can be chained.
 */
package com.cyratro.infrastructure;

public class DataWriterResourceLimitsQosPolicy extends QosPolicy {

	public int initial_concurrent_blocking_threads;
	public int max_concurrent_blocking_threads;
	/**
	 * Stays UNREGISTERED_INSTANCE_REPLACEMENT until copy or pull_from_nativeI overwrites it.
	 */
	public DataWriterResourceLimitsInstanceReplacementKind instance_replacement =DataWriterResourceLimitsInstanceReplacementKind.UNREGISTERED_INSTANCE_REPLACEMENT;
	public boolean replace_empty_instances;
	public boolean autoregister_instances;
	public int max_batches;
	
	@Override
	public void push_to_nativeI(long nativeQos) {
		// The argument order here must match the parameter order of the native method, because all
		// six values travel positionally in a single call.
		push_primitive_to_nativeI(
				nativeQos,
				initial_concurrent_blocking_threads,
				max_concurrent_blocking_threads,
				instance_replacement.ordinal(),
				replace_empty_instances,
				autoregister_instances,
				max_batches);
	}
	
	/**
	 * Overwrites the six fields one by one and returns this; a null src throws
	 * NullPointerException on the first read.
	 */
	public DataWriterResourceLimitsQosPolicy copy(DataWriterResourceLimitsQosPolicy src) {
		initial_concurrent_blocking_threads = src.initial_concurrent_blocking_threads;
		max_concurrent_blocking_threads = src.max_concurrent_blocking_threads;
		instance_replacement = src.instance_replacement;
		replace_empty_instances = src.replace_empty_instances;
		autoregister_instances = src.autoregister_instances;
		max_batches = src.max_batches;
		return this;
	}

	@Override
	public void pull_from_nativeI(long nativeQos) {
		initial_concurrent_blocking_threads = pull_initial_concurrent_blocking_threads_from_nativeI(nativeQos);
		max_concurrent_blocking_threads = pull_max_concurrent_blocking_thread_from_nativeI(nativeQos);
		// The native side hands back a plain int, and valueOf maps it back to the kind object that
		// push_to_nativeI sent as an ordinal.
		instance_replacement = DataWriterResourceLimitsInstanceReplacementKind.valueOf(pull_instance_replacement_from_nativeI(nativeQos));
		replace_empty_instances = pull_replace_empty_instances_from_nativeI(nativeQos);
		autoregister_instances = pull_autoregister_instances_from_nativeI(nativeQos);
		max_batches = pull_max_batches_from_nativeI(nativeQos);
	}

	private static native void push_primitive_to_nativeI(
			long nativePointer,
			int initial_concurrent_blocking_threads,
			int max_concurrent_blocking_threads,
			int instance_replacement,
			boolean replace_empty_instances,
			boolean autoregister_instances,
			int max_batches);
	private static native int pull_initial_concurrent_blocking_threads_from_nativeI(long nativePointer);
	private static native int pull_max_concurrent_blocking_thread_from_nativeI(long nativePointer);
	private static native int pull_instance_replacement_from_nativeI(long nativePointer);
	private static native boolean pull_replace_empty_instances_from_nativeI(long nativePointer);
	private static native boolean pull_autoregister_instances_from_nativeI(long nativePointer);
	private static native int pull_max_batches_from_nativeI(long nativePointer);
}
