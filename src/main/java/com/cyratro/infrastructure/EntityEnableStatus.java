/*
 * Enum-like class with three instances, ordinals 0 to 2, made through a private constructor.
 * valueOf maps a number back to a constant with a switch, and unlike the QoS kind classes it
 * returns null for an unknown number instead of throwing.
 */
package com.cyratro.infrastructure;

/**
 * 实体启动状态
 */
public final class EntityEnableStatus {

	/**
	 * 未启动
	 */
	public static final EntityEnableStatus NOT_ENABLED = new EntityEnableStatus(0);
	/**
	 * 正在启动中
	 */
	public static final EntityEnableStatus ENABIEING = new EntityEnableStatus(1);
	/**
	 * 已经启动
	 */
	public static final EntityEnableStatus ENABLED = new EntityEnableStatus(2);

	/**
	 * 取得当前枚举对象的序号
	 * 
	 * @return 序号
	 */
	public final int ordinal() {
		return _ordinal;
	}

	private final int _ordinal;

	private EntityEnableStatus(int ordinal) {
		this._ordinal = ordinal;
	}

	/**
	 * 通过序号取得指定的对应枚举对象
	 * 
	 * @return 枚举对象
	 * @param ordinal	序号
	 */
	public static EntityEnableStatus valueOf(int ordinal) {
		// For example, valueOf(3) or valueOf(-1) returns null, so callers must check the result
		// before use.
		switch (ordinal) {
		case 0:
			return NOT_ENABLED;
		case 1:
			return ENABIEING;
		case 2:
			return ENABLED;
		default:
			return null;
		}
	}
}
