/*
 * Wraps a native data reader and forwards most of its operations to static JNI methods, each keyed
 * by the native pointer held in the AbstractNativeObject base. Most calls follow one pattern:
 * allocate a temporary native struct, push Java values into it or pull results out of it, delete
 * it, and map the int result through ReturnCode_t.OrdialOf. initialize must run before anything
 * else, because it sets both the reader pointer and the pointer of the companion EntityImpl that
 * the entity getters and newly created conditions depend on. Sample access funnels through
 * readOrTake, which either copies into the caller's sequence or loans native memory to it. A loan
 * goes back through return_loan, which pairs the data sequence with its info sequence by the
 * stored data pointer.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.EntityImpl;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.PublicationBuiltinTopicData;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.SampleInfoValidMember;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;
import com.cyratro.infrastructure.ZRSequenceUnType;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicDescriptionImpl;

/**
 * TData is the single-sample and key-holder type passed straight to native code. TDataSeq is the
 * sequence type; readOrTake and return_loan cast it to ZRSequenceUnType, so a sequence type that
 * does not extend it fails with ClassCastException.
 */
public class DataReaderImpl<TData,TDataSeq> extends AbstractNativeObject implements DataReader{

    /**
     * Entity view of the same native reader. The object exists from construction, but it has no
     * native pointer until initialize runs. It is also the owner given to every read or query
     * condition this reader creates.
     */
    private final EntityImpl m_entity = new EntityImpl();
    /**
     * Supplied by initialize and never replaced. set_listener and get_listener dereference it
     * without a check, so it must be non-null before either is called.
     */
    private DataReaderListenerImpl m_listenerImpl;

    /**
     * The reader's own pointer is set first, and the entity pointer is then derived from the same
     * nativePointer through datareader_as_entity. Calling any forwarding method before this runs
     * would pass an unset pointer to native code.
     */
    public void initialize(long nativePointer,DataReaderListenerImpl listener){
        set_native_pointer(nativePointer);
        m_entity.set_native_pointer(datareader_as_entity(nativePointer));
        // The back reference lets code that holds only the EntityImpl get back to this reader.
        m_entity.m_userObject = this;
        m_listenerImpl = listener;
    }

    public EntityImpl get_m_entity(){
        return m_entity;
    }

    // -------------------------------------------------------------------------
    // DDS::Entity
    // -------------------------------------------------------------------------

    @Override
    public ReturnCode_t enable(){
        return ReturnCode_t.OrdialOf(datareader_enable(get_native_pointer()));
    }

    @Override
    public StatusCondition get_statuscondition() {
        // The entity-level getters delegate to m_entity, so their results reflect the entity
        // pointer set in initialize, not this object's own pointer.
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
    public Entity as_entity(){
        return m_entity;
    }

    // -------------------------------------------------------------------------
    // DDS::DataReader
    // -------------------------------------------------------------------------

    @Override
    public ReadCondition create_readcondition(int sample_mask, int view_mask, int instance_mask) {
        // The Java condition is built with the reader's entity as its owner and then bound to the
        // returned pointer with associate_with_native. It is returned whatever pointer comes back.
        long cPointer = datareader_create_readcondition(get_native_pointer(), sample_mask, view_mask, instance_mask);
        ReadConditionImpl readCondition = new ReadConditionImpl(cPointer, m_entity);
        readCondition.associate_with_native(cPointer);
        return readCondition;
    }

    @Override
    public QueryCondition create_querycondition(int sample_mask, int view_mask, int instance_mask, String filter_exp, StringSeq filter_paras){
        // The native parameter sequence is created even when filter_paras is null, so native code
        // gets an empty list instead of a zero pointer. It is deleted right after the call, so the
        // condition has to take what it needs from it during that call.
        long cParas = StringSeq.create_native_objectI();
        if (filter_paras != null) {
            filter_paras.push_to_nativeI(cParas);
        }
        // 0 when the expression does not parse: null, as for the other creates.
        long cPointer = datareader_create_querycondition(get_native_pointer(), sample_mask, view_mask, instance_mask, filter_exp, cParas);
        StringSeq.delete_native_objectI(cParas);
        return cPointer == 0 ? null : new QueryConditionImpl(cPointer, m_entity);
    }

    @Override
    public ReturnCode_t delete_readcondition(ReadCondition condition) {
        // A null condition returns RETCODE_ERROR without reaching native code.
        if(condition == null) {
            return ReturnCode_t.RETCODE_ERROR;
        }
        else {
            long ccondition = 0;
            if (condition != null) {
                // The cast requires a ReadConditionImpl or a subclass of it; any other
                // ReadCondition implementation throws ClassCastException here.
                ccondition = ((ReadConditionImpl) condition).get_native_pointer();
            }
            int ret = datareader_delete_readcondition(get_native_pointer(), ccondition);
            return ReturnCode_t.OrdialOf(ret);
        }
    }

    @Override
    public ReturnCode_t set_qos(DataReaderQos qos) {
        // The Java QoS is copied into a temporary native struct, and a null qos fails at the push.
        // The default flag compares by identity, so only the exact
        // Subscriber.DATAREADER_QOS_DEFAULT object counts as the default, not an equal copy of it.
        long cQos = DataReaderQos.create_native_objectI();
        qos.push_to_nativeI(cQos);
        int ret = datareader_set_qos(get_native_pointer(), cQos, qos == Subscriber.DATAREADER_QOS_DEFAULT);
        DataReaderQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_qos(DataReaderQos qos) {
        long cQos = DataReaderQos.create_native_objectI();
        int ret = datareader_get_qos(get_native_pointer(), cQos);
        // The pull happens whatever ret is, so on failure qos receives whatever the fresh native
        // struct holds.
        qos.pull_from_nativeI(cQos);
        DataReaderQos.delete_native_objectI(cQos);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t set_listener(DataReaderListener listener, int mask) {
        // The user listener is stored before the native call, so it stays recorded even when the
        // native call fails. A native C listener is created only for a non-null listener. A null
        // listener sends 0 together with m_listenerImpl and the mask.
        m_listenerImpl.m_user_listener = listener;
        long clistener = 0;
        if(listener != null) {
            clistener = create_c_datareader_listener();
        }
        int ret = datareader_set_listener(get_native_pointer(),clistener, m_listenerImpl, mask);
        return ReturnCode_t.OrdialOf(ret);
    }


    @Override
    public DataReaderListener get_listener() {
        // This returns the locally stored listener without asking native code.
        return m_listenerImpl.m_user_listener;
    }

    @Override
    public ReturnCode_t get_sample_rejected_status(SampleRejectedStatus status) {
        // Each of the six status getters works the same way: a temporary native status is filled,
        // copied into the caller's object whatever the return code, and then deleted. A null
        // status throws at the pull.
        long nativeStatus =  SampleRejectedStatus.create_native_objectI();
        int ret = datareader_get_sample_rejected_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        SampleRejectedStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_liveliness_changed_status(LivelinessChangedStatus status) {
        long nativeStatus =  LivelinessChangedStatus.create_native_objectI();
        int ret = datareader_get_liveliness_changed_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        LivelinessChangedStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_requested_deadline_missed_status(RequestedDeadlineMissedStatus status) {
        long nativeStatus =  RequestedDeadlineMissedStatus.create_native_objectI();
        int ret = datareader_get_requested_deadline_missed_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        RequestedDeadlineMissedStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_requested_incompatible_qos_status(RequestedIncompatibleQosStatus status) {
        long nativeStatus =  RequestedIncompatibleQosStatus.create_native_objectI();
        int ret = datareader_get_requested_incompatible_qos_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        RequestedIncompatibleQosStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_sample_lost_status(SampleLostStatus status) {
        long nativeStatus =  SampleLostStatus.create_native_objectI();
        int ret = datareader_get_sample_lost_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        SampleLostStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_subscription_matched_status(SubscriptionMatchedStatus status) {
        long nativeStatus = SubscriptionMatchedStatus.create_native_objectI();
        int ret = datareader_get_subscription_matched_status(get_native_pointer(), nativeStatus);
        status.pull_from_nativeI(nativeStatus);
        SubscriptionMatchedStatus.delete_native_objectI(nativeStatus);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_matched_publications(InstanceHandleSeq handleSeq) {
        // The caller's handle sequence is overwritten from the native sequence whatever the return
        // code.
        long cHandleSeq = InstanceHandleSeq.create_native_objectI();
        int ret = datareader_get_matched_publications(get_native_pointer(), cHandleSeq);
        handleSeq.pull_from_nativeI(cHandleSeq);
        InstanceHandleSeq.delete_native_objectI(cHandleSeq);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_matched_publication_data(PublicationBuiltinTopicData data, InstanceHandle_t handle) {
        long cData = PublicationBuiltinTopicData.create_native_objectI();
        // A null handle is sent to native code as pointer 0 and not pushed.
        long cHandle = handle == null ? 0 : InstanceHandle_t.create_native_objectI();
        if(cHandle != 0) {
            handle.push_to_nativeI(cHandle);
        }
        int ret = datareader_get_matched_publication_data(get_native_pointer(), cData, cHandle);
        // Unlike the status getters, data is copied only when native returns 0. On any other code
        // the caller's data object is left as it was.
        if(ret == 0) {
            data.pull_from_nativeI(cData);
        }
        PublicationBuiltinTopicData.delete_native_objectI(cData);
        InstanceHandle_t.delete_native_objectI(cHandle);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public TopicDescription get_topicdescription() {
        long cTopic = datareader_get_topicdescription(get_native_pointer());
        // The native pointer is mapped back to its registered Java object. The cast assumes the
        // object registered for that pointer is a TopicDescription.
        return (TopicDescription) TopicDescriptionImpl.get_java_object(cTopic);
    }

    @Override
    public Subscriber get_subscriber() {
        long cSub = datareader_get_susbcriber(get_native_pointer());
        // The subscriber is found the same way, through SubscriberImpl's pointer-to-object lookup.
        return (Subscriber) SubscriberImpl.get_java_object(cSub);
    }

    @Override
    public ReturnCode_t delete_contained_entities() {
        int ret = datareader_delete_contained_entities(get_native_pointer());
        return ReturnCode_t.OrdialOf(ret);
    }


    @Override
    public ReturnCode_t wait_for_historical_data(Duration_t timeout) {
        // The timeout is passed as its two int fields, seconds and nanoseconds; a null timeout
        // throws NullPointerException.
        int sec = timeout.sec;
        int nonsec = timeout.nanosec;
        int ret = datareader_wait_for_historical_data(get_native_pointer(), sec, nonsec);
        return ReturnCode_t.OrdialOf(ret);
    }

    /**
     * Shared body of every sequence-based read and take. take chooses between removing and leaving
     * samples. isNext switches native code to its next-instance mode. A null handle is sent as 0,
     * and a null condition is sent as 0, in which case the three masks select samples; the
     * condition wrappers pass zero masks.
     */
    ReturnCode_t readOrTake(TDataSeq dataValues, SampleInfoSeq sampleInfos, int maxSamples,
                            InstanceHandle_t handle, int sampleMask, int viewMask, int instanceMask,
                            boolean take, boolean isNext, ReadCondition condition)
    {
        long cSampleInfo = SampleInfoSeq.create_native_objectI();
        // The caller's info sequence is pushed into a fresh native sequence, so native code sees
        // its current contents before filling it.
        sampleInfos.push_to_nativeI(cSampleInfo);
        long cHandle = handle == null ? 0 : InstanceHandle_t.create_native_objectI();
        if(0 != cHandle) {
            handle.push_to_nativeI(cHandle);
        }
        // The condition must be a ReadConditionImpl or a subclass of it, or the cast throws.
        long cCondition = condition == null ? 0 : ((ReadConditionImpl) condition).get_native_pointer();

        ZRSequenceUnType dataValueUntype = (ZRSequenceUnType) dataValues;
        // Length, maximum, ownership and the Java object buffer of the data sequence are handed to
        // native code. From them it either fills the Java objects in place or answers with a loan
        // of native memory.
        int dataSeqLen = dataValueUntype.length();
        int dataSeqMaxLen = dataValueUntype.maximum();
        boolean dataSeqHasOwnership = dataValueUntype.has_ownership();
        Object[] datas = dataValueUntype.get_contiguousObjectBuffer();
        // Filled by native code: [0] loan flag, [1] sample count, [2] loaned data pointer
        long[] result = new long[4];

        // The Java booleans are passed as 1 or 0.
        int ret = datareader_read_or_take_untype(get_native_pointer(), datas, result, dataSeqLen, dataSeqMaxLen,
                dataSeqHasOwnership ? 1 : 0, cSampleInfo, maxSamples, cHandle,
                isNext ? 1 : 0, sampleMask, viewMask,
                instanceMask, take ? 1 : 0, cCondition);

        ReturnCode_t retCode = ReturnCode_t.OrdialOf(ret);

        // On RETCODE_NO_DATA both Java sequences are emptied; on any other error they are left untouched.
        // In both cases the native sample info sequence and the handle are released.
        if (retCode == ReturnCode_t.RETCODE_NO_DATA) {
            // With no data, both sequences are emptied so callers never see samples left over from
            // a previous call.
            dataValueUntype.length(0);
            sampleInfos.length(0);
            SampleInfoSeq.delete_native_objectI(cSampleInfo);
            // Zeroing m_cPointer after the delete makes a later return_loan_untype on this
            // sequence return RETCODE_OK without calling native code.
            sampleInfos.m_cPointer = 0;
            if (cHandle != 0) {
                InstanceHandle_t.delete_native_objectI(cHandle);
            }
            return retCode;
        }
        else if (retCode != ReturnCode_t.RETCODE_OK) {
            SampleInfoSeq.delete_native_objectI(cSampleInfo);
            sampleInfos.m_cPointer = 0;
            if (cHandle != 0) {
                InstanceHandle_t.delete_native_objectI(cHandle);
            }
            return retCode;
        }
        // Only the success path reaches here. The native info sequence is not deleted on this
        // path; return_loan_untype deletes whatever sampleInfos.m_cPointer holds when the loan is
        // returned.
        sampleInfos.pull_from_nativeI(cSampleInfo);

        // For example, result {1, 3, p} means a loan of 3 samples at p. Both sequences then record
        // p, which is the pairing return_loan checks, and loan_discontiguous sets length and
        // maximum to 3.
        boolean isLoan = result[0] != 0;
        int dataCount = (int) result[1];
        if (isLoan) {
            sampleInfos.m_relatedDataPointer = result[2];
            // Points the DataSeq's buffer to the C array returned by the read_or_take.
            dataValueUntype.m_cPointer = result[2];
            dataValueUntype.loan_discontiguous(result[2], dataCount, dataCount);
        } else {
            // In the copy case, result {0, 2, 0} on a sequence of maximum 10 sets both lengths to
            // 2. The object buffer native code filled is then handed back to the data sequence.
            dataValueUntype.length(dataCount);
            sampleInfos.length(dataCount);

            dataValueUntype.return_contiguousObjectBuffer(datas);
        }

        // On success the temporary handle is freed here; both error branches above free it before
        // returning.
        if (cHandle != 0) {
            InstanceHandle_t.delete_native_objectI(cHandle);
        }

        return retCode;
    }


    public ReturnCode_t read(TDataSeq received_data,
                             SampleInfoSeq info_seq,
                             int max_samples,
                             int sample_states,
                             int view_states,
                             int instance_states) {
        // Plain read: no instance handle, no condition, and selection by the three masks alone.
        return readOrTake(received_data, info_seq, max_samples, null, sample_states, view_states, instance_states,
                false, false, null);
    }

    public ReturnCode_t take(TDataSeq received_data,
                             SampleInfoSeq info_seq,
                             int max_samples,
                             int sample_states,
                             int view_states,
                             int instance_states) {
        return readOrTake(received_data, info_seq, max_samples, null, sample_states, view_states, instance_states,
                true, false, null);
    }

    public ReturnCode_t read_w_condition(TDataSeq received_data,
                                         SampleInfoSeq info_seq,
                                         int max_samples,
                                         ReadCondition condition) {
        // The masks are passed as zero because the condition's own masks decide which samples are
        // selected.
        return readOrTake(received_data, info_seq, max_samples, null, 0, 0, 0,
                false, false, condition);
    }

    public ReturnCode_t take_w_condition(TDataSeq received_data,
                                         SampleInfoSeq info_seq,
                                         int max_samples,
                                         ReadCondition condition) {
        return readOrTake(received_data, info_seq, max_samples, null, 0, 0, 0,
                true, false, condition);
    }

    public ReturnCode_t read_next_sample(TData received_data, SampleInfo sample_info) {
        long cSampleInfo = SampleInfo.create_native_objectI();
        // A single sample goes straight into received_data, and the last argument selects read (0)
        // or take (1). sample_info is filled whatever the return code.
        int ret = datareader_read_or_take_next_sample_untype(get_native_pointer(), received_data, cSampleInfo, 0);
        sample_info.pull_from_nativeI(cSampleInfo);
        SampleInfo.delete_native_objectI(cSampleInfo);

        return ReturnCode_t.OrdialOf(ret);
    }


    public ReturnCode_t take_next_sample(TData received_data, SampleInfo sample_info) {
        long cSampleInfo = SampleInfo.create_native_objectI();
        // Same as read_next_sample, but the flag of 1 removes the sample.
        int ret = datareader_read_or_take_next_sample_untype(get_native_pointer(), received_data, cSampleInfo, 1);
        sample_info.pull_from_nativeI(cSampleInfo);
        SampleInfo.delete_native_objectI(cSampleInfo);

        return ReturnCode_t.OrdialOf(ret);
    }

    public ReturnCode_t read_instance(TDataSeq received_data,
                                      SampleInfoSeq info_seq,
                                      int max_samples,
                                      InstanceHandle_t a_handle,
                                      int sample_states,
                                      int view_states,
                                      int instance_states) {
        // Same as read, except that a_handle limits the call to that instance; a null a_handle is
        // sent as 0.
        return readOrTake(received_data, info_seq, max_samples, a_handle, sample_states, view_states, instance_states,
                false, false, null);
    }

    public ReturnCode_t take_instance(TDataSeq received_data,
                                      SampleInfoSeq info_seq,
                                      int max_samples,
                                      InstanceHandle_t a_handle,
                                      int sample_states,
                                      int view_states,
                                      int instance_states) {
        // The take counterpart of read_instance, with the same handle handling.
        return readOrTake(received_data, info_seq, max_samples, a_handle, sample_states, view_states, instance_states,
                true, false, null);
    }

    public ReturnCode_t read_instance_w_condition(TDataSeq received_data,
                                                  SampleInfoSeq info_seq,
                                                  int max_samples,
                                                  InstanceHandle_t a_handle,
                                                  ReadCondition condition) {
        // Instance-limited read in which the condition replaces the three masks.
        return readOrTake(received_data, info_seq, max_samples, a_handle, 0, 0, 0,
                false, false, condition);
    }

    public ReturnCode_t take_instance_w_condition(TDataSeq received_data,
                                                  SampleInfoSeq info_seq,
                                                  int max_samples,
                                                  InstanceHandle_t a_handle,
                                                  ReadCondition condition) {
        return readOrTake(received_data, info_seq, max_samples, a_handle, 0, 0, 0,
                true, false, condition);
    }

    public ReturnCode_t read_next_instance(TDataSeq received_data,
                                           SampleInfoSeq info_seq,
                                           int max_samples,
                                           InstanceHandle_t a_handle,
                                           int sample_states,
                                           int view_states,
                                           int instance_states) {
        // Unlike read_instance, isNext is true, so native code runs its next-instance mode with
        // a_handle as the handle.
        return readOrTake(received_data, info_seq, max_samples, a_handle, sample_states, view_states, instance_states,
                false, true, null);
    }

    public ReturnCode_t take_next_instance(TDataSeq received_data,
                                           SampleInfoSeq info_seq,
                                           int max_samples,
                                           InstanceHandle_t a_handle,
                                           int sample_states,
                                           int view_states,
                                           int instance_states) {
        // Take in next-instance mode: both take and isNext are true.
        return readOrTake(received_data, info_seq, max_samples, a_handle, sample_states, view_states, instance_states,
                true, true, null);
    }

    public ReturnCode_t read_next_instance_w_condition(TDataSeq received_data,
                                                       SampleInfoSeq info_seq,
                                                       int max_samples,
                                                       InstanceHandle_t a_handle,
                                                       ReadCondition condition) {
        // Next-instance read with the condition in place of the masks.
        return readOrTake(received_data, info_seq, max_samples, a_handle, 0, 0, 0,
                false, true, condition);
    }

    public ReturnCode_t take_next_instance_w_condition(TDataSeq received_data,
                                                       SampleInfoSeq info_seq,
                                                       int max_samples,
                                                       InstanceHandle_t a_handle,
                                                       ReadCondition condition) {
        // Take in next-instance mode, with selection coming from the condition.
        return readOrTake(received_data, info_seq, max_samples, a_handle, 0, 0, 0,
                true, true, condition);
    }

    public ReturnCode_t return_loan(TDataSeq received_data,
                                    SampleInfoSeq info_seq) {
        ZRSequenceUnType dataSeq = (ZRSequenceUnType) received_data;
        // Pairs of sequences from different read or take calls are rejected here, before anything
        // is freed, by comparing the data pointer both sides recorded.
        if (dataSeq.m_cPointer != info_seq.m_relatedDataPointer) {
            return ReturnCode_t.RETCODE_PRECONDITION_NOT_MET;
        }

        ReturnCode_t result = ReturnCode_t.RETCODE_OK;
        // When both sequences own their buffers, which is the copy path, only the native info
        // sequence is deleted. Otherwise the loan goes back to native code first and both
        // sequences are then unloaned. Any failing step returns at once and leaves the later steps
        // undone; for example, if dataSeq.unloan fails, info_seq stays loaned and RETCODE_ERROR is
        // returned.
        if (dataSeq.has_ownership() && info_seq.has_ownership()) {
            SampleInfoSeq.delete_native_objectI(info_seq.m_cPointer);
        } else {
            int dataSeqMaxLen = dataSeq.maximum();

            result = return_loan_untype(dataSeqMaxLen, info_seq);
            if (result != ReturnCode_t.RETCODE_OK) {
                return result;
            }

            if (!dataSeq.unloan()) {
                return ReturnCode_t.RETCODE_ERROR;
            }

            if (!info_seq.unloan()) {
                return ReturnCode_t.RETCODE_ERROR;
            }
        }

        return result;
    }

    public ReturnCode_t get_key_value(TData key_holder,
                                      InstanceHandle_t handle) {
        // Delegates to get_key_value_untype, which handles a null handle.
        return get_key_value_untype(key_holder, handle);
    }

    public InstanceHandle_t lookup_instance(TData key_holder) {

        // A zero native handle gives null here. lookup_instance_untype gives a default
        // InstanceHandle_t in the same case.
        long cHandle = datareader_lookup_instance(get_native_pointer(), key_holder);
        if (cHandle == 0) {
            return null;
        }

        InstanceHandle_t newHandle = new InstanceHandle_t();
        newHandle.pull_from_nativeI(cHandle);
        return newHandle;
    }

    @Override
    public ReturnCode_t read_sample_info_to_xml_string(SampleInfo sample_info, SampleInfoValidMember valid_sample_info_member, ByteSeq result){
        // Three temporary native objects carry the info, its valid-member flags and the output
        // bytes. result is filled whatever the return code, and all three are deleted afterwards.
        long cINT8Seq = ByteSeq.create_native_objectI();
        long cSampleInfo = SampleInfo.create_native_objectI();
        long cSampleInfoValidMember = SampleInfoValidMember.create_native_objectI();

        sample_info.push_to_nativeI(cSampleInfo);
        valid_sample_info_member.push_to_nativeI(cSampleInfoValidMember);

        int ret = datareader_read_sample_info_to_xml_string(get_native_pointer(),cSampleInfo, cSampleInfoValidMember, cINT8Seq);
        result.pull_from_nativeI(cINT8Seq);
        ByteSeq.delete_native_objectI(cINT8Seq);
        SampleInfo.delete_native_objectI(cSampleInfo);
        SampleInfoValidMember.delete_native_objectI(cSampleInfoValidMember);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t to_xml(ByteSeq result, boolean containedQos){
        long cINT8Seq = ByteSeq.create_native_objectI();
        // containedQos is passed through unchanged to choose whether QoS is included in the XML.
        // result is filled whatever the return code.
        int ret = datareader_to_xml(get_native_pointer(),cINT8Seq, containedQos);
        result.pull_from_nativeI(cINT8Seq);
        ByteSeq.delete_native_objectI(cINT8Seq);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t set_qos_with_profile(String library_name, String profile_name, String qos_name) {
        // The three names go to native code unchanged; a null name is not checked here.
        int ret = datareader_set_qos_with_profile(get_native_pointer(), library_name, profile_name, qos_name);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReadCondition create_named_readcondition(String name,int sample_mask,int view_mask,int instance_mask){
        // The Java condition is created first and passed into the native call, so native code
        // receives the object it belongs to before the returned pointer is bound to it.
        ReadConditionImpl newCondition = new ReadConditionImpl(m_entity);
        long cCondition = datareader_create_named_readcondition(get_native_pointer(),
                                                                newCondition,
                                                                name,
                                                                sample_mask,
                                                                view_mask,
                                                                instance_mask);
        newCondition.associate_with_native(cCondition);
        return newCondition;
    }

    @Override
    public ReturnCode_t delete_named_readcondition(String name){
        // Deletion is by name only, with no Java-side bookkeeping.
        int ret = datareader_delete_named_readcondition(get_native_pointer(),name);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public QueryCondition create_named_querycondition(String name,int sample_mask,int view_mask,int instance_mask,String query_expression,StringSeq query_parameters){
        // A name already in use gives null, as create_named_readcondition's native does.
        if (name == null || get_named_read_condition(name) != null) {
            return null;
        }
        // The condition is created unnamed and named only if creation succeeded. A null from
        // create_querycondition is passed on to the caller unchanged.
        QueryConditionImpl condition = (QueryConditionImpl) create_querycondition(sample_mask, view_mask, instance_mask, query_expression, query_parameters);
        if (condition != null) {
            condition.set_name(name);
        }
        return condition;
    }

    // internal use

    @Override
    public DataReader get_impl(){
        // The implementation object is this object itself.
        return this;
    }

    @Override
    public ReturnCode_t return_loan_untype(int dataSeqMaxLen, SampleInfoSeq sampleInfos) {
        // A zero m_cPointer, for example after readOrTake's no-data or error path, means nothing
        // native is held, so RETCODE_OK is returned without a native call.
        if (sampleInfos.m_cPointer == 0) {
            return ReturnCode_t.RETCODE_OK;
        }

        int ret = datareader_return_loan_untype(get_native_pointer(), sampleInfos.m_relatedDataPointer, dataSeqMaxLen,
                sampleInfos.m_cPointer);
        // The native info sequence is deleted whatever the native return code was.
        SampleInfoSeq.delete_native_objectI(sampleInfos.m_cPointer);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public ReturnCode_t get_key_value_untype(Object keyHolder, InstanceHandle_t handle) {
        // A null handle is sent as pointer 0, and the temporary handle is deleted after the call.
        long cHandle = handle == null ? 0 : InstanceHandle_t.create_native_objectI();
        if(cHandle != 0) {
            handle.push_to_nativeI(cHandle);
        }

        int ret = datareader_get_key_value_untype(get_native_pointer(), keyHolder, cHandle);

        InstanceHandle_t.delete_native_objectI(cHandle);
        return ReturnCode_t.OrdialOf(ret);
    }

    @Override
    public InstanceHandle_t lookup_instance_untype(Object instance) {
        // The result is never null: with a zero native pointer the caller gets a freshly
        // constructed handle with nothing pulled into it.
        InstanceHandle_t handle = new InstanceHandle_t();
        long cHandle = datareader_lookup_instance_untype(get_native_pointer(), instance);
        if (cHandle != 0) {
            handle.pull_from_nativeI(cHandle);
        }
        return handle;
    }

    @Override
    public String get_entity_name(){
        // This reads the name field cached in m_entity and makes no native call.
        return m_entity.m_entityname;
    }

    @Override
    public ReadCondition get_named_read_condition(String name){
        // Native code returns the Java object directly. create_named_querycondition treats a null
        // result as meaning the name is free.
        return (ReadCondition) datareader_get_named_read_condition(get_native_pointer(), name);
    }


    @Override
    public Entity get_factory() {
        // The factory of a reader is its subscriber, resolved through the native pointer lookup.
        return get_subscriber();
    }

    /**
     * Every native method is static. All except create_c_datareader_listener take the reader's
     * native pointer as the first argument, and int results are raw codes that callers map through
     * ReturnCode_t.OrdialOf.
     */
    private static native int datareader_enable(long dataReaderPointer);
    private static native int datareader_read_sample_info_to_xml_string(long dataReaderPointer,long sampleInfo, long sampleInfoValidMember, long result);
    private static native int datareader_to_xml(long dataReaderPointer,long result,boolean containedQos);
    private static native int datareader_set_qos_with_profile(long dataReaderPointer,String libraryName, String profileName, String qosName);
    private static native long datareader_create_named_readcondition(long dataReaderPointer,Object condition,String name,int sampleMask,int viewMask,int instanceMask);
    private static native int datareader_delete_named_readcondition(long dataReaderPointer,String name);
    private static native int datareader_return_loan_untype(long dataReaderPointer, long relatedDataPointer, int dataSeqMaxLen, long sampleInfos);
    private static native int datareader_get_key_value_untype(long dataReaderPointer, Object keyHolder, long handle);
    private static native long datareader_lookup_instance_untype(long dataReaderPointer, Object instance);
    private static native Object datareader_get_named_read_condition(long dataReaderPointer,String name);

    private static native int datareader_delete_readcondition(long dataReaderPointer, long condition);
    private static native long datareader_lookup_instance(long dataReaderPointer,Object keyHolder);
    private static native int datareader_get_impl(long dataReaderPointer);
    private static native long datareader_as_entity(long dataReaderPointer);
    private static native long datareader_create_readcondition(long dataReaderPointer,int sampleMask,int viewMask,int instanceMask);
    private static native long datareader_create_querycondition(long dataReaderPointer,int sampleMask,int viewMask,int instanceMask,String filterExp,long filterParas);
    private static native int datareader_delete_readercondition(long dataReaderPointer,long condition);
    private static native int datareader_set_qos(long dataReaderPointer,long qos,boolean isDefault);
    private static native int datareader_get_qos(long dataReaderPointer,long qos);

    private static native int datareader_get_sample_rejected_status(long dataReaderPointer,long status);
    private static native int datareader_get_liveliness_changed_status(long dataReaderPointer,long status);
    private static native int datareader_get_requested_deadline_missed_status(long dataReaderPointer,long status);
    private static native int datareader_get_requested_incompatible_qos_status(long dataReaderPointer,long status);
    private static native int datareader_get_sample_lost_status(long dataReaderPointer,long status);
    private static native int datareader_get_subscription_matched_status(long dataReaderPointer,long status);
    private static native int datareader_get_matched_publications(long dataReaderPointer, long handleSeq);
    private static native int datareader_get_matched_publication_data(long dataReaderPointer, long data, long handle);
    private static native long datareader_get_topicdescription(long dataReaderPointer);
    private static native long datareader_get_susbcriber(long dataReaderPointer);
    private static native int datareader_delete_contained_entities(long dataReaderPointer);
    private static native int datareader_wait_for_historical_data(long dataReaderPointer, int sec, int nonsec);
    /**
     * returns is the long array that native code fills with the loan flag, the sample count and
     * the loaned data pointer. The int flags carry ownership, next-instance mode and take as 1 or
     * 0.
     */
    private static native int datareader_read_or_take_untype(long dataReaderPointer,
                                                             Object[] datas, long[] returns,
                                                             int dataSeqLen, int dataSeqMaxLen,int dataSeqHasOwnership,
                                                             long cSampleInfos,
                                                             int max_samples,
                                                             long cHandle,
                                                             int is_next_instance,
                                                             int sampleMask,
                                                             int viewMask,
                                                             int instanceMask,
                                                             int take,
                                                             long cCondition
                                                             );
    private static native int datareader_read_or_take_next_sample_untype(long dataReaderPointer, Object receivedData, long cSampleInfo, int take);
    /**
     * Returns the native listener pointer that set_listener passes on; it is created only when a
     * non-null listener is set.
     */
    private static native long create_c_datareader_listener();
    /**
     * Receives the native listener pointer, or 0, together with the Java dispatch object and the
     * status mask.
     */
    private static native int datareader_set_listener(long dataReaderPointer,long clistener,java.lang.Object listenerImpl,int mask);
}
