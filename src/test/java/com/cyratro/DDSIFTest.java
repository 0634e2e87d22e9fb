/*
 * Runs the DDSIF facade once through init, participant creation, a writer and a listener-backed
 * reader on topic ddsif in domain 32, one BytesWrite, and the matching teardown calls. A flag set
 * only after Finalize succeeds tells the @After hook whether cleanup is still owed.
 */
package com.cyratro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.infrastructure.Bytes;
import com.cyratro.infrastructure.BytesDataReader;
import com.cyratro.infrastructure.BytesSeq;
import com.cyratro.infrastructure.BytesTypeSupport;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.publication.DataWriter;
import com.cyratro.simpleinterface.DDSIF;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.SimpleDataReaderListener;

/** The DDSIF facade end to end, with the profile file shipped at the repository root. */
public class DDSIFTest {

    /** Collects the bytes of every sample it is given. */
    public static class Collector
            extends SimpleDataReaderListener<Bytes, BytesSeq, BytesDataReader> {
        final List<byte[]> received = new ArrayList<>();

        @Override
        public void on_process_sample(DataReader reader, Bytes sample, SampleInfo info) {
            // Arrays.copyOf trims the contiguous buffer to length() bytes, so each entry holds
            // exactly the sample's data.
            received.add(java.util.Arrays.copyOf(sample.value.get_contiguous_buffer(),
                    sample.value.length()));
        }
    }

    private boolean finalized;

    @After
    public void tearDown() {
        if (!finalized)     // the test failed half way: leave nothing behind
            DDSIF.Finalize();
    }

    @Test
    public void bytesGoFromPubTopicToSubTopic() {
        assertNotNull(DDSIF.init("CYRATRO_QOS_PROFILES.xml", null));
        DomainParticipant dp = DDSIF.create_dp(32, null);
        assertNotNull(dp);
        Collector collector = new Collector();
        DataWriter w = DDSIF.pub_topic(dp, "ddsif", BytesTypeSupport.get_instance(), null, null);
        DataReader r = DDSIF.sub_topic(dp, "ddsif", BytesTypeSupport.get_instance(), null,
                collector);
        assertNotNull(w);
        assertNotNull(r);

        byte[] data = { 1, 2, 3, (byte) 0xff };
        assertEquals(ReturnCode_t.RETCODE_OK, DDSIF.BytesWrite(32, "ddsif", data, data.length));
        // The count is checked right after BytesWrite with no wait, so the test expects the
        // listener to have run before the write call returned.
        assertEquals(1, collector.received.size());
        // The content arrives unchanged, including the negative byte 0xff.
        assertArrayEquals(data, collector.received.get(0));

        assertEquals(ReturnCode_t.RETCODE_OK, DDSIF.unpub_topic(w));
        assertEquals(ReturnCode_t.RETCODE_OK, DDSIF.unsub_topic(r));
        assertEquals(ReturnCode_t.RETCODE_OK, DDSIF.Finalize());
        // Set only after every teardown call has passed, so tearDown does not call Finalize a
        // second time.
        finalized = true;
    }
}
