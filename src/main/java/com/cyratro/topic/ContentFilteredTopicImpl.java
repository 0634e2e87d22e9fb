/*
 * Wraps a content-filtered topic behind a long handle. Name, type name and participant come from
 * an inner TopicDescriptionImpl, which holds the description handle converted from the topic
 * handle. The filter expression, its parameters and the related topic are read with this object's
 * own handle. The one-argument constructor sets no handle on either object, so
 * associate_with_native must run before any of those calls.
 */
package com.cyratro.topic;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;

/**
 * 调用ContentFilteredTopic时，用于生成ContentFilteredTopic实例的类。
 */
public final class ContentFilteredTopicImpl extends AbstractNativeObject implements ContentFilteredTopic {
	
	private final TopicDescriptionImpl topicDescription;
	
	public ContentFilteredTopicImpl(DomainParticipant factory) {
		// No Topic is given to the description, so its get_topic would return null; get_topic here
		// answers from the related topic instead.
		topicDescription = new TopicDescriptionImpl(factory, null);
	}
	
	public ContentFilteredTopicImpl(DomainParticipant factory, long topicPointer) {
		// This must come first, because the next line reads the handle back through
		// get_native_pointer.
		set_native_pointer(topicPointer);
		long topicDescPointer = contentfilteredtopic_as_topicdescription(get_native_pointer());
		topicDescription = new TopicDescriptionImpl(factory, topicDescPointer, null);
	}

	/**
	 * 使Java对象关联主题的C对象指针。
	 * @param[in] pointer C主题对象指针
	 */
	public void associate_with_native(long pointer) {
		// As in the two-argument constructor, the description gets the pointer converted from the
		// filtered topic, not the filtered topic pointer itself.
		topicDescription.associate_with_native(contentfilteredtopic_as_topicdescription(pointer));
		set_native_pointer(pointer);
	}
	
	@Override
	public String get_type_name() {
		return topicDescription.get_type_name();
	}

	@Override
	public String get_name() {
		return topicDescription.get_name();
	}

	@Override
	public DomainParticipant get_participant() {
		return topicDescription.get_participant();
	}

	/**
	 * 返回ContentFilteredTopic绑定的主题，与get_related_topic相同。
	 */
	@Override
	public Topic get_topic() {
		return get_related_topic();
	}
	
	/**
	 * 获取ContentFilteredTopic内的过滤表达式。
	 * @return 过滤表达式
	 */
	public String get_filter_expression() {
		return ContentFilteredTopicImpl.contentfilteredtopic_get_filter_expression(get_native_pointer());
	}
	
	public ReturnCode_t get_expression_parameters(StringSeq paras) {
		long ssPointer = StringSeq.create_native_objectI();
		// paras is pulled and the temporary sequence deleted whatever code comes back, so after a
		// failed call paras takes whatever that sequence holds.
		int tmpRet = ContentFilteredTopicImpl.contentfilteredtopic_get_expression_parameters(get_native_pointer(), ssPointer);
		paras.pull_from_nativeI(ssPointer);
		StringSeq.delete_native_objectI(ssPointer);
		return ReturnCode_t.OrdialOf(tmpRet);
	}
	
	public ReturnCode_t set_expression_parameters(StringSeq paras) {
		long ssPointer = StringSeq.create_native_objectI();
		// The Java parameters are written into the temporary sequence before the call. The
		// sequence is deleted after the call whether or not it succeeded.
		paras.push_to_nativeI(ssPointer);
		int tmpRet = ContentFilteredTopicImpl.contentfilteredtopic_set_expression_parameters(get_native_pointer(), ssPointer);
		StringSeq.delete_native_objectI(ssPointer);
		return ReturnCode_t.OrdialOf(tmpRet);
	}
	
	public Topic get_related_topic() {
		return (Topic)ContentFilteredTopicImpl.contentfilteredtopic_get_related_topic(get_native_pointer());
	}
	
	private native static long contentfilteredtopic_as_topicdescription(
			long nativeTopic);

	private native static String contentfilteredtopic_get_filter_expression(
			long nativeTopic);

	private native static int contentfilteredtopic_get_expression_parameters(
			long nativeTopic, 
			long cParas);

	private native static int contentfilteredtopic_set_expression_parameters(
			long nativeTopic,
			long cParas);
	
	private native static Object contentfilteredtopic_get_related_topic(
			long nativeTopic);

}
