package com.cyratro.topic;

import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;

/**
 * Both operations are declared but documented as not supported, so callers should expect an error
 * return code.
 */
public interface MultiTopic {

	/**
	 * @brief 获取MultiTopic实体内部的过滤表达式参数。
	 * 
	 * @details 获取MultiTopic实体内部的过滤表达式参数，该参数由\ref MultiTopicDataReader的read或take接口中设置。
	 *
	 * @param[in] paras @copydoc StringSeq。
	 * @note 该方法不支持。
	 */
	public abstract ReturnCode_t get_expression_parameters(StringSeq paras);
	
	/**
	 * @brief 修改MultiTopic实体内部的过滤表达式参数。
	 * 
	 * @details 修改MultiTopic实体内部的过滤表达式参数。
	 *
	 * @param[in] paras @copydoc StringSeq。
     * @remark 修改后数量小于修改前数量时，不修改的参数保持有效；修改后数量等于修改前数量时，所有参数都按新参数生效；修改后数量大于修改前数量时，按修改前原有数量的参数生效，其余参数不生效。
	 * @note 该方法不支持。
	 */
	public abstract ReturnCode_t set_expression_parameters(StringSeq paras);
}
