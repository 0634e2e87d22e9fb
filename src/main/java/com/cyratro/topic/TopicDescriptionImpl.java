/*
 * Answers the description queries for a topic. Type name and name are fetched on every call
 * through the handle set by the three-argument constructor or by associate_with_native.
 * Participant and topic are the fields fixed at construction.
 */
package com.cyratro.topic;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.AbstractNativeObject;

public class TopicDescriptionImpl extends AbstractNativeObject implements TopicDescription {
	
	private final DomainParticipant m_factory;
	/**
	 * This is null when built by ContentFilteredTopicImpl; TopicImpl passes itself, so get_topic
	 * then returns that topic.
	 */
	private final Topic m_topic;
	
	public TopicDescriptionImpl(DomainParticipant factory, Topic topic) {
		m_factory = factory;
		m_topic = topic;
	}
		
	public TopicDescriptionImpl(DomainParticipant factory, long topicDescPointer, Topic topic) {
		m_factory = factory;
		m_topic = topic;
		set_native_pointer(topicDescPointer);
	}
	
	/**
	 * 使Java对象关联主题描述的C对象指针。
	 * @param[in] pointer C主题对象指针
	 */
	public void associate_with_native(long pointer) {
		// Changes the handle only; the participant and topic stay as constructed.
		set_native_pointer(pointer);
	}
	
	@Override
	public String get_type_name() {
		return TopicDescriptionImpl.topicdescription_get_type_name(
				get_native_pointer());
	}

	@Override
	public String get_name() {
		return TopicDescriptionImpl.topicdescription_get_name(
				get_native_pointer());
	}

	@Override
	public DomainParticipant get_participant() {
		return m_factory;
	}

	@Override
	public Topic get_topic() {
		return m_topic;
	}

	private native static String topicdescription_get_type_name(
			long nativeTopicDescription);

	private native static String topicdescription_get_name(
			long nativeTopicDescription);


	public native static Object get_java_object(long nativePointer);

}
