/*
 * Describes a plain string data type to the middleware, with StringBuilder as the sample object. A
 * single shared instance creates, copies and prints samples, sizes and (de)serializes them through
 * the CDR helpers, builds a string type code, and creates the matching string reader and writer.
 * has_keyI reports no key, and the three key methods do nothing and return 0.
 */
package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriter;
import com.cyratro.subscription.DataReader;
import com.cyratro.topic.TypeSupport;

import java.io.UnsupportedEncodingException;

public class StringTypeSupport extends TypeSupport {

    private String type_name = "DDS_String";

    /**
     * Created once when the class loads and returned by every call to get_instance.
     */
    private static final StringTypeSupport m_instance = new StringTypeSupport();

    public static TypeSupport get_instance() {
        return m_instance;
    }

    @Override
    public Object create_sampleI() {
        return new StringBuilder("");
    }

    @Override
    public void destroy_sampleI(Object sample) {
        
    }

    @Override
    public int copy_sampleI(Object dst, Object src) {
        StringBuilder typedDst = (StringBuilder)dst;
        StringBuilder typedSrc = (StringBuilder)src;
        // Replaces the destination text in place with the source text and then returns 1.
        typedDst.delete(0, typedDst.length());
        typedDst.append(typedSrc);
        
        return 1;
    }

    @Override
    public int print_sample(Object _sample) {
        // A null sample prints NULL and returns -1; any other sample prints its text and returns
        // 0.
        if (null == _sample) {
            System.out.println("NULL\n");
            return -1;
        }

        StringBuilder sample = (StringBuilder) _sample;
        System.out.println("sample.value:" + sample);
        return 0;
    }

    @Override
    public String get_type_name() {
        return type_name;
    }

    @Override
    public int get_max_sizeI() {
        return -1;
    }

    @Override
    public int get_max_key_sizeI() {
        return -1;
    }

    @Override
    public boolean has_keyI() {
        return false;
    }

    @Override
    public String get_keyhashI(Object sample, long cdr) {
        return "-1";
    }

    @Override
    public DataReader create_data_reader() {
        return new StringDataReader();
    }

    @Override
    public DataWriter create_data_writer() {
        return new StringDataWriter();
    }

    public TypeCode get_inner_typecode() {
        TypeCode userTypeCode = get_typecode();
        if (null == userTypeCode) {
            return null;
        }
        return userTypeCode.get_impl();
    }

    @Override
    public int get_sizeI(Object _sample, long cdr, int offset) throws UnsupportedEncodingException {
        int initialAlignment = offset;
        StringBuilder sample = (StringBuilder)_sample;

        // Measures the text in UTF-8 bytes, so a non-ASCII character counts as more than one. The
        // method returns only how far the size helper moves the offset, which gives the caller a
        // size rather than an end position.
        offset += CDRSerializer.get_string_size(sample.toString()
                                                         .getBytes("UTF-8").length,
                                                         offset);
        return offset - initialAlignment;
    }

    @Override
    public int serializeI(Object _sample, long cdr) {
        StringBuilder sample = (StringBuilder)_sample;

        // If the write fails, the method prints a message and returns -2; on success it returns 0.
        if (!CDRSerializer.put_string(cdr, sample.toString(), sample.length())) {
            System.out.println("serialize sample.value failed.");
            return -2;
        }

        return 0;
    }

    @Override
    public int deserializeI(Object _sample, long cdr) {

        String sample = CDRDeserializer.get_string(cdr);
        StringBuilder sbSample = (StringBuilder)_sample;
        // The caller's builder is emptied and refilled rather than replaced, so any existing
        // reference to it sees the new text.
        sbSample.delete(0, sbSample.length());
        sbSample.append(sample);
        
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
        
        // Each call asks the factory for a new string type code. If the factory returns null, the
        // method prints a message and returns null, and get_inner_typecode passes that null on.
        TypeCode s_typeCode = factory.create_string_TC(-1);
        if (null == s_typeCode) {
            System.out.println("create_string_TC failed.");
            return null;
        }
        return s_typeCode;
    }
}
