/*
 * Checks query conditions on a KeyedString reader: a condition on "key = %0" with one parameter
 * selects samples in read_w_condition and triggers a WaitSet, and changing the parameter changes
 * both. The topic, writer, reader and samples come from SubscriptionTest's static helpers. The
 * test creates a participant on domain 28, which tearDown deletes together with its contents, and
 * also covers named conditions and expressions that fail to parse.
 */
package com.cyratro.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.ConditionSeq;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.KeyedStringDataReader;
import com.cyratro.infrastructure.KeyedStringDataWriter;
import com.cyratro.infrastructure.KeyedStringSeq;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.WaitSet;
import com.cyratro.topic.Topic;

/** Query conditions: an expression with parameters selects samples in reads and in waits. */
public class QueryConditionTest {

    /**
     * -1 is passed both as the three state masks of a condition, where every bit is set, and as
     * the sample limit of read_w_condition, where it sets no limit.
     */
    static final int ANY = -1;

    /**
     * Set by the test itself, and tearDown relies on that.
     */
    private DomainParticipant participant;

    @After
    public void tearDown() {
        participant.delete_contained_entities();
        DomainParticipantFactory.get_instance().delete_participant(participant);
    }

    /**
     * Builds a one-element sequence whose element 0 fills %0; maximum(1) makes room before append.
     */
    static StringSeq params(String value) {
        StringSeq s = new StringSeq();
        s.maximum(1);
        s.append(value);
        return s;
    }

    @Test
    public void queryByKeySelectsInReadsAndWaits() {
        participant = DomainParticipantFactory.get_instance().create_participant(28,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        Topic t = SubscriptionTest.keyed(participant, "pairs");
        KeyedStringDataWriter w = (KeyedStringDataWriter) SubscriptionTest.writer(participant, t);
        KeyedStringDataReader r =
                (KeyedStringDataReader) SubscriptionTest.reader(participant, t, 5, null);
        QueryCondition byKey = r.create_querycondition(ANY, ANY, ANY, "key = %0", params("k1"));
        // Nothing has been written yet, so the condition is not triggered.
        assertFalse(byKey.get_trigger_value());
        // Each string splits on the space into key and value, giving two samples for k1 and one
        // for k2.
        for (String kv : new String[] {"k1 a", "k2 b", "k1 c"}) {
            w.write(SubscriptionTest.ks(kv.split(" ")[0], kv.split(" ")[1]), null);
        }
        assertTrue(byKey.get_trigger_value());

        KeyedStringSeq data = new KeyedStringSeq();
        SampleInfoSeq infos = new SampleInfoSeq();
        // Only the two k1 samples pass, in write order, so element 1 is "c"; the return_loan below
        // hands the loaned buffers back to the reader.
        assertEquals(ReturnCode_t.RETCODE_OK, r.read_w_condition(data, infos, ANY, byKey));
        assertEquals(2, data.length());
        assertEquals("c", data.get_at(1).value);
        r.return_loan(data, infos);

        // new parameters change what the condition selects, and what wakes a wait
        WaitSet ws = new WaitSet();
        ws.attach_condition(byKey);
        ConditionSeq active = new ConditionSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, byKey.set_query_argument(params("k3")));
        // No sample has key k3, so the wait times out after 10 ms (10,000,000 ns).
        assertEquals(ReturnCode_t.RETCODE_TIMEOUT, ws.wait(active, new Duration_t(0, 10000000)));
        byKey.set_query_argument(params("k2"));
        // The k2 sample is still unread, because the earlier read only covered k1, so the
        // condition fires and is the active one.
        assertEquals(ReturnCode_t.RETCODE_OK, ws.wait(active, new Duration_t(1, 0)));
        assertSame(byKey, active.get_at(0));
        // The condition is detached before the WaitSet is deleted.
        ws.detach_condition(byKey);
        ws.delete();
        StringSeq now = new StringSeq();
        byKey.get_query_argument(now);
        assertEquals("k2", now.get_at(0));
        assertEquals("key = %0", byKey.get_query_expression());

        QueryCondition named =
                r.create_named_querycondition("byKey", ANY, ANY, ANY, "value = 'a'", null);
        assertSame(named, r.get_named_read_condition("byKey"));
        assertEquals(ReturnCode_t.RETCODE_OK, r.delete_named_readcondition("byKey"));
        // A malformed expression and an unknown member both make creation return null.
        assertNull(r.create_querycondition(ANY, ANY, ANY, "key = = 'k1'", null));
        assertNull(r.create_querycondition(ANY, ANY, ANY, "nosuchmember = 1", null));
    }
}
