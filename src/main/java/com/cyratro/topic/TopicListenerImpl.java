/*
 * Forwards inconsistent-topic events to the user TopicListener when one is set. It turns the long
 * status handle into a fresh InconsistentTopicStatus and casts the topic argument to Topic.
 */
package com.cyratro.topic;

import com.cyratro.infrastructure.InconsistentTopicStatus;

/**
 * 该类定义了Topic状态改变时的回调函数，回调函数定义需参考@ref TopicListener。
 */
public final class TopicListenerImpl {

	public TopicListener m_user_listener;

	/**
	 * @brief [内部]local Topic的状态变为INCONSISTENT_TOPIC_STATUS时触发该回调。
	 * 
     * @details 当对端有和本端同名且不同类型的Topic被发现时，local Topic的状态变为INCONSISTENT_TOPIC_STATUS，并触发该方法。
     * 
	 */
	public void on_inconsistent_topic(Object topic, 
			long statusPointer) {
		if(null != m_user_listener) {
			InconsistentTopicStatus tmpStatus = new InconsistentTopicStatus();
			tmpStatus.pull_from_nativeI(statusPointer);
			m_user_listener.on_inconsistent_topic((Topic)topic, tmpStatus);
		}	
	}
	
}
