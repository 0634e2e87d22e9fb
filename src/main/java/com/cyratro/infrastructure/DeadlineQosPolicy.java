/*
 * Wraps one deadline period, infinite by default, and moves it to or from native memory. Native
 * code first supplies the address of the period member, and then Duration_t transfers its seconds
 * and nanoseconds to that address.
 */
package com.cyratro.infrastructure;

public final class DeadlineQosPolicy extends QosPolicy {

	public DeadlineQosPolicy() {
	}
	
	public DeadlineQosPolicy(final Duration_t period) {
		// Copies the caller's values into this policy's own Duration_t, so later changes to the
		// argument do not affect the policy.
		this.period.copy(period);
	}

	public final Duration_t period = new Duration_t(Duration_t.DURATION_INFINITE_SEC,
			Duration_t.DURATION_INFINITE_NSEC);

	public DeadlineQosPolicy copy(DeadlineQosPolicy src) {
		period.copy(src.period);
		return this;
	}

	@Override
	public void push_to_nativeI(final long nativePointer) {
		// A one-slot array lets the native call return the member address as an out-parameter.
		final long [] cPointers = new long[1];
		get_member_pointerI(nativePointer, cPointers);
		period.push_to_nativeI(cPointers[0]);
	}

	@Override
	public void pull_from_nativeI(final long nativePointer) {
		final long [] cPointers = new long[1];
		get_member_pointerI(nativePointer, cPointers);
		period.pull_from_nativeI(cPointers[0]);
	}

	private static native void get_member_pointerI(long nativePointer, long[] cPointers);
}
