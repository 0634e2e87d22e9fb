/*
 * Checks QoS and Duration_t values on the Java side and through their native mirrors. Fresh
 * DataWriterQos and DataReaderQos objects should hold the DDS defaults. A writer QoS pushed into a
 * native object and pulled into a new one should keep every changed policy. Adding an infinite
 * duration should stay infinite. No participant is made; loadLibrary loads the natives once for
 * the whole class.
 */
package com.cyratro.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cyratro.publication.DataWriterQos;
import com.cyratro.subscription.DataReaderQos;

/** QoS values through their native mirrors: defaults, a container round trip, the Java mends. */
public class QosValuesTest {

    /** The factory class loads the native library in its static initialiser. */
    @BeforeClass
    public static void loadLibrary() throws ClassNotFoundException {
        // Class.forName with one argument initialises the class, running its static initialiser
        // even though no factory method is called. The native create, push and pull calls below
        // need the library loaded first.
        Class.forName("com.cyratro.domain.DomainParticipantFactoryImpl");
    }

    @Test
    public void freshWriterAndReaderQosShowTheDdsDefaults() {
        // The writer and reader defaults differ in reliability: reliable for the writer, best
        // effort for the reader.
        DataWriterQos w = new DataWriterQos();
        DataReaderQos r = new DataReaderQos();
        assertSame(ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS, w.reliability.kind);
        assertSame(ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS, r.reliability.kind);
        for (HistoryQosPolicy h : new HistoryQosPolicy[] { w.history, r.history }) {
            assertSame(HistoryQosPolicyKind.KEEP_LAST_HISTORY_QOS, h.kind);
            assertEquals(1, h.depth);
        }
        assertSame(DurabilityQosPolicyKind.VOLATILE_DURABILITY_QOS, r.durability.kind);
        assertTrue(w.deadline.period.is_infinite());
        assertTrue(r.quality_evaluation.period.is_infinite());
        // the reader's period is its own object, not the shared constant
        assertNotSame(Duration_t.DURATION_INFINITE, r.quality_evaluation.period);
    }

    @Test
    public void writerQosSurvivesAPushAndPull() {
        // Each policy gets a value unlike its default, so a value lost on the way through would
        // show up as the default instead.
        DataWriterQos q = new DataWriterQos();
        q.reliability.kind = ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS;
        q.history.kind = HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
        q.history.depth = 7;
        q.ownership_strength.value = 5;
        // Room for one entry is reserved before the append.
        q.send_addresses.addresses.maximum(1);
        q.send_addresses.addresses.append("udp://x");
        q.property.value.maximum(1);
        Property_t p = new Property_t();
        p.name = "n";
        p.value = "v";
        q.property.value.append(p);
        q.user_data.value.from_array(new byte[] { 3, 4 }, 2);
        q.writer_data_lifecycle.autodispose_unregistered_instances = false;
        q.writer_data_lifecycle.autopurge_unregistered_instance_delay.sec = 2;
        q.writer_data_lifecycle.autopurge_disposed_instance_delay.sec = 3;
        DataWriterQos back = new DataWriterQos();
        // The native object is freed in finally, so it is released even if the push or the pull
        // throws.
        long n = DataWriterQos.create_native_objectI();
        try {
            q.push_to_nativeI(n);
            back.pull_from_nativeI(n);
        } finally {
            DataWriterQos.delete_native_objectI(n);
        }
        assertSame(ReliabilityQosPolicyKind.BEST_EFFORT_RELIABILITY_QOS, back.reliability.kind);
        assertSame(HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS, back.history.kind);
        assertEquals(7, back.history.depth);
        assertEquals(5, back.ownership_strength.value);
        assertEquals("udp://x", back.send_addresses.addresses.get_at(0));
        // receive_addresses was never set, so it is expected to be empty after the pull.
        assertEquals(0, back.receive_addresses.addresses.length());
        assertEquals("v", back.property.value.get_at(0).value);
        assertFalse(back.property.value.get_at(0).is_nil());     // pull marks it valid
        // Index 1 reads the second byte, 4.
        assertEquals(4, back.user_data.value.get_at(1));
        assertFalse(back.writer_data_lifecycle.autodispose_unregistered_instances);
        assertEquals(2, back.writer_data_lifecycle.autopurge_unregistered_instance_delay.sec);
        assertEquals(3, back.writer_data_lifecycle.autopurge_disposed_instance_delay.sec);
    }

    @Test
    public void addingAnInfiniteDurationStaysInfinite() {
        Duration_t one = new Duration_t(1, 0);
        // An infinite operand on either side gives an infinite sum, while finite durations add
        // normally: 1 s plus 1 s gives 2 s.
        assertTrue(one.add(Duration_t.DURATION_INFINITE).is_infinite());
        assertTrue(Duration_t.DURATION_INFINITE.add(one).is_infinite());
        assertEquals(2, one.add(one).sec);
    }
}
