/*
 * Exercises type registration and topics. Each builtin type support, and a subclass with its own
 * name, is registered, used for a topic and unregistered. Then topic lookup with and without
 * waiting, topic QoS round trips, the inconsistent-topic status and bad arguments are checked.
 * tearDown deletes the contained entities and then each participant a test stored in p or q.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.BytesTypeSupport;
import com.cyratro.infrastructure.Duration_t;
import com.cyratro.infrastructure.InconsistentTopicStatus;
import com.cyratro.infrastructure.KeyedStringTypeSupport;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StatusKind;
import com.cyratro.infrastructure.StringTypeSupport;
import com.cyratro.infrastructure.ZeroCopyBytesTypeSupport;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicListener;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

/** Registered types and topics (issue 4). Domains 4-5. */
public class TopicTest {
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
    }

    private DomainParticipant participant(int domain) {
        return factory.create_participant(domain, DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT,
                null, 0);
    }

    @Test
    public void aRegisteredTypeLetsATopicBeCreatedAnUnregisteredOneDoesNot() {
        p = participant(4);
        // This anonymous subclass reports its own type name, so the loop registers it as OwnBytes,
        // separate from the builtin bytes type.
        TypeSupport own = new BytesTypeSupport() {
            @Override
            public String get_type_name() {
                return "OwnBytes";
            }
        };
        for (TypeSupport ts : new TypeSupport[] { StringTypeSupport.get_instance(),
                KeyedStringTypeSupport.get_instance(), BytesTypeSupport.get_instance(),
                ZeroCopyBytesTypeSupport.get_instance(), own }) {
            String type = ts.get_type_name();
            // With a null name the type is registered under the type support's own name, which
            // create_topic then uses.
            assertEquals(ReturnCode_t.RETCODE_OK, ts.register_type(p, null));
            Topic t = p.create_topic("T_" + type, type, DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
            assertEquals(type, t.get_type_name());
            // a type in use stays registered
            assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, ts.unregister_type(p, null));
            // Once its topic is deleted the type can be unregistered, and creating the topic again
            // by that type name then returns null.
            assertEquals(ReturnCode_t.RETCODE_OK, p.delete_topic(t));
            assertEquals(ReturnCode_t.RETCODE_OK, ts.unregister_type(p, null));
            assertNull(p.create_topic("T_" + type, type, DomainParticipant.TOPIC_QOS_DEFAULT, null, 0));
        }
        // another type support under a registered name is refused
        assertEquals(ReturnCode_t.RETCODE_OK, own.register_type(p, "Shared"));
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET,
                StringTypeSupport.get_instance().register_type(p, "Shared"));
        // DomainParticipant.unregister_type(String) reaches the native side
        p.unregister_type("Shared");
        // The null topic shows that Shared is no longer registered on p.
        assertNull(p.create_topic("S", "Shared", DomainParticipant.TOPIC_QOS_DEFAULT, null, 0));
    }

    @Test
    public void topicsAreFoundAndDescribed() throws Exception {
        p = participant(4);
        Topic t = p.create_topic_w_type_support("Chat", StringTypeSupport.get_instance(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        // A zero timeout finds the existing topic at once and returns the very same object.
        assertSame(t, p.find_topic("Chat", new Duration_t(0, 0)));
        // Duration_t(0, 10000000) is 0 s plus 10,000,000 ns, which is 10 ms of waiting before null
        // is returned.
        assertNull(p.find_topic("Nope", new Duration_t(0, 10000000)));

        TopicDescription d = p.lookup_topicdescription("Chat");
        // The topic and its description are the same object.
        assertSame(t, d);
        assertEquals("Chat", d.get_name());
        assertEquals(StringTypeSupport.get_instance().get_type_name(), d.get_type_name());
        assertSame(p, d.get_participant());
        assertNull(p.lookup_topicdescription("Nope"));

        // find_topic waits for a topic that another thread creates
        Thread later = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // If interrupted, the thread returns without creating the topic, and find_topic
                // would then time out and return null.
                return;
            }
            p.create_topic_w_type_support("Late", StringTypeSupport.get_instance(),
                    DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        });
        later.start();
        // find_topic blocks for up to five seconds, and the other thread creates Late after about
        // 100 ms.
        Topic late = p.find_topic("Late", new Duration_t(5, 0));
        // join runs before the asserts, so the thread has finished whatever the result.
        later.join();
        assertNotNull(late);
        assertEquals("Late", late.get_name());
    }

    @Test
    public void topicQosComesBack() {
        p = participant(4);
        TopicQos qos = new TopicQos();
        p.get_default_topic_qos(qos);
        qos.history.depth = 3;
        // The explicit QoS with depth 3 is passed instead of the sentinel.
        Topic t = p.create_topic_w_type_support("Q", StringTypeSupport.get_instance(), qos, null, 0);
        TopicQos back = new TopicQos();
        t.get_qos(back);
        assertEquals(3, back.history.depth);

        back.history.depth = 7;
        assertEquals(ReturnCode_t.RETCODE_OK, t.set_qos(back));
        t.get_qos(qos);
        assertEquals(7, qos.history.depth);
        // The sentinel passed to set_qos brings history depth back to 1.
        t.set_qos(DomainParticipant.TOPIC_QOS_DEFAULT);
        t.get_qos(qos);
        assertEquals(1, qos.history.depth);
    }

    @Test
    public void aTopicOfTheSameNameWithAnotherTypeIsInconsistent() {
        p = participant(5);
        q = participant(5);
        List<Integer> counts = new ArrayList<>();
        Topic a = p.create_topic_w_type_support("Same", StringTypeSupport.get_instance(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        // Runs when topic a is found inconsistent and records each total_count it is given.
        TopicListener l = (topic, status) -> {
            assertSame(a, topic);
            counts.add(status.total_count);
        };
        assertEquals(ReturnCode_t.RETCODE_OK, a.set_listener(l, StatusKind.STATUS_MASK_ALL));
        Topic b = q.create_topic_w_type_support("Same", KeyedStringTypeSupport.get_instance(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        assertNotNull(b);
        // The list is checked right after b is created with no wait, so the test relies on the
        // callback having run by then, exactly once with count 1.
        assertEquals(List.of(1), counts);

        InconsistentTopicStatus st = new InconsistentTopicStatus();
        // The status is flagged on b, the topic of the other type, as well.
        assertEquals(StatusKind.INCONSISTENT_TOPIC_STATUS, b.get_status_changes());
        b.get_inconsistent_topic_status(st);
        assertEquals(1, st.total_count);
        assertEquals(1, st.total_count_change);
        // The first read reports a change of 1. The second read reports a change of 0 and clears
        // the flag, so reading the status resets both.
        b.get_inconsistent_topic_status(st);
        assertEquals(0, st.total_count_change);
        assertEquals(0, b.get_status_changes());
    }

    @Test
    public void errorPaths() {
        p = participant(4);
        // A null participant gives BAD_PARAMETER.
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER,
                StringTypeSupport.get_instance().register_type(null, null));
        // A null type support makes topic creation return null.
        assertNull(p.create_topic_w_type_support("N", null, DomainParticipant.TOPIC_QOS_DEFAULT,
                null, 0));
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, p.delete_topic(null));
    }
}
