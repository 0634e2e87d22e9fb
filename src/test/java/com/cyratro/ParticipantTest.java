/*
 * Covers creating, looking up and deleting participants, and how participant QoS and the factory's
 * default participant QoS are stored and read back. It also checks that a participant's default
 * topic and publisher QoS feed entities created with the default sentinels. Basic entity calls
 * such as handles, listeners, containment and time are covered too. Fields p and q hold whatever
 * participants a test makes. tearDown deletes their contained entities, then the participants, and
 * then restores the factory default participant QoS. Tests that delete a participant themselves
 * set the field to null, so tearDown skips it.
 */
package com.cyratro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.domain.DomainParticipantListener;
import com.cyratro.domain.DomainParticipantQos;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.publication.Publisher;
import com.cyratro.publication.PublisherQos;
import com.cyratro.topic.TopicQos;

/** Participants, their QoS and defaults, and the entity basics (issue 3). Domains 1-3. */
public class ParticipantTest {
    private final DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
    private DomainParticipant p, q;

    @After
    public void tearDown() {
        for (DomainParticipant x : new DomainParticipant[] { p, q }) {
            if (x != null) {
                x.delete_contained_entities();
                factory.delete_participant(x);
            }
        }
        // This reset is needed because one test changes the factory default, and a failed
        // assertion there would skip that test's own reset.
        factory.set_default_participant_qos(DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
    }

    /**
     * Builds a dynamic proxy whose every callback returns null and does nothing. It only gives
     * create_participant and set_listener a non-null listener to hold.
     */
    static DomainParticipantListener listener() {
        return (DomainParticipantListener) Proxy.newProxyInstance(
                DomainParticipantListener.class.getClassLoader(),
                new Class<?>[] { DomainParticipantListener.class }, (o, m, a) -> null);
    }

    /**
     * Copies user_data into an array sized to the sequence length, so an empty user_data gives an
     * empty array.
     */
    static byte[] bytes(DomainParticipantQos qos) {
        byte[] b = new byte[qos.user_data.value.length()];
        qos.user_data.value.to_array(b, b.length);
        return b;
    }

    @Test
    public void createLookUpAndDeleteParticipant() {
        // Passes the no-op listener with the full status mask, so creation with a listener
        // attached is covered.
        p = factory.create_participant(1, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT,
                listener(), StatusKind.STATUS_MASK_ALL);
        assertNotNull(p);
        assertEquals(1, p.get_domain_id());
        assertSame(p, factory.lookup_participant(1));
        assertNotNull(p.get_builtin_subscriber());
        // The builtin subscription topic description already exists on a newly created
        // participant.
        assertNotNull(p.lookup_topicdescription("BUILTIN_SUBSCRIPTION_TOPIC_NAME"));

        assertEquals(ReturnCode_t.RETCODE_OK, factory.delete_participant(p));
        // Set to null so tearDown does not try to delete the participant a second time.
        p = null;
        assertNull(factory.lookup_participant(1));
    }

    @Test
    public void participantQosOfOnesOwnComesBack() {
        DomainParticipantQos qos = new DomainParticipantQos();
        factory.get_default_participant_qos(qos);
        qos.user_data.value.from_array(new byte[] { 1, 2, 3 }, 3);
        qos.entity_factory.autoenable_created_entities = false;
        // The explicit QoS is passed instead of the sentinel, so its user_data and autoenable
        // values reach the participant.
        p = factory.create_participant(2, qos, null, 0);

        DomainParticipantQos back = new DomainParticipantQos();
        assertEquals(ReturnCode_t.RETCODE_OK, p.get_qos(back));
        assertArrayEquals(new byte[] { 1, 2, 3 }, bytes(back));
        assertFalse(back.entity_factory.autoenable_created_entities);

        // The new single byte replaces the earlier three: after set_qos, reading back gives
        // exactly {9}.
        back.user_data.value.from_array(new byte[] { 9 }, 1);
        assertEquals(ReturnCode_t.RETCODE_OK, p.set_qos(back));
        p.get_qos(qos);
        assertArrayEquals(new byte[] { 9 }, bytes(qos));
    }

    @Test
    public void factoryDefaultParticipantQosAppliesToNewParticipants() {
        DomainParticipantQos qos = new DomainParticipantQos();
        factory.get_default_participant_qos(qos);
        qos.user_data.value.from_array(new byte[] { 7 }, 1);
        assertEquals(ReturnCode_t.RETCODE_OK, factory.set_default_participant_qos(qos));
        // Created with the sentinel, so the participant takes the factory default that was set
        // just before, user_data {7}.
        p = factory.create_participant(2, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        DomainParticipantQos back = new DomainParticipantQos();
        p.get_qos(back);
        assertArrayEquals(new byte[] { 7 }, bytes(back));

        // Passing the sentinel to set_default_participant_qos resets the default, and user_data
        // becomes empty again.
        factory.set_default_participant_qos(DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT);
        factory.get_default_participant_qos(back);
        assertEquals(0, back.user_data.value.length());
    }

    @Test
    public void defaultChildQosComesBackAndTheSentinelResetsIt() {
        p = factory.create_participant(2, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        TopicQos tq = new TopicQos();
        p.get_default_topic_qos(tq);
        // A depth of 5 is chosen so it differs from the default depth of 1 that the end of the
        // test expects after the reset.
        tq.history.depth = 5;
        assertEquals(ReturnCode_t.RETCODE_OK, p.set_default_topic_qos(tq));
        PublisherQos pq = new PublisherQos();
        p.get_default_publisher_qos(pq);
        // Grows the partition name sequence to one entry before set_at(0).
        pq.partition.name.ensure_length(1, 1);
        pq.partition.name.set_at(0, "A");
        assertEquals(ReturnCode_t.RETCODE_OK, p.set_default_publisher_qos(pq));

        TopicQos tback = new TopicQos();
        p.get_default_topic_qos(tback);
        assertEquals(5, tback.history.depth);
        PublisherQos pback = new PublisherQos();
        p.get_default_publisher_qos(pback);
        assertEquals("A", pback.partition.name.get_at(0));
        // a publisher made with the sentinel gets the participant's current default
        Publisher pub = p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0);
        PublisherQos made = new PublisherQos();
        pub.get_qos(made);
        assertEquals("A", made.partition.name.get_at(0));

        // Setting the sentinel as the default topic QoS brings history depth back to 1.
        p.set_default_topic_qos(DomainParticipant.TOPIC_QOS_DEFAULT);
        p.get_default_topic_qos(tback);
        assertEquals(1, tback.history.depth);
    }

    @Test
    public void entityBasics() {
        p = factory.create_participant(3, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        q = factory.create_participant(3, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        // p's handle is copied into a new InstanceHandle_t and q's is used as returned. Both must
        // be valid, and their value arrays must differ.
        InstanceHandle_t hp = new InstanceHandle_t().copy(p.get_instance_handle());
        InstanceHandle_t hq = q.get_instance_handle();
        assertTrue(hp.valid && hq.valid);
        assertFalse(Arrays.equals(hp.value, hq.value));
        // Reaching the StatusCondition through as_entity gives the same object as asking the
        // participant directly.
        assertSame(p.as_entity().get_statuscondition(), p.get_statuscondition());
        assertEquals(0, p.get_status_changes());

        DomainParticipantListener l = listener();
        assertEquals(ReturnCode_t.RETCODE_OK, p.set_listener(l, StatusKind.STATUS_MASK_ALL));
        assertSame(l, p.get_listener());

        Publisher pub = p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0);
        // contains_entity is true only on the participant that created the publisher.
        assertTrue(p.contains_entity(pub.get_instance_handle()));
        assertFalse(q.contains_entity(pub.get_instance_handle()));

        Duration_t now = new Duration_t();
        assertEquals(ReturnCode_t.RETCODE_OK, p.get_current_time(now));
        // now.sec is in seconds, and currentTimeMillis divided by 1000 turns milliseconds into
        // seconds. The two may differ by less than five seconds.
        assertTrue(Math.abs(now.sec - System.currentTimeMillis() / 1000) < 5);
        assertEquals(ReturnCode_t.RETCODE_OK, p.enable());
        assertEquals(ReturnCode_t.RETCODE_OK, p.assert_liveliness());
    }

    @Test
    public void deleteContainedEntitiesOfParticipantAndFactory() {
        p = factory.create_participant(1, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        p.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0);
        p.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
        // DDS: a participant that still holds entities cannot be deleted
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, factory.delete_participant(p));
        // Once the publisher and subscriber are gone, the same participant can be deleted.
        assertEquals(ReturnCode_t.RETCODE_OK, p.delete_contained_entities());
        assertEquals(ReturnCode_t.RETCODE_OK, factory.delete_participant(p));

        p = factory.create_participant(1, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        q = factory.create_participant(2, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        q.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0);
        // The factory-wide call deletes both participants, q with its publisher, so neither domain
        // has a participant to look up afterwards.
        assertEquals(ReturnCode_t.RETCODE_OK, factory.delete_contained_entities());
        // Cleared so tearDown skips the participants that are already deleted.
        p = q = null;
        assertNull(factory.lookup_participant(1));
        assertNull(factory.lookup_participant(2));
    }

    @Test
    public void deleteNullParticipantIsBadParameter() {
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, factory.delete_participant(null));
    }
}
