/*
 * Holds two discovery durations, both zero by default, and moves them to or from native memory.
 * One native call supplies the addresses of both members, and each Duration_t then transfers its
 * own seconds and nanoseconds.
 */
package com.cyratro.infrastructure;

/**
 * <p>
 * 该类定义DDS实体间自动发现协议的启动参数
 */
public class DiscoveryConfigQosPolicy extends QosPolicy {

	/**
	 * 定义SPDP协议和SEDP协议发送Alive报文的间隔
	 */
	public final Duration_t participant_liveliness_assert_period = new Duration_t(0, 0);

	/**
	 * 定义SPDP协议的发现周期
	 */
	public final Duration_t participant_liveliness_lease_duration = new Duration_t(0, 0);

	public DiscoveryConfigQosPolicy copy(final DiscoveryConfigQosPolicy src) {
		// Copies values into the existing final Duration_t objects instead of replacing them, so
		// references held elsewhere stay valid.
		participant_liveliness_assert_period.copy(src.participant_liveliness_assert_period);
		participant_liveliness_lease_duration.copy(src.participant_liveliness_lease_duration);
		return this;
	}

	@Override
	public void pull_from_nativeI(long nativePointer) {
		long[] pointers = new long[2];
		// Native code fills slot 0 with the address of the assert period and slot 1 with the lease
		// duration; the reads below depend on that order.
		get_member_pointer_from_nativeI(nativePointer, pointers);
		this.participant_liveliness_assert_period.pull_from_nativeI(pointers[0]);
		this.participant_liveliness_lease_duration.pull_from_nativeI(pointers[1]);
	}

	@Override
	public void push_to_nativeI(long nativePointer) {
		long[] pointers = new long[2];
		// push_to_nativeI uses the same slot layout as pull_from_nativeI.
		get_member_pointer_from_nativeI(nativePointer, pointers);
		this.participant_liveliness_assert_period.push_to_nativeI(pointers[0]);
		this.participant_liveliness_lease_duration.push_to_nativeI(pointers[1]);
	}

	private static native void get_member_pointer_from_nativeI(long nativePointer, long[] pointers);

}
