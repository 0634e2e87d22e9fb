/*
 * Enum-like class with four instances, ordinals 0 to 3. The private constructor prevents others
 * from being made, the static getters return the same shared constants, and ordinal and
 * get_ordinal report the same number.
 */
package com.cyratro.infrastructure;

/**
 * <p>
 * 规定一个DataWriter所发送的数据何时被初次发现的端点使用
 */
public final class DurabilityQosPolicyKind {

	/**
	 * DDS数据仅在发送时一次性发送到DDS网络，不进行持久化存储
	 */
	public static final DurabilityQosPolicyKind VOLATILE_DURABILITY_QOS = new DurabilityQosPolicyKind(
			0);
	/**
	 * DDS数据发送时由\ref DataWriter进行持久化存储
	 */
	public static final DurabilityQosPolicyKind TRANSIENT_LOCAL_DURABILITY_QOS = new DurabilityQosPolicyKind(
			1);
	/**
	 * DDS数据发送时由独立于\ref DataWriter的外部服务进行持久化存储
	 */
	public static final DurabilityQosPolicyKind TRANSIENT_DURABILITY_QOS = new DurabilityQosPolicyKind(
			2);
	/**
	 * DDS数据将在外部的存储服务中进行持久化存储
	 */
	public static final DurabilityQosPolicyKind PERSISTENT_DURABILITY_QOS = new DurabilityQosPolicyKind(
			3);

	/**
	 * Each getter returns the single shared constant, so its result can be compared with ==.
	 */
	public static DurabilityQosPolicyKind getVolatileDurabilityQos() {
		return VOLATILE_DURABILITY_QOS;
	}

	public static DurabilityQosPolicyKind getTransientLocalDurabilityQos() {
		return TRANSIENT_LOCAL_DURABILITY_QOS;
	}

	public static DurabilityQosPolicyKind getTransientDurabilityQos() {
		return TRANSIENT_DURABILITY_QOS;
	}

	public static DurabilityQosPolicyKind getPersistentDurabilityQos() {
		return PERSISTENT_DURABILITY_QOS;
	}

	public int get_ordinal() {
		return _ordinal;
	}

	private final int _ordinal;

	private DurabilityQosPolicyKind(int ordinal) {
		this._ordinal = ordinal;
	}

	public final int ordinal() {
		return _ordinal;
	}

	/**
	 * Package-private, so only code in this package maps ordinals back. The checking order does
	 * not matter because the ordinals are distinct; a value such as 4 throws
	 * IllegalArgumentException.
	 */
	static DurabilityQosPolicyKind valueOf(int ord) {
		DurabilityQosPolicyKind result = null;
		if (PERSISTENT_DURABILITY_QOS.ordinal() == ord) {
			result = PERSISTENT_DURABILITY_QOS;
		} else if (TRANSIENT_LOCAL_DURABILITY_QOS.ordinal() == ord) {
			result = TRANSIENT_LOCAL_DURABILITY_QOS;
		} else if (TRANSIENT_DURABILITY_QOS.ordinal() == ord) {
			result = TRANSIENT_DURABILITY_QOS;
		} else if (VOLATILE_DURABILITY_QOS.ordinal() == ord) {
			result = VOLATILE_DURABILITY_QOS;
		} else {
			throw new IllegalArgumentException("unknown DurabilityQosPolicyKind value: " + ord);
		}
		return result;
	}
}
