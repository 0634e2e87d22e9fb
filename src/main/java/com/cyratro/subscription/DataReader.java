/*
 * Type-independent reader entity. It covers creating and deleting read and query conditions, plain
 * or named, and reading or setting QoS, including by library and profile name. It also covers the
 * listener with its status mask, per-status getters, matched publications, XML export and untyped
 * key and loan helpers. Status and output methods take a caller-supplied object and report success
 * through a ReturnCode_t.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.DomainEntity;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.PublicationBuiltinTopicData;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;

public interface DataReader extends DomainEntity {
    
    public abstract com.cyratro.infrastructure.Entity as_entity();

    /**
     * The three int arguments are the sample, view and instance state masks the condition triggers
     * on.
     */
    public abstract ReadCondition create_readcondition(int sample_states, int view_states, int instance_states);

    /**
     * Like create_readcondition, plus a query expression whose parameters come from
     * query_parameters.
     */
    public abstract QueryCondition create_querycondition(int sample_states, int view_states, int instance_states, String query_expression, StringSeq query_parameters);

    public abstract com.cyratro.infrastructure.ReturnCode_t delete_readcondition(ReadCondition a_condition);

    public abstract com.cyratro.infrastructure.ReturnCode_t set_qos(DataReaderQos qos);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_qos(DataReaderQos qos);

    /**
     * mask selects which statuses reach dataReaderListener; DDSIF passes STATUS_MASK_ALL when it
     * creates readers.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t set_listener(DataReaderListener dataReaderListener, int mask);

    public abstract DataReaderListener get_listener();

    /**
     * Each get_*_status method takes a status object from the caller, which receives the current
     * values; the return code tells whether that succeeded.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t get_sample_rejected_status(SampleRejectedStatus status);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_liveliness_changed_status(LivelinessChangedStatus status);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_requested_deadline_missed_status(RequestedDeadlineMissedStatus status);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_requested_incompatible_qos_status(RequestedIncompatibleQosStatus status);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_sample_lost_status(SampleLostStatus status);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_subscription_matched_status(SubscriptionMatchedStatus status);

    /**
     * handleSeq receives the instance handles of the publications currently matched with this
     * reader.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t get_matched_publications(InstanceHandleSeq handleSeq);

    /**
     * Gives the built-in data of one matched publication, identified by instanceHandle.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t get_matched_publication_data(PublicationBuiltinTopicData publicationbuiltintopicdata, InstanceHandle_t instanceHandle);
    
    public abstract com.cyratro.topic.TopicDescription get_topicdescription();

    public abstract Subscriber get_subscriber();

    public abstract com.cyratro.infrastructure.ReturnCode_t delete_contained_entities();

    /**
     * Waits for historical data for at most maxWait, with the outcome reported by the return code.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t wait_for_historical_data(Duration_t maxWait);

    /**
     * Renders a sample info, restricted by validMember, as XML into the caller's ByteSeq.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t read_sample_info_to_xml_string(com.cyratro.infrastructure.SampleInfo samples, com.cyratro.infrastructure.SampleInfoValidMember validMember, com.cyratro.infrastructure.ByteSeq xml_string);

    /**
     * Writes the reader as XML into xml_data; in_with_default chooses whether default values are
     * included.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t to_xml(com.cyratro.infrastructure.ByteSeq xml_data, boolean in_with_default);

    /**
     * Same library, profile and QoS-name triple that DDSIF passes when it creates readers.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t set_qos_with_profile(String library_name, String profile_name, String qos_name);

    /**
     * Named conditions can later be fetched with get_named_read_condition or removed with
     * delete_named_readcondition by the same name.
     */
    public abstract ReadCondition create_named_readcondition(String condition_name, int sample_states, int view_states, int instance_states);

    public abstract com.cyratro.infrastructure.ReturnCode_t delete_named_readcondition(String condition_name);

    public abstract QueryCondition create_named_querycondition(String condition_name, int sample_states, int view_states, int instance_states, String query_expression, StringSeq query_parameters);

    @Override
    public abstract com.cyratro.infrastructure.StatusCondition get_statuscondition();

    @Override
    public abstract int get_status_changes();

    @Override
    public abstract com.cyratro.infrastructure.InstanceHandle_t get_instance_handle();

    @Override
    public abstract com.cyratro.infrastructure.ReturnCode_t enable();

    public abstract DataReader get_impl();

    /**
     * Untyped variant that returns a loan of len_dataSeq samples together with their sample infos.
     */
    public abstract com.cyratro.infrastructure.ReturnCode_t return_loan_untype(int len_dataSeq, SampleInfoSeq sampleinfoseq);

    public abstract com.cyratro.infrastructure.ReturnCode_t get_key_value_untype(java.lang.Object obj, com.cyratro.infrastructure.InstanceHandle_t instanceHandle);

    public abstract com.cyratro.infrastructure.InstanceHandle_t lookup_instance_untype(java.lang.Object obj);

    public abstract String get_entity_name();
    
    public abstract ReadCondition get_named_read_condition(String cond_name);

    public abstract com.cyratro.infrastructure.Entity get_factory();
}
