package com.cyratro.topic;

import com.cyratro.domain.DomainParticipant;

/**
 * <b>TopicDescription</b>接口，用于获取主题的类型名、名字、参与者和自己。<br>
 * @see DomainParticipant
 */
public interface TopicDescription {
	
	/**
	 * @brief 获取TopicDescription类型名。
	 * 
     * @details 获取该TopicDescription的类型名
     * @return 类型名
	 */
	public abstract String get_type_name();

	/**
	 * @brief 获取TopicDescription的名字。
	 * 
     * @details 获取该TopicDescription的名字。
     * @return TopicDescription的名字
	 */
	public abstract String get_name();
	
	/**
	 * @brief 获取TopicDescription关联的参与者。
	 * 
     * @details 获取该TopicDescription关联的参与者。
     * @return @copydoc DomainParticipant
	 */	
	public abstract DomainParticipant get_participant();
	
	/**
	 * @brief 获取TopicDescription对应的Topic。
	 * 
     * @details 获取该TopicDescription对应的Topic。
     * @return Topic
	 */	
	public abstract Topic get_topic();
}
