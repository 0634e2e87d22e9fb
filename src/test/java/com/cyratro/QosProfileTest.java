/*
 * Checks that XML QoS libraries, whether read from a file when the factory is obtained or added as
 * strings, can be named when creating participants, publishers, writers and readers. Their
 * settings must then show in those entities' QoS. LIBRARY defines library test_lib with a profile
 * p that holds a writer QoS named deep and an unnamed reader QoS. tearDown deletes any participant
 * a test made, then removes test_lib from the factory, so the library a test loads does not remain
 * for the next test.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.domain.DomainParticipantQos;
import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.HistoryQosPolicyKind;
import com.cyratro.infrastructure.ReliabilityQosPolicyKind;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.DataWriterQos;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderQos;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;

/** QoS profiles: loaded from a file or added as text, resolved into the QoS of created entities. */
public class QosProfileTest {

    /**
     * The deep writer QoS sets KEEP_ALL with depth 7. The reader QoS sets only RELIABLE and leaves
     * history alone.
     */
    private static final String LIBRARY = "<qos_library name='test_lib'>"
            + "<qos_profile name='p'>"
            + "<datawriter_qos name='deep'><history><kind>KEEP_ALL_HISTORY_QOS</kind>"
            + "<depth>7</depth></history></datawriter_qos>"
            + "<datareader_qos><reliability><kind>RELIABLE_RELIABILITY_QOS</kind></reliability>"
            + "</datareader_qos>"
            + "</qos_profile></qos_library>";

    private DomainParticipant participant;

    @After
    public void tearDown() {
        DomainParticipantFactory f = DomainParticipantFactory.get_instance();
        if (participant != null) {
            participant.delete_contained_entities();
            f.delete_participant(participant);
        }
        f.remove_qos_library("test_lib");
    }

    @Test
    public void profileFromFileShowsInCreatedEntities() throws Exception {
        // The temporary file is removed when the JVM exits, not at the end of the test.
        File file = File.createTempFile("profiles", ".xml");
        file.deleteOnExit();
        // In the file form the library is wrapped in a dds root element, whereas add_qos_library
        // below takes the bare library element.
        Files.write(file.toPath(), ("<dds>" + LIBRARY + "</dds>").getBytes(StandardCharsets.UTF_8));
        DomainParticipantFactory f = DomainParticipantFactory.get_instance_w_profile(
                file.getPath(), "test_lib", "p", null);
        assertNotNull(f);
        // The participant is created from the factory returned with the file's profiles loaded.
        participant = f.create_participant_with_qos_profile(30, "test_lib", "p", null, null, 0);
        Topic topic = participant.create_topic_w_type_support("profiled",
                StringTypeSupport.get_instance(), DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        Publisher pub = participant.create_publisher_with_qos_profile("test_lib", "p", null, null,
                0);
        Subscriber sub = participant.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT,
                null, 0);
        // Within profile p, the writer QoS named deep is chosen.
        DataWriter w = pub.create_datawriter_with_qos_profile(topic, "test_lib", "p", "deep", null,
                0);
        // no datareader_qos named "other": the unnamed one applies
        DataReader r = sub.create_datareader_with_qos_profile(topic, "test_lib", "p", "other",
                null, 0);

        DataWriterQos wq = new DataWriterQos();
        w.get_qos(wq);
        assertSame(HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS, wq.history.kind);
        assertEquals(7, wq.history.depth);
        DataReaderQos rq = new DataReaderQos();
        r.get_qos(rq);
        assertSame(ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS, rq.reliability.kind);
        // Depth 1 shows that the unnamed reader QoS changed reliability but left history at its
        // default.
        assertEquals(1, rq.history.depth);
    }

    @Test
    public void participantQosFromAProfileTakesEntityFactory() {
        DomainParticipantFactory f = DomainParticipantFactory.get_instance();
        assertEquals(ReturnCode_t.RETCODE_OK, f.add_qos_library("<qos_library name='test_lib'>"
                + "<qos_profile name='manual'><participant_qos><entity_factory>"
                + "<autoenable_created_entities>false</autoenable_created_entities>"
                + "</entity_factory></participant_qos></qos_profile></qos_library>"));
        DomainParticipantQos q = new DomainParticipantQos();
        assertEquals(ReturnCode_t.RETCODE_OK,
                f.get_participant_qos_from_profile(q, "test_lib", "manual", null));
        assertFalse(q.entity_factory.autoenable_created_entities);
        assertEquals(ReturnCode_t.RETCODE_OK,
                f.set_default_participant_qos_with_profile("test_lib", "manual", null));
        DomainParticipantQos d = new DomainParticipantQos();
        f.get_default_participant_qos(d);
        // The default is reset right after it is read, before the assertion, so a failing check
        // cannot leave it changed for other tests.
        f.set_default_participant_qos(DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
        assertFalse(d.entity_factory.autoenable_created_entities);
        // Creating the participant straight from the profile shows that the profile's participant
        // QoS reaches a real participant, not only the factory default.
        participant = f.create_participant_with_qos_profile(30, "test_lib", "manual", null, null,
                0);
        DomainParticipantQos got = new DomainParticipantQos();
        participant.get_qos(got);
        assertFalse(got.entity_factory.autoenable_created_entities);
    }

    @Test
    public void profilesAreManagedAndUnknownNamesFail() {
        DomainParticipantFactory f = DomainParticipantFactory.get_instance();
        assertEquals(ReturnCode_t.RETCODE_OK, f.add_qos_library(LIBRARY));
        assertEquals(ReturnCode_t.RETCODE_OK, f.add_qos_profile("test_lib",
                "<qos_profile name='q'><publisher_qos><partition><name><element>A</element>"
                + "</name></partition></publisher_qos></qos_profile>"));
        StringSeq names = new StringSeq();
        // The pattern * matches both profiles: p from LIBRARY and q added just before.
        assertEquals(ReturnCode_t.RETCODE_OK, f.lookup_qos_profiles("test_lib", "*", names));
        assertEquals(2, names.length());
        ByteSeq xml = new ByteSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, f.qos_profile_to_xml("test_lib", "q", xml));
        // The XML string is built from the ByteSeq's buffer up to its length, and it must contain
        // the partition element A.
        assertTrue(new String(xml.get_contiguous_buffer(), 0, xml.length()).contains(">A<"));

        assertEquals(ReturnCode_t.RETCODE_OK, f.remove_qos_profile("test_lib", "q"));
        DataWriterQos q = new DataWriterQos();
        // Once q is removed, asking for its writer QoS gives BAD_PARAMETER.
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER,
                f.get_datawriter_qos_from_profile(q, "test_lib", "q", null));
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER,
                f.get_datawriter_qos_from_profile(q, "no_lib", "p", null));
        // Where the get calls return BAD_PARAMETER for an unknown profile,
        // create_participant_with_qos_profile returns null instead.
        assertNull(f.create_participant_with_qos_profile(30, "test_lib", "q", null, null, 0));
    }
}
