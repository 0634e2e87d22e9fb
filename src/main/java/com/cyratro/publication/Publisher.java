package com.cyratro.publication;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.DomainEntity;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

/**
 * Factory and owner of DataWriters. The create methods return null instead of throwing when a
 * writer cannot be made, so callers must check the result.
 */
public interface Publisher extends DomainEntity {

    /**
     * brief
     * get the Entity of the parent
     *
     * @return return the Entity of this parent
     */
    public Entity as_entity();

    /**
     * Interface fields are implicitly final, but this object is still mutable and shared by every
     * caller. Changing one of its policies changes it for all. Building it calls native methods,
     * so the native library must be loaded before Publisher is first initialised, or
     * UnsatisfiedLinkError is thrown.
     */
    public static DataWriterQos DATAWRITER_QOS_DEFAULT = new DataWriterQos();

    /**
     * Built the same way as DATAWRITER_QOS_DEFAULT, so the two start out with equal values. Only
     * object identity tells them apart, so pass this exact instance and not a copy of it.
     */
    public static DataWriterQos DATAWRITER_QOS_USE_TOPIC_QOS = new DataWriterQos();
    /**
     * brief
     * create new DataWriter with the given DataWriterQos
     *
     * @param topic       new DataWriter will publish messages on this topic
     * @param qos         the DataWriterQos to assign to the new DataWriter
     * @param listener    the listener of the datawriter
     * @param mask        the communication status for which the listener is being registered
     * @return            the new DataWriter or NULL if for some reason the DataWriter could not be created.
     */
    public DataWriter create_datawriter(Topic topic,
                                        DataWriterQos qos,
                                        DataWriterListener listener,
                                        int mask);

    /**
     * brief
     * delete the given DataWriter
     *
     * @param writer       the DataWriter to delete
     * @return             the result of the method invocations
     */
    public ReturnCode_t delete_datawriter(DataWriter writer);

    /**
     * brief
     * return the existing DataWriter for the given name.
     *
     * @param name         the name to look up
     * @return             the DataWriter or NULL
     */
    public DataWriter lookup_datawriter(String name);

    /**
     * brief
     * indicates to the Publisher that the application is about to change in a coherent fashion qos policy
     *
     * @return             the result of the method invocations
     */
    public ReturnCode_t suspend_publications();

    /**
     * brief
     * indicates to the Publisher that the application has completed the set or qos policy
     *
     * @return             the result of the method invocations
     */
    public ReturnCode_t resume_publications();

    /**
     * brief
     * indicates to the Publisher that the application is about to begin
     *
     * @return             the result of the method invocations
     */
    public ReturnCode_t begin_coherent_changes();

    /**
     * brief
     * indicates to the Publisher that the application has completed coherent changes.
     *
     * @return             the result of the method invocations
     */
    public ReturnCode_t end_coherent_changes();

    /**
     * brief
     * wait for reliable writer to finish sending all data.
     *
     * @param max_wait     the maximum time to wait
     * @return             the result of the method invocations
     */
    public ReturnCode_t wait_for_acknowledgments(Duration_t max_wait);

    /**
     * brief
     * get_participant function, used to get the participant of an existing Publisher
     *
     * @return             the DomainParticipant of this Publisher
     */
    public DomainParticipant get_participant();

    /**
     * brief
     * delete_contained_entities function, used to delete all entities of an existing Publisher
     *
     * @return             the result of the method invocations
     */
    public ReturnCode_t delete_contained_entities();

    /**
     * brief
     * setting the default datawriter qos
     *
     * @param qos         the new default DataWriterQos
     * @return             the result of the method invocations
     */
    public ReturnCode_t set_default_datawriter_qos(DataWriterQos qos);

    /**
     * brief
     * getting the default datawriter qos
     *
     * @param qos         receives the default DataWriterQos
     * @return             the result of the method invocations
     */
    public ReturnCode_t get_default_datawriter_qos(DataWriterQos qos);

    /**
     * brief
     * copy the datawriter qos from topic qos
     *
     * @param a_datawriter_qos         the DataWriterQos to copy to
     * @param a_topic_qos              the TopicQos to copy from
     * @return                    the result of the method invocations
     */
    public ReturnCode_t copy_from_topic_qos(DataWriterQos a_datawriter_qos, TopicQos a_topic_qos);

    /**
     * brief
     * set new PublisherQos
     *
     * @param qos         the new PublisherQos
     * @return            the result of the method invocations
     */
    public ReturnCode_t set_qos(PublisherQos qos);

    /**
     * brief
     * get the PublisherQos
     *
     * @param qos         the PublisherQos of the Publisher
     * @return            the result of the method invocations
     */
    public ReturnCode_t get_qos(PublisherQos qos);

    /**
     * brief
     * set an PublisherListener for this Publisher
     *
     * @param listener         an PublisherListener to be installed
     * @param mask             an status mask
     * @return            the result of the method invocations
     */
    public ReturnCode_t set_listener(PublisherListener listener, int mask);

    /**
     * brief
     * get the PublisherListener
     *
     * @return            the PublisherListener
     */
    public PublisherListener get_listener();

    /**
     * brief
     * return the existing DataWriter for a given name.
     *
     * @param name         the name that been set on DataWriterQos
     * @return             the DataWriter or NULL
     */
    public DataWriter lookup_datawriter_by_name(String name);

    /**
     * brief
     * set the default datawriter qos with profile
     *
     * @param library_name   the library of the target profile
     * @param profile_name   the target profile
     * @param qos            the name of the qos
     * @return             the result of the method invocations
     */
    public ReturnCode_t set_default_datawriter_qos_with_profile(String library_name,
                                        String profile_name,
                                        String qos);

    /**
     * brief
     * set the publisher's qos with profile
     *
     * @param library_name   the library of the target profile
     * @param profile_name   the target profile
     * @param qos            the name of the qos
     * @return             the result of the method invocations
     */
    public ReturnCode_t set_qos_with_profile(String library_name,
                                        String profile_name,
                                        String qos);

    /**
     * brief
     * create new DataWriter with the values in profile
     *
     * @param topic          the topic of the new DataWriter
     * @param library_name   the library of the target profile
     * @param profile_name   the target profile
     * @param qos            the profile of the DataWriterQos to assign to the new DataWriter
     * @param listener       the listener of the datawriter
     * @param mask           the communication status for which the listener is being registered  
     * @return             the new DataWriter or NULL if for some reason the DataWriter could not be created.
     */
    public DataWriter create_datawriter_with_qos_profile(Topic topic,
                                        String library_name,
                                        String profile_name,
                                        String qos,
                                        DataWriterListener listener,
                                        int mask);

    /**
     * brief
     * create a DataWriter from an xml string.
     *
     * @param xml         the xml 
     * @return             the DataWriter or NULL
     */
    public DataWriter create_datawriter_from_xml_string(String xml);

    /**
     * brief
     * get all names of DataWriter By a given name.
     *
     * @param topic_name   the name to look up
     * @param names        the names that been set on DataWriterQos
     * @return                  the result of the method invocations
     */
    public ReturnCode_t lookup_named_datawriters(String topic_name, StringSeq names);

    /**
     * Takes a topic name and a TypeSupport rather than a Topic, unlike
     * create_datawriter_with_qos_profile. It has a datawriter_name where that method has a qos
     * profile name.
     */
    public DataWriter create_datawriter_with_topic_and_qos_profile(String topicName,
                TypeSupport type_support,
                String library_name,
                String profile_name,
                String datawriter_name,
                DataWriterListener listener,
                int mask);
}
