/*
 * Forwards writer status callbacks, each arriving as an untyped writer object plus a native status
 * handle, to an optional user DataWriterListener. The four methods all take the same steps: check
 * for a listener, build a fresh Java status object, fill it from the native handle, cast the
 * writer to DataWriter and call the matching listener method.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;

public class DataWriterListenerImpl {
    /**
     * Public and may be null; while it is null every callback returns at once without reading the
     * native status.
     */
    public DataWriterListener m_user_listener;

    // ---------------------------------------------------------------------
    // JNI Callback Methods (Called from Native Layer)
    // ---------------------------------------------------------------------

    public void on_offered_deadline_missed(Object user_writer, long native_status) {
        if (null != this.m_user_listener) {
            OfferedDeadlineMissedStatus jStatus = new OfferedDeadlineMissedStatus();
            // The status is filled before the listener sees it, and each call builds a new object,
            // so a listener that keeps a reference never has it overwritten by a later callback.
            jStatus.pull_from_nativeI(native_status);
            // The cast throws ClassCastException if the native side passes an object that is not a
            // DataWriter.
            this.m_user_listener.on_offered_deadline_missed((DataWriter)user_writer, jStatus);
        }
    }

    public void on_liveliness_lost(Object user_writer, long native_status) {
        if (null != this.m_user_listener) {
            LivelinessLostStatus jStatus = new LivelinessLostStatus();
            jStatus.pull_from_nativeI(native_status);
            this.m_user_listener.on_liveliness_lost((DataWriter)user_writer, jStatus);
        }
    }

    public void on_offered_incompatible_qos(Object user_writer, long native_status) {
        if (null != this.m_user_listener) {
            OfferedIncompatibleQosStatus jStatus = new OfferedIncompatibleQosStatus();
            jStatus.pull_from_nativeI(native_status);
            this.m_user_listener.on_offered_incompatible_qos((DataWriter)user_writer, jStatus);
        }
    }

    public void on_publication_matched(Object user_writer, long native_status) {
        if (null != this.m_user_listener) {
            PublicationMatchedStatus jStatus = new PublicationMatchedStatus();
            jStatus.pull_from_nativeI(native_status);
            this.m_user_listener.on_publication_matched((DataWriter)user_writer, jStatus);
        }
    }

}
