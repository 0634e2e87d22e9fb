/*
 * Adapts a keyed sample of two strings, key and value, to the publish/subscribe type layer. It
 * creates, copies and prints samples, and creates matching readers and writers. It also sizes each
 * sample and writes or reads its members through CDR marshal handles. The key-only methods handle
 * just the key member. One shared instance comes from get_instance, and a struct typecode is built
 * on first request and cached in a static field.
 */
package com.cyratro.infrastructure;

import com.cyratro.publication.DataWriter;
import com.cyratro.subscription.DataReader;
import com.cyratro.topic.TypeSupport;

import java.io.UnsupportedEncodingException;

public class KeyedStringTypeSupport extends TypeSupport{
    private String type_name = "DDS_KeyedString";
    /**
     * Static cache shared by all instances. It stays null until get_typecode fully succeeds and is
     * reset to null on any build failure, so a later call rebuilds it.
     */
    private static TypeCodeImpl s_typeCode = null;

    public static TypeSupport get_instance(){
        return m_instance;
    }

    /**
     * Static initializers run in textual order, so s_typeCode is already set to null when this
     * instance is built at class load.
     */
    private static final KeyedStringTypeSupport m_instance = new KeyedStringTypeSupport();

    public Object create_sampleI(){
        return new KeyedString();
    }

    public void destroy_sampleI(Object sample){
    }

    public int copy_sampleI(Object dst, Object src){
        KeyedString to = (KeyedString)dst;
        KeyedString from = (KeyedString)src;
        to.copy(from);
        // Success here is 1, while the other methods use 0 for success and negative codes for
        // failure.
        return 1;
    }

    public int print_sample(Object sample){
        if(sample == null){
            System.out.println("NULL\n");
            return -1;
        }

        KeyedString my_data = (KeyedString)sample;

        if (my_data.key != null){
            System.out.println("sample.key:" + my_data.key);
        }else{
            System.out.println("sample.key(0): null");
        }

        if (my_data.value != null){
            System.out.println("sample.value:" + my_data.value);
        }else{
            System.out.println("sample.value(0): null");
        }

        // Returns 0 even if key or value was null; only a null sample gives -1.
        return 0;
    }

    public String get_type_name(){
        return type_name;
    }

    public int get_max_sizeI(){
        return -1;
    }

    public int get_max_key_sizeI(){
        return -1;
    }

    public boolean has_keyI(){
        return true;
    }

    public String get_keyhashI(Object sample, long marshal){
        // Returns the same constant for every sample and marshal handle.
        return "-1";
    }

    public DataReader create_data_reader(){
        return new KeyedStringDataReader();
    }

    public DataWriter create_data_writer(){
        return new KeyedStringDataWriter();
    }

    public TypeCode get_inner_typecode(){
        // May trigger the first build of the cached typecode, and passes back null if that build
        // fails.
        TypeCode tc = get_typecode();

        if(tc == null){
            return null;
        }

        return tc.get_impl();
    }

    /**
     * Sizes use UTF-8 byte counts, so "é" counts as 2 bytes. Each get_string_size call gets the
     * running offset, so padding for value depends on where key ended.
     */
    public int get_sizeI(Object sample, long marshal, int current_alignment) throws UnsupportedEncodingException{
        int origin_alignment = current_alignment;
        KeyedString instance = (KeyedString)sample;
        // member: key
        current_alignment += CDRSerializer.get_string_size((null == instance.key) ? 0 : instance.key.getBytes("UTF-8").length, current_alignment);
        // member: value
        current_alignment += CDRSerializer.get_string_size((null == instance.value) ? 0 : instance.value.getBytes("UTF-8").length, current_alignment);
        // Returns only the bytes added from the starting offset, not the final offset.
        return (current_alignment - origin_alignment);
    }

    public int serializeI(Object sample, long marshal){
        KeyedString instance = (KeyedString)sample;
        // member: key
        if(!CDRSerializer.put_string(marshal, instance.key, (null == instance.key) ? 0 : instance.key.length())){
            System.out.println("serialize sample.key failed.");
            // Stops at the first failed member, so value is not written once key fails.
            return -2;
        }

        // member: value
        if(!CDRSerializer.put_string(marshal, instance.value, (null == instance.value) ? 0 : instance.value.length())){
            System.out.println("serialize sample.value failed.");
            return -2;
        }

        return 0;
    }

    public int deserializeI(Object sample, long marshal){

        KeyedString instance = (KeyedString)sample;
        // Members are read in the order serializeI writes them, key then value. A null read counts
        // as failure and returns -3 before value is read.
        instance.key = CDRDeserializer.get_string(marshal);
        if(instance.key == null){
            System.out.println("deserialize member sample.key failed.");
            return -3;
        }
        instance.value = CDRDeserializer.get_string(marshal);
        if(instance.value == null){
            System.out.println("deserialize member sample.value failed.");
            return -3;
        }
        return 0;
    }

    public int get_key_sizeI(Object sample, long marshal, int current_alignment) throws UnsupportedEncodingException{
        int origin_alignment = current_alignment;
        KeyedString instance = (KeyedString)sample;
        // member: key
        current_alignment += CDRSerializer.get_string_size((null == instance.key) ? 0 : instance.key.getBytes("UTF-8").length, current_alignment);
        return (current_alignment - origin_alignment);
    }

    public int serialize_keyI(Object sample, long marshal){
        KeyedString instance = (KeyedString)sample;
        // member: key
        if(!CDRSerializer.put_string(marshal, instance.key, (null == instance.key) ? 0 : instance.key.length())){
            System.out.println("serialize sample.key failed.");
            return -2;
        }
        return 0;
    }

    public int deserialize_keyI(Object sample, long marshal){
        KeyedString instance = (KeyedString)sample;
        instance.key = CDRDeserializer.get_string(marshal);
        if(instance.key == null){
            System.out.println("deserialize member sample.key failed.");
            return -3;
        }
        return 0;
    }

    /**
     * Synchronized, so a second first caller waits for the typecode the first one builds.
     */
    public synchronized TypeCode get_typecode(){
        if (s_typeCode != null) {
            return s_typeCode;
        }

        TypeCodeFactory tf = TypeCodeFactory.get_instance();

        // The cache is assigned before its members exist, which is safe only because the method is
        // synchronized.
        s_typeCode = tf.create_struct_TC("KeyedString");
        if (null == s_typeCode) {
            System.out.println("create struct KeyedString typecode failed.");
            // Here s_typeCode is null, so callers receive null.
            return s_typeCode;
        }
        int rt_code = 0;

        TypeCodeImpl memberTypeCode = tf.create_string_TC(-1);
        if (null == memberTypeCode) {
            System.out.println("Get Member key TypeCode failed.");
            tf.delete_TC(s_typeCode);
            s_typeCode = null;
            return null;
        }

        // The member typecode is deleted right after the add call whatever its result. On failure
        // the struct is deleted and the cache cleared, so no partial typecode stays cached.
        rt_code = s_typeCode.add_member_to_struct(0, 8, "key", memberTypeCode, true, false);
        tf.delete_TC(memberTypeCode);
        if (rt_code < 0) {
            tf.delete_TC(s_typeCode);
            s_typeCode = null;
            return null;
        }

        memberTypeCode = tf.create_string_TC(-1);
        if (null == memberTypeCode) {
            System.out.println("Get Member value TypeCode failed.");
            tf.delete_TC(s_typeCode);
            s_typeCode = null;
            return null;
        }

        // Value sits at index 1 with the first flag false, while key passed true.
        rt_code = s_typeCode.add_member_to_struct(1, 9, "value", memberTypeCode, false, false);
        tf.delete_TC(memberTypeCode);
        if (rt_code < 0) {
            tf.delete_TC(s_typeCode);
            s_typeCode = null;
            return null;
        }

        return s_typeCode;
    }
}
