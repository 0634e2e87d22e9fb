/*
 * Checks that a WaitSet wakes on a reader's DATA_AVAILABLE status when another thread writes, and
 * times out when nothing triggers. It also checks that a read condition is reported only while
 * unread samples exist. All fields are built when JUnit creates the test instance, once per test
 * method: a participant in domain 6, a keyed string topic, one writer and one reader on it, and an
 * empty WaitSet. tearDown deletes the WaitSet first, then the participant's contained entities,
 * then the participant.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.ConditionSeq;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.KeyedString;
import com.cyratro.infrastructure.KeyedStringDataReader;
import com.cyratro.infrastructure.KeyedStringDataWriter;
import com.cyratro.infrastructure.KeyedStringSeq;
import com.cyratro.infrastructure.KeyedStringTypeSupport;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.SampleStateKind;
import com.cyratro.infrastructure.StatusCondition;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.WaitSet;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.ReadCondition;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;

/** WaitSets with status and read conditions (issue 9). Domain 6. */
public class WaitSetTest {
    /**
     * Minus one has every bit set in two's complement. It is used for the count and the state
     * masks of take.
     */
    private static final int ANY = -1;
    private final DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
    private final DomainParticipant p = factory.create_participant(6,
            DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
    private final Topic topic = p.create_topic_w_type_support("W",
            KeyedStringTypeSupport.get_instance(), DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
    /**
     * create_datawriter's result is cast to the keyed string writer so that write takes a
     * KeyedString.
     */
    private final KeyedStringDataWriter writer = (KeyedStringDataWriter) p
            .create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
            .create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
    private final KeyedStringDataReader reader = (KeyedStringDataReader) p
            .create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
            .create_datareader(topic, Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
    private final WaitSet ws = new WaitSet();

    @After
    public void tearDown() {
        ws.delete();
        p.delete_contained_entities();
        factory.delete_participant(p);
    }

    /**
     * Writes one sample with the given key and value v, passing a null instance handle.
     */
    private void write(String key) {
        KeyedString s = new KeyedString();
        s.key = key;
        s.value = "v";
        assertEquals(ReturnCode_t.RETCODE_OK, writer.write(s, null));
    }

    @Test
    public void aWriteOnAnotherThreadWakesTheWaitingReader() throws Exception {
        StatusCondition sc = reader.get_statuscondition();
        // Only DATA_AVAILABLE is enabled. Before any write the trigger is false.
        assertEquals(ReturnCode_t.RETCODE_OK, sc.set_enabled_statuses(StatusKind.DATA_AVAILABLE_STATUS));
        assertEquals(StatusKind.DATA_AVAILABLE_STATUS, sc.get_enabled_statuses());
        assertFalse(sc.get_trigger_value());
        assertEquals(ReturnCode_t.RETCODE_OK, ws.attach_condition(sc));

        Thread other = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            write("k");
        });
        other.start();
        ConditionSeq active = new ConditionSeq();
        // The wait allows five seconds, and the write arrives after about 100 ms on the other
        // thread.
        assertEquals(ReturnCode_t.RETCODE_OK, ws.wait(active, new Duration_t(5, 0)));
        other.join();
        assertEquals(1, active.length());
        assertSame(sc, active.get_at(0));
        // The trigger is still true after wait returns, because the sample has not been read.
        assertTrue(sc.get_trigger_value());
        // The participant's own StatusCondition points back to the participant as an entity.
        assertSame(p.as_entity(), p.get_statuscondition().get_entity());
    }

    @Test
    public void aWaitWithNothingTriggeredTimesOut() {
        StatusCondition sc = reader.get_statuscondition();
        sc.set_enabled_statuses(StatusKind.DATA_AVAILABLE_STATUS);
        ws.attach_condition(sc);
        ConditionSeq active = new ConditionSeq();
        // Duration_t(0, 50000000) is 50 ms. With nothing written, the wait times out and active
        // stays empty.
        assertEquals(ReturnCode_t.RETCODE_TIMEOUT, ws.wait(active, new Duration_t(0, 50000000)));
        assertEquals(0, active.length());
    }

    @Test
    public void aReadConditionTriggersWhileASampleMatches() {
        // The condition is true while any sample is NOT_READ, whatever its view and instance
        // state.
        ReadCondition rc = reader.create_readcondition(SampleStateKind.NOT_READ_SAMPLE_STATE, ANY, ANY);
        StatusCondition sc = p.get_statuscondition();
        ws.attach_condition(rc);
        ws.attach_condition(sc);
        ConditionSeq all = new ConditionSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, ws.get_conditions(all));
        assertEquals(2, all.length());

        write("k");
        ConditionSeq active = new ConditionSeq();
        // A zero timeout checks the conditions without blocking. Only rc fires, so the
        // participant's condition stays quiet here.
        assertEquals(ReturnCode_t.RETCODE_OK, ws.wait(active, new Duration_t(0, 0)));
        assertEquals(1, active.length());
        assertSame(rc, active.get_at(0));
        // take removes the sample, so no unread sample is left and the same zero-time wait now
        // times out.
        reader.take(new KeyedStringSeq(), new SampleInfoSeq(), ANY, ANY, ANY, ANY);
        assertEquals(ReturnCode_t.RETCODE_TIMEOUT, ws.wait(active, new Duration_t(0, 0)));

        assertEquals(ReturnCode_t.RETCODE_OK, ws.detach_condition(rc));
        // Detaching a condition that is no longer attached gives ERROR.
        assertEquals(ReturnCode_t.RETCODE_ERROR, ws.detach_condition(rc));
        ws.get_conditions(all);
        assertEquals(1, all.length());
        assertSame(sc, all.get_at(0));
        ws.detach_condition(sc);
        // The read condition is removed from the WaitSet before it is deleted from the reader.
        reader.delete_readcondition(rc);
    }

    @Test
    public void errorPaths() {
        // A null condition gives BAD_PARAMETER for both attach and detach.
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, ws.attach_condition(null));
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, ws.detach_condition(null));
        // nothing attached
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                ws.wait(new ConditionSeq(), new Duration_t(0, 0)));
    }
}
