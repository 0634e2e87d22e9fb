/*
 * Wraps a native participant object behind the DomainParticipant interface, with each operation
 * delegating to a private static native method that takes the participant's pointer as a long.
 * Most calls follow one pattern: allocate a temporary native object, push Java values into it or
 * let native code fill it, pull the result back into the caller's object, delete the temporary,
 * and convert the int result with ReturnCode_t.OrdialOf. Creation methods build the Java wrapper
 * and listener adapter first, hand them to native code, and bind the wrapper only when a nonzero
 * pointer comes back. associate_with_native must run before any other call, since it supplies the
 * pointer every call uses. The class also holds state: a type-support map read by create_topic,
 * and cached auto-created publisher and subscriber used by the profile-based reader and writer
 * shortcuts.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ParticipantBuiltinTopicData;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.DataWriterListener;
import com.cyratro.publication.Publisher;
import com.cyratro.publication.PublisherImpl;
import com.cyratro.publication.PublisherListener;
import com.cyratro.publication.PublisherListenerImpl;
import com.cyratro.publication.PublisherQos;
import com.cyratro.publication.PublisherSeq;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderListener;
import com.cyratro.subscription.Subscriber;
import com.cyratro.subscription.SubscriberImpl;
import com.cyratro.subscription.SubscriberListener;
import com.cyratro.subscription.SubscriberListenerImpl;
import com.cyratro.subscription.SubscriberQos;
import com.cyratro.subscription.SubscriberSeq;
import com.cyratro.topic.ContentFilteredTopic;
import com.cyratro.topic.ContentFilteredTopicImpl;
import com.cyratro.topic.MultiTopic;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicDescriptionImpl;
import com.cyratro.topic.TopicImpl;
import com.cyratro.topic.TopicListener;
import com.cyratro.topic.TopicListenerImpl;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Construction only builds Java-side state. Every method that passes get_native_pointer() or
 * m_entity to native code depends on associate_with_native having run first.
 */
public final class DomainParticipantImpl extends AbstractNativeObject implements DomainParticipant {
  /**
   * The listener passed in is kept as the single adapter for the participant; set_listener later
   * swaps only its m_user_listener. The auto-created publisher and subscriber caches start null,
   * so the first getter call goes to native code.
   */
  public DomainParticipantImpl(DomainParticipantFactoryImpl factory, DomainParticipantListenerImpl listener) {
    m_listener = listener;
    m_entity = new EntityImpl();
    SubscriberListenerImpl sublistener = new SubscriberListenerImpl();
    m_builtinSub = null;

    m_factory = factory;
    // The three built-in topic wrappers are created here with this participant and a null
    // listener, but they are not tied to native objects until associate_with_native binds them by
    // name.
    m_builtinParticipantTopic = new TopicImpl(this, null);
    m_builtinPublisherTopic = new TopicImpl(this, null);
    m_builtinSubscriberTopic = new TopicImpl(this, null);
    m_auto_created_publisher = null;
    m_auto_created_subscriber = null;
    // Filled by storeTypeSupport and read by create_topic, which attaches the entry whose key
    // equals the topic's type name.
    m_typeSupportMap = new HashMap<String, TypeSupport>();
  }

  /**
   * HashMap.put replaces any earlier entry under the same name, so the last TypeSupport stored for
   * a type name is the one later topics of that type receive.
   */
  public void storeTypeSupport(String typeName, TypeSupport typeSupport){
    m_typeSupportMap.put(typeName,typeSupport);
  }

  /**
   * Returns null when nothing was stored under typename; create_topic passes that null on to
   * set_typeSupport without checking.
   */
  public TypeSupport getTyepSupportbyTypeName(String typename){
    return  m_typeSupportMap.get(typename);
  }

  /**
   * Binds this wrapper, its entity view and the three built-in topics to native objects, in that
   * order. The entity pointer comes from participant_as_entity rather than reusing the participant
   * pointer. Each built-in topic is bound twice: first through associate_with_native_topic with
   * the participant pointer and a topic name, then through associate_with_native with the
   * topic-description pointer looked up under that same name.
   */
  public void associate_with_native(long nativePointer) {
    set_native_pointer(nativePointer);
    m_entity.set_native_pointer(participant_as_entity(nativePointer));
    m_builtinParticipantTopic.associate_with_native_topic(nativePointer, "BUILTIN_PARTICIPANT_TOPIC_NAME");
    m_builtinPublisherTopic.associate_with_native_topic(nativePointer, "BUILTIN_PUBLICATION_TOPIC_NAME");
    m_builtinSubscriberTopic.associate_with_native_topic(nativePointer, "BUILTIN_SUBSCRIPTION_TOPIC_NAME");

    long partPointer = participant_look_topic_description(nativePointer,"BUILTIN_PARTICIPANT_TOPIC_NAME");
    m_builtinParticipantTopic.associate_with_native(partPointer);
    long pubPointer = participant_look_topic_description(nativePointer,"BUILTIN_PUBLICATION_TOPIC_NAME");
    m_builtinPublisherTopic.associate_with_native(pubPointer);
    long subPointer = participant_look_topic_description(nativePointer,"BUILTIN_SUBSCRIPTION_TOPIC_NAME");
    m_builtinSubscriberTopic.associate_with_native(subPointer);
  }

  /**
   * The same EntityImpl instance is returned on every call, and the status-condition,
   * status-change and instance-handle methods further down delegate to it.
   */
  @Override
  public Entity as_entity() {
    return m_entity;
  }

  /**
   * The native call fills a fresh temporary QoS, which is then copied into the caller's qos
   * whatever ret is. By contrast, get_current_time copies only when ret is 0. The temporary is
   * always deleted before returning. A null qos fails with NullPointerException at
   * pull_from_nativeI.
   */
  @Override
  public ReturnCode_t get_default_topic_qos(TopicQos qos) {
    long cQos = TopicQos.create_native_objectI();
    int ret = participant_get_default_topic_qos(get_native_pointer(), cQos);
    qos.pull_from_nativeI(cQos);
    TopicQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The caller's values are pushed into a temporary native QoS. A third flag tells native code
   * whether the argument is the TOPIC_QOS_DEFAULT constant. The test is reference identity, so a
   * separate TopicQos holding equal values is sent as explicit values, not as the default marker.
   */
  @Override
  public ReturnCode_t set_default_topic_qos(TopicQos qos) {
    long cQos = TopicQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    int ret = participant_set_default_topic_qos(get_native_pointer(), cQos, qos == TOPIC_QOS_DEFAULT);
    TopicQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same fill, copy back and delete sequence as get_default_topic_qos, applied to PublisherQos.
   */
  @Override
  public ReturnCode_t get_default_publisher_qos(PublisherQos qos) {
    long cQos = PublisherQos.create_native_objectI();
    int ret = participant_get_default_publisher_qos(get_native_pointer(), cQos);
    qos.pull_from_nativeI(cQos);
    PublisherQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same push and identity-flag sequence as set_default_topic_qos; only the exact
   * PUBLISHER_QOS_DEFAULT reference sets the flag.
   */
  @Override
  public ReturnCode_t set_default_publisher_qos(PublisherQos qos) {
    long cQos = PublisherQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    int ret = participant_set_default_publisher_qos(get_native_pointer(), cQos,qos == PUBLISHER_QOS_DEFAULT);
    PublisherQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same push and identity-flag sequence; only the exact SUBSCRIBER_QOS_DEFAULT reference sets the
   * flag.
   */
  @Override
  public ReturnCode_t set_default_subscriber_qos(SubscriberQos qos) {
    long cQos = SubscriberQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    int ret = participant_set_default_subscriber_qos(get_native_pointer(), cQos,qos == SUBSCRIBER_QOS_DEFAULT);
    SubscriberQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same fill, copy back and delete sequence as the other default-QoS getters, for SubscriberQos.
   */
  @Override
  public ReturnCode_t get_default_subscriber_qos(SubscriberQos qos) {
    long cQos = SubscriberQos.create_native_objectI();
    int ret = participant_get_default_subscriber_qos(get_native_pointer(), cQos);
    qos.pull_from_nativeI(cQos);
    SubscriberQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The user listener is wrapped in a new PublisherListenerImpl, and a native listener is created
   * for it. The PublisherImpl is built before the native create because native code receives both
   * Java objects, along with the mask and the default-QoS identity flag. The temporary QoS is
   * deleted whatever the outcome. If native code returns 0, the native listener is deleted and
   * null is returned. Otherwise the wrapper is bound to the returned pointer.
   */
  @Override
  public Publisher create_publisher(PublisherQos qos, PublisherListener listener, int mask) {
    long cQos = PublisherQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    PublisherListenerImpl listenerImpl = new PublisherListenerImpl();
    listenerImpl.m_user_listener = listener;
    long cListener = create_c_publisher_listener();
    PublisherImpl newPub = new PublisherImpl(this,listenerImpl);
    long cPub = participant_create_publisher(get_native_pointer(), qos == PUBLISHER_QOS_DEFAULT, cQos, cListener, newPub, listenerImpl, mask);
    PublisherQos.delete_native_objectI(cQos);
    if (cPub == 0) {
      delete_c_publisher_listener(cListener);
      return null;
    }
    newPub.associate_with_native(cPub);
    return newPub;
  }

  /**
   * Lazily caches a wrapper for the participant's auto-created publisher. If native code returns
   * 0, null is returned and nothing is cached, so the next call asks native code again. Once
   * cached, the same wrapper is returned without any native call. The wrapper gets a fresh
   * listener adapter with no user listener set.
   */
  @Override
  public Publisher get_auto_created_publisher() {
    if(m_auto_created_publisher != null) {
      return m_auto_created_publisher;
    }
    long cObejet = participant_get_auto_created_publisher(get_native_pointer());
    if (cObejet == 0) {
      return null;
    }
    PublisherImpl new_pub = new PublisherImpl(this, new PublisherListenerImpl());
    new_pub.associate_with_native(cObejet);

    m_auto_created_publisher = new_pub;
    return m_auto_created_publisher;
  }

  /**
   * Mirrors get_auto_created_publisher: a cached wrapper short-circuits, a zero pointer yields
   * null and leaves the cache empty, and a new wrapper is bound to the native pointer.
   */
  @Override
  public Subscriber get_auto_created_subscriber() {
    if(m_auto_created_subscriber != null) {
      return m_auto_created_subscriber;
    }
    long cObejet = participant_get_auto_created_subscriber(get_native_pointer());
    if (cObejet == 0) {
      return null;
    }
    SubscriberImpl new_sub = new SubscriberImpl(this, new SubscriberListenerImpl());
    new_sub.associate_with_native(cObejet);

    m_auto_created_subscriber = new_sub;
    return  m_auto_created_subscriber;
  }

  /**
   * Null is rejected with RETCODE_BAD_PARAMETER before any native call. Any Publisher that is not
   * a PublisherImpl throws ClassCastException at the cast, since only the impl exposes the native
   * pointer.
   */
  @Override
  public ReturnCode_t delete_publisher(Publisher publisher) {
    if (publisher == null) {
      return ReturnCode_t.RETCODE_BAD_PARAMETER;
    }
    PublisherImpl impl = (PublisherImpl) publisher;
    int ret = participant_delete_publisher(get_native_pointer(), impl.get_native_pointer());
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Mirrors create_publisher for subscribers: the adapter and Java wrapper are handed to native
   * code, the temporary QoS is always deleted, and on a zero result the native listener is deleted
   * and null is returned.
   */
  @Override
  public Subscriber create_subscriber(SubscriberQos qos, SubscriberListener listener, int mask) {
    long cQos = SubscriberQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    SubscriberListenerImpl listenerImpl = new SubscriberListenerImpl();
    listenerImpl.m_user_listener = listener;
    long cListener = create_c_subscriber_listener();
    SubscriberImpl newSub = new SubscriberImpl(this,listenerImpl);

    long cSub = participant_create_subscriber(get_native_pointer(), qos == SUBSCRIBER_QOS_DEFAULT, cQos, cListener, newSub, listenerImpl, mask);
    SubscriberQos.delete_native_objectI(cQos);
    if (cSub == 0) {
      delete_c_subscriber_listener(cListener);
      return null;
    }
    newSub.associate_with_native(cSub);
    return newSub;
  }

  /**
   * Null returns RETCODE_BAD_PARAMETER; a non-SubscriberImpl argument throws ClassCastException at
   * the cast.
   */
  @Override
  public ReturnCode_t delete_subscriber(Subscriber subscriber) {
    if (subscriber == null) {
      return ReturnCode_t.RETCODE_BAD_PARAMETER;
    }
    SubscriberImpl impl = (SubscriberImpl) subscriber;
    int ret = participant_delete_subscriber(get_native_pointer(), impl.get_native_pointer());
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * A missing library_name or profile_name returns null at once, while a missing qos_name becomes
   * "default". Creation is then delegated to the auto-created publisher, so the first call here
   * also fetches and caches that publisher. If it cannot be obtained, a message is printed to
   * standard output and null is returned.
   */
  @Override
  public DataWriter create_datawriter_with_topic_and_qos_profile(
          String topic_name,
          TypeSupport type_support,
          String library_name,
          String profile_name,
          String qos_name,
          DataWriterListener dw_listener,
          int mask)
  {
    if(library_name == null || profile_name == null)
      return null;
    if(qos_name == null )
      qos_name = "default";

    Publisher pub = get_auto_created_publisher();
    if(pub == null) {
      System.out.println("get_auto_created_publisher failed");
      return null;
    }
    return pub.create_datawriter_with_topic_and_qos_profile(topic_name, type_support, library_name, profile_name, qos_name, dw_listener, mask);

  }

  /**
   * Mirror of create_datawriter_with_topic_and_qos_profile that routes through the auto-created
   * subscriber: null library or profile gives null, and a null qos_name becomes "default".
   */
  @Override
  public DataReader create_datareader_with_topic_and_qos_profile(
          String topic_name,
          TypeSupport type_support,
          String library_name,
          String profile_name,
          String qos_name,
          DataReaderListener dr_listener,
          int mask) {

    if(library_name == null || profile_name == null)
      return null;
    if(qos_name == null )
      qos_name = "default";

    Subscriber sub = get_auto_created_subscriber();
    if(sub == null) {
      System.out.println("get_auto_created_subscriber failed");
      return null;
    }
    return sub.create_datareader_with_topic_and_qos_profile(topic_name, type_support, library_name, profile_name, qos_name, dr_listener, mask);

  }

  /**
   * Works like create_publisher, but native code also receives newTopic.m_topicDescription
   * alongside the topic wrapper. After binding, the TypeSupport stored under typeName, or null if
   * none was stored, is attached to the topic. For example, after storeTypeSupport("Foo", ts),
   * create_topic("t", "Foo", …) yields a topic holding ts.
   */
  @Override
  public Topic create_topic(String topicName, String typeName, TopicQos qos, TopicListener listener, int mask) {
    long cQos = TopicQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    TopicListenerImpl listenerImpl = new TopicListenerImpl();
    listenerImpl.m_user_listener = listener;
    long cListener = create_c_topic_listener();
    TopicImpl newTopic = new TopicImpl(this,listenerImpl);
    long cTopic = participant_create_topic(get_native_pointer(), topicName, typeName, qos == TOPIC_QOS_DEFAULT,
        cQos, cListener, newTopic, newTopic.m_topicDescription, listenerImpl, mask);
    TopicQos.delete_native_objectI(cQos);
    if (cTopic == 0) {
      delete_c_topic_listener(cListener);
      return null;
    }
    newTopic.associate_with_native(cTopic);
    newTopic.set_typeSupport(getTyepSupportbyTypeName(typeName));
    return newTopic;
  }

  /**
   * A null type_support returns null. Otherwise the type is registered with this participant and a
   * null second argument. Any result other than RETCODE_OK prints the code to standard output and
   * returns null. On success, creation continues through create_topic using
   * type_support.get_type_name() as the type name.
   */
  @Override
  public Topic create_topic_w_type_support(
    String             topic_name,
    TypeSupport        type_support,
    TopicQos           qos_list,
    TopicListener      tp_listener,
    int                mask) {

      if(type_support == null){
        return null;
      }

      ReturnCode_t rtn = type_support.register_type(this,null);
      if(rtn != ReturnCode_t.RETCODE_OK){
        System.out.println("auto register type failed "+rtn.toString());
        return  null;
      }
      return create_topic(topic_name,type_support.get_type_name(),
              qos_list,tp_listener,mask);
    }

  /**
   * Null returns RETCODE_BAD_PARAMETER; the cast requires a TopicImpl, otherwise
   * ClassCastException is thrown.
   */
  @Override
  public ReturnCode_t delete_topic(Topic topic) {
    if (topic == null) {
      return ReturnCode_t.RETCODE_BAD_PARAMETER;
    }
    TopicImpl impl = (TopicImpl) topic;
    int ret = participant_delete_topic(get_native_pointer(), impl.get_native_pointer());
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * A null relateTopic or filterExp returns null before anything native is allocated, but expPara
   * is not checked and a null one throws NullPointerException at push_to_nativeI. relateTopic must
   * be a TopicImpl for the cast. The parameter sequence is deleted right after the native call,
   * before the result is tested, and a zero result yields null.
   */
  @Override
  public ContentFilteredTopic create_contentfilteredtopic(String name, Topic relateTopic, String filterExp, StringSeq expPara) {
    if (relateTopic == null) {
      return null;
    }
    if (filterExp == null) {
      return null;
    }
    long cExpPara = StringSeq.create_native_objectI();
    expPara.push_to_nativeI(cExpPara);
    ContentFilteredTopicImpl newCft = new ContentFilteredTopicImpl(this);
    long cContentFilteredTopic = participant_create_contentfilteredtopic(get_native_pointer(), name, ((TopicImpl) relateTopic).get_native_pointer(), filterExp, cExpPara,newCft);

    StringSeq.delete_native_objectI(cExpPara);

    if (cContentFilteredTopic == 0) {
      return null;
    }
    newCft.associate_with_native(cContentFilteredTopic);
    return newCft;
  }

  /**
   * Null returns RETCODE_BAD_PARAMETER; the argument must be a ContentFilteredTopicImpl.
   */
  @Override
  public ReturnCode_t delete_contentfilteredtopic(ContentFilteredTopic topic) {
    if (topic == null) {
      return ReturnCode_t.RETCODE_BAD_PARAMETER;
    }
    ContentFilteredTopicImpl impl = (ContentFilteredTopicImpl) topic;
    int ret = participant_delete_contentfilteredtopic(get_native_pointer(), impl.get_native_pointer());
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The default flag is true only when qos is the very
   * DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT object, not an equal copy.
   */
  @Override
  public ReturnCode_t set_qos(DomainParticipantQos qos) {
    long cQos = DomainParticipantQos.create_native_objectI();
    qos.push_to_nativeI(cQos);
    int ret = participant_set_qos(get_native_pointer(), cQos , qos == DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
    DomainParticipantQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The caller's qos is overwritten from the temporary whatever the native result; the temporary
   * is always deleted.
   */
  @Override
  public ReturnCode_t get_qos(DomainParticipantQos qos) {
    long cQos = DomainParticipantQos.create_native_objectI();
    int ret = participant_get_qos(get_native_pointer(), cQos);
    qos.pull_from_nativeI(cQos);
    DomainParticipantQos.delete_native_objectI(cQos);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The user listener is stored in the adapter before the native call, so get_listener reports it
   * even if native code then fails. A null listener passes a zero native listener, but the adapter
   * and mask are still sent. Each non-null call creates a new native listener.
   */
  @Override
  public ReturnCode_t set_listener(DomainParticipantListener listener, int mask) {
    m_listener.m_user_listener = listener;
    long clistener = 0;
    if(listener != null)
    {
      clistener = create_participant_listener();
    }
    int ret = participant_set_listener(get_native_pointer(), clistener, m_listener, mask);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Returns whatever set_listener last stored in the shared adapter, or what the adapter held when
   * the constructor received it.
   */
  @Override
  public DomainParticipantListener get_listener() {
    return m_listener.m_user_listener;
  }

  /**
   * The caller's sequence is refilled from the temporary whatever ret is; the temporary is then
   * deleted.
   */
  @Override
  public ReturnCode_t get_publishers(PublisherSeq publishers) {
    long cSeq = PublisherSeq.create_native_objectI();
    int ret = participant_get_publishers(get_native_pointer(),cSeq);
    publishers.pull_from_nativeI(cSeq);
    PublisherSeq.delete_native_objectI(cSeq);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same fill, copy and delete sequence as get_publishers, for SubscriberSeq.
   */
  @Override
  public ReturnCode_t get_subscribers(SubscriberSeq subscribers) {
    long cSeq = SubscriberSeq.create_native_objectI();
    int ret = participant_get_subscribers(get_native_pointer(),cSeq);
    subscribers.pull_from_nativeI(cSeq);
    SubscriberSeq.delete_native_objectI(cSeq);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public Subscriber get_builtin_subscriber() {
    return m_builtinSub;
  }

  /**
   * The timeout is split into its sec and nanosec fields; a null timeout throws
   * NullPointerException. The returned pointer is mapped back to its Java wrapper through
   * TopicImpl.topic_get_java_object and cast to Topic.
   */
  @Override
  public Topic find_topic(String name, Duration_t timeout) {
    long cTopic = participant_look_topic(get_native_pointer(), name, timeout.sec, timeout.nanosec);
    return (Topic) TopicImpl.topic_get_java_object(cTopic);
  }

  /**
   * A null name returns null without a native call. Otherwise the description pointer is mapped
   * back to a Java object by TopicDescriptionImpl.get_java_object.
   */
  @Override
  public TopicDescription lookup_topicdescription(String name) {
    if (name == null) {
      return null;
    }
    long cTopic = participant_look_topic_description(get_native_pointer(), name);
    return (TopicDescription) TopicDescriptionImpl.get_java_object(cTopic);
  }

  /**
   * The handle is copied into a temporary native InstanceHandle_t, which is deleted after the call
   * whatever its result. A null handle throws NullPointerException. The other three ignore methods
   * repeat this sequence.
   */
  @Override
  public ReturnCode_t ignore_participant(InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    int ret = participant_ignore_participant(get_native_pointer(), cHandle);
    InstanceHandle_t.delete_native_objectI(cHandle);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same temporary-handle sequence as ignore_participant.
   */
  @Override
  public ReturnCode_t ignore_topic(InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    int ret = participant_ignore_topic(get_native_pointer(), cHandle);
    InstanceHandle_t.delete_native_objectI(cHandle);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same temporary-handle sequence as ignore_participant.
   */
  @Override
  public ReturnCode_t ignore_publication(InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    int ret = participant_ignore_publication(get_native_pointer(), cHandle);
    InstanceHandle_t.delete_native_objectI(cHandle);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same temporary-handle sequence as ignore_participant.
   */
  @Override
  public ReturnCode_t ignore_subscription(InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    int ret = participant_ignore_subscription(get_native_pointer(), cHandle);
    InstanceHandle_t.delete_native_objectI(cHandle);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The native int is returned unchanged rather than converted to a ReturnCode_t.
   */
  @Override
  public int get_domain_id() {
    return participant_get_domain_id(get_native_pointer());
  }

  @Override
  public ReturnCode_t assert_liveliness() {
    return ReturnCode_t.OrdialOf(participant_assert_liveliness(get_native_pointer()));
  }

  @Override
  public ReturnCode_t delete_contained_entities() {
    return ReturnCode_t.OrdialOf(participant_delete_contained_entities(get_native_pointer()));
  }

  /**
   * The caller's time is updated only when native code returns 0; for any other result it keeps
   * its previous value. The temporary is deleted either way.
   */
  @Override
  public ReturnCode_t get_current_time(Duration_t time) {
    long cTime = Duration_t.create_native_objectI();
    int ret = participant_get_current_time(get_native_pointer(), cTime);
    if(ret == 0) {
      time.pull_from_nativeI(cTime);
    }
    Duration_t.delete_native_objectI(cTime);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * A null sequence returns RETCODE_ERROR, not the RETCODE_BAD_PARAMETER the delete methods use.
   * Handles are copied into it only on a 0 native result.
   */
  @Override
  public ReturnCode_t get_discovered_participants(InstanceHandleSeq handleSeq) {
    if (handleSeq == null) {
      return ReturnCode_t.RETCODE_ERROR;
    }
    long cHandleSeq = InstanceHandleSeq.create_native_objectI();
    int ret = participant_get_discovered_participants(get_native_pointer(), cHandleSeq);
    if (ret == 0) {
      handleSeq.pull_from_nativeI(cHandleSeq);
    }
    InstanceHandleSeq.delete_native_objectI(cHandleSeq);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Two temporaries are used: the handle is pushed in, and the data object is filled by native
   * code. The caller's data is updated only on a 0 result. Both temporaries are deleted before
   * returning, and a null handle throws NullPointerException.
   */
  @Override
  public ReturnCode_t get_discovered_participant_data(ParticipantBuiltinTopicData participantBuiltinTopicData, InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    long cData = ParticipantBuiltinTopicData.create_native_objectI();
    int ret = participant_get_discovered_participant_data(get_native_pointer(), cData, cHandle);
    if (ret == 0) {
      participantBuiltinTopicData.pull_from_nativeI(cData);
    }
    InstanceHandle_t.delete_native_objectI(cHandle);
    ParticipantBuiltinTopicData.delete_native_objectI(cData);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same null check and conditional copy as get_discovered_participants, for topic handles.
   */
  @Override
  public ReturnCode_t get_discovered_topics(InstanceHandleSeq handle) {
    if (handle == null) {
      return ReturnCode_t.RETCODE_ERROR;
    }
    long cHandleSeq = InstanceHandleSeq.create_native_objectI();
    int ret = participant_get_discovered_topics(get_native_pointer(), cHandleSeq);
    if (ret == 0) {
      handle.pull_from_nativeI(cHandleSeq);
    }
    InstanceHandleSeq.delete_native_objectI(cHandleSeq);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Any nonzero native result is reported as true; for example, 1 maps to true and 0 to false.
   */
  @Override
  public boolean contains_entity(InstanceHandle_t handle) {
    long cHandle = InstanceHandle_t.create_native_objectI();
    handle.push_to_nativeI(cHandle);
    int ret = participant_contains_entity(get_native_pointer(), cHandle);
    InstanceHandle_t.delete_native_objectI(cHandle);
    return ret!=0;
  }

  /**
   * The native int result is not passed back to the caller, and m_typeSupportMap keeps whatever
   * storeTypeSupport put in it.
   */
  @Override
  public void unregister_type(String typeName) {
    participant_unregister_type(get_native_pointer(), typeName);
  }

  @Override
  public ReturnCode_t enable() {
    return ReturnCode_t.OrdialOf(participant_enable(get_native_pointer()));
  }

  /**
   * These three methods read through m_entity, whose native pointer is set from
   * participant_as_entity in associate_with_native.
   */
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


  /**
   * The native call returns a Java object directly rather than a pointer, and it is cast to
   * Subscriber. Null passes through the cast, while an object of another type throws
   * ClassCastException.
   */
  @Override
  public Subscriber lookup_subscriber_by_name(String name) {
    return (Subscriber)participant_lookup_subscriber_by_name(this.get_native_pointer(),name);
  }

  @Override
  public Publisher lookup_publisher_by_name(String name) {
    // Same direct-object return and cast as lookup_subscriber_by_name.
    return (Publisher)participant_lookup_publisher_by_name(this.get_native_pointer(),name);
  }

  /**
   * Unlike the subscriber and publisher lookups, native code returns a pointer here, which
   * TopicImpl.topic_get_java_object maps back to its wrapper.
   */
  @Override
  public Topic lookup_topic_by_name(String name) {
    long cPointer = participant_lookup_topic_by_name(this.get_native_pointer(),name);
    return (Topic) TopicImpl.topic_get_java_object(cPointer);
  }

  /**
   * The three names are passed to native code as given; unlike the profile-based reader and writer
   * shortcuts, null library, profile or qos names are not checked or replaced here.
   */
  @Override
  public ReturnCode_t set_qos_with_profile(String library_name, String profile_name, String qos_name) {
    int ret = participant_set_qos_with_profile(this.get_native_pointer(),library_name,profile_name,qos_name);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public ReturnCode_t set_default_topic_qos_with_profile(String library_name, String profile_name, String qos_name) {
    int ret = participant_set_default_topic_qos_with_profile(this.get_native_pointer(),library_name,profile_name,qos_name);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public ReturnCode_t set_default_publisher_qos_with_profile(String library_name, String profile_name, String qos_name) {
    int ret = participant_set_default_publisher_qos_with_profile(this.get_native_pointer(),library_name,profile_name,qos_name);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public ReturnCode_t set_default_subscriber_qos_with_profile(String library_name, String profile_name, String qos_name) {
    int ret = participant_set_default_subscriber_qos_with_profile(this.get_native_pointer(),library_name,profile_name,qos_name);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Both names go straight to native code, and the int result is converted as elsewhere.
   */
  @Override
  public ReturnCode_t register_type_from_type_library(String typeName, String registeredName) {
    int ret = participant_register_type_from_type_library(this.get_native_pointer(),typeName,registeredName);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public ReturnCode_t unregister_type_from_type_library(String registeredName) {
    int ret = participant_unregister_type_from_type_library(this.get_native_pointer(),registeredName);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * The profile QoS is resolved through the factory's native pointer, not the participant's. A
   * zero pointer returns null. Otherwise the QoS is copied into a fresh PublisherQos and its
   * native copy deleted before create_publisher runs. Because pubQos is a new object, it never
   * equals PUBLISHER_QOS_DEFAULT by reference, so the profile values are always sent as explicit
   * QoS.
   */
  @Override
  public Publisher create_publisher_with_qos_profile(String library_name, String profile_name, String qos_name, PublisherListener listener, int mask) {
    PublisherQos pubQos = new PublisherQos();
    long qosPointer = this.participant_create_publisher_qos_with_qos_profile(m_factory.get_factory_cPointer(), library_name, profile_name, qos_name);
    if(qosPointer == 0) {
      return null;
    }
    pubQos.pull_from_nativeI(qosPointer);
    PublisherQos.delete_native_objectI(qosPointer);
    return this.create_publisher(pubQos, listener, mask);
  }

  /**
   * Mirror of create_publisher_with_qos_profile; the fresh SubscriberQos means the default-QoS
   * flag is always false in create_subscriber.
   */
  @Override
  public Subscriber create_subscriber_with_qos_profile(String library_name, String profile_name, String qos_name, SubscriberListener listener, int mask) {
    SubscriberQos subQos = new SubscriberQos();
    long qosPointer = this.participant_create_subscriber_qos_with_qos_profile(m_factory.get_factory_cPointer(), library_name, profile_name, qos_name);
    if(qosPointer == 0) {
      return null;
    }
    subQos.pull_from_nativeI(qosPointer);
    SubscriberQos.delete_native_objectI(qosPointer);
    return this.create_subscriber(subQos, listener, mask);
  }

  /**
   * Mirror for topics. The resolved TopicQos is handed to create_topic, which also attaches any
   * stored TypeSupport for typeName.
   */
  @Override
  public Topic create_topic_with_qos_profile(String topicName, String typeName, String library_name, String profile_name, String qos_name, TopicListener listener, int mask) {
    TopicQos topicQos = new TopicQos();
    long qosPointer = this.participant_create_topic_qos_with_qos_profile(m_factory.get_factory_cPointer(), library_name, profile_name, qos_name);
    if(qosPointer == 0) {
      return null;
    }
    topicQos.pull_from_nativeI(qosPointer);
    TopicQos.delete_native_objectI(qosPointer);
    return this.create_topic(topicName, typeName, topicQos, listener, mask);
  }

  /**
   * The wrapper and an adapter with no user listener are created first, because native code
   * receives the wrapper along with the XML text. No native listener or mask is passed. A zero
   * pointer returns null.
   */
  @Override
  public Publisher create_publisher_from_xml_string(String xmlContent) {
    PublisherListenerImpl pubListener = new PublisherListenerImpl();
    PublisherImpl newPub = new PublisherImpl(this, pubListener);
    long pubPointer =this.participant_create_publisher_from_xml_string(this.get_native_pointer(), newPub, xmlContent);
    if(pubPointer == 0) {
      return null;
    }
    newPub.associate_with_native(pubPointer);
    return newPub;
  }

  /**
   * Mirror of create_publisher_from_xml_string for subscribers.
   */
  @Override
  public Subscriber create_subscriber_from_xml_string(String xmlContent) {
    SubscriberListenerImpl subListener = new SubscriberListenerImpl();
    SubscriberImpl newSub = new SubscriberImpl(this, subListener);
    long subPointer = this.participant_create_subscriber_from_xml_string(this.get_native_pointer(), newSub, xmlContent);
    if(subPointer == 0) {
      return null;
    }
    newSub.associate_with_native(subPointer);
    return newSub;
  }

  /**
   * Mirror for topics. Unlike create_topic, no TypeSupport from m_typeSupportMap is attached here.
   */
  @Override
  public Topic create_topic_from_xml_string(String xmlContent) {
    TopicListenerImpl topicListener = new TopicListenerImpl();
    TopicImpl newTopic = new TopicImpl(this, topicListener);
    long topicPointer = this.participant_create_topic_from_xml(this.get_native_pointer(), newTopic, xmlContent);
    if(topicPointer == 0) {
      return null;
    }
    newTopic.associate_with_native(topicPointer);
    return newTopic;
  }

  @Override
  public ReturnCode_t register_type_from_xml_string(String xmlContent) {
    int ret = this.participant_regisrer_type_from_xml_string(this.get_native_pointer(), xmlContent);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Names matching the pattern are written into a temporary native StringSeq, which is copied into
   * publisher_names whatever ret is and then deleted. A null publisher_names throws
   * NullPointerException.
   */
  @Override
  public ReturnCode_t lookup_named_publishers(String pattern, StringSeq publisher_names) {
    long cPointer = StringSeq.create_native_objectI();
    int ret = this.participant_lookup_named_publihers(this.get_native_pointer(), pattern, cPointer);
    publisher_names.pull_from_nativeI(cPointer);
    StringSeq.delete_native_objectI(cPointer);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same temporary StringSeq sequence as lookup_named_publishers.
   */
  @Override
  public ReturnCode_t lookup_named_subscribers(String pattern, StringSeq subscriber_names) {
    long cPointer = StringSeq.create_native_objectI();
    int ret = this.participant_lookup_named_subscriber(this.get_native_pointer(), pattern, cPointer);
    subscriber_names.pull_from_nativeI(cPointer);
    StringSeq.delete_native_objectI(cPointer);
    return ReturnCode_t.OrdialOf(ret);
  }

  /**
   * Same temporary StringSeq sequence as lookup_named_publishers.
   */
  @Override
  public ReturnCode_t lookup_named_topics(String pattern, StringSeq topic_names) {
    long cPointer = StringSeq.create_native_objectI();
    int ret = this.participant_lookup_named_topics(this.get_native_pointer(), pattern, cPointer);
    topic_names.pull_from_nativeI(cPointer);
    StringSeq.delete_native_objectI(cPointer);
    return ReturnCode_t.OrdialOf(ret);
  }

  @Override
  public MultiTopic create_multitopic(String name, String type_name, String sub_exp, StringSeq exp_para) {
    return null;
  }

  @Override
  public ReturnCode_t delete_multitopic(MultiTopic topic) {
    return ReturnCode_t.RETCODE_ERROR;
  }

  @Override
  public ReturnCode_t get_discovered_topic_data(ParticipantBuiltinTopicData a_pd, InstanceHandle_t handle) {
    return ReturnCode_t.RETCODE_UNSUPPORTED;
  }

  public SubscriberImpl m_builtinSub;
  /**
   * Native entry points. Each takes a participant pointer as a long, except the
   * *_qos_with_qos_profile calls, which take the factory pointer. Results come back as int codes
   * for ReturnCode_t.OrdialOf, as long pointers, or, for the two by-name lookups, as Java objects.
   */
  private static native Object participant_lookup_subscriber_by_name(long participant, String name);

  private static native Object participant_lookup_publisher_by_name(long participant, String name);

  private static native long participant_lookup_topic_by_name(long participant, String name);

  private static native int participant_set_qos_with_profile(long participant, String libraryName, String profileName, String qosName);

  private static native int participant_set_default_topic_qos_with_profile(long participant, String libraryName, String profileName, String qosName);

  private static native int participant_set_default_publisher_qos_with_profile(long participant, String libraryName, String profileName, String qosName);

  private static native int participant_set_default_subscriber_qos_with_profile(long participant, String libraryName, String profileName, String qosName);

  private static native int participant_register_type_from_type_library(long participant, String typeName, String registeredName);

  private static native int participant_unregister_type_from_type_library(long participant, String registeredName);

  /**
   * Each returns a newly created native QoS, or 0. The create_*_with_qos_profile methods pull it
   * into Java and then free it with the matching delete_native_objectI.
   */
  private static native long participant_create_publisher_qos_with_qos_profile(long factory, String libraryName, String profileName, String qosName);

  private static native long participant_create_subscriber_qos_with_qos_profile(long factory, String libraryName, String profileName, String qosName);

  private static native long participant_create_topic_qos_with_qos_profile(long factory, String libraryName, String profileName, String qosName);

  /**
   * These receive the unbound Java wrapper so native code can hold it; the returned pointer is
   * then bound to that wrapper by the caller.
   */
  private static native long participant_create_publisher_from_xml_string(long participant, Object publisher, String xmlContent);

  private static native long participant_create_subscriber_from_xml_string(long participant, Object subscriber, String xmlContent);

  private static native long participant_create_topic_from_xml(long participant, Object topic, String xmlContent);

  private static native int participant_regisrer_type_from_xml_string(long participant, String xmlContent);

  private static native int participant_lookup_named_publihers(long participant, String pattern, long names);

  private static native int participant_lookup_named_subscriber(long participant, String pattern, long names);

  private static native int participant_lookup_named_topics(long participant, String pattern, long names);

  private static native int participant_get_discovered_participants(long participant, long handleSeq);
  /**
   * Native listeners come in create/delete pairs. In this class a delete happens only when the
   * matching create_* call on the participant returns 0.
   */
  private static native long create_c_subscriber_listener();

  private static native void delete_c_subscriber_listener(long listener);

  private static native long create_c_publisher_listener();

  private static native void delete_c_publisher_listener(long listener);

  private static native long create_c_topic_listener();

  private static native void delete_c_topic_listener(long listener);

  private static native int participant_associate_java_object(long participant, Object javaObject);

  private static native long participant_as_entity(long participant);

  /**
   * Receives both the topic wrapper and its separate description object, which are the same two
   * Java objects create_topic builds.
   */
  private static native long participant_create_topic(long participant, String topicName, String typeName, boolean isDefaultQos,
                                                      long qos, long listener, Object topic, Object topicDescription, Object javaListener, int mask);

  private static native int participant_delete_topic(long participant, long topic);

  private static native long participant_create_publisher(long participant, boolean isDefaultQos, long qos, long listener,
                                                         Object publisher, Object javaListener, int mask);

  private static native int participant_delete_publisher(long participant, long publisher);

  private static native long participant_create_subscriber(long participant, boolean isDefaultQos, long qos, long listener,
                                                          Object subscriber, Object javaListener, int mask);

  private static native int participant_delete_subscriber(long participant, long subscriber);

  private static native long participant_create_contentfilteredtopic(long participant, String name, long relatedTopic, String filterExpression, long expressionParams, Object contentFilteredTopic);

  private static native int participant_delete_contentfilteredtopic(long participant, long topic);

  public static native DomainParticipant get_participant_from_native(long nativePointer);

  private static native int participant_get_default_topic_qos(long participant, long qos);

  private static native int participant_set_default_topic_qos(long participant, long qos, boolean isDefault);

  private static native int participant_get_default_publisher_qos(long participant, long qos);

  private static native int participant_set_default_publisher_qos(long participant, long qos, boolean isDefault);

  private static native int participant_get_default_subscriber_qos(long participant, long qos);

  private static native int participant_set_default_subscriber_qos(long participant, long qos, boolean isDefault);

  private static native int participant_get_qos(long participant, long qos);

  private static native int participant_set_qos(long participant, long qos, boolean isDefault);

  public static native long participant_get_builtin_subscriber(long participant);

  /**
   * The timeout arrives as the separate sec and nanosec fields of Duration_t.
   */
  private static native long participant_look_topic(long participant, String name, int sec, int nanosec);

  private static native long participant_look_topic_description(long participant, String name);

  private static native int participant_ignore_participant(long participant, long handle);

  private static native int participant_ignore_topic(long participant, long handle);

  private static native int participant_ignore_publication(long participant, long handle);

  private static native int participant_ignore_subscription(long participant, long handle);

  private static native int participant_get_domain_id(long participant);

  private static native int participant_assert_liveliness(long participant);

  private static native int participant_delete_contained_entities(long participant);

  private static native int participant_get_current_time(long participant, long time);

  private static native int participant_get_discovered_topics(long participant, long handleSeq);

  private static native int participant_get_discovered_participant_data(long participant, long data, long handle);

  private static native int participant_contains_entity(long participant, long handle);

  private static native int participant_unregister_type(long participant, String typeName);

  private static native int participant_enable(long participant);

  public static native Object participant_lookup_typesupport(long participant, String typeName);

  private static native long create_participant_listener();

  private static native int participant_set_listener(long participant, long listener, Object javaListener, int mask);

  private static native int participant_get_publishers(long participant, long publishers);

  private static native int participant_get_subscribers(long participant, long subscribers);

  private static native long participant_get_auto_created_publisher(long participant);

  private static native long participant_get_auto_created_subscriber(long participant);


  /**
   * Entity view bound in associate_with_native; final, so its identity never changes after
   * construction.
   */
  private final EntityImpl m_entity;
  /**
   * Shared adapter passed to native code on every set_listener call; only its m_user_listener
   * field changes.
   */
  private final DomainParticipantListenerImpl m_listener;
  /**
   * Used only to supply the factory's native pointer when resolving QoS profiles.
   */
  private final DomainParticipantFactoryImpl m_factory;

  /**
   * Null until the first successful get_auto_created_* call; nothing in this class resets them.
   */
  private Publisher m_auto_created_publisher ;
  private Subscriber m_auto_created_subscriber;

  /**
   * The three built-in topics, bound to native topics and descriptions by name in
   * associate_with_native.
   */
  private final TopicImpl m_builtinParticipantTopic;
  private final TopicImpl m_builtinPublisherTopic;
  private final TopicImpl m_builtinSubscriberTopic;

  /**
   * Keyed by type name, written by storeTypeSupport and read by create_topic through
   * getTyepSupportbyTypeName.
   */
  private Map<String, TypeSupport> m_typeSupportMap;




}
