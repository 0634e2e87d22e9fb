/*
 * Wraps a native DDS domain-participant factory behind the Java DomainParticipantFactory API and
 * loads the matching native library once per JVM when the class is first initialised. Each public
 * method follows the same pattern: build a temporary native buffer (qos, string or byte sequence),
 * hand it and the factory pointer m_cParticipantFactory to a static native call, copy the result
 * back into the caller's Java object, free the buffer, and map the int result through
 * ReturnCode_t.OrdialOf. The three participant-creation paths build the Java participant and
 * listener wrappers before the native call, then wire the participant's builtin subscriber to
 * three builtin readers.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.JNIException;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.publication.DataWriterQos;
import com.cyratro.publication.PublisherQos;
import com.cyratro.subscription.DataReaderQos;
import com.cyratro.subscription.ParticipantBuiltinTopicDataDataReader;
import com.cyratro.subscription.PublicationBuiltinTopicDataDataReader;
import com.cyratro.subscription.SubscriberImpl;
import com.cyratro.subscription.SubscriberListenerImpl;
import com.cyratro.subscription.SubscriberQos;
import com.cyratro.subscription.SubscriptionBuiltinTopicDataDataReader;
import com.cyratro.topic.TopicQos;

public final class DomainParticipantFactoryImpl extends DomainParticipantFactory
{
    /**
     * Runs once when the class is initialised. The guard is a JVM-wide system property, not a
     * static field, so the native library is loaded at most once per JVM, even when several class
     * loaders each initialise this class.
     */
    static
    {
        try
        {
            synchronized (DomainParticipantFactoryImpl.class)
            {
                String loadProperty = "CYRATRO_JAVA_LIB_LOADED";
                String isLoad = System.getProperty(loadProperty);
                // The load is attempted only when the property is unset or exactly "false". The
                // property is set to "true" before the load is tried.
                if ((isLoad == null) || isLoad.equals("false"))
                {
                    System.setProperty(loadProperty, "true");

                    // load the debug/release native library according to the current class path.
                    String libName;
                    String curClassPaths =
                            System.getProperty("java.class.path");
                    // A class path holding ZRDDSd.jar selects the debug library CYRATRO_JAVAd; any
                    // other class path selects CYRATRO_JAVA. The test is a plain substring match on
                    // the whole class path.
                    if (curClassPaths.contains("ZRDDSd.jar"))
                    {
                        libName = "CYRATRO_JAVAd";
                    } else
                    {
                        libName = "CYRATRO_JAVA";
                    }

                    // A load failure is reported on stderr and not rethrown, so class
                    // initialisation still completes. The first native call then fails instead.
                    try
                    {
                        // if java.library.path contain dll, loadLibrary success, otherwise fail
                        System.loadLibrary(libName);
                    }

                    catch (UnsatisfiedLinkError e)
                    {
                        System.err.println(
                                "Loading dynamic library \"" + libName
                                        + "\" failed"
                                        + ", please check your evnironment or "
                                        + "set library path by adding -Djava.library.path=[library path] argument in command line.");
                        System.err.println("Details:\n  " + e.getMessage());
                    }
                }
            }
        }

        catch (Throwable e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Obtains the native factory singleton. A null qos uses the plain instance; otherwise the qos
     * is copied into a temporary native object, passed in and freed. A zero pointer from either
     * path becomes a JNIException, so a constructed object always holds a non-zero
     * m_cParticipantFactory.
     */
    DomainParticipantFactoryImpl(DomainParticipantFactoryQos qos)
            throws JNIException
    {
        if (qos == null)
        {
            m_cParticipantFactory = DDS_DomainParticipantFactory_get_instance();
        } else
        {
            long cQos = DomainParticipantFactoryQos.create_native_objectI();
            qos.push_to_nativeI(cQos);

            m_cParticipantFactory = DDS_DomainParticipantFactory_get_instance_w_qos(
                    cQos);
            // The temporary native qos is freed right after the call and before the zero check, so
            // it is released on the failure path too.
            DomainParticipantFactoryQos.delete_native_objectI(cQos);
        }

        if (0 == m_cParticipantFactory)
        {
            throw new JNIException(
                    "DDS_DomainParticipantFactory_get_instance failed.");
        }
    }

    @Override
    protected int finalize_instanceI()
    {
        return DDS_DomainParticipantFactory_finalize_instance();
    }

    @Override
    public ReturnCode_t delete_contained_entities()
    {
        int rtn = DDS_DomainParticipantFactory_delete_contained_entities(
                get_factory_cPointer());
        return ReturnCode_t.OrdialOf(rtn);
    }

    @Override
    public DomainParticipant create_participant(int domainId,
                                                DomainParticipantQos qos, DomainParticipantListener listener,
                                                int mask)
    {
        // The Java qos is copied into a fresh native object; push_to_nativeI is called on qos
        // directly.
        long cQos = DomainParticipantQos.create_native_objectI();
        qos.push_to_nativeI(cQos);
        DomainParticipantListenerImpl listenerImpl =
                new DomainParticipantListenerImpl();
        listenerImpl.m_user_listener = listener;
        // The native listener exists only for this creation. It is deleted below if the native
        // participant is not created.
        long cListener =
                DomainParticipantFactoryImpl.create_c_domainparticipant_listener();
        DomainParticipantImpl newParticipant =
                new DomainParticipantImpl(this, listenerImpl);
        long cParticipant;
        // isDefaultQos is an identity test: only the exact PARTICIPANT_QOS_DEFAULT instance sets
        // it, and an equal but distinct qos object passes false. Both the Java participant and the
        // listener wrapper go to native code alongside the raw pointers.
        cParticipant = DDS_DomainParticipantFactory_create_participant(
                m_cParticipantFactory, domainId,
                qos == DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, cQos,
                cListener, newParticipant, listenerImpl, mask);
        // The native side copies the qos, so the copy here is released whether or not the
        // participant was created.
        DomainParticipantQos.delete_native_objectI(cQos);
        if (cParticipant == 0)
        {
            delete_c_domainparticipant_listener(cListener);
            return null;
        } else
        {
            // Binds the native pointer to the Java participant. This must happen before
            // get_native_pointer is read just below.
            newParticipant.associate_with_native(cParticipant);
        }

        // The builtin subscriber gets its own listener wrapper with no user listener assigned.
        SubscriberListenerImpl tmpListener = new SubscriberListenerImpl();
        newParticipant.m_builtinSub = new SubscriberImpl(newParticipant, tmpListener);
        // Reads the builtin subscriber pointer from the native participant. A zero result returns
        // null after the participant has already been created natively.
        long csub = DomainParticipantImpl.participant_get_builtin_subscriber(newParticipant
                .get_native_pointer());
        if (csub == 0)
        {
            return null;
        }
        // Order matters here: the subscriber's native pointer is set first, then the three builtin
        // readers are attached by topic name, and associate_with_native is called last.
        newParticipant.m_builtinSub.set_native_pointer(csub);
        ParticipantBuiltinTopicDataDataReader builtin_reader_participant =
                new ParticipantBuiltinTopicDataDataReader();
        // Each builtin reader is attached to the native subscriber under a fixed topic-name
        // string; the three names must match what the native layer expects.
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PARTICIPANT_TOPIC_NAME",
                builtin_reader_participant);
        PublicationBuiltinTopicDataDataReader builtin_reader_publisher =
                new PublicationBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PUBLICATION_TOPIC_NAME",
                builtin_reader_publisher);
        SubscriptionBuiltinTopicDataDataReader builtin_reader_subscriber =
                new SubscriptionBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_SUBSCRIPTION_TOPIC_NAME",
                builtin_reader_subscriber);
        newParticipant.m_builtinSub.associate_with_native(csub);

        return newParticipant;
    }

    @Override
    public ReturnCode_t delete_participant(DomainParticipant participant)
    {
        if (participant == null)
        {
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }
        DomainParticipantImpl impl = (DomainParticipantImpl) participant;
        int retCode =
                DDS_DomainParticipantFactory_delete_participant(m_cParticipantFactory,
                        impl.get_native_pointer());
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_default_participant_qos(DomainParticipantQos qos)
    {
        long cPointer = DomainParticipantQos.create_native_objectI();
        if (cPointer == 0)
        {
            return ReturnCode_t.RETCODE_ERROR;
        }
        int getRet = DDS_DomainParticipantFactory_get_default_participant_qos(
                m_cParticipantFactory, cPointer);
        ReturnCode_t retCode = ReturnCode_t.OrdialOf(getRet);
        if (retCode == ReturnCode_t.RETCODE_OK)
        {
            qos.pull_from_nativeI(cPointer);
        }
        // The native buffer is freed on both the OK and the failure path.
        DomainParticipantQos.delete_native_objectI(cPointer);
        return retCode;
    }

    @Override
    public ReturnCode_t set_default_participant_qos(DomainParticipantQos qos)
    {
        long cPointer = DomainParticipantQos.create_native_objectI();
        qos.push_to_nativeI(cPointer);
        int retVal = DDS_DomainParticipantFactory_set_default_participant_qos(
                m_cParticipantFactory, cPointer,
                qos == DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
        DomainParticipantQos.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retVal);
    }

    @Override
    public DomainParticipant lookup_participant(int domain_id)
    {
        long cDpPointer =
                DDS_DomainParticipantFactory_lookup_participant(m_cParticipantFactory,
                        domain_id);
        if (cDpPointer == 0)
        {
            return null;
        } else
        {
            return DomainParticipantImpl.get_participant_from_native(cDpPointer);
        }
    }

    @Override
    public ReturnCode_t get_qos(DomainParticipantFactoryQos qos)
    {
        long cPointer = DomainParticipantFactoryQos.create_native_objectI();
        if (cPointer == 0)
        {
            return ReturnCode_t.RETCODE_ERROR;
        }
        int getRet =
                DDS_DomainParticipantFactory_get_qos(m_cParticipantFactory,
                        cPointer);
        ReturnCode_t retCode = ReturnCode_t.OrdialOf(getRet);
        if (retCode == ReturnCode_t.RETCODE_OK)
        {
            qos.pull_from_nativeI(cPointer);
        }
        DomainParticipantFactoryQos.delete_native_objectI(cPointer);
        return retCode;
    }

    @Override
    public ReturnCode_t set_qos(DomainParticipantFactoryQos qos)
    {
        long cPointer = DomainParticipantFactoryQos.create_native_objectI();
        qos.push_to_nativeI(cPointer);
        int retVal =
                DDS_DomainParticipantFactory_set_qos(m_cParticipantFactory,
                        cPointer);
        DomainParticipantFactoryQos.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retVal);
    }

    /**
     * Exposes the raw native factory pointer; delete_contained_entities reads it through this
     * accessor.
     */
    public long get_factory_cPointer()
    {
        return m_cParticipantFactory;
    }

    @Override
    public DomainParticipant lookup_participant_by_name(String name)
    {
        long CDpPointer =
                DDS_DomainParticipantFactory_lookup_participant_by_name(m_cParticipantFactory,
                        name);
        return DomainParticipantImpl.get_participant_from_native(CDpPointer);
    }

    @Override
    public Entity lookup_entity_by_name(String name)
    {
        return (Entity) DDS_DomainParticipantFactory_lookup_entity_by_name(m_cParticipantFactory,
                        name);
    }


    @Override
    public ReturnCode_t reload_qos_profiles()
    {
        int retCode =
                DDS_DomainParticipantFactory_reload_qos_profile(m_cParticipantFactory);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public void unload_qos_profiles()
    {
        DDS_DomainParticipantFactory_unload_qos_profiles(m_cParticipantFactory);
    }

    @Override
    public ReturnCode_t set_qos_with_profile(String library_name,
                                             String profile_name, String qos_name)
    {
        int retCode =
                DDS_DomainParticipantFactory_set_qos_with_profile(m_cParticipantFactory,
                        library_name, profile_name, qos_name);

        return ReturnCode_t.OrdialOf(retCode);
    }

    /**
     * Reads the participant qos of the profile and makes it the default participant qos.
     */
    @Override
    public ReturnCode_t set_default_participant_qos_with_profile(String library_name, String profile_name, String qos_name)
    {
        // A fresh qos object is filled from the profile. Because it is never the
        // PARTICIPANT_QOS_DEFAULT instance, set_default_participant_qos passes false as its
        // default flag.
        DomainParticipantQos qos = new DomainParticipantQos();
        ReturnCode_t retVal = get_participant_qos_from_profile(qos, library_name, profile_name, qos_name);
        // Any non-OK result from the profile lookup is returned before the default is changed, so
        // a failed lookup leaves the factory default as it was.
        if (retVal != ReturnCode_t.RETCODE_OK)
        {
            return retVal;
        }
        return set_default_participant_qos(qos);
    }

    @Override
    public ReturnCode_t get_participant_factory_qos_from_profile(
            DomainParticipantFactoryQos qos, String library_name,
            String profile_name, String qos_name)
    {
        long cQos = DomainParticipantFactoryQos.create_native_objectI();
        int retCode =
                DDS_DomainParticipantFactory_get_participant_factory_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        // pull_from_nativeI runs whatever retCode is; the buffer is freed afterwards either way.
        qos.pull_from_nativeI(cQos);
        DomainParticipantFactoryQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_participant_qos_from_profile(DomainParticipantQos qos,
            String library_name, String profile_name, String qos_name)
    {
        long cQos = DomainParticipantQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_participant_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        DomainParticipantQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_publisher_qos_from_profile(PublisherQos qos, String library_name, String profile_name, String qos_name)
    {
        // Same pattern as get_participant_qos_from_profile, with a native PublisherQos buffer.
        long cQos = PublisherQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_publisher_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        PublisherQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_subscriber_qos_from_profile(SubscriberQos qos, String library_name, String profile_name, String qos_name)
    {
        // Same pattern with a native SubscriberQos buffer.
        long cQos = SubscriberQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_subscriber_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        SubscriberQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_topic_qos_from_profile(TopicQos qos, String library_name, String profile_name, String qos_name)
    {
        // Same pattern with a native TopicQos buffer.
        long cQos = TopicQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_topic_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        TopicQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_datawriter_qos_from_profile(DataWriterQos qos, String library_name, String profile_name, String qos_name)
    {
        // Same pattern with a native DataWriterQos buffer.
        long cQos = DataWriterQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_datawriter_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        DataWriterQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t get_datareader_qos_from_profile(DataReaderQos qos, String library_name, String profile_name, String qos_name)
    {
        // Same pattern with a native DataReaderQos buffer.
        long cQos = DataReaderQos.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_get_datareader_qos_from_profile(
                        m_cParticipantFactory, cQos, library_name,
                        profile_name, qos_name);

        qos.pull_from_nativeI(cQos);
        DataReaderQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public DomainParticipant create_participant_with_qos_profile(int domainId, String library_name, String profile_name, String qos_name,
                                                                 DomainParticipantListener listener, int mask)
    {
        DomainParticipantListenerImpl listenerImpl =
                new DomainParticipantListenerImpl();
        listenerImpl.m_user_listener = listener;
        long cListener =
                DomainParticipantFactoryImpl.create_c_domainparticipant_listener();
        DomainParticipantImpl newParticipant =
                new DomainParticipantImpl(this, listenerImpl);
        long cParticipant;
        cParticipant = DDS_DomainParticipantFactory_create_participant_with_qos_profile(
                m_cParticipantFactory,domainId,library_name,profile_name,qos_name,
                cListener, newParticipant, listenerImpl, mask);
        if (cParticipant == 0)
        {
            delete_c_domainparticipant_listener(cListener);
            return null;
        } else
        {
            newParticipant.associate_with_native(cParticipant);
        }

        // The builtin subscriber wiring repeats create_participant step for step: set the pointer,
        // attach the three named builtin readers, then associate.
        SubscriberListenerImpl tmpListener = new SubscriberListenerImpl();
        newParticipant.m_builtinSub = new SubscriberImpl(newParticipant, tmpListener);
        long csub = DomainParticipantImpl.participant_get_builtin_subscriber(newParticipant
                .get_native_pointer());
        if (csub == 0)
        {
            return null;
        }
        newParticipant.m_builtinSub.set_native_pointer(csub);
        ParticipantBuiltinTopicDataDataReader builtin_reader_participant =
                new ParticipantBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PARTICIPANT_TOPIC_NAME",
                builtin_reader_participant);
        PublicationBuiltinTopicDataDataReader builtin_reader_publisher =
                new PublicationBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PUBLICATION_TOPIC_NAME",
                builtin_reader_publisher);
        SubscriptionBuiltinTopicDataDataReader builtin_reader_subscriber =
                new SubscriptionBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_SUBSCRIPTION_TOPIC_NAME",
                builtin_reader_subscriber);
        newParticipant.m_builtinSub.associate_with_native(csub);

        return newParticipant;
    }


    @Override
    public DomainParticipant create_participant_from_xml_string(String xml_content)
    {
        DomainParticipantListenerImpl listenerImpl =
                new DomainParticipantListenerImpl();

        DomainParticipantImpl newParticipant =
                new DomainParticipantImpl(this, listenerImpl);
        long cParticipant;
        cParticipant = DDS_DomainParticipantFactory_create_participant_from_xml_string(
                m_cParticipantFactory,
                newParticipant, xml_content);
        // A zero pointer returns null; there is no native listener here to delete.
        if (cParticipant == 0)
        {
            return null;
        } else
        {
            newParticipant.associate_with_native(cParticipant);
        }

        // The builtin subscriber and its three readers are wired exactly as in create_participant.
        SubscriberListenerImpl tmpListener = new SubscriberListenerImpl();
        newParticipant.m_builtinSub = new SubscriberImpl(newParticipant, tmpListener);
        long csub = DomainParticipantImpl.participant_get_builtin_subscriber(newParticipant
                .get_native_pointer());
        if (csub == 0)
        {
            return null;
        }
        newParticipant.m_builtinSub.set_native_pointer(csub);
        ParticipantBuiltinTopicDataDataReader builtin_reader_participant =
                new ParticipantBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PARTICIPANT_TOPIC_NAME",
                builtin_reader_participant);
        PublicationBuiltinTopicDataDataReader builtin_reader_publisher =
                new PublicationBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_PUBLICATION_TOPIC_NAME",
                builtin_reader_publisher);
        SubscriptionBuiltinTopicDataDataReader builtin_reader_subscriber =
                new SubscriptionBuiltinTopicDataDataReader();
        SubscriberImpl.associate_builtin_datareader(csub,
                "BUILTIN_SUBSCRIPTION_TOPIC_NAME",
                builtin_reader_subscriber);
        newParticipant.m_builtinSub.associate_with_native(csub);

        return newParticipant;
    }

    @Override
    public ReturnCode_t add_to_type_library_from_xml_string(String xml_content)
    {
        int retCode =
                DDS_DomainParticipantFactory_add_to_type_library_from_xml_string(m_cParticipantFactory,
                        xml_content);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t lookup_named_participants(String pattern, StringSeq participant_names)
    {
        long cPointer = StringSeq.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_lookup_named_participants(m_cParticipantFactory,
                        pattern, cPointer);
        participant_names.pull_from_nativeI(cPointer);
        StringSeq.delete_native_objectI(cPointer);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t add_qos_library(String xml_representation)
    {
        int retCode =
                DDS_DomainParticipantFactory_add_qos_library(m_cParticipantFactory,
                        xml_representation);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t remove_qos_library(String qos_library_name)
    {
        int retCode =
                DDS_DomainParticipantFactory_remove_qos_library(m_cParticipantFactory,
                        qos_library_name);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t add_qos_profile(String qos_library_name, String xml_representation)
    {
        int retCode =
                DDS_DomainParticipantFactory_add_qos_profile(m_cParticipantFactory,
                        qos_library_name, xml_representation);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t remove_qos_profile(String qos_library_name, String qos_profile_name)
    {
        int retCode =
                DDS_DomainParticipantFactory_remove_qos_profile(m_cParticipantFactory,
                        qos_library_name, qos_profile_name);

        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t qos_library_to_xml(String qos_library_name, ByteSeq result)
    {
        long cPointer = ByteSeq.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_qos_library_to_xml(m_cParticipantFactory,
                        qos_library_name, cPointer);
        result.pull_from_nativeI(cPointer);

        ByteSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);

    }

    @Override
    public ReturnCode_t qos_profile_to_xml(String qos_library_name, String qos_profile_name, ByteSeq result)
    {
        long cPointer = ByteSeq.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_qos_profile_to_xml(m_cParticipantFactory,
                        qos_library_name, qos_profile_name, cPointer);
        result.pull_from_nativeI(cPointer);

        ByteSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t lookup_qos_libraries(String pattern, StringSeq qos_library_names)
    {
        long cPointer = StringSeq.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_lookup_qos_libraries(m_cParticipantFactory,
                        pattern, cPointer);
        qos_library_names.pull_from_nativeI(cPointer);

        StringSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t lookup_qos_profiles(String qos_library_name, String pattern, StringSeq qos_profile_name)
    {
        long cPointer = StringSeq.create_native_objectI();

        int retCode =
                DDS_DomainParticipantFactory_lookup_qos_profiles(m_cParticipantFactory,
                        qos_library_name, pattern, cPointer);
        qos_profile_name.pull_from_nativeI(cPointer);

        StringSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t lookup_named_types(String pattern, int referenceDepth, StringSeq type_names)
    {
        long cPointer = StringSeq.create_native_objectI();
        int retCode =
                DDS_DomainParticipantFactory_lookup_named_types(m_cParticipantFactory,
                        pattern, referenceDepth, cPointer);

        type_names.pull_from_nativeI(cPointer);
        StringSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t type_to_xml(String type_name, ByteSeq result)
    {
        long cPointer = ByteSeq.create_native_objectI();
        int retCode =
                DDS_DomainParticipantFactory_type_to_xml(m_cParticipantFactory,
                        type_name, cPointer);

        result.pull_from_nativeI(cPointer);

        ByteSeq.delete_native_objectI(cPointer);
        return ReturnCode_t.OrdialOf(retCode);
    }

    @Override
    public ReturnCode_t load_security_plugin(String plugin_name, String file_name, String retrieve_instance_func_name, String finalize_instance_func_name)
    {
        int retCode =
                DDS_DomainParticipantFactory_load_security_plugin(m_cParticipantFactory,
                        plugin_name, file_name, retrieve_instance_func_name, finalize_instance_func_name);

        return ReturnCode_t.OrdialOf(retCode);
    }

    /**
     * Returns a raw native participant pointer, which the Java caller turns into its wrapper.
     */
    private static native long DDS_DomainParticipantFactory_lookup_participant_by_name(
            long cFactory, String name);

    /**
     * Unlike the pointer-returning lookups, this returns the Java object itself.
     */
    private static native Object DDS_DomainParticipantFactory_lookup_entity_by_name(
            long cFactory, String name);

    private static native int DDS_DomainParticipantFactory_reload_qos_profile(long cFactory);

    private static native void DDS_DomainParticipantFactory_unload_qos_profiles(long cFactory);

    private static native int DDS_DomainParticipantFactory_set_qos_with_profile(
            long cFactory, String libraryName, String profileName, String qosName);

    private static native int DDS_DomainParticipantFactory_get_participant_factory_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_participant_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_publisher_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_subscriber_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_topic_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_datawriter_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    private static native int DDS_DomainParticipantFactory_get_datareader_qos_from_profile(
            long cFactory,long cQos, String libraryName, String profileName,
            String qosName);

    /**
     * Takes the same listener and wrapper arguments as the plain create call, but no qos pointer
     * or default flag.
     */
    private static native long DDS_DomainParticipantFactory_create_participant_with_qos_profile(
            long cFactory, int domainId, String libraryName, String profileName,
            String qosName, long cListener, Object participant,
            Object listener, int mask);

    /**
     * Takes only the factory pointer, the Java participant wrapper and the XML text.
     */
    private static native long DDS_DomainParticipantFactory_create_participant_from_xml_string(
            long cFactory, Object participant, String xmlContent);

    private static native int DDS_DomainParticipantFactory_add_to_type_library_from_xml_string(
            long cFactory, String xmlContent);

    /**
     * Each cNames or cResult parameter is a native sequence created by the caller, filled by the
     * call and freed by the caller afterwards.
     */
    private static native int DDS_DomainParticipantFactory_lookup_named_participants(
            long cFactory, String pattern, long cNames);
    private static native int DDS_DomainParticipantFactory_remove_qos_library(long cFactory, String qosLibraryName);
    private static native int DDS_DomainParticipantFactory_add_qos_library(long cFactory, String xmlRepresentation);
    private static native int DDS_DomainParticipantFactory_add_qos_profile(long cFactory, String qosLibraryName, String xmlRepresentation);
    private static native int DDS_DomainParticipantFactory_remove_qos_profile(long cFactory, String qosLibraryName, String qosProfileName);
    private static native int DDS_DomainParticipantFactory_qos_library_to_xml(long cFactory, String qosLibraryName, long cResult);
    private static native int DDS_DomainParticipantFactory_qos_profile_to_xml(long cFactory, String qosLibraryName, String qosProfileName, long cResult);
    private static native int DDS_DomainParticipantFactory_lookup_qos_libraries(long cFactory, String pattern, long cNames);
    private static native int DDS_DomainParticipantFactory_lookup_qos_profiles(long cFactory, String qosLibraryName, String pattern, long cNames);
    private static native int DDS_DomainParticipantFactory_lookup_named_types(long cFactory, String pattern, int referenceDepth, long cNames);
    private static native int DDS_DomainParticipantFactory_type_to_xml(long cFactory, String typeName, long cResult);
    private static native int DDS_DomainParticipantFactory_load_security_plugin(long cFactory, String pluginName, String fileName, String retrieveInstanceFuncName, String finalizeInstanceFuncName);

    /**
     * create_c_domainparticipant_listener and delete_c_domainparticipant_listener are paired; this
     * class deletes a listener only when participant creation fails.
     */
    private static native long create_c_domainparticipant_listener();

    private static native void delete_c_domainparticipant_listener(long cListener);

    /**
     * Called only by the constructor; the pointer it returns becomes m_cParticipantFactory.
     */
    private static native long DDS_DomainParticipantFactory_get_instance();

    private static native long DDS_DomainParticipantFactory_get_instance_w_qos(
            long cQos);

    private static native int DDS_DomainParticipantFactory_finalize_instance();

    /**
     * isDefaultQos is passed together with cQos so that native code receives both the copied
     * values and the identity test result.
     */
    private static native long DDS_DomainParticipantFactory_create_participant(
            long cFactory, int domainId, boolean isDefaultQos, long cQos,
            long cListener, Object participant, Object listener, int mask);

    private static native int DDS_DomainParticipantFactory_delete_participant(
            long cFactory, long cParticipant);

    private static native int DDS_DomainParticipantFactory_get_default_participant_qos(
            long cFactory, long cQos);

    private static native int DDS_DomainParticipantFactory_set_default_participant_qos(
            long cFactory, long cQos, boolean isDefaultQos);

    private static native long DDS_DomainParticipantFactory_lookup_participant(
            long cFactory, int domainId);

    private static native int DDS_DomainParticipantFactory_get_qos(long cFactory,
                                                                   long cQos);

    private static native int DDS_DomainParticipantFactory_set_qos(long cFactory,
                                                                   long cQos);

    private static native int DDS_DomainParticipantFactory_delete_contained_entities(
            long cFactory);

    /**
     * Native factory pointer set once in the constructor and passed as the first argument of every
     * instance-level native call; it is never zero once construction succeeds.
     */
    private long m_cParticipantFactory;
}
