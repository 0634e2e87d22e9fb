/*
 * Groups a class id with string and binary property sequences and transfers them to and from a
 * native holder. Both directions get the two sequence addresses from get_native_pointers, with
 * index 0 for the properties and index 1 for the binary properties. Pull reads the class id first
 * and then the sequences; push writes the sequences first and the class id last.
 */
package com.cyratro.infrastructure;

/**
 * 这种类型允许数据写入者添加在一个可以被 DataReaders 和 DDS 本身中读取的样本上发送的字符串属性和二进制属性。
 */
public class DataHolder {
    /** 
     * 一个字符串标识符，用于传递某些类型信息。每个插件标准都可以定义一组值和一个值的含义。
     */
    public String class_id;
    /** 
     * 这个序列允许你添加泛型键值数据（即 name-value pairs） - 使你能够发送一组任意的 UTF-16 字符串对。 
     * 为了指定属性的可选传播行为，将属性名称以下划线开头（字符 U+005F "LOW LINE"）。
     */
    public final PropertySeq properties = new PropertySeq();
    /** 
     * 此序列允许你添加泛型键值二进制数据（即 name-value pairs） - 使你能够发送一组任意的字符串和二进制数据对。
     */
    public final BinaryPropertySeq binary_properties = new BinaryPropertySeq();

    /**
     * class_id starts as an empty string rather than null.
     */
    public DataHolder() {
        this.class_id = "";
        this.properties.alloc_element(0);
        this.binary_properties.alloc_element(0);
    }

    /**
     * Copies into this holder and returns it; the class id is shared as an immutable String, and
     * the two final sequences are filled through their own copy methods.
     */
    public DataHolder copy(DataHolder element) {
        this.class_id = element.class_id;
        this.properties.copy(element.properties);
        this.binary_properties.copy(element.binary_properties);
        return this;
    }

    public void pull_from_nativeI(long cPointer) {
        long[] cSeqs = new long[2];
        get_native_pointers(cPointer, cSeqs);
        this.class_id = pull_class_id_from_native(cPointer);
        this.properties.pull_from_nativeI(cSeqs[0]);
        this.binary_properties.pull_from_nativeI(cSeqs[1]);
    }

    public void push_to_nativeI(long cPointer) {
        long[] cSeqs = new long[2];
        get_native_pointers(cPointer, cSeqs);
        this.properties.push_to_nativeI(cSeqs[0]);
        this.binary_properties.push_to_nativeI(cSeqs[1]);
        push_primitive_to_native(cPointer, this.class_id);
    }

    private static native void get_native_pointers(long cPointer, long[] cSeqs);
    private static native String pull_class_id_from_native(long cPointer);
    private static native void push_primitive_to_native(long cPointer, String class_id);
}
