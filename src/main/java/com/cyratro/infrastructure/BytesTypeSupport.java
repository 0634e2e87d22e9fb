package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriter;
import com.cyratro.subscription.DataReader;
import com.cyratro.topic.TypeSupport;

/**
 * Type support for Bytes, sent as a sequence<octet>: a uint32 length, then the bytes.
 */
public class BytesTypeSupport extends TypeSupport {

    private String type_name = "DDS_Bytes";

    /**
     * Single shared instance. get_instance() always returns this object.
     */
    private static final BytesTypeSupport m_instance = new BytesTypeSupport();

    /**
     * Every caller gets the same object, so pub_topic and sub_topic register one shared type
     * support.
     */
    public static TypeSupport get_instance() {
        return m_instance;
    }

    @Override
    public Object create_sampleI() {
        return new Bytes();
    }

    /**
     * Does nothing; the sample is simply dropped.
     */
    @Override
    public void destroy_sampleI(Object sample) {

    }

    /**
     * Deep-copies src's bytes into dst's own ByteSeq. It always returns 1.
     */
    @Override
    public int copy_sampleI(Object dst, Object src) {
        // Only dst is cast here. A dst that is not a Bytes throws ClassCastException.
        Bytes typedDst = (Bytes)dst;
        typedDst.copy(src);

        return 1;
    }

    @Override
    public int print_sample(Object _sample) {
        // A null sample prints NULL and returns -1. Otherwise it returns 0.
        if (null == _sample) {
            System.out.println("NULL\n");
            return -1;
        }

        Bytes sample = (Bytes) _sample;
        System.out.println("sample.value.length:" + sample.value.length());
        return 0;
    }

    @Override
    public String get_type_name() {
        return type_name;
    }

    /**
     * Both sizes are reported as -1.
     */
    @Override
    public int get_max_sizeI() {
        return -1;
    }

    @Override
    public int get_max_key_sizeI() {
        return -1;
    }

    /**
     * The type has no key. The key size, key serialize and key deserialize methods return 0 and do
     * nothing.
     */
    @Override
    public boolean has_keyI() {
        return false;
    }

    /**
     * With no key, the same string comes back for every sample.
     */
    @Override
    public String get_keyhashI(Object sample, long cdr) {
        return "-1";
    }

    @Override
    public DataReader create_data_reader() {
        return new BytesDataReader();
    }

    @Override
    public DataWriter create_data_writer() {
        return new BytesDataWriter();
    }

    @Override
    public int get_sizeI(Object _sample, long cdr, int offset) {
        // Returns the bytes added from offset, including the padding that aligns the length to 4.
        // The octets themselves need no alignment.
        int initialAlignment = offset;
        Bytes sample = (Bytes)_sample;

        // Example: at offset 6 with 3 bytes, the length is padded to 8 and ends at 12. The bytes
        // end at 15, so the result is 9.
        offset += CDRSerializer.get_untype_size(TypeCodeKind.DDS_TK_UINT.ordinal(), offset);
        offset += CDRSerializer.get_untype_array_size(TypeCodeKind.DDS_TK_UCHAR.ordinal(),
                                                      offset,
                                                      sample.value.length());
        return offset - initialAlignment;
    }

    @Override
    public int serializeI(Object _sample, long cdr) {
        Bytes sample = (Bytes)_sample;
        // Serialize failures return -2 and deserialize failures return -3, so a caller can tell
        // the direction from the code.
        int length = sample.value.length();

        // A failed put returns -2 after printing a message. Success returns 0.
        if (!CDRSerializer.put_int(cdr, length)) {
            System.out.println("serialize sample.value length failed.");
            return -2;
        }
        // An empty value writes only the length, so a null buffer never reaches native code.
        if (length > 0
                && !CDRSerializer.put_byte_array(cdr, sample.value.get_contiguous_buffer(), length)) {
            System.out.println("serialize sample.value failed.");
            return -2;
        }

        return 0;
    }

    @Override
    public int deserializeI(Object _sample, long cdr) {
        Bytes sample = (Bytes)_sample;
        // CDRDeserializer has no scalar getter, so the length is read as a one-element array.
        int[] length = new int[1];
        // A negative length is rejected before any buffer is sized from it.
        if (!CDRDeserializer.get_int_array(cdr, length, 1) || length[0] < 0) {
            System.out.println("deserialize sample.value length failed.");
            return -3;
        }
        // The bytes land in the sample's own ByteSeq, which fails if the value is loaned.
        if (!sample.value.ensure_length(length[0], length[0])) {
            System.out.println("deserialize sample.value failed.");
            return -3;
        }
        // A zero length reads nothing more, which mirrors serializeI writing only the length.
        if (length[0] > 0
                && !CDRDeserializer.get_byte_array(cdr, sample.value.get_contiguous_buffer(), length[0])) {
            System.out.println("deserialize sample.value failed.");
            return -3;
        }

        return 0;
    }

    @Override
    public int get_key_sizeI(Object _sample, long cdr, int offset) {
        return 0;
    }

    @Override
    public int serialize_keyI(Object _sample, long cdr) {
        return 0;
    }

    @Override
    public int deserialize_keyI(Object _sample, long cdr) {
        return 0;
    }


    @Override
    public TypeCode get_typecode() {
        TypeCodeFactory factory = TypeCodeFactory.get_instance();

        // A new sequence type code is made on every call with bound -1, over the factory's shared
        // octet type code. Failure prints a message and returns null.
        TypeCodeImpl octetTypeCode = factory.get_primitive_TC(TypeCodeKind.DDS_TK_UCHAR);
        if (null == octetTypeCode) {
            System.out.println("get_primitive_TC failed.");
            return null;
        }
        TypeCode s_typeCode = factory.create_sequence_TC(-1, octetTypeCode);
        if (null == s_typeCode) {
            System.out.println("create_sequence_TC failed.");
            return null;
        }
        return s_typeCode;
    }
}
