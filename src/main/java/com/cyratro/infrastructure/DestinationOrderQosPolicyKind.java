/*
 * Enum-like class with exactly two instances, ordinals 0 and 1. The private constructor keeps any
 * others from being made, so these constants can be compared with ==, and valueOf turns a number
 * from native code back into one of them.
 */
package com.cyratro.infrastructure;

/**
 * <p>
 * 该类描述DDS订阅用户（DataReader）端对于同一个Instance来自不同Writer的数据的排序方式
 */
public final class DestinationOrderQosPolicyKind {

	/**
	 * 用户端收到时按收到的时间戳进行排序
	 */
	public static final DestinationOrderQosPolicyKind BY_RECEPTION_TIMESTAMP_DESTINATIONORDER_QOS = new DestinationOrderQosPolicyKind(
			0);

	/**
	 * 发送端发送时按发送的时间戳进行排序
	 */
	public static final DestinationOrderQosPolicyKind BY_SOURCE_TIMESTAMP_DESTINATIONORDER_QOS = new DestinationOrderQosPolicyKind(
			1);

	/**
	 * 取得当前枚举对象的序号
	 * 
	 * @return 序号
	 */
	public final int ordinal() {
		return _ordinal;
	}

	private final int _ordinal;

	private DestinationOrderQosPolicyKind(int ordinal) {
		this._ordinal = ordinal;
	}

	/**
	 * 通过序号取得指定的对应枚举对象
	 * 
	 * @param ord	序号
	 * @return 枚举对象
	 */
	public static DestinationOrderQosPolicyKind valueOf(int ord) {
		DestinationOrderQosPolicyKind result = null;
		// Each constant is tested in turn. Any other number, for example 2, throws
		// IllegalArgumentException, so this method never returns null.
		if (BY_RECEPTION_TIMESTAMP_DESTINATIONORDER_QOS.ordinal() == ord) {
			result = BY_RECEPTION_TIMESTAMP_DESTINATIONORDER_QOS;
		} else if (BY_SOURCE_TIMESTAMP_DESTINATIONORDER_QOS.ordinal() == ord) {
			result = BY_SOURCE_TIMESTAMP_DESTINATIONORDER_QOS;
		} else {
			throw new IllegalArgumentException("unknown DestinationOrderQosPolicyKind value: " + ord);
		}
		return result;
	}

}
