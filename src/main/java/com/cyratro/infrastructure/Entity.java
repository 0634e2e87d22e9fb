package com.cyratro.infrastructure;

/**
 * <p>
 * 所有DDS实体的父接口
 */
public interface Entity {

	/**
	 * 启动实体对象
	 * 
	 * @return 结果
	 */
	ReturnCode_t enable();

	/**
	 * 取得实体对象的{@link StatusCondition}实例
	 * 
	 * @return {@link StatusCondition}实例
	 */
	StatusCondition get_statuscondition();

	/**
	 * 取回实体对象的状态标识值<br>
	 * 每个实体对应一种状态数据类型，参见各实例的{@link StatusKind}
	 * 
	 * @return 取回实体对象的状态标识值
	 */
	int get_status_changes();

	/**
	 * 取得当前实体对象的唯一实例句柄[{@link InstanceHandle_t}]
	 * 
	 * @return 实例句柄
	 */
	InstanceHandle_t get_instance_handle();
}
