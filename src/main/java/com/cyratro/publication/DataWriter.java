/*
 * Declares the DDS data-writer contract. It covers status queries, matched-subscription lookup,
 * send-status reporting, QoS and listener management, raw and XML helpers, and instance operations
 * that take samples as Object. Outcomes are reported as ReturnCode_t, and results are written into
 * the argument objects the caller passes.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.DomainEntity;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;
import com.cyratro.infrastructure.PublicationSendStatusSeq;
import com.cyratro.infrastructure.PublicationSendStatus_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleInfoValidMember;
import com.cyratro.infrastructure.SubscriptionBuiltinTopicData;
import com.cyratro.topic.Topic;

/**
 * {@link DataWriter}<br>
 * DataWriter允许应用程序将数据写入Topic。<br>
 * DDS: DataWriter
 */
public interface DataWriter extends DomainEntity {
	Entity as_entity();
	/**
	 * Following the DDS pattern, each status getter fills the passed status object and reports
	 * success through the return code.
	 */
	ReturnCode_t get_liveliness_lost_status(LivelinessLostStatus status);
	ReturnCode_t get_offered_deadline_missed_status(OfferedDeadlineMissedStatus status);
	ReturnCode_t get_offered_incompatible_qos_status(OfferedIncompatibleQosStatus status);
	ReturnCode_t get_publication_matched_status(PublicationMatchedStatus status);
	/**
	 * Fills handles with the matched subscriptions; each handle can then be given to
	 * get_matched_subscription_data.
	 */
	ReturnCode_t get_matched_subscriptions(InstanceHandleSeq handles);
	ReturnCode_t get_matched_subscription_data(
			SubscriptionBuiltinTopicData subscription_data,InstanceHandle_t subscription_handle);

	ReturnCode_t get_send_status(PublicationSendStatusSeq status);
	ReturnCode_t print_send_status(PublicationSendStatusSeq status);
	ReturnCode_t get_send_status_w_handle(PublicationSendStatus_t status,InstanceHandle_t handle);
	/**
	 * As in DDS, this waits up to timeout for reliable readers to acknowledge the data already
	 * written.
	 */
	ReturnCode_t wait_for_acknowledgments(Duration_t timeout);
	Topic get_topic();
	Publisher get_publisher();
	ReturnCode_t assert_liveliness();
	ReturnCode_t set_qos(DataWriterQos qos);
	ReturnCode_t get_qos(DataWriterQos qos);
	/**
	 * As in DDS, mask selects which status changes invoke a_listener.
	 */
	ReturnCode_t set_listener(DataWriterListener a_listener,int mask);
	DataWriterListener get_listener();
	ReturnCode_t flush();

	ReturnCode_t write_raw(long char_seq, int len);
	ReturnCode_t parse_write_sample_info_xml(String xml_buffer,SampleInfo info,SampleInfoValidMember valib_info);
	ReturnCode_t to_xml(ByteSeq xml_buffer,boolean dynamic);
	ReturnCode_t set_qos_with_profile(String library_name,String profile_name,String qos_name);

	DataWriter get_impl();
	
	/**
	 * The _untype variants take the sample as Object, so callers need no typed writer. The handle
	 * returned here is what unregister, write and dispose accept as their handle argument.
	 */
	public InstanceHandle_t register_instance_untype(Object instance, Duration_t timeout);
	public ReturnCode_t unregister_instance_untype(Object instance,
                                                   InstanceHandle_t instanceHandle, Duration_t timeout);
	public ReturnCode_t get_key_value_untype(Object keyHolder,
			InstanceHandle_t instanceHandle);
	public InstanceHandle_t lookup_instance_untype(Object instance);
	public ReturnCode_t write_untype(Object instanceData,
                                     InstanceHandle_t handle, Duration_t timeout);
	public ReturnCode_t dispose_untype(Object instanceData,
			InstanceHandle_t instanceHandle, Duration_t timeout);
	
	
	String get_entity_name();
	Entity get_factory();
}
