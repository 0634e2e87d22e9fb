/*
 * Checks sequence behaviour on the Java side: shrinking, loans, copies, and a PropertyList that
 * spills past sixteen entries. It then sends a string sequence and a property list through the
 * factory's default participant QoS and back. Two tests create native entities or change factory
 * state and undo that in finally blocks. One deletes its participant; the other restores the
 * default participant QoS.
 */
package com.cyratro.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.domain.DomainParticipantQos;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;
import org.junit.Test;

/** Sequences and property lists: the Java value rules and one round trip through the natives. */
public class SequenceValuesTest {

    @Test
    public void shrinkingTheMaximumKeepsThePrefix() {
        // One sequence of each element type, held through their common ZRSequenceUnType base so
        // the same calls run on all eight.
        ZRSequenceUnType[] seqs = { new ByteSeq(), new BooleanSeq(), new FloatSeq(), new LongSeq(),
                new LongLongSeq(), new DoubleSeq(), new ShortSeq(), new StringSeq() };
        for (ZRSequenceUnType s : seqs) {
            // After growing to 4, maximum(2) is expected to cut the length to 2 as well, not only
            // the capacity.
            assertTrue(s.ensure_length(4, 4));
            assertTrue(s.maximum(2));
            assertEquals(2, s.maximum());
            assertEquals(2, s.length());
        }
        ByteSeq b = new ByteSeq();
        // Filled with 1, 2, 3, 4 and shrunk to 2, the buffer's second byte must still be 2, so
        // shrinking keeps the first elements.
        b.from_array(new byte[] { 1, 2, 3, 4 }, 4);
        b.maximum(2);
        assertEquals(2, b.get_contiguous_buffer()[1]);
    }

    @Test
    public void anUnloanedSequenceCopiesAsEmpty() {
        ShortSeq s = new ShortSeq();
        // A two-element array is loaned and given back. After unloan, the sequence is expected to
        // copy as an empty one in both directions.
        assertTrue(s.loan_contiguous(new short[] { 1, 2 }, 2, 2));
        assertTrue(s.unloan());
        assertTrue(new ShortSeq().copy(s));
        assertTrue(s.copy(new ShortSeq()));
    }

    @Test
    public void aLoanedSampleSequenceCanBeCopied() {
        DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
        DomainParticipant p = factory.create_participant(61,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        try {
            Topic t = p.create_topic_w_type_support("loaned", StringTypeSupport.get_instance(),
                    DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
            // The casts rely on StringTypeSupport making a StringDataReader and a
            // StringDataWriter.
            StringDataReader r = (StringDataReader) p.create_subscriber(
                    DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
                    .create_datareader(t, Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
            ((StringDataWriter) p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
                    .create_datawriter(t, Publisher.DATAWRITER_QOS_DEFAULT, null, 0))
                    .write(new StringBuilder("x"), null);
            StringBuilderSeq data = new StringBuilderSeq();
            SampleInfoSeq infos = new SampleInfoSeq();
            // data and infos have no maximum set, so take is expected to lend its own buffers,
            // which return_loan hands back below. -1 asks for every sample and, as a state mask,
            // has every bit set.
            assertEquals(ReturnCode_t.RETCODE_OK, r.take(data, infos, -1, -1, -1, -1));
            StringBuilderSeq copy = new StringBuilderSeq();
            // The copy is read before return_loan, while data still holds the loaned sample.
            assertTrue(copy.copy(data));
            assertEquals("x", copy.get_at(0).toString());
            r.return_loan(data, infos);
        } finally {
            // Runs whether or not the checks passed, so the participant in domain 61 never
            // outlives the test.
            p.delete_contained_entities();
            factory.delete_participant(p);
        }
    }

    @Test
    public void propertyListHoldsMoreThanSixteenEntries() {
        // An empty list has no element 0, so element_at returns null instead of throwing.
        assertNull(new PropertyList().element_at(0));
        PropertyList a = new PropertyList();
        // Entries 0 to 15 go into the fixed buffer and entry 16 into the value list; size is set
        // by hand to 17 to cover both.
        for (int i = 0; i < 16; i++) {
            a.buffer[i] = new Property("n" + i, "v" + i);
        }
        a.value.add(new Property("n16", "v16"));
        a.size = 17;
        // The copy must carry both parts: element 15 comes from the buffer, element 16 from the
        // list, and element 17 is past the size.
        PropertyList b = new PropertyList().copy(a);
        assertEquals("n15", b.element_at(15).name);
        assertEquals("v16", b.element_at(16).value);
        assertNull(b.element_at(17));
    }

    private static Bytes bytes(byte... v) {
        Bytes b = new Bytes();
        b.value.from_array(v, v.length);
        return b;
    }

    @Test
    public void bytesSeqAppendsSetsAndCopiesDeeply() {
        BytesSeq s = new BytesSeq();
        s.maximum(2);
        Bytes x = bytes((byte) 7, (byte) 8);
        // The same Bytes object is appended twice, then slot 0 is replaced with {9}.
        assertTrue(s.append(x));
        assertTrue(s.append(x));
        assertTrue(s.set_at(0, bytes((byte) 9)));
        BytesSeq c = new BytesSeq();
        assertTrue(c.copy(s));
        // Changing x after the copy must leave c alone. c's second entry keeps 7 and both bytes,
        // so its values were copied, not shared.
        x.value.set_at(0, (byte) 1);
        assertEquals(9, c.get_at(0).value.get_at(0));
        assertEquals(7, c.get_at(1).value.get_at(0));
        assertEquals(2, c.get_at(1).value.length());
    }

    @Test
    public void stringAndPropertySeqsSurviveARoundTripThroughNative() {
        DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
        DomainParticipantQos qos = new DomainParticipantQos();
        StringSeq addresses = qos.domain_destination_addresses.addresses;
        addresses.maximum(2);
        addresses.append("udp://10.0.0.1");
        // A non-ASCII address checks that the string's characters survive the native round trip.
        addresses.append("shm://é");
        Property_t p = new Property_t();
        p.name = "key";
        p.value = "value";
        p.propagate = true;
        qos.property.value.maximum(1);
        qos.property.value.append(p);
        try {
            // The default participant QoS is factory-wide state, so finally puts
            // PARTICIPANT_QOS_DEFAULT back for later tests.
            assertEquals(ReturnCode_t.RETCODE_OK, factory.set_default_participant_qos(qos));
            DomainParticipantQos back = new DomainParticipantQos();
            assertEquals(ReturnCode_t.RETCODE_OK, factory.get_default_participant_qos(back));
            StringSeq got = back.domain_destination_addresses.addresses;
            assertEquals(2, got.length());
            assertEquals("udp://10.0.0.1", got.get_at(0));
            assertEquals("shm://é", got.get_at(1));
            assertEquals(1, back.property.value.length());
            Property_t q = back.property.value.get_at(0);
            assertEquals("key", q.name);
            assertEquals("value", q.value);
            assertTrue(q.propagate);
        } finally {
            factory.set_default_participant_qos(DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
        }
    }
}
