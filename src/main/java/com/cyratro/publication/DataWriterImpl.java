/*
 * Wraps a native data writer behind a generic Java writer API. Most calls follow the same pattern:
 * copy Java arguments such as timestamps, handles, QoS or status holders into temporary native
 * objects, call a static native method with the writer pointer, and copy any native output back
 * into the caller's holder. The temporaries are then freed and the int result is mapped to
 * ReturnCode_t. initialize must run before anything else because it sets the writer pointer and
 * the Entity view that the entity-level queries use. Write paths also need a TypeSupport, because
 * every write computes the sample size in Java before the native call.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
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
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.SubscriptionBuiltinTopicData;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TypeSupport;

import java.io.UnsupportedEncodingException;

/**
 * T only types the instance arguments of the typed methods; the untype variants accept any Object,
 * and write_untype reaches the same native write as the typed writes.
 */
public class DataWriterImpl<T> extends AbstractNativeObject implements DataWriter {
	/**
	 * Entity view of the same native writer; the status condition, status changes, instance handle
	 * and entity name are all delegated to it rather than to native calls made here.
	 */
	private final EntityImpl m_entity = new EntityImpl();
	/**
	 * Bridge object that holds the user listener and is handed to the native side in set_listener;
	 * it stays null until initialize runs, so set_listener or get_listener called earlier would
	 * throw NullPointerException.
	 */
	private DataWriterListenerImpl m_listenerImpl;
	/**
	 * Needed by every write path for get_sizeI; initialize resets it to null, so a re-initialized
	 * writer must be given its TypeSupport again.
	 */
	private TypeSupport m_typeSupport;

	public DataWriterImpl() {
	}

	/**
	 * The order matters: the writer pointer is stored first, then the entity pointer is derived
	 * from it and the entity is linked back to this writer.
	 */
	public void initialize(long nativePointer, DataWriterListenerImpl listener) {
		set_native_pointer(nativePointer);

		long c_entity = datawriter_as_entity(nativePointer);
		m_entity.set_native_pointer(c_entity);
		// Back-reference so that code holding only the Entity can reach the owning writer object.
		m_entity.m_userObject = this;

		m_listenerImpl = listener;
		m_typeSupport = null;
	}

	public void set_typeSupport(TypeSupport typeSupport) {
		this.m_typeSupport = typeSupport;
	}

	public TypeSupport get_typeSupport() {
		return this.m_typeSupport;
	}

	public InstanceHandle_t register_instance(T instance) {
		InstanceHandle_t instanceHandle = new InstanceHandle_t();
		// The native call returns a pointer to a native handle, whose contents are copied into the
		// fresh InstanceHandle_t.
		long cPointer = datawriter_register_instance(get_native_pointer(),
				instance);
		instanceHandle.pull_from_nativeI(cPointer);
		return instanceHandle;
	}

	public InstanceHandle_t register_instance_w_timestamp(T instance,
			Duration_t timestamp) {

		// When no timestamp is given, cTimestamp stays 0 and is passed as the native pointer; the
		// delete below is still called unconditionally with it.
		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}

		long cPointer = datawriter_register_instance_w_timestamp(
				get_native_pointer(), instance, cTimestamp);

		// Freed before the result is checked, so the failure path and the success path both
		// release the temporary.
		Duration_t.delete_native_objectI(cTimestamp);

		// A zero handle pointer means registration failed, which the caller sees as null instead
		// of a handle.
		if (cPointer == 0)
			return null;

		InstanceHandle_t instanceHandle = new InstanceHandle_t();
		instanceHandle.pull_from_nativeI(cPointer);
		return instanceHandle;
	}

	public ReturnCode_t unregister_instance(T instance,
			InstanceHandle_t a_handle) {
		// a_handle must not be null: push_to_nativeI is called on it directly, whereas dispose and
		// get_key_value turn a null handle into pointer 0.
		long cHandle = InstanceHandle_t.create_native_objectI();
		a_handle.push_to_nativeI(cHandle);

		int ret = datawriter_unregister_instance(get_native_pointer(),
				instance, cHandle);
		InstanceHandle_t.delete_native_objectI(cHandle);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t unregister_instance_w_timestamp(T instance,
			InstanceHandle_t a_handle, Duration_t timestamp) {
		// Same rule as unregister_instance: a_handle is dereferenced without a null check, while
		// the timestamp may be null.
		long cHandle = InstanceHandle_t.create_native_objectI();
		a_handle.push_to_nativeI(cHandle);

		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}

		int ret = datawriter_unregister_instance_w_timestamp(
				get_native_pointer(), instance, cHandle, cTimestamp);

		InstanceHandle_t.delete_native_objectI(cHandle);
		Duration_t.delete_native_objectI(cTimestamp);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_key_value(T key_holder, InstanceHandle_t handle) {
		// A null handle leaves cHandle at 0, which also skips the push below; the same 0 is what
		// the native call and the delete receive.
		long cHandle = (handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			handle.push_to_nativeI(cHandle);
		int ret = datawriter_get_key_value(get_native_pointer(), key_holder,
				cHandle);
		InstanceHandle_t.delete_native_objectI(cHandle);
		return ReturnCode_t.OrdialOf(ret);
	}

	public InstanceHandle_t lookup_instance(T key_holder) {
		long cHandle = datawriter_lookup_instance(get_native_pointer(),
				key_holder);

		// Zero means the native writer knows no instance for this key, which is reported as null.
		if (cHandle == 0)
			return null;

		final InstanceHandle_t newHandle = new InstanceHandle_t();
		newHandle.pull_from_nativeI(cHandle);

		return newHandle;
	}

	public ReturnCode_t write(T instance, InstanceHandle_t handle) {
		// The size is computed on the Java side and passed to native. If sizing throws, the
		// exception is printed and nothing is written.
		int size = 0;
		try {
			// A null TypeSupport surfaces here as a NullPointerException; because this catch takes
			// any Exception, it becomes RETCODE_ERROR instead of propagating.
			size = get_typeSupport().get_sizeI(instance, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			return ReturnCode_t.RETCODE_ERROR;
		}

		// Handles travel as their raw value bytes, so no native temporary is needed; a handle
		// whose valid flag is false is treated the same as a null handle.
		byte[] handleVal = (handle == null || handle.valid == false) ? null
				: handle.value;

		// Every write method funnels into this single native entry point and differs only in the
		// arguments: here the timestamp pointer is 0 and the destination is null.
		int ret = datawriter_write_w_dst(get_native_pointer(), instance,
				handleVal, 0, null, size);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t write_w_timestamp(T instance, InstanceHandle_t a_handle,
			Duration_t timestamp) {

		long cTimestamp = 0;
		if (timestamp != null) {
			// The timestamp is allocated before sizing, which is why the catch below has to free
			// it before returning.
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}

		int size = 0;
		try {
			size = get_typeSupport().get_sizeI(instance, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Without this delete, the early return would skip the free at the end of the method.
			Duration_t.delete_native_objectI(cTimestamp);
			return ReturnCode_t.RETCODE_ERROR;
		}
		byte[] handleVal = (a_handle == null || a_handle.valid == false) ? null
				: a_handle.value;
		int ret = datawriter_write_w_dst(get_native_pointer(), instance,
				handleVal, cTimestamp, null, size);
		Duration_t.delete_native_objectI(cTimestamp);
		return ReturnCode_t.OrdialOf(ret);
	}

	/**
	 * Package-private variant that combines a timestamp with a destination handle, so only code in
	 * com.cyratro.publication can call it.
	 */
	ReturnCode_t write_w_dst(T instance, InstanceHandle_t handle,
			Duration_t timestamp, InstanceHandle_t dst_handle) {

		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}

		int size = 0;
		try {
			size = get_typeSupport().get_sizeI(instance, 0, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Duration_t.delete_native_objectI(cTimestamp);
			return ReturnCode_t.RETCODE_ERROR;
		}

		byte[] handleVal = (handle == null || handle.valid == false) ? null
				: handle.value;
		// The destination goes through the same valid check as the instance handle; null here
		// matches what the plain write passes.
		byte[] dstHandleVal = (dst_handle == null || dst_handle.valid == false) ? null
				: dst_handle.value;

		int ret = datawriter_write_w_dst(get_native_pointer(), instance,
				handleVal, cTimestamp, dstHandleVal, size);
		Duration_t.delete_native_objectI(cTimestamp);

		return ReturnCode_t.OrdialOf(ret);
	}

	/**
	 * Public destination write without a timestamp; it passes 0 as the timestamp pointer, exactly
	 * like write.
	 */
	public ReturnCode_t write_w_dst(T instance,
			InstanceHandle_t handle, InstanceHandle_t dst_handle) {

		int size = 0;
		try {
			size = get_typeSupport().get_sizeI(instance, 0, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ReturnCode_t.RETCODE_ERROR;
		}

		byte[] handleVal = (handle == null || handle.valid == false) ? null
				: handle.value;
		byte[] dstHandleVal = (dst_handle == null || dst_handle.valid == false) ? null
				: dst_handle.value;

		int ret = datawriter_write_w_dst(get_native_pointer(), instance,
				handleVal, 0, dstHandleVal, size);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t dispose(T instance, InstanceHandle_t handle) {
		// A null handle is allowed and reaches the native dispose as pointer 0.
		long cHandle = (handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			handle.push_to_nativeI(cHandle);
		int ret = datawriter_dispose(get_native_pointer(), instance, cHandle);
		InstanceHandle_t.delete_native_objectI(cHandle);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t dispose_w_timestamp(T instance,
			InstanceHandle_t a_handle, Duration_t timestamp) {

		// Handle and timestamp are each optional and independently become pointer 0 when absent.
		long cHandle = (a_handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			a_handle.push_to_nativeI(cHandle);

		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}
		int ret = datawriter_dispose_w_timestamp(get_native_pointer(),
				instance, cHandle, cTimestamp);

		InstanceHandle_t.delete_native_objectI(cHandle);
		Duration_t.delete_native_objectI(cTimestamp);
		return ReturnCode_t.OrdialOf(ret);
	}

	public Entity as_entity() {
		return m_entity;
	}

	public ReturnCode_t get_liveliness_lost_status(
			LivelinessLostStatus status) {
		// The holder is filled from the native object whatever ret is, so on failure it receives
		// whatever the native status object contains; status itself must not be null.
		long cStatus = LivelinessLostStatus.create_native_objectI();
		int ret = datawriter_get_liveliness_lost_status(get_native_pointer(),
				cStatus);
		status.pull_from_nativeI(cStatus);
		LivelinessLostStatus.delete_native_objectI(cStatus);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_offered_deadline_missed_status(
			OfferedDeadlineMissedStatus status) {
		// Same pull-regardless-of-result pattern as the liveliness status.
		long cStatus = OfferedDeadlineMissedStatus.create_native_objectI();
		int ret = datawriter_get_offered_deadline_missed_status(
				get_native_pointer(), cStatus);
		status.pull_from_nativeI(cStatus);
		OfferedDeadlineMissedStatus.delete_native_objectI(cStatus);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_offered_incompatible_qos_status(
			OfferedIncompatibleQosStatus status) {
		// Same pull-regardless-of-result pattern as the liveliness status.
		long cStatus = OfferedIncompatibleQosStatus.create_native_objectI();
		int ret = datawriter_get_offered_incompatible_qos_status(
				get_native_pointer(), cStatus);
		status.pull_from_nativeI(cStatus);
		OfferedIncompatibleQosStatus.delete_native_objectI(cStatus);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_publication_matched_status(
			PublicationMatchedStatus status) {
		// Same pull-regardless-of-result pattern as the liveliness status.
		long cStatus = PublicationMatchedStatus.create_native_objectI();
		int ret = datawriter_get_publication_matched_status(
				get_native_pointer(), cStatus);
		status.pull_from_nativeI(cStatus);
		PublicationMatchedStatus.delete_native_objectI(cStatus);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_matched_subscriptions(InstanceHandleSeq handles) {
		// The native sequence is filled by the call and then copied into handles, replacing the
		// holder's contents with the current match list.
		long cHandles = InstanceHandleSeq.create_native_objectI();
		int ret = datawriter_get_matched_subscriptions(get_native_pointer(),
				cHandles);
		handles.pull_from_nativeI(cHandles);
		InstanceHandleSeq.delete_native_objectI(cHandles);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_matched_subscription_data(
			SubscriptionBuiltinTopicData subscription_data,
			InstanceHandle_t a_handle) {
		// A null handle becomes pointer 0 and is passed to the native lookup as is.
		long cHandle = (a_handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			a_handle.push_to_nativeI(cHandle);

		long cData = SubscriptionBuiltinTopicData.create_native_objectI();

		int ret = datawriter_get_matched_subscription_data(get_native_pointer(),
				cHandle, cData);
		// The copy happens only when ret is 0, so on any other code the caller's holder keeps its
		// previous contents.
		if (ret == 0)
			subscription_data.pull_from_nativeI(cData);

		InstanceHandle_t.delete_native_objectI(cHandle);
		SubscriptionBuiltinTopicData.delete_native_objectI(cData);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_send_status(PublicationSendStatusSeq status) {
		// Like the other status getters, the sequence is copied back whatever the native result
		// is.
		long cStatus = PublicationSendStatusSeq.create_native_objectI();
		int ret = datawriter_get_send_status(get_native_pointer(), cStatus);
		status.pull_from_nativeI(cStatus);
		PublicationSendStatusSeq.delete_native_objectI(cStatus);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t print_send_status(PublicationSendStatusSeq status) {

		// The data flows the other way here: the caller's sequence is pushed to native and nothing
		// is copied back.
		long cStatus = PublicationSendStatusSeq.create_native_objectI();
		status.push_to_nativeI(cStatus);
		int ret = datawriter_print_send_status(get_native_pointer(), cStatus);
		PublicationSendStatusSeq.delete_native_objectI(cStatus);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_send_status_w_handle(PublicationSendStatus_t status,
			InstanceHandle_t a_handle) {
		long cStatus = PublicationSendStatus_t.create_native_objectI();
		// The handle is sent as raw bytes; a null handle or one whose valid flag is false is sent
		// as null.
		byte[] handleVal = (a_handle == null || a_handle.valid == false) ? null
				: a_handle.value;

		int ret = datawriter_get_send_status_w_handle(get_native_pointer(),
				cStatus, handleVal);
		status.pull_from_nativeI(cStatus);
		PublicationSendStatus_t.delete_native_objectI(cStatus);

		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t wait_for_acknowledgments(Duration_t max_wait) {
		long cPointer = Duration_t.create_native_objectI();
		// max_wait is pushed without a null check, unlike the optional timestamps elsewhere, so it
		// is required.
		max_wait.push_to_nativeI(cPointer);
		int ret = datawriter_wait_for_acknowledgments(get_native_pointer(),
				cPointer);
		Duration_t.delete_native_objectI(cPointer);
		return ReturnCode_t.OrdialOf(ret);
	}

	public Topic get_topic() {
		// The native call returns a Java object that is cast here; an object of another type would
		// fail with ClassCastException.
		return (Topic) datawriter_get_topic(get_native_pointer());
	}

	public Publisher get_publisher() {
		return (Publisher) datawriter_get_publisher(get_native_pointer());
	}

	@Override
	public ReturnCode_t assert_liveliness() {
		int ret=datawriter_assert_liveliness(get_native_pointer());
		return ReturnCode_t.OrdialOf(ret);
	}


	/**
	 * The default flag compares identity against Publisher.DATAWRITER_QOS_DEFAULT, so only that
	 * exact instance counts as default; a copy holding equal values sends false.
	 */
	public ReturnCode_t set_qos(DataWriterQos qoslist) {
		long cQos = DataWriterQos.create_native_objectI();
		qoslist.push_to_nativeI(cQos);
		int ret = datawriter_set_qos(get_native_pointer(), cQos,
				qoslist == Publisher.DATAWRITER_QOS_DEFAULT);
		DataWriterQos.delete_native_objectI(cQos);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t get_qos(DataWriterQos qoslist) {
		long cQos = DataWriterQos.create_native_objectI();
		// The holder is overwritten from the native QoS even when ret reports a failure.
		int ret = datawriter_get_qos(get_native_pointer(), cQos);
		qoslist.pull_from_nativeI(cQos);
		DataWriterQos.delete_native_objectI(cQos);
		return ReturnCode_t.OrdialOf(ret);
	}

	public ReturnCode_t set_listener(DataWriterListener a_listener, int mask) {
		// The user listener is stored before the native call, so get_listener returns it even if
		// datawriter_set_listener fails.
		m_listenerImpl.m_user_listener = a_listener;

		// A null listener keeps the native listener pointer at 0, but the bridge object and mask
		// are still passed along.
		long clistener = 0;
		if (a_listener != null) {
			clistener = create_c_datawriter_listener();
		}

		int ret = datawriter_set_listener(get_native_pointer(), clistener,
				m_listenerImpl, mask);

		return ReturnCode_t.OrdialOf(ret);
	}

	public DataWriterListener get_listener() {
		return m_listenerImpl.m_user_listener;
	}

	@Override
	public ReturnCode_t flush() {
		return ReturnCode_t.OrdialOf(datawriter_flush(get_native_pointer()));
	}

	/**
	 * Returns RETCODE_UNSUPPORTED without using its arguments or calling native code.
	 */
	public ReturnCode_t write_raw(long raw_data, int length) {
		return ReturnCode_t.RETCODE_UNSUPPORTED;
	}

	@Override
	public ReturnCode_t enable() {
		return ReturnCode_t
				.OrdialOf(datawriter_enable(get_native_pointer()));
	}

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

	@Override
	public ReturnCode_t parse_write_sample_info_xml(String xml_content,
			SampleInfo sample_info,
			SampleInfoValidMember valid_sample_info_member) {

		// Both holders are filled from the native objects after the call, whatever ret is, and the
		// temporaries are freed only after that copy.
		final long cSample = SampleInfo.create_native_objectI();
		final long cValidSample = SampleInfoValidMember
				.create_native_objectI();
		final int ret = datawriter_parse_write_sample_info_xml(
				get_native_pointer(), xml_content, cSample, cValidSample);

		sample_info.pull_from_nativeI(cSample);
		valid_sample_info_member.pull_from_nativeI(cValidSample);

		SampleInfo.delete_native_objectI(cSample);
		SampleInfoValidMember.delete_native_objectI(cValidSample);
		return ReturnCode_t.OrdialOf(ret);

	}

	@Override
	public ReturnCode_t to_xml(ByteSeq result, boolean containedQos) {
		// The XML comes back as a native byte sequence that is copied into result; containedQos is
		// passed through unchanged.
		final long cINT8Seq = ByteSeq.create_native_objectI();
		final int ret = datawriter_to_xml(get_native_pointer(), cINT8Seq,
				containedQos);
		result.pull_from_nativeI(cINT8Seq);
		ByteSeq.delete_native_objectI(cINT8Seq);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t set_qos_with_profile(String library_name,
			String profile_name, String qos_name) {
		// Library, profile and QoS names go straight to native as Java strings, with no
		// temporaries to free.
		final int ret = datawriter_set_qos_with_profile(get_native_pointer(),
				library_name, profile_name, qos_name);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public DataWriter get_impl() {
		// The writer is its own implementation object.
		return this;
	}

	/**
	 * Untyped registration takes an optional timestamp directly; it is freed before the returned
	 * handle pointer is read.
	 */
	@Override
	public InstanceHandle_t register_instance_untype(Object instance,
			Duration_t timestamp) {
		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}
		InstanceHandle_t instanceHandle = new InstanceHandle_t();
		long cHandle = datawriter_register_instance_untype(
				get_native_pointer(), instance, cTimestamp);
		Duration_t.delete_native_objectI(cTimestamp);
		instanceHandle.pull_from_nativeI(cHandle);
		return instanceHandle;
	}

	@Override
	public ReturnCode_t unregister_instance_untype(Object instance,
			InstanceHandle_t handle, Duration_t timestamp) {
		// Timestamp and handle are both optional and each becomes pointer 0 when absent.
		long cTimestamp = 0;
		if (timestamp != null) {
			cTimestamp = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTimestamp);
		}

		long cHandle = (handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			handle.push_to_nativeI(cHandle);

		int ret = datawriter_unregister_instance_untype(get_native_pointer(),
				instance, cHandle, cTimestamp);
		InstanceHandle_t.delete_native_objectI(cHandle);
		Duration_t.delete_native_objectI(cTimestamp);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t get_key_value_untype(Object key_holder,
			InstanceHandle_t handle) {
		// Same null-to-zero handle pattern as the typed get_key_value.
		long cHandle = (handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			handle.push_to_nativeI(cHandle);
		int ret = datawriter_get_key_value_untype(get_native_pointer(),
				key_holder, cHandle);
		InstanceHandle_t.delete_native_objectI(cHandle);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public InstanceHandle_t lookup_instance_untype(Object key_holder) {
		// Always returns a new InstanceHandle_t filled from the native result and never null,
		// unlike the typed lookup_instance.
		InstanceHandle_t handle = new InstanceHandle_t();
		long cHandle = datawriter_lookup_instance_untype(get_native_pointer(),
				key_holder);
		handle.pull_from_nativeI(cHandle);
		return handle;
	}

	/**
	 * Follows the same steps as write_w_timestamp, but the data is an untyped Object and only
	 * UnsupportedEncodingException is turned into RETCODE_ERROR.
	 */
	@Override
	public ReturnCode_t write_untype(Object data, InstanceHandle_t handle,
			Duration_t timestamp) {
		long cTime = 0;
		if (timestamp != null) {
			cTime = Duration_t.create_native_objectI();
			timestamp.push_to_nativeI(cTime);
		}

		int size = 0;
		try {
			size = get_typeSupport().get_sizeI(data, 0, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// The timestamp was allocated before sizing, so this early return frees it itself.
			Duration_t.delete_native_objectI(cTime);
			return ReturnCode_t.RETCODE_ERROR;
		}
		byte[] handleVal = (handle == null || handle.valid == false) ? null
				: handle.value;
		int ret = datawriter_write_w_dst(get_native_pointer(), data,
				handleVal, cTime, null, size);
		Duration_t.delete_native_objectI(cTime);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public ReturnCode_t dispose_untype(Object instance,
			InstanceHandle_t handle, Duration_t timestamp) {
		long cHandle = (handle == null) ? 0 : InstanceHandle_t
				.create_native_objectI();
		if (cHandle != 0)
			handle.push_to_nativeI(cHandle);

		// A null timestamp gives 0 and skips the push, mirroring the handle handling above it.
		long cTime = (timestamp == null) ? 0 : Duration_t
				.create_native_objectI();
		if (cTime != 0)
			timestamp.push_to_nativeI(cTime);

		int ret = datawriter_dispose_untype(get_native_pointer(), instance,
				cHandle, cTime);

		InstanceHandle_t.delete_native_objectI(cHandle);
		Duration_t.delete_native_objectI(cTime);
		return ReturnCode_t.OrdialOf(ret);
	}

	@Override
	public String get_entity_name() {
		// Returns the entity's m_entityname field directly; nothing in this class assigns it.
		return this.m_entity.m_entityname;
	}

	public Entity get_factory() {
		// The writer's factory is its publisher, fetched from native on every call.
		return this.get_publisher();
	}

	/**
	 * All native entry points are static and receive the writer pointer explicitly as their first
	 * argument.
	 */
	static private native int datawriter_assert_liveliness(
			long datawriterPointer_);

	static private native long datawriter_as_entity(long datawriterPointer_);

	static private native long datawriter_register_instance(
			long datawriterPointer_, Object sample);

	static private native long datawriter_register_instance_w_timestamp(
			long datawriterPointer_, Object sample, long timestampPointer_);

	static private native int datawriter_unregister_instance(
			long datawriterPointer_, Object sample, long handlePointer_);

	static private native int datawriter_unregister_instance_w_timestamp(
			long datawriterPointer_, Object sample, long handlePointer_,
			long timestampPointer_);

	static private native int datawriter_get_key_value(long datawriterPointer_,
			Object key_holder, long handlePointer_);

	static private native long datawriter_lookup_instance(
			long datawriterPointer_, Object key_holder);

	/**
	 * The shared native write: handles are byte arrays or null, the timestamp is a native pointer
	 * or 0, and size is the value computed in Java by get_sizeI.
	 */
	static private native int datawriter_write_w_dst(long datawriterPointer_,
			Object sample, byte[] handlePointer, long timestampPointer_,
			byte[] dstHandlePointer, int size);

	static private native int datawriter_dispose(long datawriterPointer_,
			Object sample, long handlePointer);

	static private native int datawriter_dispose_w_timestamp(
			long datawriterPointer_, Object sample, long handlePointer,
			long timestampPointer_);

	static private native int datawriter_get_liveliness_lost_status(
			long datawriterPointer_, long recvstatusPointer_);

	static private native int datawriter_get_offered_deadline_missed_status(
			long datawriterPointer_, long recvstatusPointer_);

	static private native int datawriter_get_offered_incompatible_qos_status(
			long datawriterPointer_, long recvstatusPointer_);

	static private native int datawriter_get_publication_matched_status(
			long datawriterPointer_, long statusPointer_);

	static private native int datawriter_get_matched_subscriptions(
			long datawriterPointer_, long subscription_handlesPointer_);

	static private native int datawriter_get_matched_subscription_data(
			long datawriterPointer_, long subHandle_, long dataPointer_);

	static private native int datawriter_get_send_status(
			long datawriterPointer_, long status_Pointer);

	static private native int datawriter_print_send_status(
			long datawriterPointer_, long status_pointer);

	static private native int datawriter_get_send_status_w_handle(
			long datawriterPointer_, long status_Pointer, byte[] handle);

	static private native int datawriter_wait_for_acknowledgments(
			long datawriterPointer_, long max_waitPointer_);

	static private native Object datawriter_get_topic(long datawriterPointer_);

	static private native Object datawriter_get_publisher(
			long datawriterPointer_);

	static private native int datawriter_set_qos(long datawriterPointer_,
			long qosPointer_, boolean isDefaultQos);

	static private native int datawriter_get_qos(long datawriterPointer_,
			long qosPointer_);

	static private native int datawriter_parse_write_sample_info_xml(
			long datawriterPointer, String xmlContent, long sampleInfoPointer,
			long validSampleinfoPointer);

	static private native int datawriter_enable(long datawriterPointer);

	static private native int datawriter_to_xml(long datawriterPointer,
			long INT8SeqPointer, boolean containedQos);

	static private native int datawriter_set_qos_with_profile(
			long datawriterPointer, String libraryName, String profileName,
			String qosName);

	static private native long datawriter_register_instance_untype(
			long datawriterPointer, Object sample, long timestampPointer);

	static private native int datawriter_unregister_instance_untype(
			long datawriterPointer, Object sample, long handlePointer,
			long timestampPointer);

	static private native int datawriter_get_key_value_untype(
			long datawriterPointer, Object key_holder, long handlePointer);

	static private native long datawriter_lookup_instance_untype(
			long datawriterPointer, Object key_holder);

	static private native int datawriter_dispose_untype(long datawriterPointer,
			Object sample, long handlePointer, long timePointer);

	static private native int datawriter_flush(long datawriterPointer);

	/**
	 * Produces the native listener pointer that set_listener passes only when a user listener is
	 * present.
	 */
	static private native long create_c_datawriter_listener();

	static private native int datawriter_set_listener(long datawriterPointer,
			long jnilistener, Object listenerObject, int mask);

}
