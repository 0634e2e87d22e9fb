/*
 * Provides the abstract factory for DomainParticipant objects and holds a process-wide singleton
 * in TheParticipantFactory. get_instance and get_instance_w_qos create it on first use by loading
 * DomainParticipantFactoryImpl by name through reflection and calling its constructor that takes a
 * DomainParticipantFactoryQos. finalize_instance lets the concrete class release its resources and
 * clears the field, so the next get_instance builds a new factory. get_instance_w_profile wraps
 * get_instance and additionally loads XML QoS profiles. get_instance, get_instance_w_qos and
 * finalize_instance all lock on the class object, so singleton creation and teardown inside them
 * cannot interleave.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.publication.DataWriterQos;
import com.cyratro.publication.PublisherQos;
import com.cyratro.subscription.DataReaderQos;
import com.cyratro.subscription.SubscriberQos;
import com.cyratro.topic.TopicQos;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class DomainParticipantFactory
{
    /**
     * This one default instance is shared by everyone using the constant;
     * DomainParticipantFactoryQos has writable fields such as min_dma_copy_size, so changing them
     * here affects every such caller.
     */
    public static final DomainParticipantFactoryQos DOMAINPARTICIPANT_FACTORY_QOS_DEFAULT
            = new DomainParticipantFactoryQos();

    public static final DomainParticipantQos PARTICIPANT_QOS_DEFAULT = new DomainParticipantQos();

    public static final DomainParticipantFactory get_instance()
    {//如果之前还没建立单例，则建立一个单例，然后返回单例
        synchronized (DomainParticipantFactory.class)
        {
            if (TheParticipantFactory == null)
                TheParticipantFactory = create_singletonI(null);
            return TheParticipantFactory;
        }
    }

    /**
     * The qos argument is used only when no singleton exists yet; if get_instance or an earlier
     * call already created one, the argument is ignored and the existing factory is returned
     * unchanged.
     */
    public static final DomainParticipantFactory get_instance_w_qos(
            DomainParticipantFactoryQos qos)
    {
        synchronized (DomainParticipantFactory.class)
        { //如果之前还没建立单例，则利用该qos建立一个单例
            if (TheParticipantFactory == null)
                TheParticipantFactory = create_singletonI(qos);
            return TheParticipantFactory;
        }
    }

    /* ======================================================================= */
    /**
     *
     * @brief   通过xml设置
     *
     */
    /* ======================================================================= */
    public static DomainParticipantFactory get_instance_w_profile(String qos_file_path, String lib_name, String profile_name, String qos_name) {
        // Both library and profile name are required; a null in either returns null before the
        // singleton is created or touched.
        if (lib_name == null || profile_name == null) {
            return null;
        }

        // A missing qos_name is replaced by the literal "default", so a call with (lib, prof,
        // null) is applied as (lib, prof, "default").
        if (qos_name == null) {
            qos_name = "default";
        }

        // Reuses or creates the shared singleton, so the profile settings below are applied to the
        // same factory that every other get_instance caller receives.
        DomainParticipantFactory tmp_factory = get_instance();
        if (tmp_factory == null) {
            return null;
        }

        ReturnCode_t rtn = ReturnCode_t.RETCODE_OK;

        // Starts from the factory's current QoS, which relies on get_qos filling the passed
        // object, so that only the profile path is changed when set_qos writes the whole object
        // back.
        DomainParticipantFactoryQos dpf_qos = new DomainParticipantFactoryQos();
        tmp_factory.get_qos(dpf_qos);

        // Sizes profile_paths so that index 0 exists before set_at(0, ...); if that fails, the
        // method prints a message and returns null.
        if (!dpf_qos.qos_profile.profile_paths.ensure_length(1, 1)) {
            System.out.println(
                    "DomainParticipantFactoryQos.qos_profile.profile_paths ensure length 1 failed");
            return null;
        }

        // A null path falls back to the fixed file name in the else branch.
        if(qos_file_path != null) {
            dpf_qos.qos_profile.profile_paths.set_at(0, qos_file_path);
        }else {
            dpf_qos.qos_profile.profile_paths.set_at(0, "CYRATRO_QOS_PROFILES.xml");
        }

        // The order matters: the new path must be stored with set_qos before reload_qos_profiles
        // reads the configured paths, and the reload comes before set_qos_with_profile so that the
        // lookup sees the newly loaded profiles.
        rtn = tmp_factory.set_qos(dpf_qos);
        if (rtn != ReturnCode_t.RETCODE_OK) {
            System.out.println("TheParticipantFactory set_qos failed");
            return null;
        }

        rtn = tmp_factory.reload_qos_profiles();
        if (rtn != ReturnCode_t.RETCODE_OK) {
            System.out.println("TheParticipantFactory reload_qos_profiles failed");
            return null;
        }

        // Each failure prints a message and returns null, but earlier steps stay applied: after a
        // failure here, the factory keeps the new profile path and the reloaded profiles.
        rtn = tmp_factory.set_qos_with_profile(lib_name, profile_name, qos_name);

        if (rtn != ReturnCode_t.RETCODE_OK) {
            System.out.println("TheParticipantFactory set_qos_with_profile with lib_name("
                    + lib_name
                    + ")"
                    + " profile_name("
                    + profile_name
                    + ") qos_name("+qos_name+") failed");
            return null;
        }

        return tmp_factory;
    }

    /**
     * Returns the implementation's finalize_instanceI result converted by ReturnCode_t.OrdialOf;
     * with no singleton, rtn stays 0 and goes through the same conversion.
     */
    public static final ReturnCode_t finalize_instance()
    {
        synchronized (DomainParticipantFactory.class)
        {
            int rtn = 0;
            if (TheParticipantFactory != null)
            {
                rtn = TheParticipantFactory.finalize_instanceI();
                // The singleton is cleared whatever finalize_instanceI returned, so a later
                // get_instance always builds a fresh factory through create_singletonI.
                TheParticipantFactory = null;
            }
            return ReturnCode_t.OrdialOf(rtn);
        }
    }

    /**
     * This is the hook for the concrete class to release its resources; its int result is what
     * finalize_instance converts into a ReturnCode_t.
     */
    protected abstract int finalize_instanceI();

    public abstract DomainParticipant create_participant(int domain_id,
                                                         DomainParticipantQos qos,
                                                         DomainParticipantListener listener, int mask);

    public abstract ReturnCode_t delete_participant(
            DomainParticipant the_participant);

    public abstract ReturnCode_t get_default_participant_qos(
            DomainParticipantQos qos);

    public abstract ReturnCode_t set_default_participant_qos(
            DomainParticipantQos qos);

    public abstract DomainParticipant lookup_participant(int domain_id);

    public abstract ReturnCode_t get_qos(DomainParticipantFactoryQos qos);

    public abstract ReturnCode_t set_qos(DomainParticipantFactoryQos qos);

    /**
     *
     * <p>
     * Deletes all the entities that were created by means of the “create” operations
     * on the DomainParticipantFactory.
     */
    public abstract ReturnCode_t delete_contained_entities();

    /**
     *
     * This operation gets DomainParticipant whose name is the same as the name string.
     */
    public abstract DomainParticipant lookup_participant_by_name(
            String name);

    /**
     *
     * This operation gets Entity whose name is the same as the name string.
     */
    public abstract Entity lookup_entity_by_name(
            String name);

    /**
     * This operation reloads the QoS profiles from the XML files in the
     * configured profile paths.
     */
    public abstract ReturnCode_t reload_qos_profiles();

    public abstract void unload_qos_profiles();


    /**
     * get_instance_w_profile calls this as its last step, after set_qos and reload_qos_profiles.
     */
    public abstract ReturnCode_t set_qos_with_profile(
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t set_default_participant_qos_with_profile(
            String lib_name,
            String profile_name,
            String  qos_name);

    /**
     * Each get_*_qos_from_profile method takes a caller-owned QoS object first and returns only a
     * status, so the resolved settings can only come back through that object.
     */
    public abstract ReturnCode_t get_participant_factory_qos_from_profile(
            DomainParticipantFactoryQos factory_qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_participant_qos_from_profile(
            DomainParticipantQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_publisher_qos_from_profile(
            PublisherQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_subscriber_qos_from_profile(
            SubscriberQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_topic_qos_from_profile(
            TopicQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_datawriter_qos_from_profile(
            DataWriterQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract ReturnCode_t get_datareader_qos_from_profile(
            DataReaderQos qos,
            String lib_name,
            String profile_name,
            String  qos_name);

    public abstract DomainParticipant create_participant_with_qos_profile(
            int domain_id,
            String lib_name,
            String profile_name,
            String  qos_name,
            DomainParticipantListener a_listener,
            int mask);

    public abstract DomainParticipant create_participant_from_xml_string(
            String xml_string);

    public abstract ReturnCode_t add_to_type_library_from_xml_string(
            String xml_string);

    public abstract ReturnCode_t lookup_named_participants(
            String name,
            StringSeq participants);

    public abstract ReturnCode_t add_qos_library(String xml_representation);

    public abstract ReturnCode_t remove_qos_library(String lib_name);

    public abstract ReturnCode_t add_qos_profile(
            String lib_name,
            String xml_representation);

    public abstract ReturnCode_t remove_qos_profile(String lib_name, String profile_name);

    /**
     * Only a status is returned, so the XML text can only come back through the ByteSeq argument;
     * qos_profile_to_xml and type_to_xml follow the same rule.
     */
    public abstract ReturnCode_t qos_library_to_xml(
            String libName,
            ByteSeq xml);

    public abstract ReturnCode_t qos_profile_to_xml(
            String libName,
            String profileName,
            ByteSeq xml);

    public abstract ReturnCode_t lookup_qos_libraries(
            String name,
            StringSeq lib_names);

    public abstract ReturnCode_t lookup_qos_profiles(
            String lib_name,
            String name,
            StringSeq profile_names);

    public abstract ReturnCode_t lookup_named_types(
            String name,
            int reference_depth,
            StringSeq type_names);

    public abstract ReturnCode_t type_to_xml(
            String name,
            ByteSeq xml);

    public abstract ReturnCode_t load_security_plugin(String plugin_name, String file_name, String retrieve_instance_func_name, String finalize_instance_func_name);

    /**
     * create_singletonI resolves this fully qualified name at runtime, and this class has no
     * compile-time reference to the implementation, so moving or renaming that class requires
     * changing this string too.
     */
    private static final String IMPL_CLASS_NAME = "com.cyratro.domain.DomainParticipantFactoryImpl";

    /**
     * Single instance of this factory
     */
    private static DomainParticipantFactory TheParticipantFactory =  null;
    /**
     * Loads the implementation class and calls its constructor that takes a
     * DomainParticipantFactoryQos, passing qos as given (null from get_instance). Each of the five
     * checked reflective exceptions is rethrown as IllegalStateException with a message naming the
     * class, so a failure surfaces as an unchecked exception rather than as a null factory.
     */
    private static DomainParticipantFactory create_singletonI(DomainParticipantFactoryQos qos)
    {
        Class implClass;
        try
        {
            implClass = Class.forName(IMPL_CLASS_NAME);

            // getDeclaredConstructor finds the constructor even if it is not public, but
            // newInstance then throws IllegalAccessException when that constructor is not
            // accessible from this class.
            Constructor constructor = implClass.getDeclaredConstructor(DomainParticipantFactoryQos.class);

            // If the constructor itself throws, the exception arrives wrapped as
            // InvocationTargetException and is handled by the last catch below.
            return (DomainParticipantFactory)constructor.newInstance(qos);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException("Class"
                    + IMPL_CLASS_NAME + " not found on class path");
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Class "
                    + IMPL_CLASS_NAME + " must have a public no-argument constructor");
        }
        catch (InstantiationException e)
        {
            throw new IllegalStateException("Class "
                    + IMPL_CLASS_NAME + " must be a concrete class");
        }
        catch (NoSuchMethodException e)
        {
            throw new IllegalStateException("Class "
                    + IMPL_CLASS_NAME + " contains no method with QoS args");
        }
        catch (InvocationTargetException e)
        {
            throw new IllegalStateException("Class "
                    + IMPL_CLASS_NAME + " calling constructor failed");
        }
    }

}
