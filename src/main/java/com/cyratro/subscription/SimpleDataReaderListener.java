/*
 * Base reader listener whose only real callback is on_data_available. It takes every pending
 * sample from the reader into a sequence of the subclass's TSeq type and passes each sample that
 * carries valid data, with its SampleInfo, to the abstract on_process_sample. Every other listener
 * callback is an empty override, so subclasses override only the ones they need.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.InstanceStateKind;
import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.SampleStateKind;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;
import com.cyratro.infrastructure.ViewStateKind;
import com.cyratro.infrastructure.ZRSequence;

import java.lang.reflect.ParameterizedType;

/**
 * \brief 简单的抽象监听器
 * <p>
 * SimpleDataReaderListener是DataReaderListener的子类，帮助用户快速构造消费者监听器
 * 实现类需要至少实现抽象方法on_process_sample
 */
public abstract class SimpleDataReaderListener<
        T,
        TSeq extends ZRSequence<T>, TDataReader extends DataReaderImpl>
 implements DataReaderListener
 { 
    public void on_requested_deadline_missed(
        DataReader reader, RequestedDeadlineMissedStatus status) {
    }
    public void on_requested_incompatible_qos(
        DataReader reader, RequestedIncompatibleQosStatus status) {
    }
    public void on_sample_rejected(
        DataReader reader, SampleRejectedStatus status) {
    }
    public void on_liveliness_changed(
        DataReader reader, LivelinessChangedStatus status) {
    }

    @SuppressWarnings("unchecked")
    public void on_data_available(
        
        DataReader dataReader)
    {
        // Goes through DataReaderImpl before the unchecked cast to TDataReader, so the reader
        // passed in must be a DataReaderImpl or this throws ClassCastException.
        TDataReader reader = (TDataReader) (DataReaderImpl) dataReader;

        TSeq data_seq;
        try
        {
            // Reads TSeq from the generic superclass declaration, where index 1 is TSeq in <T,
            // TSeq, TDataReader>. This works only when the concrete class directly extends
            // SimpleDataReaderListener with concrete type arguments, and TSeq needs an accessible
            // no-argument constructor for newInstance. Any failure here is printed and rethrown as
            // a RuntimeException.
            ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
            Class<TSeq> clazz = (Class<TSeq>) pt.getActualTypeArguments()[1];
            data_seq =  clazz.newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
            throw new RuntimeException(e);
        }

        SampleInfoSeq info_seq = new SampleInfoSeq();

        TDataReader typedDatareader = (TDataReader) dataReader;

        // 取出全部样本，不限制数量及采样、视图、实例状态
        if (typedDatareader.take(
            data_seq, info_seq,
            Integer.MAX_VALUE,
            SampleStateKind.ANY_SAMPLE_STATE,
            ViewStateKind.ANY_VIEW_STATE,
            InstanceStateKind.ANY_INSTANCE_STATE) != ReturnCode_t.RETCODE_OK) {
            System.out.println("Get data failed.");
            return;
        }
        try {
            // take fills info_seq and data_seq in step, so index i in each refers to the same
            // sample; entries whose valid_data is false are skipped and never reach
            // on_process_sample.
            for (int i = 0; i < info_seq.length(); i++) {
                if (info_seq.get_at(i).valid_data) {
                    T sample = data_seq.get_at(i);
                    SampleInfo info = info_seq.get_at(i);
                    on_process_sample(reader, sample, info);
                }
            }
        } finally {
            // Hands the loaned buffers back after all samples are processed, also when
            // on_process_sample throws.
            reader.return_loan(data_seq, info_seq); 
        }
    }
    public void on_sample_lost(
        DataReader reader, SampleLostStatus status) {

    }
    public void on_subscription_matched(
        DataReader reader, SubscriptionMatchedStatus status) {

    }

    public void on_data_arrived(DataReader reader, Object data, SampleInfo info) {
    }

    /**
     * Called once for each valid sample, in the order take returned them, before return_loan runs
     * for the whole batch.
     */
    public abstract void on_process_sample(
        
        DataReader reader, T sample, SampleInfo info);
}
