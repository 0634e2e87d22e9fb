/*
 * Java side of a native subscriber. Each method forwards to a static native call on the stored
 * pointer and converts the int result with ReturnCode_t.OrdialOf. QoS arguments cross the boundary
 * through a temporary native QoS object that is created, pushed or pulled, and deleted within the
 * same call. Reader creation finds the participant's TypeSupport for the topic's type, lets it
 * build the Java reader, creates the native reader, then binds the two through
 * DataReaderImpl.initialize. Entity queries go to a separate EntityImpl that holds the native
 * entity view of this subscriber.
 */
package com.cyratro.subscription;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantImpl;
import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.topic.ContentFilteredTopicImpl;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicImpl;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

/**
 * Subscriber的实现类
 * 
 */
public class SubscriberImpl extends AbstractNativeObject
 implements Subscriber
 {

    /**
     * Stores only the participant and the listener wrapper and sets no native pointer, so
     * associate_with_native must run before any other method, because each of them passes
     * get_native_pointer() to native code.
     */
    public SubscriberImpl(DomainParticipant factory,
    SubscriberListenerImpl listener) {
        m_factory = factory;
        m_listener = listener;
        m_entity = new EntityImpl();
    }

    /**
     * This object's pointer is set first because the next two steps read it: m_entity gets the
     * native entity view derived from it, and then this Java object is registered with the native
     * subscriber.
     */
    public void associate_with_native(long nativePointer) {
        set_native_pointer(nativePointer);
        m_entity.set_native_pointer(subscriber_as_entity(nativePointer));
        subscriber_associate_java_object(nativePointer, this);
    }

    // #region Entity
    public ReturnCode_t enable() {
        // enable uses the subscriber pointer itself rather than m_entity.
        return ReturnCode_t.OrdialOf(subscriber_enable(get_native_pointer()));
    }

    /**
     * The status condition, status changes and instance handle all come from m_entity rather than
     * from the subscriber pointer.
     */
    public StatusCondition get_statuscondition() {
        return m_entity.get_statuscondition();
    }

    public int get_status_changes() {
        return m_entity.get_status_changes();
    }

    public InstanceHandle_t get_instance_handle() {
        return m_entity.get_instance_handle();
    }
    // #endregion Entity

    public Entity as_entity() {
        return m_entity;
    }

    public ReturnCode_t get_default_datareader_qos(DataReaderQos qos) {
        // qos is filled from the temporary native QoS regardless of the return code, and the
        // temporary is deleted before returning on every path.
        long cQos = DataReaderQos.create_native_objectI();
        int ret = subscriber_get_default_datareader_qos(get_native_pointer(), cQos);
        qos.pull_from_nativeI(cQos);
        DataReaderQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t set_default_datareader_qos(DataReaderQos qos) {
        long cQos = DataReaderQos.create_native_objectI();
        qos.push_to_nativeI(cQos);
        // The flag is an identity test, so only the shared DATAREADER_QOS_DEFAULT instance counts
        // as the default; a separate DataReaderQos with equal field values is sent as an explicit
        // QoS.
        int ret = subscriber_set_default_datareader_qos(get_native_pointer(),
            cQos, qos == Subscriber.DATAREADER_QOS_DEFAULT);
        DataReaderQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    /**
     * 
     * 由TypeSupport创建DataReaderImpl，再与native层的DataReader关联
     */
    public DataReader create_datareader(
        TopicDescription topicDescription,
        DataReaderQos qos,
        DataReaderListener listener, int mask) {
        // A null topic or null QoS returns null after printing a message, before any native object
        // is allocated.
        if (topicDescription == null) {
            System.out.println("Topic cannot be null");
            return null;
        }
        if (qos == null) {
            System.out.println("DataReaderQos cannot be null");
            return null;
        }
        long cQos = DataReaderQos.create_native_objectI();
        qos.push_to_nativeI(cQos);
        // cTopic stays 0 unless the description is a TopicImpl or a ContentFilteredTopicImpl, and
        // either of those supplies its own native pointer.
        long cTopic = 0;
        if (topicDescription instanceof TopicImpl) {
            cTopic = ((TopicImpl) topicDescription).get_native_pointer();
        }
        if (topicDescription instanceof ContentFilteredTopicImpl) {
            cTopic = ((ContentFilteredTopicImpl) topicDescription).get_native_pointer();;
        }
        // m_factory must be a DomainParticipantImpl for this cast, because its native pointer is
        // needed to find the TypeSupport registered under the topic's type name.
        DomainParticipantImpl dpImpl = (DomainParticipantImpl) m_factory;

        TypeSupport typeSupport = (TypeSupport) DomainParticipantImpl.participant_lookup_typesupport(
            dpImpl.get_native_pointer(), topicDescription.get_type_name());
        // A type name with no registered TypeSupport ends here with null, and the temporary QoS is
        // freed first because no later step would free it.
        if (typeSupport == null) {
            DataReaderQos.delete_native_objectI(cQos);;
            return null;
        }
        DataReader newReader = typeSupport.create_data_reader();
        DataReaderImpl readerImpl = (DataReaderImpl) newReader;
        // The wrapper is created even without a user listener; both branches pass it to native
        // code and to initialize, with m_user_listener possibly null.
        DataReaderListenerImpl listenerImpl = new DataReaderListenerImpl();
        listenerImpl.m_user_listener = listener;
        // Only a non-null listener gets a native listener handle, and otherwise 0 is passed in its
        // place. The DEFAULT and USE_TOPIC_QOS flags are identity tests against two distinct
        // shared constants, so at most one of them is true for a given qos.
        if (listener != null) {
            long cListener = create_c_datareader_listener();
            long cReader = subscriber_create_datareader(get_native_pointer(),
                cTopic, qos == Subscriber.DATAREADER_QOS_DEFAULT,
                qos == Subscriber.DATAREADER_QOS_USE_TOPIC_QOS, cQos, cListener,
                newReader, listenerImpl, mask);
            // A zero reader pointer means native creation failed. The temporary QoS and the native
            // listener handle are both released, null is returned, and the Java reader built by
            // the TypeSupport is left unused.
            if (cReader == 0) {
                DataReaderQos.delete_native_objectI(cQos);
                delete_c_datareader_listener(cListener);
                return null;
            }
            // Binds the Java reader to its native pointer and listener wrapper; on success the
            // temporary QoS is deleted after both branches.
            readerImpl.initialize(cReader, listenerImpl);
        } else {
            long cReader = subscriber_create_datareader(get_native_pointer(),
                cTopic, qos == Subscriber.DATAREADER_QOS_DEFAULT,
                qos == Subscriber.DATAREADER_QOS_USE_TOPIC_QOS, cQos, 0,
                newReader, listenerImpl, mask);
            if (cReader == 0) {
                DataReaderQos.delete_native_objectI(cQos);
                return null;
            }
            readerImpl.initialize(cReader, listenerImpl);
        }
        DataReaderQos.delete_native_objectI(cQos);
        return newReader;
    }

    public DataReader create_datareader_with_topic_and_qos_profile(
        String topic_name,
        TypeSupport type_support,
        String library_name, String profile_name, String qos_name,
        DataReaderListener dr_listener, int mask
    ) {
        // The library and profile names are both required, and a missing one returns null. A null
        // qos_name becomes "default".
        if (library_name == null || profile_name == null) {
            return null;
        }
        if (qos_name == null) {
            qos_name = "default";
        }
        DomainParticipant dp = get_participant();
        // An existing topic description with this name is reused as is, so type_support is used
        // only when the topic must be created, with default topic QoS and no listener.
        TopicDescription topic_description = dp.lookup_topicdescription(topic_name);

        TopicDescription topic = null;
        if (topic_description == null) {
            topic = dp.create_topic_w_type_support(
                topic_name,
                type_support,
                DomainParticipant.TOPIC_QOS_DEFAULT,
                null,   // No need for a listener
                StatusKind.STATUS_MASK_NONE
            );

            if (topic == null) {
                System.out.println("create_topic_w_type_support failed");
                return null;
            }
        } else {
            topic = topic_description;
        }
        return create_datareader_with_qos_profile(
            topic, library_name, profile_name, qos_name, dr_listener,
            mask);
    }

    public ReturnCode_t delete_datareader(DataReader reader) {
        // Null is rejected locally with RETCODE_BAD_PARAMETER. Any other reader is cast to
        // DataReaderImpl to reach its native pointer, so a different DataReader implementation
        // throws ClassCastException.
        if (reader == null) {
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }
        int ret = subscriber_delete_datareader(get_native_pointer(),
            ((DataReaderImpl) reader).get_native_pointer());

        return ReturnCode_t.OrdialOf(ret);
    }

    /**
     * 
     * 从native层获取关联的DataReader，可能返回null
     */
    public DataReader lookup_datareader(String topic_name) {
        // Native code returns an Object, which is cast to DataReader here; a null result passes
        // through the cast unchanged.
        return (DataReader) subscriber_lookup_datareader(get_native_pointer(), topic_name);
    }

    public ReturnCode_t get_datareaders(DataReaderSeq readerSeq,
        int sample_states, int view_states, int instance_states) {
        // readerSeq is pulled from the temporary native sequence on every path, including a
        // failing return code, and the temporary is deleted afterwards.
        long cSeq = DataReaderSeq.create_native_objectI();
        int ret = subscriber_get_datareaders(get_native_pointer(), cSeq,
            sample_states, view_states, instance_states);
        readerSeq.pull_from_nativeI(cSeq);

        DataReaderSeq.delete_native_objectI(cSeq);
        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t notify_datareaders() {
        return ReturnCode_t.OrdialOf(subscriber_notify_datareaders(get_native_pointer()));
    }

    public ReturnCode_t set_qos(SubscriberQos qos) {
        // Uses the same identity test as the default reader QoS: only the shared
        // DomainParticipant.SUBSCRIBER_QOS_DEFAULT instance sets the default flag.
        long cQos = SubscriberQos.create_native_objectI();
        qos.push_to_nativeI(cQos);
        int ret = subscriber_set_qos(get_native_pointer(), cQos,
            qos == DomainParticipant.SUBSCRIBER_QOS_DEFAULT);
        SubscriberQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t get_qos(SubscriberQos qos) {
        long cQos = SubscriberQos.create_native_objectI();
        int ret = subscriber_get_qos(get_native_pointer(), cQos);
        qos.pull_from_nativeI(cQos);
        SubscriberQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t set_listener(SubscriberListener listener, int mask) {
        // The single m_listener wrapper is kept and only its user listener is swapped, so
        // get_listener returns whatever was last set here. A null listener sends 0 as the native
        // listener handle.
        m_listener.m_user_listener = listener;
        long cListener = 0;
        if (listener != null) {
            cListener = create_c_subscriber_listener();
        }
        int ret = subscriber_set_listener(get_native_pointer(), cListener, m_listener, mask);
        return ReturnCode_t.OrdialOf(ret);
    }

    public SubscriberListener get_listener() {
        return m_listener.m_user_listener;
    }

    public ReturnCode_t begin_access() {
        return ReturnCode_t.OrdialOf(subscriber_begin_access(get_native_pointer()));
    }

    public ReturnCode_t end_access() {
        return ReturnCode_t.OrdialOf(subscriber_end_access(get_native_pointer()));
    }

    public ReturnCode_t copy_from_topic_qos(DataReaderQos readerQos,
        TopicQos topicQos) {
        // Both QoS objects are pushed to native copies. readerQos is refreshed only when the
        // native call returns 0, so any other result leaves the caller's readerQos untouched by
        // this method.
        long cTopicQos = TopicQos.create_native_objectI();
        long cReaderQos = DataReaderQos.create_native_objectI();

        topicQos.push_to_nativeI(cTopicQos);
        readerQos.push_to_nativeI(cReaderQos);

        int ret = subscriber_copy_from_topic_qos(get_native_pointer(), cReaderQos,
            cTopicQos);
        if (ret == 0) {
            readerQos.pull_from_nativeI(cReaderQos);
        }

        DataReaderQos.delete_native_objectI(cReaderQos);
        TopicQos.delete_native_objectI(cTopicQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    public DomainParticipant get_participant() {
        return m_factory;
    }

    public ReturnCode_t delete_contained_entities() {
        return ReturnCode_t.OrdialOf(subscriber_delete_contained_entities(get_native_pointer()));
    }

    public DataReader lookup_datareader_by_name(String name) {
        return (DataReader) subscriber_lookup_datareader_by_name(get_native_pointer(), name);
    }

    public ReturnCode_t set_default_datareader_qos_with_profile(
        String library_name, String profile_name, String qos_name) {
        int ret = subscriber_set_default_datareader_qos_with_profile(get_native_pointer(),
            library_name, profile_name, qos_name);
        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t set_qos_with_profile(
        String library_name, String profile_name, String qos_name) {
        int ret = subscriber_set_qos_with_profile(get_native_pointer(), library_name,
            profile_name, qos_name);
        return ReturnCode_t.OrdialOf(ret);
    }

    public DataReader create_datareader_with_qos_profile(
        TopicDescription topic, String library_name, String profile_name, String qos_name,
        DataReaderListener drListener, int mask
    ) {
        // A native listener handle is created here even when drListener is null, and it is freed
        // on each failure return below.
        long cListener = create_c_datareader_listener();
        // Any description that is not a ContentFilteredTopicImpl is cast to TopicImpl, so other
        // TopicDescription types throw ClassCastException, and a null topic throws
        // NullPointerException when its pointer is read.
        long cTopic = topic instanceof ContentFilteredTopicImpl
            ? ((ContentFilteredTopicImpl) topic).get_native_pointer()
            : ((TopicImpl) topic).get_native_pointer();
        DomainParticipantImpl dpImpl = (DomainParticipantImpl) m_factory;

        TypeSupport typeSupport = (TypeSupport) DomainParticipantImpl.participant_lookup_typesupport(
            dpImpl.get_native_pointer(), topic.get_type_name());
        if (typeSupport == null) {
            delete_c_datareader_listener(cListener);
            return null;
        }
        DataReader newReader = typeSupport.create_data_reader();
        DataReaderImpl readerImpl = (DataReaderImpl) newReader;

        DataReaderListenerImpl listenerImpl = new DataReaderListenerImpl();
        listenerImpl.m_user_listener = drListener;

        // The library, profile and QoS names are passed on unchanged, and this path checks none of
        // them; no DataReaderQos object is involved here.
        long cReader = subscriber_create_datareader_with_qos_profile(get_native_pointer(),
            cTopic, library_name, profile_name, qos_name,
            cListener, newReader, listenerImpl, mask);
        if (cReader == 0) {
            delete_c_datareader_listener(cListener);
            return null;
        }
        readerImpl.initialize(cReader, listenerImpl);
        return newReader;
    }

    /**
     * A failed creation returns null.
     */
    public DataReader create_datareader_from_xml_string(String xmlContent) {
        // The reader is a plain DataReaderImpl built directly rather than through a TypeSupport,
        // and its listener wrapper holds no user listener.
        DataReaderImpl newReader = new DataReaderImpl();
        long cReader = subscriber_create_datareader_from_xml_string(get_native_pointer(),
            newReader, xmlContent);
        if (cReader == 0)
            return null;
        newReader.initialize(cReader, new DataReaderListenerImpl());
        return newReader;
    }

    public ReturnCode_t lookup_named_datareaders(String pattern, StringSeq reader_names) {
        // reader_names is filled from the temporary native string sequence regardless of the
        // return code, and the temporary is deleted afterwards.
        long cStringSeq = StringSeq.create_native_objectI();
        int ret = subscriber_lookup_named_datareraders(get_native_pointer(),
            pattern, cStringSeq);
        reader_names.pull_from_nativeI(cStringSeq);
        StringSeq.delete_native_objectI(cStringSeq);
        return ReturnCode_t.OrdialOf(ret);
    }

    /**
     * Static, so it works from a raw subscriber pointer without a SubscriberImpl. When the native
     * lookup yields a non-zero reader for topicName, the given Java object, which must be a
     * DataReaderImpl, is initialized with it and a fresh listener wrapper. It is then registered
     * with the native subscriber under that topic. A zero result leaves the object untouched.
     */
    public static void associate_builtin_datareader(long subscriber, String topicName,
            Object datareader) {
        long cReader = get_c_builtin_datareader(subscriber, topicName);
        if (cReader == 0)
            return;
        DataReaderImpl reader = (DataReaderImpl) (datareader);
        DataReaderListenerImpl listenerImpl = new DataReaderListenerImpl();
        reader.initialize(cReader, listenerImpl);
        subscriber_associate_datareader(subscriber, topicName, datareader);
    }

    /**
     * The owning participant, returned by get_participant and cast to DomainParticipantImpl
     * whenever a TypeSupport must be looked up.
     */
    private final DomainParticipant m_factory;
    /**
     * Holds the native entity view of this subscriber, set in associate_with_native; every Entity
     * query delegates to it.
     */
    private final EntityImpl m_entity;
    /**
     * The wrapper passed to native code by set_listener. Because it is final, replacing the user
     * listener changes this object rather than replacing it.
     */
    private final SubscriberListenerImpl m_listener;

    private static native int subscriber_get_datareaders(long subscriber, long cSeq,
        int sample_states, int view_states, int instance_states);

    private static native Object subscriber_lookup_datareader_by_name(long subscriber,
            String name);

    private static native int subscriber_set_default_datareader_qos_with_profile(
        long subscriber, String library_name, String profile_name, String qos_name);

    private static native int subscriber_set_qos_with_profile(
        long subscriber, String library_name, String profile_name, String qos_name);

    private static native long subscriber_create_datareader_with_qos_profile(long subscriber,
        long topic, String library_name, String profile_name, String qos_name,
        long listener, Object reader, Object listenerImpl, int mask);

    private static native long subscriber_create_datareader_from_xml_string(
        long subscriber, Object reader,
        String xmlContent);

    private static native int subscriber_lookup_named_datareraders(long subscriber,
        String pattern, long cStringSeq);

    public static native Object get_java_object(long nativePointer);

    /**
     * In this class, handles from create_c_datareader_listener are released by
     * delete_c_datareader_listener only on the failure paths.
     */
    private static native long create_c_datareader_listener();

    private static native void delete_c_datareader_listener(long listener);

    /**
     * isDefaultQos and isUseTopicQos carry the identity checks against the two sentinel QoS
     * constants; qos is the temporary native copy and listener may be 0.
     */
    private static native long subscriber_create_datareader(long subscriber, long topic,
            boolean isDefaultQos, boolean isUseTopicQos, long qos, long listener,
            Object reader, Object listenerImpl, int mask);

    private static native int subscriber_associate_java_object(long subscriber, Object javaObject);

    private static native long subscriber_as_entity(long subscriber);

    private static native int subscriber_enable(long subscriber);

    private static native int subscriber_get_default_datareader_qos(long subscriber, long qos);

    private static native int subscriber_set_default_datareader_qos(long subscriber, long qos,
            boolean isDefaultQos);

    private static native int subscriber_delete_datareader(long subscriber, long reader);

    private static native Object subscriber_lookup_datareader(long subscriber, String topic_name);

    private static native int subscriber_notify_datareaders(long subscriber);

    private static native int subscriber_set_qos(long subscriber, long qos, boolean isDefaultQos);

    private static native int subscriber_get_qos(long subscriber, long qos);

    private static native int subscriber_begin_access(long subscriber);

    private static native int subscriber_end_access(long subscriber);

    private static native int subscriber_copy_from_topic_qos(long subscriber,
        long readerQos, long topicQos);

    private static native int subscriber_delete_contained_entities(long subscriber);

    private static native long create_c_subscriber_listener();

    private static native int subscriber_set_listener(long subscriber, long listener,
            Object listenerImpl, int mask);

    private static native void subscriber_associate_datareader(long subscriber, String topicName,
            Object reader);

    /**
     * A result of 0 makes associate_builtin_datareader return without binding anything.
     */
    private static native long get_c_builtin_datareader(long subscriber, String topicName);
}
