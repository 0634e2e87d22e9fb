/*
 * Static helpers that wrap the domain participant factory for a simple publish/subscribe workflow.
 * init loads a QoS file, create_dp makes a participant, pub_topic and sub_topic create a writer or
 * reader together with its topic, and the un* methods and Finalize tear entities down. Every QoS
 * lookup passes the fixed library and profile names below, followed by the caller's own profile
 * name. The by-name helpers find the participant by domain id and then use only its auto-created
 * publisher or subscriber. Failures are printed to standard output and reported as null, -1 or a
 * ReturnCode_t, not thrown.
 */
package com.cyratro.simpleinterface;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.Bytes;
import com.cyratro.infrastructure.BytesDataWriter;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.DataWriterListener;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderListener;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.TypeSupport;

public class DDSIF {
    /**
     * These two names are passed as the library and profile arguments of every factory and
     * participant call in this class, ahead of the caller-supplied profile name.
     */
    private final static String m_default_qos_lib_name = "default_lib";
    private final static String m_default_qos_profile_name = "default_profile";

    /**
     * Returns the factory built from the QoS file unchecked, so a null from get_instance_w_profile
     * reaches the caller as is.
     */
    public static DomainParticipantFactory init(String qos_file_path, String default_qos_profile_name) {
        return DomainParticipantFactory.get_instance_w_profile(qos_file_path, m_default_qos_lib_name,
                m_default_qos_profile_name, default_qos_profile_name);
    }

    /**
     * Returns null only when no factory can be obtained; otherwise it returns the result of
     * create_participant_with_qos_profile for domainId unchecked, which may itself be null.
     */
    public static DomainParticipant create_dp(int domainId, String default_qos_profile_name) {

        DomainParticipantFactory dpf = DomainParticipantFactory.get_instance();
        if (dpf == null) {
            System.out.println("DomainParticipantFactory.get_instance failed.");
            return null;
        }
        // The null listener is paired with STATUS_MASK_NONE, so no participant callbacks are
        // requested.
        return dpf.create_participant_with_qos_profile(domainId, m_default_qos_lib_name,
                m_default_qos_profile_name, default_qos_profile_name, null, StatusKind.STATUS_MASK_NONE);
    }

    /**
     * Creates the topic and its writer in one participant call. STATUS_MASK_ALL registers
     * dw_listener for every writer status, unlike the participant in create_dp, which gets none.
     */
    public static DataWriter pub_topic(DomainParticipant self, String topic_name, TypeSupport type_support,
                                       String default_pub_qos_profile_name, DataWriterListener dw_listener) {
        if (self == null) {
            System.out.println("invalid parameter self.");
            return null;
        }
        return self.create_datawriter_with_topic_and_qos_profile(topic_name, type_support,
                m_default_qos_lib_name, m_default_qos_profile_name, default_pub_qos_profile_name, dw_listener,
                StatusKind.STATUS_MASK_ALL);
    }

    /**
     * Deletes the writer through the publisher that owns it, so it works for any publisher, not
     * just the auto-created one. Both a null writer and a writer with no publisher give
     * RETCODE_BAD_PARAMETER.
     */
    public static ReturnCode_t unpub_topic(DataWriter writer) {
        if (writer == null) {
            System.out.println("bad parameter writer");
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }

        Publisher publisher = writer.get_publisher();
        if (publisher == null) {
            System.out.println("get owner publisher failed");
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }

        return publisher.delete_datawriter(writer);
    }

    /**
     * Each failed lookup (factory, participant for domainId, auto-created publisher) returns
     * RETCODE_ERROR before anything is deleted.
     */
    public static ReturnCode_t unpub_topic_w_topic_name(int domainId, String topic_name) {
        DomainParticipant dp;
        Publisher pub;
        DomainParticipantFactory dpf = DomainParticipantFactory.get_instance();
        if (null == dpf) {
            System.out.println("DomainParticipantFactory.get_instance failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        dp = dpf.lookup_participant(domainId);
        if (dp == null) {
            System.out.println("DomainParticipantFactory.lookup_participant domainId(" + domainId + ") failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        pub = dp.get_auto_created_publisher();
        if (pub == null) {
            System.out.println("DomainParticipant.get_auto_created_publisher failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }

        ReturnCode_t retCode = ReturnCode_t.RETCODE_OK;
        DataWriter dw;
        // The lookup is repeated after every deletion, so all writers of the topic go. Example:
        // two writers on one topic mean two deletions, then a third lookup returns null and
        // RETCODE_OK is returned. With no writer at all the loop never runs and RETCODE_OK is
        // returned. A failed delete stops the loop and returns that code, leaving any later
        // writers in place.
        dw = pub.lookup_datawriter(topic_name);
        while (null != dw) {
            retCode = pub.delete_datawriter(dw);
            if (retCode != ReturnCode_t.RETCODE_OK) {
                System.out.println("Publisher.delete_datawriter failed(" + retCode.toString() + ").");
                break;
            }
            dw = pub.lookup_datawriter(topic_name);
        }
        return retCode;
    }

    /**
     * Mirrors pub_topic for readers: qos_name is the caller's profile, and dr_listener is
     * registered for all statuses.
     */
    public static DataReader sub_topic(DomainParticipant self, String topic_name, TypeSupport type_support,
                                       String qos_name, DataReaderListener dr_listener) {
        if (self == null) {
            System.out.println("invalid parameter domainparticipant");
            return null;
        }

        return self.create_datareader_with_topic_and_qos_profile(topic_name, type_support,
                m_default_qos_lib_name, m_default_qos_profile_name, qos_name, dr_listener, StatusKind.STATUS_MASK_ALL);
    }

    /**
     * Like unpub_topic, both a null reader and a reader without a subscriber give
     * RETCODE_BAD_PARAMETER.
     */
    public static ReturnCode_t unsub_topic(DataReader reader) {
        if (reader == null) {
            System.out.println("bad parameter reader");
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }
        Subscriber subscriber = reader.get_subscriber();
        if (subscriber == null) {
            System.out.println("get owner subscriber failed");
            return ReturnCode_t.RETCODE_BAD_PARAMETER;
        }

        return subscriber.delete_datareader(reader);
    }

    /**
     * Mirrors unpub_topic_w_topic_name, but searches only the auto-created subscriber of the
     * participant for domainId.
     */
    public static ReturnCode_t unsub_topic_w_topic_name(int domainId, String topic_name) {
        DomainParticipant dp;
        Subscriber sub;
        DomainParticipantFactory dpf = DomainParticipantFactory.get_instance();
        if (null == dpf) {
            System.out.println("DomainParticipantFactory.get_instance failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        dp = dpf.lookup_participant(domainId);
        if (dp == null) {
            System.out.println("DomainParticipantFactory.lookup_participant domainId" + domainId + " failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        sub = dp.get_auto_created_subscriber();
        if (sub == null) {
            System.out.println("DomainParticipant.get_auto_created_subscriber failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        ReturnCode_t retCode = ReturnCode_t.RETCODE_OK;
        DataReader dr;
        // Re-looks up after each deletion until no reader remains. It stops at the first failed
        // delete and returns that code.
        dr = sub.lookup_datareader(topic_name);
        while (null != dr) {
            retCode = sub.delete_datareader(dr);
            if (retCode != ReturnCode_t.RETCODE_OK) {
                System.out.println("Subscriber.delete_datareader failed.");
                break;
            }
            dr = sub.lookup_datareader(topic_name);
        }
        return retCode;
    }


    /**
     * Deletes all entities the factory holds, then finalizes the factory. The second step runs
     * even when the first fails.
     */
    public static ReturnCode_t Finalize() {

        ReturnCode_t retCode;
        DomainParticipantFactory dpf = DomainParticipantFactory.get_instance();
        if (dpf == null) {
            System.out.println("DomainParticipantFactory.get_instance failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        retCode = dpf.delete_contained_entities();
        if (retCode != ReturnCode_t.RETCODE_OK) {
            System.out.println("DomainParticipantFactory.delete_contained_entities failed(" + retCode.toString() + ")");
        }

        ReturnCode_t tmpcode;
        tmpcode = DomainParticipantFactory.finalize_instance();
        if (tmpcode != ReturnCode_t.RETCODE_OK) {
            System.out.println("DomainParticipantFactory.finalize_instance failed(" + tmpcode.toString() + ")");
        }

        //只要有一个失败就是失败
        if (retCode == ReturnCode_t.RETCODE_OK) {
            // The first failure takes precedence. If deletion returned RETCODE_ERROR, that code is
            // returned whatever finalize_instance gave. If deletion was OK and finalizing failed,
            // the finalize code is returned.
            retCode = tmpcode;
        }

        return retCode;
    }

    /**
     * Loans buffer into self.value, with length used as both the sequence length and its maximum.
     * Returns 0 on success and -1 when the loan is refused.
     */
    public static int BytesWrapper(Bytes self, byte[] buffer, int length) {

        boolean result;
        result = self.value.loan_contiguous(buffer, length, length);
        if (!result) {
            System.out.println("Bytes loan continous failed.");
            return -1;
        }
        return 0;
    }

    /**
     * Publishes one raw byte sample. It takes the first writer that lookup_datawriter finds for
     * topic_name on the auto-created publisher of the participant for domainId. Any missing link
     * returns RETCODE_ERROR.
     */
    public static ReturnCode_t BytesWrite(int domainId, String topic_name, byte[] content, int content_len) {
        DomainParticipant dp;
        Publisher pub;
        DomainParticipantFactory dpf = DomainParticipantFactory.get_instance();
        if (null == dpf) {
            System.out.println("DomainParticipantFactory.get_instance failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        dp = dpf.lookup_participant(domainId);
        if (dp == null) {
            System.out.println("DomainParticipantFactory.lookup_participant domainId(" + domainId + ") failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }
        pub = dp.get_auto_created_publisher();
        if (pub == null) {
            System.out.println("DomainParticipant.get_auto_created_publisher failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }

        DataWriter dw = pub.lookup_datawriter(topic_name);
        if (dw == null) {
            System.out.println("Publisher.lookup_datawriter failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }

        // The cast holds only for a writer that is a BytesDataWriter; any other writer type throws
        // ClassCastException here.
        BytesDataWriter bytes_writer = (BytesDataWriter) dw;

        Bytes content_bytes = new Bytes();
        // content_len sets both length and maximum of the loaned sequence.
        if (!content_bytes.value.loan_contiguous(content, content_len, content_len)) {
            System.out.println("Bytes loan continous failed.");
            return ReturnCode_t.RETCODE_ERROR;
        }

        // The sample is written with the nil instance handle rather than a looked-up one.
        return bytes_writer.write(content_bytes, InstanceHandle_t.HANDLE_NIL_NATIVE);
    }
}
