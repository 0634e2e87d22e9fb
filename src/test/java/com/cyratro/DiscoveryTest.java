/*
 * Checks how participants in one domain learn about each other through the builtin subscriber, and
 * how ignoring a participant takes it out of matches and discovery. It also checks that loading a
 * security plugin from a missing library path fails. Every participant made through the
 * participant helper is added to a list, and tearDown deletes each one's contained entities before
 * the participant itself. The publications helper reads up to ten samples from the builtin
 * publication reader and filters them only by instance state.
 */
package com.cyratro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.InstanceHandleSeq;
import com.cyratro.infrastructure.InstanceStateKind;
import com.cyratro.infrastructure.ParticipantBuiltinTopicData;
import com.cyratro.infrastructure.PublicationBuiltinTopicData;
import com.cyratro.infrastructure.PublicationBuiltinTopicDataSeq;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.PublicationBuiltinTopicDataDataReader;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.Topic;

/** Discovery through the builtin readers, discovered and matched data, ignore, security plugins (issue 8). Domains 50-52. */
public class DiscoveryTest {
    /**
     * Minus one has every bit set in two's complement. The tests pass it as the count and as the
     * sample, view and instance state masks of read calls.
     */
    static final int ANY = -1;
    private final DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
    /**
     * JUnit 4 builds a new test instance for each test method, so this list only ever holds the
     * current test's participants.
     */
    private final List<DomainParticipant> participants = new ArrayList<>();

    @After
    public void tearDown() {
        // Contained entities must go first, because a participant that still holds a publisher or
        // subscriber is refused deletion with PRECONDITION_NOT_MET.
        for (DomainParticipant p : participants) {
            p.delete_contained_entities();
            factory.delete_participant(p);
        }
    }

    DomainParticipant participant(int domain) {
        // Uses default QoS, no listener and an empty status mask. The participant is recorded for
        // cleanup before it is returned.
        DomainParticipant p = factory.create_participant(domain,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        participants.add(p);
        return p;
    }

    static Topic topic(DomainParticipant p, String name) {
        return p.create_topic_w_type_support(name, StringTypeSupport.get_instance(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
    }

    static DataWriter writer(DomainParticipant p, String topic) {
        // Each writer gets its own new publisher and a new string-typed topic with the given name.
        // The test reaches the publisher again through the writer's get_publisher when it deletes
        // the writer.
        return p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
                .create_datawriter(topic(p, topic), Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
    }

    /** Reads the builtin publication reader of p by copy, by instance state. */
    static PublicationBuiltinTopicDataSeq publications(DomainParticipant p, int instanceStates) {
        // lookup_datareader takes the builtin topic name as a string, and its result is cast to
        // the typed publication reader so read can fill a PublicationBuiltinTopicDataSeq.
        PublicationBuiltinTopicDataDataReader r = (PublicationBuiltinTopicDataDataReader)
                p.get_builtin_subscriber().lookup_datareader("BUILTIN_PUBLICATION_TOPIC_NAME");
        PublicationBuiltinTopicDataSeq data = new PublicationBuiltinTopicDataSeq();
        // Ten slots is more than the one or two writers any test here creates.
        data.maximum(10);
        // The SampleInfoSeq is not kept, because only the data's length and fields are checked.
        r.read(data, new SampleInfoSeq(), ANY, ANY, ANY, instanceStates);
        return data;
    }

    @Test
    public void anotherParticipantsWriterShowsOnTheBuiltinPublicationReader() {
        DomainParticipant p = participant(50), q = participant(50);
        DataWriter w = writer(q, "discovered");

        // The read follows writer creation with no wait, so the test relies on q's writer being
        // visible on p at once.
        PublicationBuiltinTopicDataSeq data = publications(p, ANY);
        assertEquals(1, data.length());
        assertEquals("discovered", data.get_at(0).topic_name);
        assertEquals(StringTypeSupport.get_instance().get_type_name(), data.get_at(0).type_name);
        assertEquals(0, publications(q, ANY).length());    // a participant does not see its own

        w.get_publisher().delete_datawriter(w);
        // After the writer is deleted its builtin sample is still there, but its instance is
        // NOT_ALIVE_DISPOSED, so a read filtered on that state finds exactly one.
        assertEquals(1, publications(p, InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE).length());
    }

    @Test
    public void discoveredParticipantsAreTheOthersOfTheDomain() {
        DomainParticipant p = participant(51), q = participant(51);
        // This participant is in domain 52, so the count of one below shows it is not reported to
        // p in domain 51.
        participant(52);
        InstanceHandleSeq handles = new InstanceHandleSeq();
        assertEquals(ReturnCode_t.RETCODE_OK, p.get_discovered_participants(handles));
        assertEquals(1, handles.length());
        // Handles are compared by their value arrays, not by object identity.
        assertArrayEquals(q.get_instance_handle().value, handles.get_at(0).value);

        ParticipantBuiltinTopicData data = new ParticipantBuiltinTopicData();
        assertEquals(ReturnCode_t.RETCODE_OK, p.get_discovered_participant_data(data, handles.get_at(0)));
        assertEquals(51, data.domainId);
        // DDS: a handle of no discovered participant (here, p's own)
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                p.get_discovered_participant_data(data, p.get_instance_handle()));
    }

    @Test
    public void anIgnoredParticipantStopsMatchingAndBeingReported() {
        DomainParticipant p = participant(50), q = participant(50);
        DataReader r = p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
                .create_datareader(topic(p, "shared"), Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
        DataWriter w = writer(q, "shared");
        PublicationBuiltinTopicData data = new PublicationBuiltinTopicData();
        // Before the ignore, p's reader has matched q's writer on the shared topic.
        assertEquals(ReturnCode_t.RETCODE_OK, r.get_matched_publication_data(data, w.get_instance_handle()));
        assertEquals("shared", data.topic_name);

        // After this call, q's writer drops out of the reader's matches, asking for its data gives
        // BAD_PARAMETER, and q is no longer listed as discovered.
        assertEquals(ReturnCode_t.RETCODE_OK, p.ignore_participant(q.get_instance_handle()));
        InstanceHandleSeq handles = new InstanceHandleSeq();
        r.get_matched_publications(handles);
        assertEquals(0, handles.length());
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER,
                r.get_matched_publication_data(data, w.get_instance_handle()));
        writer(q, "shared2");     // a later writer of q is not reported either
        // The count stays at one, so the new writer on shared2 adds no builtin sample on p.
        assertEquals(1, publications(p, ANY).length());
        // handles is reused here and refilled by the call; q no longer counts as discovered.
        p.get_discovered_participants(handles);
        assertEquals(0, handles.length());
    }

    @Test
    public void loadingASecurityPluginFromAMissingFileIsAnError() {
        // The path points at no existing file, so the load gives a plain ERROR.
        assertEquals(ReturnCode_t.RETCODE_ERROR, factory.load_security_plugin("auth",
                "/nonexistent/libplugin.so", "retrieve_instance", "finalize_instance"));
    }
}
