/*
 * Represents a topic as three Java objects sharing one handle: this object, a TopicDescriptionImpl
 * for name and type name, and an EntityImpl for status condition, status changes and instance
 * handle. associate_with_native hands the handle to all three, converting it for the entity, and
 * the methods that call get_native_pointer rely on it being done first. QoS and inconsistent-topic
 * status travel through a temporary structure created and deleted within each call, and each
 * integer result becomes a ReturnCode_t through OrdialOf. The final TopicListenerImpl is kept for
 * the topic's life; set_listener only replaces the user listener it forwards to.
 */
package com.cyratro.topic;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.InconsistentTopicStatus;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusCondition;

public class TopicImpl extends AbstractNativeObject implements Topic {
	public final EntityImpl m_entity;
	public final TopicDescriptionImpl m_topicDescription;
	public final TopicListenerImpl m_listener;
	public TypeSupport m_typeSupport;
	
	public TopicImpl(DomainParticipant factory, TopicListenerImpl listener) {
		m_listener = listener;
		m_entity = new EntityImpl();
		
		// Passing this makes the description's get_topic return this topic.
		m_topicDescription = new TopicDescriptionImpl(factory, this);
		m_typeSupport = null;
	}
	
	public void set_typeSupport(TypeSupport typeSupport) {
		m_typeSupport = typeSupport;
	}
	
	public TypeSupport get_typeSupport() {
		return m_typeSupport;
	}
	
	/**
	 * 使Java对象管理内存在C层分配的对象。
	 * @param[in] pointer C主题对象指针
	 */
	public void associate_with_native(long pointer) {
		m_topicDescription.associate_with_native(pointer);
		set_native_pointer(pointer);
		// The entity gets a converted handle, while the description gets the topic handle
		// unchanged. ContentFilteredTopicImpl differs here, since it converts the handle for its
		// description.
		long entityPointer = TopicImpl.topic_as_entity(pointer);
		m_entity.set_native_pointer(entityPointer);
	}

	@Override
	public Entity as_entity() {
		return m_entity;
	}

	@Override
	public ReturnCode_t get_inconsistent_topic_status(InconsistentTopicStatus status) {
		long inconsistentTopicStatusPointer = InconsistentTopicStatus.create_native_objectI();
		int tmpRet = TopicImpl.topic_get_inconsistent_topic_status(
				get_native_pointer(),
				inconsistentTopicStatusPointer);
		
		// status is pulled whatever code the call returned.
		status.pull_from_nativeI(inconsistentTopicStatusPointer);
		InconsistentTopicStatus.delete_native_objectI(inconsistentTopicStatusPointer);
		return ReturnCode_t.OrdialOf(tmpRet);
	}

	@Override
	public TopicListener get_listener() {
		return m_listener.m_user_listener;
	}

	@Override
	public ReturnCode_t set_listener(TopicListener listener, int mask) {
		// The listener is stored before the native call, so get_listener reports the new listener
		// even when the returned code is an error.
		m_listener.m_user_listener = listener;
		// This stays 0 for a null listener, so clearing passes a zero listener handle together
		// with the mask.
		long clistener = 0;
		if(listener != null) {

			clistener = TopicImpl.create_c_topic_listener();
		}
		
		int tmpRet = TopicImpl.topic_set_listener(get_native_pointer(), clistener, m_listener, mask);
		return ReturnCode_t.OrdialOf(tmpRet);
	}

	@Override
	public ReturnCode_t get_qos(TopicQos qos) {
		long qosPointer = TopicQos.create_native_objectI();
		int tmpRet = TopicImpl.topic_get_qos(this.get_native_pointer(), qosPointer);
		// qos is filled from the temporary structure even when the call fails, and the structure
		// is freed in either case.
		qos.pull_from_nativeI(qosPointer);
		TopicQos.delete_native_objectI(qosPointer);
		return ReturnCode_t.OrdialOf(tmpRet);
	}

	@Override
	public ReturnCode_t set_qos(TopicQos qos) {
		long qosPointer = TopicQos.create_native_objectI();
		qos.push_to_nativeI(qosPointer);
		// The default flag compares by reference: only the TOPIC_QOS_DEFAULT object itself counts,
		// not a TopicQos with equal values.
		int tmpRet = TopicImpl.topic_set_qos(this.get_native_pointer(), qosPointer, (qos == DomainParticipant.TOPIC_QOS_DEFAULT));
		TopicQos.delete_native_objectI(qosPointer);
		return ReturnCode_t.OrdialOf(tmpRet);
	}

	@Override
	public ReturnCode_t enable() {
		int tmpRet = TopicImpl.topic_enable(get_native_pointer());
		return ReturnCode_t.OrdialOf(tmpRet);
	}

	@Override
	public StatusCondition get_statuscondition() {
		return m_entity.get_statuscondition();
	}

	@Override
	public int get_status_changes() {
		return m_entity.get_status_changes();
	}

	@Override
	public InstanceHandle_t get_instance_handle() {
		return m_entity.get_instance_handle();
	}

	@Override
	public String get_type_name() {
		return m_topicDescription.get_type_name();
	}

	@Override
	public String get_name() {
		return m_topicDescription.get_name();
	}

	@Override
	public DomainParticipant get_participant() {
		return m_topicDescription.get_participant();
	}

	@Override
	public Topic get_topic() {
		// A topic is its own topic; ContentFilteredTopicImpl instead returns its related topic.
		return this;
	}
	
	@Override
	public ReturnCode_t set_qos_with_profile(String library_name, String profile_name, String qos_name) {
		int tmpRet = TopicImpl.topic_set_qos_with_profile(get_native_pointer(), library_name,profile_name ,qos_name);
		return ReturnCode_t.OrdialOf(tmpRet);
	}
	
	private native static int topic_set_qos_with_profile(long nativeTopic,
			String library_name,String profile_name,String qos_name);

	private native static int topic_get_inconsistent_topic_status(
			long nativeTopic, long cStatusPointer);

	private native static int topic_get_qos(long nativeTopic, long cQosPointer);

	private native static int topic_set_qos(long nativeTopic,
			long cQosPointer, boolean is_default);

	private native static int topic_enable(long nativeTopic);

	private native static long topic_as_entity(long nativeTopic);

	public native static Object topic_get_java_object(long nativePointer);

	private native static long create_c_topic_listener();

	private native static int topic_set_listener(long nativeTopic, long listener,
			Object OnwerObj, int mask);

	public int associate_with_native_topic(long pointer, String topic_name) {
		// Passes the description object, not this topic, together with the given handle and name,
		// and returns the native int code unconverted.
		return associate_builtin_topic(pointer, m_topicDescription, topic_name);
	}

	private native int associate_builtin_topic(long participantPointer,
			TopicDescriptionImpl topicDescription, String topicName);


}
