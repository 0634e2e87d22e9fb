import java.nio.charset.StandardCharsets;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.Bytes;
import com.cyratro.infrastructure.BytesDataReader;
import com.cyratro.infrastructure.BytesDataWriter;
import com.cyratro.infrastructure.BytesSeq;
import com.cyratro.infrastructure.BytesTypeSupport;
import com.cyratro.infrastructure.InstanceHandle_t;
import com.cyratro.infrastructure.SampleInfo;
import com.cyratro.publication.DataWriter;
import com.cyratro.simpleinterface.DDSIF;
import com.cyratro.subscription.DataReader;
import com.cyratro.subscription.SimpleDataReaderListener;

/**
 * Publishes a few strings and some raw bytes on one topic through the DDSIF facade, and prints
 * what a listener on a reader of that topic receives. Run from the repository root, where
 * CYRATRO_QOS_PROFILES.xml is.
 */
public class DDSIFExample {

    static final int DOMAIN = 0;
    static final String TOPIC = "example_topic";

    /** Prints each sample: as text when it is printable, else as hex. */
    public static class Printer extends SimpleDataReaderListener<Bytes, BytesSeq, BytesDataReader> {
        @Override
        public void on_process_sample(DataReader reader, Bytes sample, SampleInfo info) {
            // Only the first length() bytes are the sample. copyOf trims the buffer to exactly
            // that many, or pads it with zeros if the buffer is shorter.
            byte[] b = java.util.Arrays.copyOf(sample.value.get_contiguous_buffer(),
                    sample.value.length());
            StringBuilder hex = new StringBuilder();
            boolean printable = true;
            for (byte x : b) {
                hex.append(String.format("%02x ", x));
                // Bytes are signed, so 0x80 and above are negative and fail this test. A byte
                // counts as printable only in 0x20..0x7e.
                printable &= x >= 0x20 && x < 0x7f;
            }
            // An empty sample stays printable and shows as "". The raw sample below shows as 00 01
            // ca fe.
            String shown = printable ? "\"" + new String(b, StandardCharsets.UTF_8) + "\""
                    : hex.toString().trim();
            System.out.println("received " + b.length + " bytes: " + shown);
        }
    }

    public static void main(String[] args) {
        // null: the factory reads CYRATRO_QOS_PROFILES.xml from the working directory
        if (DDSIF.init(null, null) == null) {
            System.out.println("DDSIF.init failed");
            return;
        }
        DomainParticipant dp = DDSIF.create_dp(DOMAIN, null);
        DataWriter writer = DDSIF.pub_topic(dp, TOPIC, BytesTypeSupport.get_instance(), null, null);
        DataReader reader = DDSIF.sub_topic(dp, TOPIC, BytesTypeSupport.get_instance(), null,
                new Printer());

        for (String s : new String[] { "hello", "from", "DDSIF" }) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            System.out.println("sending \"" + s + "\"");
            // BytesWrite finds its target by domain id and topic name, not by the writer, so it
            // must use the DOMAIN and TOPIC given to pub_topic.
            DDSIF.BytesWrite(DOMAIN, TOPIC, b, b.length);
        }

        // raw bytes, wrapped without a copy and written with the writer pub_topic returned
        byte[] raw = { 0x00, 0x01, (byte) 0xca, (byte) 0xfe };
        Bytes sample = new Bytes();
        // raw must stay unchanged until the write below has returned.
        DDSIF.BytesWrapper(sample, raw, raw.length);
        System.out.println("sending 4 raw bytes");
        ((BytesDataWriter) writer).write(sample, InstanceHandle_t.HANDLE_NIL_NATIVE);

        // The writer and reader are released before Finalize, whose return code is printed.
        DDSIF.unpub_topic(writer);
        DDSIF.unsub_topic(reader);
        System.out.println("Finalize: " + DDSIF.Finalize());
    }
}
