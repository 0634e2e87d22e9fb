/*
 * Exercises content-filtered topics on one participant per test instance: readers are created on
 * the filtered topic and writers on its related topic, so only samples that pass the filter
 * expression reach a reader. take removes what it returns, so each check sees only samples written
 * since the previous take.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.KeyedString;
import com.cyratro.infrastructure.KeyedStringDataReader;
import com.cyratro.infrastructure.KeyedStringDataWriter;
import com.cyratro.infrastructure.KeyedStringSeq;
import com.cyratro.infrastructure.KeyedStringTypeSupport;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfoSeq;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.publication.Publisher;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.ContentFilteredTopic;
import com.cyratro.topic.Topic;

/** Content-filtered topics (issue 9). Domain 8. */
public class ContentFilteredTopicTest {
    /**
     * -1 is the unlimited sample count and equals 0xffffffff, the any-state mask, so one constant
     * fills all four take arguments.
     */
    private static final int ANY = -1;
    private final DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
    /**
     * JUnit builds a new instance for each test method, so every test gets its own participant in
     * domain 8 and its own topic F.
     */
    private final DomainParticipant p = factory.create_participant(8,
            DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
    private final Topic topic = p.create_topic_w_type_support("F",
            KeyedStringTypeSupport.get_instance(), DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);

    @After
    public void tearDown() {
        // Contained entities are removed first so the participant is empty when it is deleted.
        p.delete_contained_entities();
        factory.delete_participant(p);
    }

    private static StringSeq params(String... values) {
        StringSeq s = new StringSeq();
        // ensure_length sets both maximum and length to the count so set_at can fill every slot;
        // params() with no values gives an empty sequence.
        s.ensure_length(values.length, values.length);
        for (int i = 0; i < values.length; i++)
            s.set_at(i, values[i]);
        return s;
    }

    private KeyedStringDataReader readerOn(ContentFilteredTopic cft) {
        return (KeyedStringDataReader) p
                .create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)
                .create_datareader(cft, Subscriber.DATAREADER_QOS_DEFAULT, null, 0);
    }

    private KeyedStringDataWriter writer() {
        return (KeyedStringDataWriter) p
                .create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
                .create_datawriter(topic, Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
    }

    private static void write(KeyedStringDataWriter w, String key, String value) {
        KeyedString s = new KeyedString();
        s.key = key;
        s.value = value;
        w.write(s, null);
    }

    private static String takeKeys(KeyedStringDataReader r) {
        KeyedStringSeq data = new KeyedStringSeq();
        data.maximum(10);
        StringBuilder keys = new StringBuilder();
        // Any code other than RETCODE_OK yields the empty string; otherwise the keys of the taken
        // samples are joined in order, so taking a then b gives "ab".
        if (r.take(data, new SampleInfoSeq(), ANY, ANY, ANY, ANY) == ReturnCode_t.RETCODE_OK)
            for (int i = 0; i < data.length(); i++)
                keys.append(data.get_at(i).key);
        return keys.toString();
    }

    @Test
    public void aReaderOnTheFilteredTopicGetsOnlyWhatPasses() {
        ContentFilteredTopic cft = p.create_contentfilteredtopic("OnlyA", topic, "key = %0",
                params("a"));
        assertEquals("key = %0", cft.get_filter_expression());
        assertSame(topic, cft.get_related_topic());
        assertEquals("OnlyA", cft.get_name());
        assertEquals(topic.get_type_name(), cft.get_type_name());

        KeyedStringDataReader r = readerOn(cft);
        KeyedStringDataWriter w = writer();
        write(w, "a", "v");
        write(w, "b", "v");
        // Of keys a and b, only a matches key = %0 with %0 set to "a".
        assertEquals("a", takeKeys(r));

        // a new parameter changes what passes
        assertEquals(ReturnCode_t.RETCODE_OK, cft.set_expression_parameters(params("b")));
        StringSeq back = new StringSeq();
        cft.get_expression_parameters(back);
        assertEquals("b", back.get_at(0));
        write(w, "a", "v");
        write(w, "b", "v");
        // Now only b passes; the earlier a sample was already taken, so it cannot show up here.
        assertEquals("b", takeKeys(r));

        // in use: neither the CFT nor its topic can go
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, p.delete_contentfilteredtopic(cft));
        assertEquals(ReturnCode_t.RETCODE_PRECONDITION_NOT_MET, p.delete_topic(topic));
        DataReader any = r;
        any.get_subscriber().delete_datareader(any);
        assertEquals(ReturnCode_t.RETCODE_OK, p.delete_contentfilteredtopic(cft));
    }

    @Test
    public void fewerParametersReplaceOnlyTheFirstOnes() {
        ContentFilteredTopic cft = p.create_contentfilteredtopic("Pair", topic,
                "key = %0 AND value = %1", params("a", "x"));
        KeyedStringDataReader r = readerOn(cft);
        KeyedStringDataWriter w = writer();
        // One value for two placeholders changes only %0 to b while %1 stays x, so of (b, x) and
        // (b, y) only (b, x) passes.
        cft.set_expression_parameters(params("b"));
        StringSeq back = new StringSeq();
        cft.get_expression_parameters(back);
        assertEquals(2, back.length());
        assertEquals("b", back.get_at(0));
        assertEquals("x", back.get_at(1));
        write(w, "b", "x");
        write(w, "b", "y");
        KeyedStringSeq data = new KeyedStringSeq();
        data.maximum(10);
        r.take(data, new SampleInfoSeq(), ANY, ANY, ANY, ANY);
        assertEquals(1, data.length());
        assertEquals("x", data.get_at(0).value);

        // more than the original count: only the first two take effect
        cft.set_expression_parameters(params("c", "z", "extra"));
        cft.get_expression_parameters(back);
        assertEquals(2, back.length());
        assertEquals("z", back.get_at(1));
    }

    @Test
    public void anExpressionThatDoesNotParseGivesNull() {
        // A syntax error and an unknown member name both make creation return null rather than
        // throw.
        assertNull(p.create_contentfilteredtopic("Bad", topic, "key = = 'a'", params()));
        assertNull(p.create_contentfilteredtopic("Bad", topic, "nosuchmember = 1", params()));
    }

    @Test
    public void errorPaths() {
        // A null related topic or a null expression gives null, and deleting null gives
        // RETCODE_BAD_PARAMETER.
        assertNull(p.create_contentfilteredtopic("N", null, "key = 'a'", params()));
        assertNull(p.create_contentfilteredtopic("N", topic, null, params()));
        assertEquals(ReturnCode_t.RETCODE_BAD_PARAMETER, p.delete_contentfilteredtopic(null));
    }
}
