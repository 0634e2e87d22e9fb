/*
 * Declares the participant-level contract of a publish/subscribe API: an Entity through which
 * publishers, subscribers, topics, content-filtered topics and multi-topics are created, looked up
 * and deleted. It also handles default QoS, listeners, ignored entities and discovery data. Many
 * operations report their outcome only as a ReturnCode_t, so getters that take a QoS, sequence or
 * Duration_t argument must hand their results back through that argument. Publishers, subscribers
 * and topics can each be created from explicit QoS objects, from a library/profile/qos name
 * triple, or from an XML string.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ParticipantBuiltinTopicData;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.DataWriterListener;
import com.cyratro.publication.Publisher;
import com.cyratro.publication.PublisherListener;
import com.cyratro.publication.PublisherQos;
import com.cyratro.publication.PublisherSeq;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderListener;
import com.cyratro.subscription.Subscriber;
import com.cyratro.subscription.SubscriberListener;
import com.cyratro.subscription.SubscriberQos;
import com.cyratro.subscription.SubscriberSeq;
import com.cyratro.topic.ContentFilteredTopic;
import com.cyratro.topic.MultiTopic;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicListener;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

public interface DomainParticipant extends com.cyratro.infrastructure.Entity {

	/**
	 * Allows access to the Entity that is associated with the
	 * DomainParticipant.
	 *
	 * @return the Entity associated with the DomainParticipant.
	 */
	public Entity as_entity();

	/**
	 * The default QoS getters take a caller-owned object and return only a status, so the current
	 * defaults can only come back by filling that object; each setter takes the same QoS type as
	 * its getter.
	 */
	public ReturnCode_t get_default_topic_qos(TopicQos qos);

	public ReturnCode_t set_default_topic_qos(TopicQos qos);

	public ReturnCode_t get_default_publisher_qos(PublisherQos qos);

	public ReturnCode_t set_default_publisher_qos(PublisherQos qos);

	public ReturnCode_t set_default_subscriber_qos(SubscriberQos qos);

	public ReturnCode_t get_default_subscriber_qos(SubscriberQos qos);

	/**
	 * One PublisherQos instance is created when the interface is initialised and shared by every
	 * user of this name; the final modifier fixes the reference, not the object behind it.
	 */
	public static final PublisherQos PUBLISHER_QOS_DEFAULT
	= new PublisherQos();

	public static final SubscriberQos SUBSCRIBER_QOS_DEFAULT
	= new SubscriberQos();

	public Publisher create_publisher(PublisherQos qos,
			PublisherListener a_listener, int mask);

	public Publisher get_auto_created_publisher();
	
	public Subscriber get_auto_created_subscriber();

	public ReturnCode_t delete_publisher(com.cyratro.publication.Publisher p);

	public ReturnCode_t get_publishers(
			com.cyratro.publication.PublisherSeq publishers);

	public Subscriber create_subscriber(SubscriberQos qos,
                                        SubscriberListener listener, int mask);
	/**
	 * This is a single shared TopicQos instance, like PUBLISHER_QOS_DEFAULT and
	 * SUBSCRIBER_QOS_DEFAULT above.
	 */
	public static final TopicQos TOPIC_QOS_DEFAULT
	= new TopicQos();

	/**
	 * These are static final String fields with literal values, so they are compile-time constants
	 * that the compiler inlines into callers; changing one means recompiling the code that uses
	 * it.
	 */
	public static final String SQLFILTER_NAME = "DDSSQL";
	public static final String STRINGMATCHFILTER_NAME = "DDSSTRINGMATCH";

	/**
	 * Creates a DataWriter directly from a topic name, a TypeSupport and a library/profile/qos
	 * triple, with no Topic or Publisher object passed in; the DataReader variant below has the
	 * same shape.
	 */
	public DataWriter create_datawriter_with_topic_and_qos_profile(
			String topic_name, TypeSupport a_writer_type_support,
			String lib_name, String profile_name, String qos_name,
			DataWriterListener a_listener, int mask);

	public DataReader create_datareader_with_topic_and_qos_profile(
			String topic_name, TypeSupport a_reader_type_support,
			String lib_name, String profile_name, String qos_name,
			DataReaderListener a_listener, int mask);

	/**
	 * This operation deletes an existing Subscriber.
	 *
	 * @param a_subscriber
	 */
	public ReturnCode_t delete_subscriber(
			com.cyratro.subscription.Subscriber a_subscriber);

	public ReturnCode_t get_subscribers(
			com.cyratro.subscription.SubscriberSeq a_subscribers);

	/**
	 * type_name identifies the data type as a string, whereas create_topic_w_type_support below
	 * takes a TypeSupport object with otherwise the same parameters.
	 */
	public com.cyratro.topic.Topic create_topic(String topic_name, String type_name,
			com.cyratro.topic.TopicQos qos,
			com.cyratro.topic.TopicListener listener,
			int mask);

	public com.cyratro.topic.Topic create_topic_w_type_support(String topic_name, TypeSupport type_support,
			com.cyratro.topic.TopicQos qos, com.cyratro.topic.TopicListener listener,
			int mask);

	public ReturnCode_t delete_topic(com.cyratro.topic.Topic the_topic);

	public Topic find_topic(
			String topic_name, Duration_t timeout);

	/**
	 * Builds on an existing related_topic; expression_parameters is a StringSeq passed separately
	 * from the filter_expression text.
	 */
	public ContentFilteredTopic create_contentfilteredtopic(String name,
			Topic related_topic,
			String filter_expression,
			StringSeq expression_parameters);

	public ReturnCode_t delete_contentfilteredtopic(
			com.cyratro.topic.ContentFilteredTopic topic);

	public MultiTopic create_multitopic(
			String name,
			String type_name,
			String subscription_expression,
			StringSeq expression_parameters);

	public ReturnCode_t delete_multitopic(MultiTopic a_multitopic);

	public ReturnCode_t set_qos(
			DomainParticipantQos qos);

	public ReturnCode_t get_qos(
			DomainParticipantQos qos);

	public ReturnCode_t set_listener(DomainParticipantListener a_listener,
			int mask);

	public DomainParticipantListener get_listener();

	public Subscriber get_builtin_subscriber();

	public TopicDescription lookup_topicdescription(
			String name);

	/**
	 * Each ignore operation takes only an InstanceHandle_t, so the kind of entity meant is chosen
	 * by which method is called, not by the handle.
	 */
	public ReturnCode_t ignore_participant(InstanceHandle_t handle);
	public ReturnCode_t ignore_topic(InstanceHandle_t handle);
	public ReturnCode_t ignore_publication(InstanceHandle_t handle);
	public ReturnCode_t ignore_subscription(InstanceHandle_t handle);



	public int get_domain_id();

	public ReturnCode_t assert_liveliness();

	/**
	 *
	 * Deletes all the entities that were created by means of the “create” operations
	 * on the DomainParticipant. That is,it deletes all contained Publisher,
	 * Subscriber, Topic, ContentFilteredTopic, and MultiTopic.
	 */
	public ReturnCode_t delete_contained_entities();

	/**
	 * Only a status is returned, so the time value can only come back through the passed
	 * Duration_t.
	 */
	public ReturnCode_t get_current_time(
			Duration_t current_time);




	/**
	 * The handles returned through this InstanceHandleSeq are of the InstanceHandle_t type that
	 * get_discovered_participant_data takes as its second argument; topics follow the same
	 * pairing.
	 */
	public ReturnCode_t get_discovered_participants(
			InstanceHandleSeq participant_handles );

	public ReturnCode_t get_discovered_participant_data(
			ParticipantBuiltinTopicData participant_data,
			InstanceHandle_t publication_handle);

	public ReturnCode_t get_discovered_topics(
			InstanceHandleSeq topic_handles);

	public ReturnCode_t get_discovered_topic_data(
			ParticipantBuiltinTopicData topic_data,
			InstanceHandle_t  topic_handle);

	public boolean contains_entity(
			InstanceHandle_t a_handle);




	public void unregister_type(String type_name);

	public Subscriber lookup_subscriber_by_name(String name);

	public Publisher lookup_publisher_by_name(String name);

	public Topic lookup_topic_by_name(String name);

	/**
	 * Profile-based variants select settings by library name, profile name and qos name, the same
	 * triple that DomainParticipantFactory.get_instance_w_profile takes.
	 */
	public ReturnCode_t set_qos_with_profile(String lib_name,
			String profile_name,
			String  qos_name);

	public ReturnCode_t set_default_topic_qos_with_profile(String lib_name,
			String profile_name,
			String  qos_name);

	public ReturnCode_t set_default_publisher_qos_with_profile(String lib_name,
			String profile_name,
			String  qos_name);

	public ReturnCode_t set_default_subscriber_qos_with_profile(String lib_name,
			String profile_name,
			String  qos_name);

	public ReturnCode_t register_type_from_type_library(
			String type_name,
			String registered_name);

	public ReturnCode_t unregister_type_from_type_library(String type_name);

	public Publisher create_publisher_with_qos_profile(
			String lib_name,
			String profile_name,
			String  qos_name,
			PublisherListener a_listener,
			int mask);

	public Subscriber create_subscriber_with_qos_profile(
			String lib_name,
			String profile_name,
			String  qos_name,
			SubscriberListener a_listener,
			int mask);

	public Topic create_topic_with_qos_profile(
			String topic_name,
			String  type_name,
			String lib_name,
			String profile_name,
			String  qos_name,
			TopicListener a_listener,
			int mask);

	/**
	 * XML-string variants take the whole entity description as one string and return the created
	 * entity, with no separate QoS, listener or mask arguments.
	 */
	public Publisher create_publisher_from_xml_string(
			String xml_string);

	public Subscriber create_subscriber_from_xml_string(
			String xml_string);

	public Topic create_topic_from_xml_string(
			String xml_string);

	public ReturnCode_t register_type_from_xml_string(
			String xml_string);

	/**
	 * Name lookups return only a status, so any matching names come back through the passed
	 * StringSeq.
	 */
	public ReturnCode_t lookup_named_publishers(
			String name,
			StringSeq publishers);

	public ReturnCode_t lookup_named_subscribers(
			String name,
			StringSeq subscribers);

	public ReturnCode_t lookup_named_topics(
			String name,
			StringSeq topics);
}
