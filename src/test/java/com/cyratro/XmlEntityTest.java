/*
 * Builds a participant and its entities from XML strings, then checks that they are found again by
 * name, that a writer and a SampleInfo turn back into XML, and that types added to the factory's
 * type library can back a topic. createFromXml fills the participant, publisher, writer and reader
 * fields, and the first two tests read those fields right after calling it. tearDown empties
 * whatever participant a test left in the participant field and then deletes it. The type library
 * test sets that field itself, after its factory-level calls.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.ByteSeq;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.infrastructure.SampleInfoValidMember;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.Publisher;
import com.cyratro.publication.PublisherQos;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;

/** Entities created from XML strings and found by name, the type library, and XML exports. */
public class XmlEntityTest {

    /**
     * The same factory object creates participants and looks them up, so its lookups by name can
     * see the participant made in this test.
     */
    private final DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
    private DomainParticipant participant;
    private Publisher publisher;
    private DataWriter writer;
    private DataReader reader;

    @After
    public void tearDown() {
        // participant stays null when a test fails before creating one; the check keeps a
        // NullPointerException from hiding that failure.
        if (participant != null) {
            // DDS does not delete a participant that still holds entities, so its topics,
            // publishers and subscribers are deleted first.
            participant.delete_contained_entities();
            factory.delete_participant(participant);
        }
    }

    /**
     * Decodes only the first length() bytes of the buffer, with the platform's default charset, so
     * any spare capacity past the length never reaches the string.
     */
    private static String text(ByteSeq bytes) {
        return new String(bytes.get_contiguous_buffer(), 0, bytes.length());
    }

    /** A participant, topic, publisher, subscriber, writer and reader made from XML. */
    private void createFromXml() {
        participant = factory.create_participant_from_xml_string(
                "<domain_participant name='xml_part' domain_id='31'/>");
        // Registered with a null name; the topic XML below quotes get_type_name(), so the test
        // relies on the type being registered under that name.
        StringTypeSupport.get_instance().register_type(participant, null);
        String type = StringTypeSupport.get_instance().get_type_name();
        // The topic is not kept; the writer and reader find it through topic_ref='xml_topic', so
        // it has to exist before they are made.
        participant.create_topic_from_xml_string(
                "<topic name='xml_topic' type_name='" + type + "'/>");
        // The partition name A set here is read back through get_qos in the first test.
        publisher = participant.create_publisher_from_xml_string("<publisher name='xml_pub'>"
                + "<publisher_qos><partition><name><element>A</element></name></partition>"
                + "</publisher_qos></publisher>");
        Subscriber sub =
                participant.create_subscriber_from_xml_string("<subscriber name='xml_sub'/>");
        // The history depth of 4 is what the second test looks for in the writer's XML export.
        writer = publisher.create_datawriter_from_xml_string("<data_writer name='xml_writer' "
                + "topic_ref='xml_topic'><datawriter_qos><history><depth>4</depth></history>"
                + "</datawriter_qos></data_writer>");
        reader = sub.create_datareader_from_xml_string(
                "<data_reader name='xml_reader' topic_ref='xml_topic'/>");
    }

    @Test
    public void namedXmlEntitiesAreFoundByName() {
        createFromXml();
        // assertSame expects each lookup to return the very object the create call returned, not a
        // new wrapper.
        assertSame(participant, factory.lookup_participant_by_name("xml_part"));
        assertSame(publisher, participant.lookup_publisher_by_name("xml_pub"));
        assertNotNull(participant.lookup_topic_by_name("xml_topic"));
        assertSame(writer, publisher.lookup_datawriter_by_name("xml_writer"));
        // The factory-level lookup is expected to reach a reader two levels down, under a
        // subscriber of the participant.
        assertSame(reader, factory.lookup_entity_by_name("xml_reader"));
        assertEquals("xml_writer", writer.get_entity_name());
        // topic_ref names no topic, so the create call is expected to return null rather than a
        // writer.
        assertNull(publisher.create_datawriter_from_xml_string("<data_writer topic_ref='none'/>"));
        StringSeq names = new StringSeq();
        // The wildcard 'xml_*' matches only the one subscriber, whose name is written into the
        // caller's StringSeq.
        participant.lookup_named_subscribers("xml_*", names);
        assertEquals(1, names.length());
        assertEquals("xml_sub", names.get_at(0));

        PublisherQos pq = new PublisherQos();
        publisher.get_qos(pq);
        assertEquals("A", pq.partition.name.get_at(0));
    }

    @Test
    public void writerAndSampleInfoGoToXmlAndBack() {
        createFromXml();
        ByteSeq xml = new ByteSeq();
        // The checks below look for double-quoted attributes even though the input XML used single
        // quotes; w is also the failure message, so a failing run prints the whole export.
        assertEquals(ReturnCode_t.RETCODE_OK, writer.to_xml(xml, true));
        String w = text(xml);
        assertTrue(w, w.contains("name=\"xml_writer\"") && w.contains("topic_ref=\"xml_topic\"")
                && w.contains("<depth>4</depth>"));

        SampleInfo info = new SampleInfo();
        SampleInfoValidMember valid = new SampleInfoValidMember();
        // Only source_timestamp appears in the XML, so only its flag in valid is expected to be
        // set, and view_state stays false.
        assertEquals(ReturnCode_t.RETCODE_OK, writer.parse_write_sample_info_xml("<sample_info>"
                + "<source_timestamp><sec>12</sec><nanosec>34</nanosec></source_timestamp>"
                + "</sample_info>", info, valid));
        assertEquals(12, info.source_timestamp.sec);
        assertTrue(valid.source_timestamp && !valid.view_state);
        // The ByteSeq that held the writer export is reused for this one.
        assertEquals(ReturnCode_t.RETCODE_OK,
                reader.read_sample_info_to_xml_string(info, valid, xml));
        assertTrue(text(xml).contains("<sec>12</sec>"));
    }

    @Test
    public void typeLibraryTypesServeTopics() {
        // The type library belongs to the factory, so the type is added before any participant
        // exists.
        assertEquals(ReturnCode_t.RETCODE_OK, factory.add_to_type_library_from_xml_string(
                "<types><struct name='XmlPoint'><member name='x' type='long'/></struct></types>"));
        StringSeq names = new StringSeq();
        factory.lookup_named_types("XmlPo*", 0, names);
        assertEquals("XmlPoint", names.get_at(0));
        ByteSeq xml = new ByteSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, factory.type_to_xml("XmlPoint", xml));
        assertTrue(text(xml).contains("name=\"x\""));

        participant = factory.create_participant(31,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        // A name that is not in the library is expected to give RETCODE_BAD_PARAMETER.
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER,
                participant.register_type_from_type_library("NoSuchType", null));
        // The library type XmlPoint is registered under the local name Point, which the topic
        // below has to use.
        assertEquals(ReturnCode_t.RETCODE_OK,
                participant.register_type_from_type_library("XmlPoint", "Point"));
        Topic t = participant.create_topic("points", "Point", DomainParticipant.TOPIC_QOS_DEFAULT,
                null, 0);
        assertNotNull(t);
        // While topic points still uses Point, unregistering is refused with
        // RETCODE_PRECONDITION_NOT_MET. It only succeeds after delete_topic, so the order of these
        // calls matters.
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                participant.unregister_type_from_type_library("Point"));
        participant.delete_topic(t);
        assertEquals(ReturnCode_t.RETCODE_OK,
                participant.unregister_type_from_type_library("Point"));
    }
}
