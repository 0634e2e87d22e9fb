package com.cyratro.topic;

import com.cyratro.infrastructure.InconsistentTopicStatus;
import com.cyratro.infrastructure.Listener;

/**
 * ZRDDS团体的JAVA定义TopicListener的接口。用户可通过实现该接口，获取指定主题的相关信息。<br>
 * @ingroup ZRPUBLICATIONModule
 */
public interface TopicListener extends Listener {

	/**
	 * @brief 当Topic的状态为INCONSISTENT_TOPIC_STATUS时，触发该回调。
	 * 
     * @details 当对端有和本端同名且不同类型的Topic被发现时，本端Topic的状态变为INCONSISTENT_TOPIC_STATUS，并触发该回调。
     * 
     * @param topic @copydoc Topic
     * @param status @copydoc InconsistentTopicStatus
	 */
	public abstract void on_inconsistent_topic(Topic topic, 
			InconsistentTopicStatus status);
	
}
