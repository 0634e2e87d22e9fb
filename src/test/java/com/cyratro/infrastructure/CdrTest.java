/*
 * A hand-written TypeSupport carries a caller-defined Sample through the CDR serializer and
 * deserializer. setUp registers it and makes a topic on a fresh participant. write() sends samples
 * from a writer on that topic to a reader on either the plain topic or a content-filtered view of
 * it. get_sizeI, serializeI and deserializeI all walk the fields in one order: id, x, the values
 * count, the values, then name. get_typecode names the same members so that a filter expression
 * can find them. The tests check that samples come back equal, extreme values included, and that a
 * filter finds members placed after the variable-length sequence.
 */
package com.cyratro.infrastructure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.publication.DataWriter;
import com.cyratro.publication.DataWriterImpl;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.DataReaderImpl;
import com.cyratro.subscription.DataReaderQos;
import com.cyratro.subscription.Subscriber;
import com.cyratro.topic.ContentFilteredTopic;
import com.cyratro.topic.Topic;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TypeSupport;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A caller's own TypeSupport: its samples cross the CDR natives from a writer to a reader. */
public class CdrTest {

    /** The caller's sample: an int, a double, an int array and a string. */
    public static class Sample {
        int id;
        double x;
        /**
         * values and name start empty rather than null because get_sizeI and serializeI call
         * length on them.
         */
        int[] values = new int[0];
        String name = "";

        /**
         * Stores the array reference as given; callers that need an independent copy clone it
         * first, as both copy methods do. Returns this so a new Sample can be built and filled in
         * one expression.
         */
        Sample set(int id, double x, int[] values, String name) {
            this.id = id;
            this.x = x;
            this.values = values;
            this.name = name;
            return this;
        }
    }

    public static class SampleSeq extends ZRSequence<Sample> {
        /**
         * Fills every slot with a fresh Sample, so copy_from_element can always cast dst and call
         * set on it.
         */
        protected Object[] alloc_element(int length) {
            Sample[] r = new Sample[length];
            for (int i = 0; i < length; i++) {
                r[i] = new Sample();
            }
            return r;
        }

        /**
         * values is cloned so the copy shares no array with src; name is a String and is shared.
         * Returns dst itself.
         */
        protected Object copy_from_element(Object dst, Object src) {
            Sample s = (Sample) src;
            return ((Sample) dst).set(s.id, s.x, s.values.clone(), s.name);
        }

        public void pull_from_nativeI(long nativeSeq) {
        }

        public void push_to_nativeI(long nativeSeq) {
        }
    }

    /**
     * create_data_writer returns this type, which write() casts to.
     */
    public static class SampleWriter extends DataWriterImpl<Sample> {
    }

    /**
     * Typed on SampleSeq, so take fills a SampleSeq; create_data_reader returns this type.
     */
    public static class SampleReader extends DataReaderImpl<Sample, SampleSeq> {
    }

    /** struct CdrSample { long id; double x; sequence<long> values; string name; } as CDR */
    public static class SampleTypeSupport extends TypeSupport {
        /**
         * setUp names its topic's type with this string.
         */
        public String get_type_name() { return "CdrSample"; }
        public Object create_sampleI() { return new Sample(); }
        public void destroy_sampleI(Object s) { }

        /**
         * Clones values, like SampleSeq.copy_from_element, so dst and src never share an array.
         */
        public int copy_sampleI(Object dst, Object src) {
            Sample s = (Sample) src;
            ((Sample) dst).set(s.id, s.x, s.values.clone(), s.name);
            return 1;
        }

        public int get_max_sizeI() { return -1; }
        public int get_max_key_sizeI() { return -1; }
        /**
         * The type has no key, so the key methods below return fixed values.
         */
        public boolean has_keyI() { return false; }
        public int get_key_sizeI(Object s, long cdr, int offset) { return 0; }
        public int serialize_keyI(Object s, long cdr) { return 0; }
        public int deserialize_keyI(Object s, long cdr) { return 0; }
        public String get_keyhashI(Object s, long cdr) { return "-1"; }
        public int print_sample(Object s) { return 0; }
        public DataReader create_data_reader() { return new SampleReader(); }
        public DataWriter create_data_writer() { return new SampleWriter(); }

        /**
         * Adds up the encoded size from offset, in the order serializeI writes. Each size call
         * gets the running offset because CDR aligns each primitive to its own size. Under that
         * rule, starting at 0, id takes bytes 0 to 3, x needs 4 bytes of padding and ends at 16,
         * and the count ends at 20. The result is the number of bytes used past the starting
         * offset, padding included.
         */
        public int get_sizeI(Object sample, long cdr, int offset) {
            Sample s = (Sample) sample;
            int start = offset;
            offset += CDRSerializer.get_untype_size(TypeCodeKind.DDS_TK_INT.ordinal(), offset);
            offset += CDRSerializer.get_untype_size(TypeCodeKind.DDS_TK_DOUBLE.ordinal(), offset);
            offset += CDRSerializer.get_untype_size(TypeCodeKind.DDS_TK_UINT.ordinal(), offset);
            offset += CDRSerializer.get_untype_array_size(TypeCodeKind.DDS_TK_INT.ordinal(), offset, s.values.length);
            offset += CDRSerializer.get_string_size(s.name.getBytes(StandardCharsets.UTF_8).length, offset);
            return offset - start;
        }

        public int serializeI(Object sample, long cdr) {
            Sample s = (Sample) sample;
            // The && chain stops at the first put that fails. The count goes out before the
            // elements so deserializeI can size its array before reading them.
            boolean ok = CDRSerializer.put_int(cdr, s.id) && CDRSerializer.put_double(cdr, s.x)
                    && CDRSerializer.put_int(cdr, s.values.length)
                    && CDRSerializer.put_int_array(cdr, s.values, s.values.length)
                    && CDRSerializer.put_string(cdr, s.name, s.name.length());
            // 0 on success, -2 if any put failed.
            return ok ? 0 : -2;
        }

        /**
         * Reads the fields back in the order serializeI wrote them, overwriting the given sample.
         * The one-slot arrays act as out-parameters, and i is reused for the count. Any failed
         * read gives -3; fields read before a later failure, such as id and x, stay changed in the
         * sample.
         */
        public int deserializeI(Object sample, long cdr) {
            Sample s = (Sample) sample;
            int[] i = new int[1];
            double[] d = new double[1];
            if (!CDRDeserializer.get_int_array(cdr, i, 1) || !CDRDeserializer.get_double_array(cdr, d, 1)) {
                return -3;
            }
            s.id = i[0];
            s.x = d[0];
            if (!CDRDeserializer.get_int_array(cdr, i, 1)) {
                return -3;
            }
            // A count of 0 gives an empty array, as for sample b in samplesComeBackEqual.
            s.values = new int[i[0]];
            if (!CDRDeserializer.get_int_array(cdr, s.values, i[0])) {
                return -3;
            }
            s.name = CDRDeserializer.get_string(cdr);
            // A null string from the deserializer counts as a failure.
            return s.name == null ? -3 : 0;
        }

        /**
         * Describes the same four members in the serialized order; the filter in
         * contentFilterReadsMembersAfterASequence refers to id, x and name by these names.
         */
        public TypeCode get_typecode() {
            TypeCodeFactory f = TypeCodeFactory.get_instance();
            TypeCodeImpl t = f.create_struct_TC("CdrSample");
            TypeCodeImpl values = f.create_sequence_TC(-1, f.get_primitive_TC(TypeCodeKind.DDS_TK_INT));
            TypeCodeImpl name = f.create_string_TC(-1);
            t.add_member_to_struct(0, 0, "id", f.get_primitive_TC(TypeCodeKind.DDS_TK_INT), false, false);
            t.add_member_to_struct(1, 1, "x", f.get_primitive_TC(TypeCodeKind.DDS_TK_DOUBLE), false, false);
            t.add_member_to_struct(2, 2, "values", values, false, false);
            t.add_member_to_struct(3, 3, "name", name, false, false);
            // values and name are deleted only after all four members have been added.
            f.delete_TC(values);
            f.delete_TC(name);
            return t;
        }
    }

    private DomainParticipant participant;
    private Topic topic;
    /**
     * Reader QoS with KEEP_ALL history. The type has no key, so all samples land in one instance,
     * and the default KEEP_LAST depth of 1 would keep only the last one; the tests expect two or
     * more back.
     */
    private DataReaderQos keepAll;

    @Before
    public void setUp() {
        // Each test gets its own participant in domain 45, which tearDown removes again.
        participant = DomainParticipantFactory.get_instance().create_participant(45,
                DomainParticipantFactory.PARTICIPANT_QOS_DEFAULT, null, 0);
        assertNotNull(participant);
        SampleTypeSupport ts = new SampleTypeSupport();
        // The topic below names the type by get_type_name(), so the test relies on the null name
        // registering it under that name.
        assertSame(ReturnCode_t.RETCODE_OK, ts.register_type(participant, null));
        topic = participant.create_topic("CdrSamples", ts.get_type_name(), DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
        keepAll = new DataReaderQos();
        keepAll.history.kind = HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
    }

    @After
    public void tearDown() {
        // Entities are deleted before the participant, as DDS requires.
        participant.delete_contained_entities();
        DomainParticipantFactory.get_instance().delete_participant(participant);
    }

    /**
     * readFrom is the reader's view, the plain topic or a content-filtered one, while the writer
     * always writes to the base topic. The reader is made before any write, and take runs right
     * after the writes with no wait, so the test expects delivery to be done by then.
     */
    private SampleSeq write(TopicDescription readFrom, Sample... samples) {
        Subscriber sub = participant.create_subscriber(DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0);
        SampleReader reader = (SampleReader) sub.create_datareader(readFrom, keepAll, null, 0);
        SampleWriter writer = (SampleWriter) participant.create_publisher(DomainParticipant.PUBLISHER_QOS_DEFAULT, null, 0)
                .create_datawriter(topic, com.cyratro.publication.Publisher.DATAWRITER_QOS_DEFAULT, null, 0);
        for (Sample s : samples) {
            assertSame(ReturnCode_t.RETCODE_OK, writer.write(s, InstanceHandle_t.HANDLE_NIL_NATIVE));
        }
        SampleSeq got = new SampleSeq();
        // Room for ten samples and ten infos. -1 as max_samples asks for every available sample,
        // and the ANY state masks match every sample.
        got.maximum(10);
        SampleInfoSeq infos = new SampleInfoSeq();
        infos.maximum(10);
        assertSame(ReturnCode_t.RETCODE_OK, reader.take(got, infos, -1, SampleStateKind.ANY_SAMPLE_STATE,
                ViewStateKind.ANY_VIEW_STATE, InstanceStateKind.ANY_INSTANCE_STATE));
        return got;
    }

    @Test
    public void samplesComeBackEqual() {
        // a has a negative double, ints of both signs and a non-ASCII name that includes a
        // surrogate pair. b has the smallest int, a very large double, an empty array and an empty
        // string.
        Sample a = new Sample().set(7, -2.5, new int[] { 1, -2, 3 }, "Grüße ✓ \uD834\uDD1E");
        Sample b = new Sample().set(Integer.MIN_VALUE, 1e300, new int[0], "");
        SampleSeq got = write(topic, a, b);
        assertEquals(2, got.length());
        for (int i = 0; i < 2; i++) {
            Sample want = i == 0 ? a : b, s = got.get_at(i);
            assertEquals(want.id, s.id);
            // A delta of 0 means the doubles must come back exactly equal.
            assertEquals(want.x, s.x, 0);
            assertArrayEquals(want.values, s.values);
            assertEquals(want.name, s.name);
        }
    }

    @Test
    public void contentFilterReadsMembersAfterASequence() {
        StringSeq params = new StringSeq();
        params.maximum(1);
        // The single parameter "1" fills %0, so the filter reads id > 1.
        params.append("1");
        ContentFilteredTopic cft = participant.create_contentfilteredtopic("CdrFiltered", topic,
                "id > %0 AND (name LIKE 'a%' OR x <= -1.5) AND NOT name = 'skip'", params);
        assertNotNull(cft);
        // Tracing the five samples: id 1 fails id > 1; id 3 has a name not starting with a and x
        // 0, which is above -1.5; id 5 is named skip; so only ids 2 and 4 pass. name lies after
        // the values sequence, whose length differs between samples, so the filter has to step
        // over each sequence to reach it.
        SampleSeq got = write(cft,
                new Sample().set(2, 0, new int[] { 9, 9 }, "abc"),
                new Sample().set(1, 0, new int[0], "abc"),       // id too small
                new Sample().set(3, 0, new int[] { 4 }, "xyz"),  // neither name nor x
                new Sample().set(4, -2, new int[0], "xyz"),
                new Sample().set(5, -2, new int[0], "skip"));
        assertEquals(2, got.length());
        assertEquals(2, got.get_at(0).id);
        assertEquals(4, got.get_at(1).id);
        // an expression that does not parse, or names no member, gives no topic
        assertEquals(null, participant.create_contentfilteredtopic("Bad1", topic, "id >", params));
        assertEquals(null, participant.create_contentfilteredtopic("Bad2", topic, "nosuch = 1", params));
    }
}
