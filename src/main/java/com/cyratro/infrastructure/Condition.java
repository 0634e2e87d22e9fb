package com.cyratro.infrastructure;

/**
 * 使用 Condition 和 WaitSet 作为同步等待机制
 */
public interface Condition {
	/**
	 * @return 返回当前 Condition 的当前的值
	 */
    boolean get_trigger_value();
}
