/*
 * Tests publishers, data writers and writer-side instances through the public API. Each test gets
 * a fresh participant on domain 10 with the KeyedString type registered and a topic "K", and
 * tearDown deletes the contents of every participant it finds before deleting the participant
 * itself. The Matched listener counts matched and offered-incompatible callbacks so that tests can
 * tell which listener in the writer-then-publisher chain was called, and how often. The tests
 * cover QoS propagation from publisher and topic, pairing of suspend and coherent calls, writer
 * lookup and deletion, writes of three built-in types, instance lifecycle, statuses, matching with
 * readers, and rejection of unusable arguments.
 */
package com.cyratro.publication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.Bytes;
import com.cyratro.infrastructure.BytesDataWriter;
import com.cyratro.infrastructure.BytesTypeSupport;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.KeyedString;
import com.cyratro.infrastructure.KeyedStringDataReader;
import com.cyratro.infrastructure.KeyedStringDataWriter;
import com.cyratro.infrastructure.KeyedStringSeq;
import com.cyratro.infrastructure.KeyedStringTypeSupport;
import com.cyratro.infrastructure.LivelinessLostStatus;
import com.cyratro.infrastructure.OfferedDeadlineMissedStatus;
import com.cyratro.infrastructure.OfferedIncompatibleQosStatus;
import com.cyratro.infrastructure.PublicationMatchedStatus;
import com.cyratro.infrastructure.PublicationSendStatusSeq;
import com.cyratro.infrastructure.QosPolicyId_t;
import com.cyratro.infrastructure.ReliabilityQosPolicyKind;
import com.cyratro.infrastructure.RequestedIncompatibleQosStatus;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.StringDataWriter;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderQos;
import com.cyratro.subscription.SimpleDataReaderListener;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicQos;

import java.io.UnsupportedEncodingException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Publishers, data writers, writes and instances through the public API (domains 10-19). */
public class PublicationTest {

    private static final ReturnCode_t OK = ReturnCode_t.RETCODE_OK;

    private DomainParticipantFactory factory;
    /**
     * other stays null unless a test creates a second participant, and tearDown skips null
     * entries.
     */
    private DomainParticipant dp, other;
    private Topic topic;            // DDS_KeyedString

    /** Counts on_publication_matched and keeps the last status; counts on_offered_incompatible_qos. */
    static class Matched implements PublisherListener {
        /**
         * calls counts on_publication_matched and incompatible counts on_offered_incompatible_qos.
         */
        int calls, incompatible;
        /**
         * The status object from the most recent matched callback.
         */
        PublicationMatchedStatus last;
        /**
         * No-ops; tests inspect only the two counters.
         */
        public void on_offered_deadline_missed(DataWriter w, OfferedDeadlineMissedStatus s) {}
        public void on_liveliness_lost(DataWriter w, LivelinessLostStatus s) {}
        public void on_offered_incompatible_qos(DataWriter w, OfferedIncompatibleQosStatus s) {
            incompatible++;
        }
        public void on_publication_matched(DataWriter w, PublicationMatchedStatus s) {
            calls++;
            last = s;
        }
    }

    @Before
    public void setUp() {
        factory = DomainParticipantFactory.get_instance();
        // A null listener with mask 0 means no participant-level callbacks.
        dp = factory.create_participant(10, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        KeyedStringTypeSupport.get_instance().register_type(dp, null);
        // The type registered on the previous line is what lets this topic be created; writers on
        // it are later found by the topic name "K".
        topic = dp.create_topic("K", "DDS_KeyedString", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
    }

    @After
    public void tearDown() {
        // Under DDS a participant that still contains entities cannot be deleted, so its contents
        // are removed first.
        for (DomainParticipant p : new DomainParticipant[] { dp, other }) {
            if (p != null) {
                p.delete_contained_entities();
                factory.delete_participant(p);
            }
        }
    }

    /**
     * Creates a default publisher with no listener; each call makes a new one.
     */
    private Publisher publisher() {
        return dp.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0);
    }

    /**
     * The key field picks the instance and value is the payload.
     */
    private static KeyedString sample(String key, String value) {
        KeyedString s = new KeyedString();
        s.key = key;
        s.value = value;
        return s;
    }

    @Test
    public void publisherQosAndDefaultWriterQosReachItsWriters() {
        PublisherQos pq = new PublisherQos();
        pq.partition.name.from_array(new String[] { "A" }, 1);
        Publisher pub = dp.create_publisher(pq, null, 0);
        // Editing pq after creation does not touch the publisher until set_qos, after which
        // get_qos reads back "B".
        pq.partition.name.from_array(new String[] { "B" }, 1);
        assertEquals(OK, pub.set_qos(pq));
        PublisherQos back = new PublisherQos();
        assertEquals(OK, pub.get_qos(back));
        assertEquals("B", back.partition.name.get_at(0));

        DataWriterQos wq = new DataWriterQos();
        wq.history.depth = 7;
        // DATAWRITER_QOS_DEFAULT resolves to this stored default when a writer is created, so the
        // new writer reports depth 7.
        assertEquals(OK, pub.set_default_datawriter_qos(wq));
        DataWriterQos got = new DataWriterQos();
        pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0).get_qos(got);
        assertEquals(7, got.history.depth);
        // got is reused, and the publisher's stored default still reads depth 7.
        assertEquals(OK, pub.get_default_datawriter_qos(got));
        assertEquals(7, got.history.depth);
    }

    @Test
    public void topicQosOverlaysTheWriterQos() {
        Publisher pub = publisher();
        TopicQos tq = new TopicQos();
        tq.reliability.kind = ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS;
        DataWriterQos wq = new DataWriterQos();
        // A freshly made DataWriterQos is RELIABLE, so the best-effort value after
        // copy_from_topic_qos can only have come from the topic QoS.
        assertSame(ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS, wq.reliability.kind);
        assertEquals(OK, pub.copy_from_topic_qos(wq, tq));
        assertSame(ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS, wq.reliability.kind);

        // the topic was made with the default topic QoS, which is best effort
        DataWriter w = pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_USE_TOPIC_QOS, null, 0);
        // The writer was created with DATAWRITER_QOS_USE_TOPIC_QOS, so its reliability comes from
        // the topic.
        DataWriterQos got = new DataWriterQos();
        w.get_qos(got);
        assertSame(ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS, got.reliability.kind);
        // reliability cannot change on a writer that exists
        got.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
        assertEquals(ReturnCode_t.RETCODE_IMMUTABLE_POLICY, w.set_qos(got));
    }

    @Test
    public void suspendAndCoherentChangesNest() {
        Publisher pub = publisher();
        // Resume with no matching suspend, and end with no matching begin, both fail with
        // PRECONDITION_NOT_MET; each call must follow its pair.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, pub.resume_publications());
        assertEquals(OK, pub.suspend_publications());
        assertEquals(OK, pub.resume_publications());
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, pub.end_coherent_changes());
        assertEquals(OK, pub.begin_coherent_changes());
        assertEquals(OK, pub.end_coherent_changes());
        // No reader exists in this test, and the wait, capped at 1 s, returns OK.
        assertEquals(OK, pub.wait_for_acknowledgments(new Duration_t(1, 0)));
    }

    @Test
    public void writersComeFromTheTypeAndAreListedFoundAndDeleted() {
        // The "S" topic on the next line needs DDS_String registered on this participant.
        StringTypeSupport.get_instance().register_type(dp, null);
        Topic strings = dp.create_topic("S", "DDS_String", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        Publisher pub = publisher();
        DataWriter s = pub.create_datawriter(strings, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        DataWriter k = pub.create_datawriter(topic, new DataWriterQos(), null, 0);
        // The writer's class follows the type of its topic.
        assertTrue(s instanceof StringDataWriter);
        assertTrue(k instanceof KeyedStringDataWriter);
        // lookup_datawriter takes a topic name.
        assertSame(k, pub.lookup_datawriter("K"));
        assertSame(topic, k.get_topic());
        assertSame(pub, k.get_publisher());

        assertEquals(OK, pub.delete_datawriter(k));
        assertNull(pub.lookup_datawriter("K"));
        // Removes the remaining "S" writer, which leaves the publisher empty so delete_publisher
        // below succeeds.
        assertEquals(OK, pub.delete_contained_entities());
        assertNull(pub.lookup_datawriter("S"));
        PublisherSeq pubs = new PublisherSeq();
        assertEquals(OK, dp.get_publishers(pubs));
        // Only the publisher created in this test is listed.
        assertEquals(1, pubs.length());
        assertSame(pub, pubs.get_at(0));
        assertEquals(OK, dp.delete_publisher(pub));
    }

    @Test
    public void theAutoCreatedPublisherIsAPeerWithAListener() {
        Publisher pub = dp.get_auto_created_publisher();
        // Repeated calls return the same publisher object.
        assertSame(pub, dp.get_auto_created_publisher());
        DataWriter w = pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        assertSame(pub, w.get_publisher());
        Matched l = new Matched();
        assertEquals(OK, pub.set_listener(l, StatusKind.PUBLICATION_MATCHED_STATUS));
        assertSame(l, pub.get_listener());
    }

    @Test
    public void stringKeyedStringAndBytesSamplesAreWritten() {
        StringTypeSupport.get_instance().register_type(dp, null);
        BytesTypeSupport.get_instance().register_type(dp, null);
        Publisher pub = publisher();
        // The string writer takes StringBuilder samples.
        @SuppressWarnings("unchecked")
        DataWriterImpl<StringBuilder> s = (DataWriterImpl<StringBuilder>) pub.create_datawriter(
                dp.create_topic("S", "DDS_String", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0),
                Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        BytesDataWriter b = (BytesDataWriter) pub.create_datawriter(
                dp.create_topic("B", BytesTypeSupport.get_instance().get_type_name(),
                        DomainParticipant.TOPIC_QOS_DEFAULT, null, 0),
                Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        KeyedStringDataWriter k = (KeyedStringDataWriter) pub.create_datawriter(topic,
                Publisher.DATAWRITER_QOS_DEFAULT, null, 0);

        // A nil native handle here and a null handle on the next line are both accepted when no
        // instance handle is given.
        assertEquals(OK, s.write(new StringBuilder("hello"), InstanceHandle_t.HANDLE_NIL_NATIVE));
        assertEquals(OK, s.write_w_timestamp(new StringBuilder("at"), null, new Duration_t(5, 0)));
        Bytes bytes = new Bytes();
        // from_array copies the first 3 elements into the sequence.
        bytes.value.from_array(new byte[] { 1, 2, 3 }, 3);
        assertEquals(OK, b.write_untype(bytes, null, null));
        assertEquals(OK, k.write(sample("k", "v"), null));
        // The destination is the writer's own instance handle, and the write still returns OK.
        assertEquals(OK, k.write_w_dst(sample("k", "w"), null, k.get_instance_handle()));
        assertEquals(OK, k.flush());
    }

    @Test
    public void aSampleThatCannotBeSizedIsNotWritten() {
        // The anonymous type support registers under the name "Unsized" and always throws from
        // get_sizeI, so no sample of this type can be sized.
        new KeyedStringTypeSupport() {
            public String get_type_name() { return "Unsized"; }
            public int get_sizeI(Object s, long cdr, int offset) throws UnsupportedEncodingException {
                throw new UnsupportedEncodingException("no size for this sample");
            }
        }.register_type(dp, null);
        KeyedStringDataWriter w = (KeyedStringDataWriter) publisher().create_datawriter(
                dp.create_topic("U", "Unsized", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0),
                Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        // Every write variant turns the sizing failure into RETCODE_ERROR.
        ReturnCode_t error = ReturnCode_t.RETCODE_ERROR;
        assertEquals(error, w.write(sample("k", "v"), null));
        assertEquals(error, w.write_w_timestamp(sample("k", "v"), null, new Duration_t(5, 0)));
        assertEquals(error, w.write_w_dst(sample("k", "v"), null, null));
        assertEquals(error, w.write_untype(sample("k", "v"), null, null));
    }

    @Test
    public void keyedInstancesAreRegisteredDisposedAndUnregistered() {
        KeyedStringDataWriter w = (KeyedStringDataWriter) publisher().create_datawriter(topic,
                Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        // Disposing a key that was never registered fails.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, w.dispose(sample("a", null), null));
        InstanceHandle_t h = w.register_instance(sample("a", "1"));
        assertTrue(h.valid);
        // Lookup goes by key alone: a sample with key "a" and another value finds the same handle.
        assertArrayEquals(h.value, w.lookup_instance(sample("a", "other")).value);
        assertArrayEquals(h.value, w.lookup_instance_untype(sample("a", null)).value);
        // An unregistered key gives null, not an invalid handle.
        assertNull(w.lookup_instance(sample("b", null)));

        KeyedString key = new KeyedString();
        // get_key_value fills only the key fields of the sample from the handle.
        assertEquals(OK, w.get_key_value(key, h));
        assertEquals("a", key.key);
        assertEquals(OK, w.write(sample("a", "2"), h));
        // Handle h belongs to key "a", so a sample keyed "b" with that handle is rejected.
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, w.write(sample("b", "2"), h));
        // Disposal keeps the registration; only the unregister on the next line removes it, after
        // which lookup returns null.
        assertEquals(OK, w.dispose_w_timestamp(sample("a", null), h, new Duration_t(1, 0)));
        assertEquals(OK, w.unregister_instance(sample("a", null), h));
        assertNull(w.lookup_instance(sample("a", null)));
        // The instance is already unregistered, so a second unregister fails.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, w.unregister_instance(null, h));

        // With no handle given, the instance is found or created from the sample's key "c".
        InstanceHandle_t u = w.register_instance_untype(sample("c", null), null);
        assertEquals(OK, w.get_key_value_untype(key, u));
        assertEquals("c", key.key);
        assertEquals(OK, w.dispose_untype(null, u, null));
        // A null handle makes the sample's key select the instance.
        assertEquals(OK, w.unregister_instance_untype(sample("c", null), null, null));
    }

    @Test
    public void writerStatusesStartAtZero() {
        // With no reader anywhere, every count and sequence below starts at zero.
        DataWriter w = publisher().create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        PublicationMatchedStatus m = new PublicationMatchedStatus();
        assertEquals(OK, w.get_publication_matched_status(m));
        assertEquals(0, m.total_count);
        assertEquals(0, m.current_count);
        InstanceHandleSeq readers = new InstanceHandleSeq();
        assertEquals(OK, w.get_matched_subscriptions(readers));
        assertEquals(0, readers.length());
        PublicationSendStatusSeq send = new PublicationSendStatusSeq();
        assertEquals(OK, w.get_send_status(send));
        assertEquals(0, send.length());
        LivelinessLostStatus lost = new LivelinessLostStatus();
        assertEquals(OK, w.get_liveliness_lost_status(lost));
        assertEquals(0, lost.total_count);
        assertEquals(OK, w.assert_liveliness());
    }

    @Test
    public void aReaderMatchesAndTheListenerCascadeTellsIt() {
        Matched onPub = new Matched(), onWriter = new Matched();
        // The publisher listens only for matched status; the writer w gets its own listener.
        Publisher pub = dp.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, onPub,
                StatusKind.PUBLICATION_MATCHED_STATUS);
        Subscriber sub = dp.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
        DataReader r = sub.create_datareader(topic, Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
        // made after the reader: the match is told once the writer has its pointer
        DataWriter w = pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, onWriter,
                StatusKind.PUBLICATION_MATCHED_STATUS);
        DataWriter quiet = pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        // The match went to w's own listener, so it was not passed up to the publisher.
        assertEquals(1, onWriter.calls);
        assertEquals(1, onWriter.last.current_count);
        assertEquals(1, onPub.calls);            // the writer without a listener of its own

        InstanceHandleSeq readers = new InstanceHandleSeq();
        w.get_matched_subscriptions(readers);
        assertEquals(1, readers.length());
        // The matched subscription handle is the reader's own instance handle.
        assertArrayEquals(r.get_instance_handle().value, readers.get_at(0).value);
        PublicationSendStatusSeq send = new PublicationSendStatusSeq();
        w.get_send_status(send);
        // One send-status entry, matching the single reader.
        assertEquals(1, send.length());

        assertEquals(OK, sub.delete_datareader(r));
        // Deleting the reader unmatches it, which calls w's listener a second time.
        assertEquals(2, onWriter.calls);
        PublicationMatchedStatus m = new PublicationMatchedStatus();
        quiet.get_publication_matched_status(m);
        // quiet saw one match in total, and none is left after the reader is gone.
        assertEquals(1, m.total_count);
        assertEquals(0, m.current_count);
    }

    @Test
    public void offeringLessThanTheReaderRequestsIsNoMatchButIncompatibleQos() {
        DataWriterQos wq = new DataWriterQos();
        // The writer offers best effort.
        wq.reliability.kind = ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS;
        DataWriter w = publisher().create_datawriter(topic, wq, null, 0);
        Subscriber sub = dp.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
        DataReaderQos rq = new DataReaderQos();
        // The reader requests reliable, more than the writer offers, so the two do not match.
        rq.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
        DataReader r = sub.create_datareader(topic, rq, null, 0);

        PublicationMatchedStatus m = new PublicationMatchedStatus();
        w.get_publication_matched_status(m);
        assertEquals(0, m.total_count);
        OfferedIncompatibleQosStatus offered = new OfferedIncompatibleQosStatus();
        assertEquals(OK, w.get_offered_incompatible_qos_status(offered));
        assertEquals(1, offered.total_count);
        assertEquals(1, offered.total_count_change);
        assertSame(QosPolicyId_t.RELIABILITY_QOS_POLICY_ID, offered.last_policy_id);
        // The policies sequence also names reliability as the policy behind the first entry.
        assertSame(QosPolicyId_t.RELIABILITY_QOS_POLICY_ID, offered.policies.get_at(0).last_policy_id);
        RequestedIncompatibleQosStatus requested = new RequestedIncompatibleQosStatus();
        assertEquals(OK, r.get_requested_incompatible_qos_status(requested));
        // The reader side reports the same conflict on its own status.
        assertEquals(1, requested.total_count);
        assertSame(QosPolicyId_t.RELIABILITY_QOS_POLICY_ID, requested.last_policy_id);

        // a deadline that the writer's infinite one does not meet; reading cleared the change
        DataReaderQos dq = new DataReaderQos();
        dq.deadline.period.sec = 1;
        dq.deadline.period.nanosec = 0;
        sub.create_datareader(topic, dq, null, 0);
        w.get_offered_incompatible_qos_status(offered);
        // The total rises to 2, but the change is 1 because the read after the first conflict
        // reset it.
        assertEquals(2, offered.total_count);
        assertEquals(1, offered.total_count_change);
        assertSame(QosPolicyId_t.DEADLINE_QOS_POLICY_ID, offered.last_policy_id);

        // offering more than requested matches: a RELIABLE writer with the RELIABLE reader
        publisher().create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0)
                .get_publication_matched_status(m);
        // The default writer QoS is RELIABLE, which meets the reliable reader, while its deadline
        // still misses the 1 s reader, so the new writer has one match.
        assertEquals(1, m.total_count);
    }

    @Test
    public void incompatibleQosIsToldToAListenerOnEachSide() {
        // A one-element array lets the anonymous listener increment a counter captured from this
        // method.
        final int[] onReader = { 0 };
        DataReaderQos rq = new DataReaderQos();
        rq.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
        dp.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0).create_datareader(
                topic, rq, new SimpleDataReaderListener<KeyedString, KeyedStringSeq, KeyedStringDataReader>() {
                    public void on_process_sample(DataReader r, KeyedString s, SampleInfo i) {}
                    @Override
                    public void on_requested_incompatible_qos(DataReader r, RequestedIncompatibleQosStatus s) {
                        onReader[0]++;
                    }
                }, StatusKind.REQUESTED_INCOMPATIBLE_QOS_STATUS);
        // made after the reader: told once the writer has its pointer
        Matched onWriter = new Matched();
        DataWriterQos wq = new DataWriterQos();
        wq.reliability.kind = ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS;
        // The writer's mask covers only offered-incompatible QoS, so nothing else reaches its
        // listener.
        publisher().create_datawriter(topic, wq, onWriter, StatusKind.OFFERED_INCOMPATIBLE_QOS_STATUS);
        assertEquals(1, onWriter.incompatible);
        // No match happened, so on_publication_matched was never called.
        assertEquals(0, onWriter.calls);
        assertEquals(1, onReader[0]);
    }

    @Test
    public void createAndDeleteRejectWhatTheyCannotUse() {
        Publisher pub = publisher(), pub2 = publisher();
        // A null topic or a null QoS makes create_datawriter return null.
        assertNull(pub.create_datawriter(null, Publisher.DATAWRITER_QOS_DEFAULT, null, 0));
        assertNull(pub.create_datawriter(topic, null, null, 0));
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, pub.delete_datawriter(null));
        DataWriter w = pub.create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        // The writer belongs to pub, so deleting it through pub2 fails.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, pub2.delete_datawriter(w));

        // a topic whose type this participant has not registered
        other = factory.create_participant(11, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        // The String type is registered only on other, never on dp.
        StringTypeSupport.get_instance().register_type(other, null);
        Topic foreign = other.create_topic("S", "DDS_String", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        assertNotNull(foreign);
        assertNull(pub.create_datawriter(foreign, Publisher.DATAWRITER_QOS_DEFAULT, null, 0));
    }
}
