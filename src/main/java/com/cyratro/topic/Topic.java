package com.cyratro.topic;

import com.cyratro.infrastructure.DomainEntity;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.InconsistentTopicStatus;
import com.cyratro.infrastructure.ReturnCode_t;

/**
 * <b>Topic</b>是主题接口。<br>
 * Topic提供获取主题状态以及配置主题Qos和监听器的接口。
 * @ingroup ZRPUBLICATIONModule
 * @see DomainParticipant
 */
public interface Topic extends DomainEntity, TopicDescription {

	/** 参与者主题内置主题的名称*/
	public final static String BUILTIN_PARTICIPANT_TOPIC_NAME = "BUILTIN_PARTICIPANT_TOPIC_NAME";
	/** 发布内置主题的名称*/
	public final static String BUILTIN_PUBLICATION_TOPIC_NAME = "BUILTIN_PUBLICATION_TOPIC_NAME";
	/** 订阅内置主题的名称*/
	public final static String BUILTIN_SUBSCRIPTION_TOPIC_NAME = "BUILTIN_SUBSCRIPTION_TOPIC_NAME";

	
	/**
	* @brief 获得主题关联的Entity对象。
	* 
	* @details 将DomainEntity对象转换成Entity对象。主要用于获取entity对象的StatusCondition和StatusMask。
	* @return Entity对象。
	*/
	public abstract Entity as_entity();
	
	/**
	* @brief 返回topic对象的不一致主题状态列表。
	* 
	* @details 它将清除不一致主题状态列表。
	* @param status 传出参数。@copydoc InconsistentTopicStatus
	*/
	public abstract ReturnCode_t get_inconsistent_topic_status(
			InconsistentTopicStatus status);
	
	/**
	* @brief 修改topic对象的主题Qos。
	* @param qos @copydoc TopicQos
	* @remark 任意时刻只能修改Enabled状态的Entity的Qos。Qos中的某些配置项规定了配置后不能被修改。
	*/
	public abstract ReturnCode_t set_qos(TopicQos qos);
	
	/**
	* @brief 获取topic对象的主题Qos。
	* @param qos 传出参数。@copydoc TopicQos
	*/
	public abstract ReturnCode_t get_qos(TopicQos qos);
	
	/**
	* @brief 配置topic对象的监听器。
	* @param listener @copydoc TopicListener
	* @param mask 只要Topic发生的事件和mask中的任意一个或者多个对应，TopicListener对应的成员函数就会被调用。
	*/
	public abstract ReturnCode_t set_listener(TopicListener listener, int mask);

	/**
	* @brief 获取topic对象的监听器。
	* @return @copydoc TopicListener
	*/
	public abstract TopicListener get_listener();
	
	/**
	* @brief 用库和Profile修改topic对象的Qos
	* @param libraryName Profile对应的库名
	* @param profileName Profile名
	* @param qosName Qos的名字
	*/
	public abstract ReturnCode_t set_qos_with_profile(String libraryName,String profileName,String qosName);
	
	
}
