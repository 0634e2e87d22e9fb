/*
 * Exercises the subscription side of the publish/subscribe API with JUnit tests that build
 * participants, topics, writers and readers, then check what the readers receive. Helper methods
 * create entities with default QoS and record each participant, so tearDown can empty and delete
 * it after every test. Readers get a chosen history depth and a listener on every status, and
 * takeAll drains a keyed-string reader into one "key:value" string so a whole result can be
 * compared at once. The tests cover matching by domain, topic and partition, read versus take,
 * loans, instance states, listener order, QoS profiles and read conditions.
 */
package com.cyratro.subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.Bytes;
import com.cyratro.infrastructure.BytesDataReader;
import com.cyratro.infrastructure.BytesDataWriter;
import com.cyratro.infrastructure.BytesSeq;
import com.cyratro.infrastructure.BytesTypeSupport;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.InstanceStateKind;
import com.cyratro.infrastructure.KeyedString;
import com.cyratro.infrastructure.KeyedStringDataReader;
import com.cyratro.infrastructure.KeyedStringDataWriter;
import com.cyratro.infrastructure.KeyedStringSeq;
import com.cyratro.infrastructure.KeyedStringTypeSupport;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.SampleStateKind;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.StringBuilderSeq;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.StringDataReader;
import com.cyratro.infrastructure.StringDataWriter;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.infrastructure.SubscriptionMatchedStatus;
import com.cyratro.topic.TypeSupport;
import com.cyratro.infrastructure.ViewStateKind;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.Publisher;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicQos;

/** Subscribers and readers: delivery, read/take, instance states, listeners, read conditions. */
public class SubscriptionTest {

    /**
     * Passed as max_samples and as each sample, view and instance state mask; the tests expect it
     * to select every sample, while a positive max_samples such as 1 caps the count.
     */
    static final int ANY = -1;

    /**
     * Every participant made through participant() is added here, so tearDown can clean it up even
     * when a test fails midway.
     */
    private final List<DomainParticipant> participants = new ArrayList<>();

    @After
    public void tearDown() {
        // Contained entities are deleted before the participant itself, so the participant is
        // empty when the factory deletes it.
        DomainParticipantFactory f = DomainParticipantFactory.get_instance();
        for (DomainParticipant p : participants) {
            p.delete_contained_entities();
            f.delete_participant(p);
        }
    }

    /**
     * Creates a participant in the given domain with default QoS and no listener; participants
     * sharing a domain number match each other's topics, as the first test relies on.
     */
    DomainParticipant participant(int domain) {
        DomainParticipant p = DomainParticipantFactory.get_instance().create_participant(domain,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        participants.add(p);
        return p;
    }

    static Topic topic(DomainParticipant p, String name, TypeSupport ts) {
        return p.create_topic_w_type_support(name, ts, DomainParticipant.TOPIC_QOS_DEFAULT, null,
                0);
    }

    static Topic keyed(DomainParticipant p, String name) {
        return topic(p, name, KeyedStringTypeSupport.get_instance());
    }

    static Topic strings(DomainParticipant p, String name) {
        return topic(p, name, StringTypeSupport.get_instance());
    }

    /**
     * Each call makes a fresh publisher, so every writer has its own publisher with default QoS.
     */
    static DataWriter writer(DomainParticipant p, Topic t) {
        return p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
                .create_datawriter(t, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
    }

    /**
     * Each reader gets its own subscriber, and only the history depth differs from a freshly built
     * DataReaderQos; the listener, if any, is installed with the all-status mask.
     */
    static DataReader reader(DomainParticipant p, Topic t, int depth, DataReaderListener l) {
        DataReaderQos q = new DataReaderQos();
        q.history.depth = depth;
        return p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
                .create_datareader(t, q, l, StatusKind.STATUS_MASK_ALL);
    }

    static KeyedString ks(String key, String value) {
        KeyedString s = new KeyedString();
        s.key = key;
        s.value = value;
        return s;
    }

    /** Takes everything by copy into a sequence with room for 10; "" when there is no data. */
    static String takeAll(KeyedStringDataReader r) {
        // Setting a maximum of 10 gives the sequence its own buffer, so take copies into it rather
        // than lending, and no return_loan is needed.
        KeyedStringSeq data = new KeyedStringSeq();
        data.maximum(10);
        SampleInfoSeq infos = new SampleInfoSeq();
        StringBuilder out = new StringBuilder();
        // On NO_DATA or any other code the loop is skipped and the empty builder yields "".
        if (r.take(data, infos, ANY, ANY, ANY, ANY) == ReturnCode_t.RETCODE_OK) {
            for (int i = 0; i < data.length(); i++) {
                // A sample whose info has valid_data false, such as a dispose notice, shows "-" in
                // place of its value, e.g. "gone:-".
                out.append(data.get_at(i).key).append(':').append(
                        infos.get_at(i).valid_data ? data.get_at(i).value : "-").append(' ');
            }
        }
        // trim drops the trailing space left after the last entry, turning "k1:b k1:c k2:x " into
        // "k1:b k1:c k2:x".
        return out.toString().trim();
    }

    @Test
    public void samplesReachEveryMatchingReaderAndNoOther() {
        // Participants a and b share domain 20 and c is in domain 21, so only the readers on a and
        // b for the topic news should match the writer on a.
        DomainParticipant a = participant(20), b = participant(20), c = participant(21);
        Topic news = strings(a, "news");
        StringDataWriter w = (StringDataWriter) writer(a, news);
        StringDataReader same = (StringDataReader) reader(a, news, 1, null);
        DataReader other = reader(b, strings(b, "news"), 1, null);
        DataReader otherTopic = reader(a, strings(a, "weather"), 1, null);
        DataReader otherDomain = reader(c, strings(c, "news"), 1, null);

        // One write must reach both the reader on the same participant and the one on b, and each
        // must report the writer's handle as publication_handle.
        assertEquals(ReturnCode_t.RETCODE_OK, w.write(new StringBuilder("hello"), null));
        for (DataReader each : Arrays.asList(same, other)) {
            StringDataReader r = (StringDataReader) each;
            StringBuilderSeq data = new StringBuilderSeq();
            SampleInfoSeq infos = new SampleInfoSeq();
            // These sequences have no maximum set, so take lends the samples and return_loan must
            // give them back.
            assertEquals(ReturnCode_t.RETCODE_OK, r.take(data, infos, ANY, ANY, ANY, ANY));
            assertEquals("hello", data.get_at(0).toString());
            assertArrayEquals(w.get_instance_handle().value,
                    infos.get_at(0).publication_handle.value);
            r.return_loan(data, infos);
        }
        // A reader on another topic name, or on the same name in another domain, gets NO_DATA.
        for (DataReader r : Arrays.asList(otherTopic, otherDomain)) {
            assertEquals(ReturnCode_t.RETCODE_NO_DATA, ((StringDataReader) r).take(
                    new StringBuilderSeq(), new SampleInfoSeq(), ANY, ANY, ANY, ANY));
        }

        // Byte payloads cross participants intact: the three bytes written come back in the same
        // order.
        BytesDataWriter bw = (BytesDataWriter) writer(a,
                topic(a, "blobs", BytesTypeSupport.get_instance()));
        BytesDataReader br = (BytesDataReader) reader(b,
                topic(b, "blobs", BytesTypeSupport.get_instance()), 1, null);
        Bytes blob = new Bytes();
        blob.value.from_array(new byte[] {1, 2, 3}, 3);
        bw.write(blob, null);
        BytesSeq blobs = new BytesSeq();
        assertEquals(ReturnCode_t.RETCODE_OK,
                br.take(blobs, new SampleInfoSeq(), ANY, ANY, ANY, ANY));
        byte[] got = new byte[3];
        blobs.get_at(0).value.to_array(got, 3);
        assertArrayEquals(new byte[] {1, 2, 3}, got);

        // Keyed strings travel the other way, from b to a, and arrive as key:value.
        KeyedStringDataWriter kw = (KeyedStringDataWriter) writer(b, keyed(b, "pairs"));
        KeyedStringDataReader kr = (KeyedStringDataReader) reader(a, keyed(a, "pairs"), 1, null);
        kw.write(ks("k", "v"), null);
        assertEquals("k:v", takeAll(kr));
    }

    @Test
    public void readMarksAndTakeRemovesWithinHistoryDepth() {
        DomainParticipant p = participant(22);
        Topic t = keyed(p, "pairs");
        KeyedStringDataWriter w = (KeyedStringDataWriter) writer(p, t);
        // History depth 2 is kept per instance: k1 gets three writes and k2 one, so "a" is dropped
        // and three samples remain with "b" first.
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 2, null);
        for (String v : new String[] {"a", "b", "c"}) {
            w.write(ks("k1", v), null);
        }
        w.write(ks("k2", "x"), null);

        KeyedStringSeq data = new KeyedStringSeq();
        data.maximum(10);
        SampleInfoSeq infos = new SampleInfoSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, r.read(data, infos, ANY,
                SampleStateKind.NOT_READ_SAMPLE_STATE, ANY, ANY));
        assertEquals(3, data.length());     // depth 2 kept b and c of k1
        assertEquals("b", data.get_at(0).value);
        // The first sample seen from an instance reports the NEW view state.
        assertSame(ViewStateKind.NEW_VIEW_STATE_KIND, infos.get_at(0).view_state);
        // The same mask now returns NO_DATA, because the first read switched every sample to READ
        // without removing it.
        assertEquals(ReturnCode_t.RETCODE_NO_DATA, r.read(data, infos, ANY,
                SampleStateKind.NOT_READ_SAMPLE_STATE, ANY, ANY));
        // Asking for READ samples with max_samples 1 returns one sample, whose view state is now
        // NOT_NEW since its instance was already seen.
        assertEquals(ReturnCode_t.RETCODE_OK, r.read(data, infos, 1,
                SampleStateKind.READ_SAMPLE_STATE, ANY, ANY));
        assertEquals(1, data.length());     // max_samples
        assertSame(SampleStateKind.READ_SAMPLE_STATE_KIND, infos.get_at(0).sample_state);
        assertSame(ViewStateKind.NOT_NEW_VIEW_STATE_KIND, infos.get_at(0).view_state);
        // take still finds all three read samples and removes them, so a second take yields the
        // empty string.
        assertEquals("k1:b k1:c k2:x", takeAll(r));
        assertEquals("", takeAll(r));
    }

    @Test
    public void loanedSamplesGoBackOnlyWithTheirOwnInfos() {
        DomainParticipant p = participant(23);
        Topic t = keyed(p, "pairs");
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 1, null);
        KeyedStringSeq data = new KeyedStringSeq();
        SampleInfoSeq infos = new SampleInfoSeq();
        // Before any writer exists, take returns NO_DATA.
        assertEquals(ReturnCode_t.RETCODE_NO_DATA, r.take(data, infos, ANY, ANY, ANY, ANY));

        ((KeyedStringDataWriter) writer(p, t)).write(ks("k", "loaned"), null);
        // With no maximum set on data, the sample is lent, and the sequence does not own its
        // contents until the loan is returned.
        assertEquals(ReturnCode_t.RETCODE_OK, r.take(data, infos, ANY, ANY, ANY, ANY));
        assertFalse(data.has_ownership());
        assertEquals("loaned", data.get_at(0).value);
        // return_loan requires the info sequence that was filled together with the data; a fresh
        // SampleInfoSeq is rejected and the loan stays open.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                r.return_loan(data, new SampleInfoSeq()));
        assertEquals(ReturnCode_t.RETCODE_OK, r.return_loan(data, infos));
        assertTrue(data.has_ownership());
    }

    @Test
    public void disposeAndUnregisterReachReadersAsInstanceStates() {
        DomainParticipant p = participant(24);
        Topic t = keyed(p, "pairs");
        KeyedStringDataWriter w = (KeyedStringDataWriter) writer(p, t);
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 1, null);
        w.write(ks("gone", "1"), null);
        w.write(ks("left", "2"), null);
        // lookup_instance needs only the key field, so value is left null; get_key_value then maps
        // the handle back to the key "left".
        InstanceHandle_t h = r.lookup_instance(ks("left", null));
        KeyedString key = new KeyedString();
        assertEquals(ReturnCode_t.RETCODE_OK, r.get_key_value(key, h));
        assertEquals("left", key.key);

        // Disposing "gone" makes that instance NOT_ALIVE_DISPOSED, and unregistering "left" from
        // its only writer makes it NOT_ALIVE_NO_WRITERS.
        w.dispose(ks("gone", null), null);
        w.unregister_instance(ks("left", null), new InstanceHandle_t());
        KeyedStringSeq data = new KeyedStringSeq();
        SampleInfoSeq infos = new SampleInfoSeq();
        // The NOT_ALIVE instance mask selects both kinds of not-alive instance; the notice for
        // "gone" carries no valid data.
        assertEquals(ReturnCode_t.RETCODE_OK, r.take(data, infos, ANY, ANY,
                ANY, InstanceStateKind.NOT_ALIVE_INSTANCE_STATE));
        assertEquals(2, data.length());
        assertEquals("gone", data.get_at(0).key);
        assertFalse(infos.get_at(0).valid_data);
        assertSame(InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE_KIND,
                infos.get_at(0).instance_state);
        assertArrayEquals(h.value, infos.get_at(1).instance_handle.value);
        assertSame(InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE_KIND,
                infos.get_at(1).instance_state);
        r.return_loan(data, infos);
    }

    /** Records the listener calls; as a SubscriberListener too it can stand at every level. */
    static class Recorder
            extends SimpleDataReaderListener<KeyedString, KeyedStringSeq, KeyedStringDataReader>
            implements SubscriberListener {
        /**
         * Each callback appends one entry, so tests can compare both the order and the count of
         * calls.
         */
        final List<String> calls = new ArrayList<>();

        /**
         * Entries start with "sample"; the listener test expects this entry right after "arrived"
         * for the same write when no subscriber listener intervenes.
         */
        public void on_process_sample(DataReader r, KeyedString s, SampleInfo i) {
            calls.add("sample " + s.value);
        }

        @Override
        public void on_data_arrived(DataReader r, Object data, SampleInfo i) {
            calls.add("arrived " + ((KeyedString) data).value);
        }

        @Override
        public void on_subscription_matched(DataReader r, SubscriptionMatchedStatus s) {
            // Logs current_count, so gaining the writer records "matched 1" and losing it records
            // "matched 0".
            calls.add("matched " + s.current_count);
        }

        /**
         * Logged when this recorder is a subscriber's listener and data reaches one of that
         * subscriber's readers.
         */
        public void on_data_on_readers(Subscriber s) {
            calls.add("readers");
        }
    }

    @Test
    public void listenersGetDataAndMatchesInTheDdsOrder() {
        DomainParticipant p = participant(25);
        Topic t = keyed(p, "pairs");
        // own sits on the reader from the start; sub is later set on the reader's subscriber.
        Recorder own = new Recorder(), sub = new Recorder();
        // The reader exists before the writer, so the match callback comes first, followed by the
        // two data callbacks for the first write.
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 1, own);
        KeyedStringDataWriter w = (KeyedStringDataWriter) writer(p, t);
        w.write(ks("k", "1"), null);
        assertEquals(Arrays.asList("matched 1", "arrived 1", "sample 1"), own.calls);

        // DATA_ON_READERS of the subscriber takes precedence over the reader's DATA_AVAILABLE
        r.get_subscriber().set_listener(sub, StatusKind.STATUS_MASK_ALL);
        w.write(ks("k", "2"), null);
        // own receives "arrived 2" but no "sample 2", giving four entries in total, so the
        // per-sample callback is skipped once the subscriber's listener takes the data.
        assertEquals("arrived 2", own.calls.get(3));
        assertEquals(4, own.calls.size());
        assertEquals(Arrays.asList("readers"), sub.calls);

        // without its own listener, the reader's statuses go to the subscriber's
        r.set_listener(null, 0);
        // Deleting every entity unmatches the writer; with the reader's listener cleared, the new
        // count of 0 lands on sub right after its "readers" entry.
        p.delete_contained_entities();
        assertEquals("matched 0", sub.calls.get(1));
    }

    @Test
    public void aListenerWithMaskZeroGetsNoDataCalls() {
        DomainParticipant p = participant(25);
        Topic t = keyed(p, "pairs");
        Recorder muted = new Recorder();
        // A listener installed with mask 0 records nothing for the write, not even the match.
        p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
                .create_datareader(t, Subscriber.DATAREADER_QOS_DEFAULT, muted, 0);
        ((KeyedStringDataWriter) writer(p, t)).write(ks("k", "1"), null);
        assertEquals(Arrays.asList(), muted.calls);
    }

    @Test
    public void subscriberPartitionDecidesMatching() {
        DomainParticipant p = participant(29);
        Topic t = keyed(p, "pairs");
        KeyedStringDataWriter w = (KeyedStringDataWriter) writer(p, t);
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 1, null);
        // Moving the subscriber into partition "A", while the writer's publisher keeps its default
        // QoS, undoes the match made at creation.
        SubscriberQos q = new SubscriberQos();
        r.get_subscriber().get_qos(q);
        q.partition.name.maximum(1);
        q.partition.name.append("A");
        assertEquals(ReturnCode_t.RETCODE_OK, r.get_subscriber().set_qos(q));

        InstanceHandleSeq writers = new InstanceHandleSeq();
        r.get_matched_publications(writers);
        assertEquals(0, writers.length());
        SubscriptionMatchedStatus status = new SubscriptionMatchedStatus();
        r.get_subscription_matched_status(status);
        // total_count stays at 1 from the earlier match while current_count drops to 0, and a
        // later write does not arrive.
        assertEquals(1, status.total_count);
        assertEquals(0, status.current_count);
        w.write(ks("k", "v"), null);
        assertEquals("", takeAll(r));
    }

    @Test
    public void copyFromTopicQosOverlaysTheReadersOwnQos() {
        DomainParticipant p = participant(29);
        // The topic QoS supplies depth 4, while the one byte of user_data set on the reader QoS
        // beforehand is still there after the copy.
        TopicQos tq = new TopicQos();
        tq.history.depth = 4;
        DataReaderQos rq = new DataReaderQos();
        rq.user_data.value.from_array(new byte[] {9}, 1);
        Subscriber sub = p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
        assertEquals(ReturnCode_t.RETCODE_OK, sub.copy_from_topic_qos(rq, tq));
        assertEquals(4, rq.history.depth);
        assertEquals(1, rq.user_data.value.length());
    }

    @Test
    public void readerByProfileOnAContentFilteredTopicKeepsTheFilter() {
        DomainParticipantFactory f = DomainParticipantFactory.get_instance();
        // Registers a library holding an empty profile "p"; the finally block removes it, so the
        // factory-wide library cannot carry over into other tests.
        f.add_qos_library("<qos_library name='sub_lib'><qos_profile name='p'/></qos_library>");
        try {
            DomainParticipant p = participant(29);
            Topic t = keyed(p, "pairs");
            KeyedStringDataWriter w = (KeyedStringDataWriter) writer(p, t);
            // The filter admits only samples whose key is k1.
            p.create_contentfilteredtopic("k1_only", t, "key = 'k1'", new StringSeq());
            Subscriber sub = p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
            // Naming the filtered topic by description, or by name plus type support, must both
            // give a reader that keeps the filter: of k1:a and k2:b, only k1:a arrives.
            DataReader byDescription = sub.create_datareader_with_qos_profile(
                    p.lookup_topicdescription("k1_only"), "sub_lib", "p", null, null, 0);
            DataReader byName = sub.create_datareader_with_topic_and_qos_profile("k1_only",
                    KeyedStringTypeSupport.get_instance(), "sub_lib", "p", null, null, 0);
            w.write(ks("k1", "a"), null);
            w.write(ks("k2", "b"), null);
            assertEquals("k1:a", takeAll((KeyedStringDataReader) byDescription));
            assertEquals("k1:a", takeAll((KeyedStringDataReader) byName));
        } finally {
            f.remove_qos_library("sub_lib");
        }
    }

    @Test
    public void autoCreatedSubscriberIsAFullSubscriber() {
        DomainParticipant p = participant(26);
        // The participant's built-in subscriber accepts readers and listeners like any other, and
        // delete_subscriber on it returns PRECONDITION_NOT_MET here, while it holds a reader.
        Subscriber auto = p.get_auto_created_subscriber();
        DataReader r = auto.create_datareader(keyed(p, "pairs"),
                Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
        assertSame(auto, r.get_subscriber());
        assertEquals(ReturnCode_t.RETCODE_OK,
                auto.set_listener(new Recorder(), StatusKind.STATUS_MASK_ALL));
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, p.delete_subscriber(auto));
    }

    @Test
    public void readConditionsSelectAndTrigger() {
        DomainParticipant p = participant(27);
        Topic t = keyed(p, "pairs");
        KeyedStringDataReader r = (KeyedStringDataReader) reader(p, t, 1, null);
        // The condition triggers while the reader holds any NOT_READ sample of any view or
        // instance state, so it is false before the first write.
        ReadCondition unread = r.create_named_readcondition("unread",
                SampleStateKind.NOT_READ_SAMPLE_STATE, ANY, ANY);
        assertSame(unread, r.get_named_read_condition("unread"));
        assertFalse(unread.get_trigger_value());

        ((KeyedStringDataWriter) writer(p, t)).write(ks("k", "v"), null);
        assertTrue(unread.get_trigger_value());
        KeyedStringSeq data = new KeyedStringSeq();
        SampleInfoSeq infos = new SampleInfoSeq();
        // read_w_condition applies the condition's masks; reading the single sample marks it read,
        // so no NOT_READ sample is left and the trigger turns false.
        assertEquals(ReturnCode_t.RETCODE_OK, r.read_w_condition(data, infos, ANY, unread));
        r.return_loan(data, infos);
        assertFalse(unread.get_trigger_value());

        // A null condition returns ERROR, not PRECONDITION_NOT_MET.
        assertEquals(ReturnCode_t.RETCODE_ERROR, r.delete_readcondition(null));
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                r.get_subscriber().delete_datareader(r));    // it still has a condition
        // Once its named condition is gone, the reader can be deleted.
        assertEquals(ReturnCode_t.RETCODE_OK, r.delete_named_readcondition("unread"));
        assertEquals(ReturnCode_t.RETCODE_OK, r.get_subscriber().delete_datareader(r));
    }
}
