/*
 * Pushes builtin topic data, SampleInfo and status values into native objects, pulls them into
 * fresh Java objects, and checks that each field set before comes back. It also checks that the
 * Java copy methods carry byte sequences, handles and properties past the sixteenth. Each native
 * object is made by create_native_objectI and freed in finally, so it is released even if a push
 * or pull throws. loadLibrary loads the natives once for the whole class.
 */
package com.cyratro.infrastructure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Builtin topic data and SampleInfo through their native mirrors, and the value copies. */
public class StatusValuesTest {

    /** The factory class loads the native library in its static initialiser. */
    @BeforeClass
    public static void loadLibrary() throws ClassNotFoundException {
        // Class.forName with one argument runs the static initialiser; the native calls below need
        // the library loaded first.
        Class.forName("com.cyratro.domain.DomainParticipantFactoryImpl");
    }

    @Test
    public void subscriptionDataAndSampleInfoSurviveANativeRoundTrip() {
        // One field of each kind is set: key bytes, a string, an enum, string and byte sequences,
        // a long, a property in the fixed buffer, and a boolean.
        SubscriptionBuiltinTopicData d = new SubscriptionBuiltinTopicData();
        d.key.value[3] = 7;
        d.participant_key.value[0] = 9;
        d.content_filter_property.filter_expression = "x > %0";
        d.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
        d.partition.name.from_array(new String[] { "P1" }, 1);
        d.user_data.value.from_array(new byte[] { 1, 2 }, 2);
        // 0x80000000 is above the int range, so it only comes back equal if nothing on the way
        // narrows it to a signed int.
        d.security_info.endpoint_security_attributes = 0x80000000L;
        d.property_list.buffer[0] = new Property("n", "v");
        // size is set by hand to 1 to match the one entry placed in buffer.
        d.property_list.size = 1;
        d.topic_name = "T";
        d.type_name = "Y";
        d.protected_discovery = true;
        long p = SubscriptionBuiltinTopicData.create_native_objectI();
        SubscriptionBuiltinTopicData back = new SubscriptionBuiltinTopicData();
        try {
            d.push_to_nativeI(p);
            back.pull_from_nativeI(p);
        } finally {
            SubscriptionBuiltinTopicData.delete_native_objectI(p);
        }
        assertEquals(7, back.key.value[3]);
        assertEquals(9, back.participant_key.value[0]);
        assertEquals("x > %0", back.content_filter_property.filter_expression);
        assertSame(ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS, back.reliability.kind);
        assertEquals("P1", back.partition.name.get_at(0));
        assertEquals(2, back.user_data.value.get_at(1));
        assertEquals(0x80000000L, back.security_info.endpoint_security_attributes);
        assertEquals("v", back.property_list.element_at(0).value);
        assertEquals("T", back.topic_name);
        assertEquals("Y", back.type_name);
        assertTrue(back.protected_discovery);

        SampleInfo i = new SampleInfo();
        // view_state is left alone, and the check below expects NEW_VIEW_STATE_KIND back for it.
        i.sample_state = SampleStateKind.READ_SAMPLE_STATE_KIND;
        i.instance_state = InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE_KIND;
        i.source_timestamp.sec = 5;
        // 0xfffffff0 is also above the int range, like the security attributes above.
        i.writer_sequence_number.low = 0xfffffff0L;
        // Only the last byte of the handle is set; the whole array is compared after the pull.
        i.publication_handle.value[15] = 3;
        i.publication_handle.valid = true;
        i.sample_rank = 4;
        i.valid_data = true;
        long q = SampleInfo.create_native_objectI();
        SampleInfo info = new SampleInfo();
        try {
            i.push_to_nativeI(q);
            info.pull_from_nativeI(q);
        } finally {
            SampleInfo.delete_native_objectI(q);
        }
        assertSame(SampleStateKind.READ_SAMPLE_STATE_KIND, info.sample_state);
        assertSame(ViewStateKind.NEW_VIEW_STATE_KIND, info.view_state);
        assertSame(InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE_KIND, info.instance_state);
        assertEquals(5, info.source_timestamp.sec);
        assertEquals(0xfffffff0L, info.writer_sequence_number.low);
        assertArrayEquals(i.publication_handle.value, info.publication_handle.value);
        assertTrue(info.publication_handle.valid);
        assertEquals(4, info.sample_rank);
        assertTrue(info.valid_data);
    }

    @Test
    public void copiesCarryBytesAndHandles() {
        ParticipantBuiltinTopicData p = new ParticipantBuiltinTopicData();
        p.user_data.value.from_array(new byte[] { 4, 5 }, 2);
        // Each check reads the result of copy directly, off the object that copy returns.
        assertEquals(5, new ParticipantBuiltinTopicData().copy(p).user_data.value.get_at(1));

        BinaryProperty_t b = new BinaryProperty_t();
        b.value.from_array(new byte[] { 6 }, 1);
        assertEquals(6, new BinaryProperty_t().copy(b).value.get_at(0));

        LivelinessChangedStatus l = new LivelinessChangedStatus();
        l.last_publication_handle.valid = true;
        assertTrue(new LivelinessChangedStatus().copy(l).last_publication_handle.valid);
    }

    @Test
    public void propertiesPastSixteenRefreshAndCopyApart() {
        SubscriptionBuiltinTopicData d = new SubscriptionBuiltinTopicData();
        d.topic_name = "T";
        d.type_name = "Y";
        // Only entry 16 is set, in the overflow list, with size set to 17.
        d.property_list.value.add(new Property("p16", "old"));
        d.property_list.size = 17;
        SubscriptionBuiltinTopicData back = new SubscriptionBuiltinTopicData();
        SubscriptionBuiltinTopicData kept = new SubscriptionBuiltinTopicData();
        long p = SubscriptionBuiltinTopicData.create_native_objectI();
        try {
            d.push_to_nativeI(p);
            back.pull_from_nativeI(p);
            // kept copies back before the second push. After the refresh, back holds new and kept
            // still holds old, so the copy shares no Property object with back.
            kept.copy(back);
            // Changes the pushed value so the refresh can be told apart from the first pull.
            d.property_list.value.get(0).value = "new";
            d.push_to_nativeI(p);
            back.pull_from_nativeI(p);     // a refresh of the same object
        } finally {
            SubscriptionBuiltinTopicData.delete_native_objectI(p);
        }
        assertEquals("new", back.property_list.element_at(16).value);
        assertEquals("old", kept.property_list.element_at(16).value);
    }

    @Test
    public void freshIncompatibleQosStatusesPush() {
        OfferedIncompatibleQosStatus o = new OfferedIncompatibleQosStatus();
        RequestedIncompatibleQosStatus r = new RequestedIncompatibleQosStatus();
        // Both statuses are pushed as freshly built, with no field set, and pulled back;
        // last_policy_id is expected to come back as INVALID_QOS_POLICY_ID.
        long po = OfferedIncompatibleQosStatus.create_native_objectI();
        long pr = RequestedIncompatibleQosStatus.create_native_objectI();
        try {
            o.push_to_nativeI(po);
            r.push_to_nativeI(pr);
            o.pull_from_nativeI(po);
            r.pull_from_nativeI(pr);
        } finally {
            OfferedIncompatibleQosStatus.delete_native_objectI(po);
            RequestedIncompatibleQosStatus.delete_native_objectI(pr);
        }
        assertSame(QosPolicyId_t.INVALID_QOS_POLICY_ID, o.last_policy_id);
        assertSame(QosPolicyId_t.INVALID_QOS_POLICY_ID, r.last_policy_id);
    }
}
