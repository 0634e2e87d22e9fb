/*
 * Wraps a native publisher behind the Publisher interface and forwards each operation to a static
 * native function, passing the handle kept in the inherited native pointer. QoS, duration and
 * string-sequence arguments cross the boundary through a temporary native object: Java values are
 * pushed into it or results pulled out, and then it is deleted. Writer creation looks up the
 * participant's registered type support, lets it build the Java writer, and then binds that writer
 * to the native writer handle the publisher returns. associate_with_native must run before any
 * other call, because every forwarded call reads the native pointer it sets.
 */
package com.cyratro.publication;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantImpl;
import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicImpl;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

public class PublisherImpl extends AbstractNativeObject implements Publisher
{

	/**
	 * Participant that created this publisher. get_participant returns it, and writer creation
	 * casts it to DomainParticipantImpl to reach its native pointer for the type-support lookup.
	 */
	private final DomainParticipant m_factory;
	
	/**
	 * Entity view of the same native publisher. The status condition, status changes and instance
	 * handle are all served through it.
	 */
	private final EntityImpl m_entity;
	
	/**
	 * Listener adapter that set_listener hands to native code. Setting a new user listener changes
	 * the listener stored inside this same object instead of replacing the adapter, so the native
	 * side keeps the object it already holds.
	 */
	private final PublisherListenerImpl m_listener;
	
	/**
	 * The entity view gets its native pointer only later, in associate_with_native.
	 */
	public PublisherImpl(DomainParticipant factory, PublisherListenerImpl listener)
	{
		m_factory = factory;
		m_listener = listener;
		m_entity = new EntityImpl();
	}
	
	/**
	 * Stores the native handle, points the entity view at the entity form of the native publisher,
	 * and registers this Java object with the native publisher.
	 */
	public void associate_with_native(long native_pointer)
	{
		set_native_pointer(native_pointer);
		m_entity.set_native_pointer(publisher_as_entity(native_pointer));
		publisher_associate_java_object(native_pointer, this);
	}
	
	@Override
	public Entity as_entity()
	{
		return m_entity;
	}

	/**
	 * Returns null without creating a writer in four cases: the topic is null, the QoS is null,
	 * the topic's type name has no registered type support, or native creation fails. The
	 * sentinels DATAWRITER_QOS_DEFAULT and DATAWRITER_QOS_USE_TOPIC_QOS are recognised by identity
	 * and passed as flags, so a copy holding the same values is sent as explicit QoS.
	 */
	@Override
	public DataWriter create_datawriter(Topic a_topic, DataWriterQos qos, DataWriterListener a_listener, int mask) 
	{
		if(a_topic == null){System.out.println("Topic cannot be null");return null;}
		
		if(qos == null){System.out.println("DataWriterQos cannot be null");return null;}
		
		// After this point, every path deletes the temporary native QoS: either the early exit for
		// a missing type support, or the cleanup that follows the native create call.
		long cQos = DataWriterQos.create_native_objectI();qos.push_to_nativeI(cQos);
		
		long cListener = create_c_datawriter_listener();
		
		// The cast assumes the topic comes from this binding; any other Topic implementation
		// throws ClassCastException.
		TopicImpl topicImpl = (TopicImpl)a_topic;
		
		DomainParticipantImpl dp = (DomainParticipantImpl)m_factory;
		TypeSupport typeSupport = (TypeSupport)DomainParticipantImpl.participant_lookup_typesupport(dp.get_native_pointer(),a_topic.get_type_name());
		if(typeSupport == null){DataWriterQos.delete_native_objectI(cQos);delete_c_datawriter_listener(cListener);return null;}
		
		// The type support builds the concrete writer class for the data type. The writer stays
		// unbound until initialize receives the native handle.
		DataWriter newWriter = typeSupport.create_data_writer();
		DataWriterImpl dataWriterImpl = (DataWriterImpl)newWriter;
		// Each writer gets a fresh adapter that carries its user listener. The native create call
		// receives this adapter together with the Java writer and the native listener handle.
		DataWriterListenerImpl listener = new DataWriterListenerImpl();listener.m_user_listener = a_listener;
		
		long cDw = publisher_create_datawriter(get_native_pointer(),topicImpl.get_native_pointer(),qos==DATAWRITER_QOS_DEFAULT,qos==DATAWRITER_QOS_USE_TOPIC_QOS,cQos,cListener,newWriter, listener, mask);
		
		DataWriterQos.delete_native_objectI(cQos);
		
		// A zero native pointer means creation failed, and the unbound Java writer and the native
		// listener are dropped.
		if(cDw == 0L){delete_c_datawriter_listener(cListener);return null;}
		
		// Binding happens only after native creation succeeds, so on failure the caller never
		// receives a half-initialised writer.
		dataWriterImpl.initialize(cDw,listener);
		dataWriterImpl.set_typeSupport(typeSupport);
		
		return newWriter;
	}
	
	/**
	 * Reuses the topic found under this name, or creates one with default topic QoS, no listener
	 * and an empty status mask, and then delegates to create_datawriter_with_qos_profile. A null
	 * library or profile name returns null before any lookup, and a null QoS name becomes
	 * "default".
	 */
	@Override
	public DataWriter create_datawriter_with_topic_and_qos_profile(
			String topic_name, TypeSupport type_support, String library_name,
			String profile_name, String qos_name,
			DataWriterListener dw_listener, int mask) {
		if (library_name == null || profile_name == null) {
			return null;
		}
		
		if (qos_name == null) {
			qos_name = "default";
		}
		
		DomainParticipant dp = this.get_participant();
		TopicDescription topic_description = dp.lookup_topicdescription(topic_name);
		Topic topic = null;
		
		if (topic_description == null) {
			topic = dp.create_topic_w_type_support(topic_name, type_support, DomainParticipant.TOPIC_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);
		
			if (topic == null) {
				System.out.println("create_topic_w_type_support failed");
				return null;
			}
		} else {
			topic = topic_description.get_topic();
		}
		
		return create_datawriter_with_qos_profile(topic, library_name, profile_name, qos_name, dw_listener, mask);

	}

	/**
	 * A null writer yields RETCODE_BAD_PARAMETER without a native call. Otherwise the writer must
	 * be a DataWriterImpl, and the native integer result is mapped through OrdialOf.
	 */
	@Override
	public ReturnCode_t delete_datawriter(DataWriter a_datawriter) 
	{
		if(a_datawriter == null){return ReturnCode_t.RETCODE_BAD_PARAMETER;}
		
		int ret = publisher_delete_datawriter(get_native_pointer(),((DataWriterImpl)a_datawriter).get_native_pointer());
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public DataWriter lookup_datawriter(String topic_name) 
	{
		// A null topic name returns null without reaching native code.
		if(topic_name == null){return null;}
		return (DataWriter)publisher_lookup_datawriter(get_native_pointer(),topic_name);
	}

	@Override
	public ReturnCode_t suspend_publications() 
	{
		return ReturnCode_t.OrdialOf(publisher_suspend_publications(get_native_pointer()));
	}

	@Override
	public ReturnCode_t resume_publications() 
	{
		return ReturnCode_t.OrdialOf(publisher_resume_publications(get_native_pointer()));
	}

	@Override
	public ReturnCode_t begin_coherent_changes() 
	{
		return ReturnCode_t.OrdialOf(publisher_begin_coherent_changes(get_native_pointer()));
	}

	@Override
	public ReturnCode_t end_coherent_changes() 
	{
		return ReturnCode_t.OrdialOf(publisher_end_coherent_changes(get_native_pointer()));
	}

	@Override
	public ReturnCode_t wait_for_acknowledgments(Duration_t max_wait) 
	{
		// The timeout is copied into a temporary native duration. That duration is freed once the
		// native call returns, whatever the result.
		long cMax = Duration_t.create_native_objectI();max_wait.push_to_nativeI(cMax);
		
		int ret = publisher_wait_for_acknowledges(get_native_pointer(),cMax);
		
		Duration_t.delete_native_objectI(cMax);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public DomainParticipant get_participant() 
	{
		return m_factory;
	}

	@Override
	public ReturnCode_t delete_contained_entities() 
	{
		return ReturnCode_t.OrdialOf(publisher_delete_contained_entities(get_native_pointer()));
	}

	@Override
	public ReturnCode_t get_default_datawriter_qos(DataWriterQos qos) 
	{
		// The native defaults are pulled into the caller's object even when the native call
		// reports an error, whereas copy_from_topic_qos copies back only on a zero result.
		long cQos = DataWriterQos.create_native_objectI();
		
		int ret = publisher_get_default_datawriter_qos(get_native_pointer(),cQos);
		
		qos.pull_from_nativeI(cQos);
		
		DataWriterQos.delete_native_objectI(cQos);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t set_default_datawriter_qos(DataWriterQos qos) 
	{
		long cQos = DataWriterQos.create_native_objectI();qos.push_to_nativeI(cQos);
		
		// The values are always pushed, and identity with DATAWRITER_QOS_DEFAULT is passed as a
		// separate flag.
		int ret = publisher_set_default_datawriter_qos(get_native_pointer(),cQos,qos == Publisher.DATAWRITER_QOS_DEFAULT);
		
		DataWriterQos.delete_native_objectI(cQos);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t copy_from_topic_qos(DataWriterQos a_datawriter_qos, TopicQos a_topic_qos) 
	{
		long cTopicQos = TopicQos.create_native_objectI();a_topic_qos.push_to_nativeI(cTopicQos);
		long cWriterQos = DataWriterQos.create_native_objectI();a_datawriter_qos.push_to_nativeI(cWriterQos);
		
		// Both QoS objects are pushed so the native call can merge the topic values into the
		// writer QoS. TOPIC_QOS_DEFAULT is flagged by identity.
		int ret = publisher_copy_from_topic_qos(get_native_pointer(),cTopicQos,cWriterQos,a_topic_qos == DomainParticipant.TOPIC_QOS_DEFAULT);
		
		// The merged writer QoS is copied back only on a zero result, so any other result leaves
		// the caller's object unchanged.
		if(ret == 0){a_datawriter_qos.pull_from_nativeI(cWriterQos);}
		
		TopicQos.delete_native_objectI(cTopicQos);
		DataWriterQos.delete_native_objectI(cWriterQos);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t set_qos(PublisherQos qos) 
	{
		long cQos = PublisherQos.create_native_objectI();qos.push_to_nativeI(cQos);
		
		// Identity with PUBLISHER_QOS_DEFAULT is flagged separately from the pushed values.
		int ret = publisher_set_qos(get_native_pointer(),cQos,qos == DomainParticipant.PUBLISHER_QOS_DEFAULT);
		
		PublisherQos.delete_native_objectI(cQos);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t get_qos(PublisherQos qos) 
	{
		long cQos = PublisherQos.create_native_objectI();
		
		int ret = publisher_get_qos(get_native_pointer(),cQos);
		
		// The native QoS is pulled into the caller's object whatever the return code.
		qos.pull_from_nativeI(cQos);
		
		PublisherQos.delete_native_objectI(cQos);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t set_listener(PublisherListener listener, int mask) 
	{
		// The user listener is stored before the native call, so get_listener reports it even if
		// the call fails. A null listener sends a zero native listener handle; any other listener
		// gets a newly created native listener on each call.
		m_listener.m_user_listener = listener;
		long clistner = 0L;
		if(listener != null) {clistner = create_c_publisher_listener();}
		int ret = publisher_set_listener(get_native_pointer(),clistner,m_listener,mask);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public PublisherListener get_listener() {
		return m_listener.m_user_listener;
	}

	@Override
	public ReturnCode_t enable() {
		return ReturnCode_t.OrdialOf(publisher_enable(get_native_pointer()));
	}

	@Override
	public StatusCondition get_statuscondition() {
		// These three entity queries delegate to the entity view set up in associate_with_native.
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
	public DataWriter lookup_datawriter_by_name(String name)
	{
		// Unlike lookup_datawriter, this passes a null name to native code without checking it.
		return (DataWriter) publisher_lookup_datawriter_by_name(get_native_pointer(), name);
	}

	@Override
	public ReturnCode_t set_default_datawriter_qos_with_profile(
			String library_name, String profile_name, String qos_name) {
		
		// Names are forwarded exactly as given, and the native integer result maps through
		// OrdialOf.
		int ret = publisher_set_default_datawriter_qos_with_profile(get_native_pointer(), library_name, profile_name,qos_name);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t set_qos_with_profile(String library_name,
			String profile_name, String qos_name) {
		
		int ret = publisher_set_qos_with_profile(get_native_pointer(), library_name, profile_name,qos_name);
		
		return ReturnCode_t.OrdialOf(ret);
	}

	/**
	 * Follows the same flow as create_datawriter, but the native side resolves the QoS from the
	 * library, profile and QoS names, so no temporary native QoS is built. Returns null when the
	 * topic's type has no registered type support or when native creation fails.
	 */
	@Override
	public DataWriter create_datawriter_with_qos_profile(Topic topic,
			String library_name, String profile_name, String qos_name,
			DataWriterListener dwListener, int mask) { 
		
		long cListener = create_c_datawriter_listener();
		
		TopicImpl topicImpl = (TopicImpl)topic;
		
		DomainParticipantImpl dp = (DomainParticipantImpl)m_factory;
		TypeSupport typeSupport = (TypeSupport)DomainParticipantImpl.participant_lookup_typesupport(dp.get_native_pointer(),topicImpl.get_type_name());
		if(typeSupport == null){delete_c_datawriter_listener(cListener);return null;}
		
		DataWriter newWriter = typeSupport.create_data_writer();
		DataWriterImpl dataWriterImpl = (DataWriterImpl)newWriter;
		DataWriterListenerImpl listener = new DataWriterListenerImpl();listener.m_user_listener = dwListener;
		
		long cDw = publisher_create_datawriter_with_qos_profile(get_native_pointer(),topicImpl.get_native_pointer(), library_name, profile_name, qos_name,
				 cListener, newWriter, listener, mask);
		
		if(cDw == 0L){delete_c_datawriter_listener(cListener);return null;}
		
		dataWriterImpl.initialize(cDw,listener);
		dataWriterImpl.set_typeSupport(typeSupport);
		
		return newWriter;
	}

	/**
	 * No topic is passed in, so the writer is created as a plain DataWriterImpl. Its type support
	 * is looked up afterwards from the type name of the topic that the bound writer reports. The
	 * writer's listener adapter has no user listener.
	 */
	@Override
	public DataWriter create_datawriter_from_xml_string(String xmlContent) {
		DataWriterImpl newWriter = new DataWriterImpl();
		long cWriter = publisher_create_datawriter_from_xml_string(this.get_native_pointer(),
				newWriter, xmlContent);
		if(cWriter == 0L){return null;}
		newWriter.initialize(cWriter, new DataWriterListenerImpl());
		DomainParticipantImpl dp = (DomainParticipantImpl)m_factory;
		newWriter.set_typeSupport((TypeSupport)DomainParticipantImpl.participant_lookup_typesupport(dp.get_native_pointer(),newWriter.get_topic().get_type_name()));
		return newWriter;
	}
	
	@Override
	public ReturnCode_t lookup_named_datawriters(String pattern,
			StringSeq writer_names) {
		
		// Matching names land in a temporary native string sequence, which is pulled into
		// writer_names whatever the return code and then freed.
		long cStringSeq = StringSeq.create_native_objectI();
		
		int err = publisher_lookup_named_datawriters(this.get_native_pointer(), pattern, cStringSeq);
		
		writer_names.pull_from_nativeI(cStringSeq);
		
		StringSeq.delete_native_objectI(cStringSeq);
		
		return ReturnCode_t.OrdialOf(err);
	}
	
	/**
	 * Native entry points take the publisher handle first. Each returns a native handle that is
	 * zero on failure, an integer code for OrdialOf, or a Java object.
	 */
	private static native Object publisher_lookup_datawriter_by_name(long a_publisher, String name);
	private static native int publisher_set_qos_with_profile(long a_publisher, String library_name,
			String profile_name, String qos_name);
	private static native int publisher_set_default_datawriter_qos_with_profile(long a_publisher,
			String library_name, String profile_name, String qos_name);
	
	private static native long publisher_create_datawriter_with_qos_profile(long a_publisher,long a_topic, 
			String library_name, String profile_name, String qos_name,
			long a_listener, Object pub_data_writer, Object j_listener, int mask);
	private static native long publisher_create_datawriter_from_xml_string(long native_pointer, 
			Object pub_data_writer, String xmlContent);
	private static native int publisher_lookup_named_datawriters(long native_pointer, 
			String topicName, long writerNamesSeqPtr);
	
	private static native long create_c_datawriter_listener();
	private static native void delete_c_datawriter_listener(long c_datawriterlistener);
	private static native int publisher_associate_java_object(long a_publisher_native_pointer,Object a_listener_impl);
	
	/*
	 *native method for Publisher
	 */
	
	private static native long publisher_as_entity(long a_publisher_native_pointer);
	
	/**
	 * The two booleans tell native code whether the QoS argument was one of the sentinels; a_qos
	 * is passed either way.
	 */
	private static native long publisher_create_datawriter(long a_publisher_native_pointer,
			long a_topic, boolean is_default_qos, boolean is_topic_qos, long a_qos,
			long a_datawriter_listener, Object j_dw, Object a_listener, int mask);
	
	private static native int publisher_delete_datawriter(long a_publisher_native_pointer,long a_datawriter_native_pointer);
	
	private static native Object publisher_lookup_datawriter(long a_publisher_native_pointer,String topic_name);
	
	private static native int publisher_suspend_publications(long a_publisher_native_pointer);
	
	private static native int publisher_resume_publications(long a_publisher_native_pointer);
	
	private static native int publisher_begin_coherent_changes(long a_publisher_native_pointer);
	
	private static native int publisher_end_coherent_changes(long a_publisher_native_pointer);
	
	private static native int publisher_wait_for_acknowledges(long a_publisher_native_pointer,long a_duration);
	
	private static native int publisher_delete_contained_entities(long a_publisher_native_pointer);
	
	private static native int publisher_set_default_datawriter_qos(long a_publisher_native_pointer,long a_qos,
			boolean is_default);
	
	private static native int publisher_get_default_datawriter_qos(long a_publisher_native_pointer,long a_qos);
	
	private static native int publisher_copy_from_topic_qos(long a_publisher_native_pointer, 
			long a_topic_qos, long a_datawriter_qos, boolean is_default_topic_qos);
	
	private static native int publisher_set_qos(long a_publisher_native_pointer, long a_qos,boolean is_default);
	
	private static native int publisher_get_qos(long a_publisher_native_pointer, long a_qos);
	
	private static native int publisher_enable(long a_publisher_native_pointer);
	
	private static native long publisher_get_statuscondition(long a_entity_native_pointer);
	
	private static native int publisher_get_status_changes(long a_entity_native_pointer);
	
	private static native long publisher_get_instance_handle(long a_entity_native_pointer);
	
	/*
	 * listener native method
	 */
	private static native long create_c_publisher_listener();
	
	private static native int publisher_set_listener(long a_publisher_native_pointer, long a_listener,Object j_listener, int mask);

}
