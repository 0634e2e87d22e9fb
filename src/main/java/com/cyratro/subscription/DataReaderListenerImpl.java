/*
 * Forwards native reader callbacks to a user DataReaderListener. Each status callback receives the
 * reader as an Object and the status as a native pointer held in a long. It builds a new Java
 * status object, fills it with pull_from_nativeI and calls the matching user method. While
 * m_user_listener is null every event is dropped without any conversion.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.LivelinessChangedStatus;
import com.cyratro.infrastructure.RequestedDeadlineMissedStatus;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleLostStatus;
import com.cyratro.infrastructure.SampleRejectedStatus;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;

public class DataReaderListenerImpl {
    /**
     * Public and unset by default; null makes every callback below return without doing anything.
     */
    public DataReaderListener m_user_listener;

    public DataReaderListenerImpl() {
    }

    /**
     * data_reader must be a DataReader, or the cast throws ClassCastException. A fresh status
     * object is built per event, so the user can keep it after the callback.
     */
    public void on_requested_deadline_missed(java.lang.Object data_reader, long native_status) {
        if (null != m_user_listener) {
            RequestedDeadlineMissedStatus status = new RequestedDeadlineMissedStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_requested_deadline_missed((DataReader) data_reader, status);
        }
    }

    public void on_requested_incompatible_qos(java.lang.Object data_reader, long native_status) {
        if (null != m_user_listener) {

            RequestedIncompatibleQosStatus status = new RequestedIncompatibleQosStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_requested_incompatible_qos((DataReader) data_reader, status);
        }
    }

    public void on_sample_rejected(java.lang.Object data_reader, long native_status) {
        if (null != m_user_listener) {

            SampleRejectedStatus status = new SampleRejectedStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_sample_rejected((DataReader) data_reader, status);
        }
    }

    public void on_liveliness_changed(java.lang.Object data_reader, long native_status) {
        if (null != m_user_listener) {

            LivelinessChangedStatus status = new LivelinessChangedStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_liveliness_changed((DataReader) data_reader, status);
        }

    }

    /**
     * No status pointer comes with this event, so the reader is passed on directly.
     */
    public void on_data_available(java.lang.Object data_reader) {
        if (null != m_user_listener) {
            m_user_listener.on_data_available((DataReader) data_reader);
        }

    }

    public void on_sample_lost(java.lang.Object data_reader, long native_status) {

        if (null != m_user_listener) {

            SampleLostStatus status = new SampleLostStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_sample_lost((DataReader) data_reader, status);
        }
    }

    public void on_subscription_matched(java.lang.Object data_reader, long native_status) {
        if (null != m_user_listener) {
            SubscriptionMatchedStatus status = new SubscriptionMatchedStatus();
            status.pull_from_nativeI(native_status);
            m_user_listener.on_subscription_matched((DataReader) data_reader, status);
        }
    }

    /**
     * The sample object is passed through untouched; only sample_info is a native pointer,
     * converted into a new SampleInfo.
     */
    public void on_data_arrived(java.lang.Object data_reader, java.lang.Object cyratro_data, long sample_info)
    {
        if (null != m_user_listener)
        {
            SampleInfo info = new SampleInfo();
            info.pull_from_nativeI(sample_info);
            m_user_listener.on_data_arrived((DataReader) data_reader, cyratro_data, info);
        }
    }
}
