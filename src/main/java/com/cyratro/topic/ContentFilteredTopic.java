package com.cyratro.topic;

import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;

/**
 * Topic description that limits delivered samples with a filter expression and its parameters.
 */
public interface ContentFilteredTopic extends TopicDescription  {

	/**
	 * @brief 获取ContentFilteredTopic实体内的过滤表达式。
	 * 
     * @details 获取该ContentFilteredTopic实体内部的过滤表达式，该表达式由\ref create_contentfilteredtopic设置。
	 */
	public abstract String get_filter_expression();
	
	/**
	 * @brief 获取ContentFilteredTopic实体内过滤表达式参数。
	 * 
     * @details 获取该ContentFilteredTopic实体内部过滤表达式的参数，该参数由\ref set_expression_parameters设置。
	 */
	public abstract ReturnCode_t get_expression_parameters(StringSeq paras);
	
	/**
	 * @brief 修改ContentFilteredTopic实体内过滤表达式参数。
	 * 
     * @details 修改该ContentFilteredTopic实体内过滤表达式的参数。
     * 
     * @param[in] paras @copydoc StringSeq,要改变的过滤表达式参数列表。
     * 
     * @remark 修改后数量小于修改前数量时，不修改的参数保持有效；修改后数量等于修改前数量时，所有参数都按新参数生效；\n
     *         修改后数量大于修改前数量时，按修改前原有数量的参数生效，其余参数不生效。
	 */
	public abstract ReturnCode_t set_expression_parameters(StringSeq paras);
	
	/**
	 * @brief 获取ContentFilteredTopic实体绑定的主题。
	 * 
     * @details 获取创建该ContentFilteredTopic实体时绑定的主题。
	 */
	public abstract Topic get_related_topic();
}
