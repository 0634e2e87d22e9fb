package com.cyratro.infrastructure;

/**
 * 提供了基本数据类型序列化的能力。提供了内部缓冲区使用。
 */
public class CDRSerializer
{
    /**
     * 包装给定的字节数组创建CDRSerializer类的新实例, 给定的buffer将用作流的字节缓冲区
     *
     * @param buffer        <<in>>  CDR 流的字节缓冲区
     * @param cdr_encoding  <<in>>  cdr编码格式
     * @param bigEndian     <<in>>  大小端标识
     */
    public static native CDRSerializer initial_wBuf(String buffer, int cdr_encoding, boolean bigEndian);

    /**
     * 返回流中剩余可用空间
     *
     * @param nativePointer  <<in>>  native对象指针
     * @return 流中剩余可用空间
     */
    public static native int get_buffer_space(long nativePointer);

    /**
     * 销毁缓冲区
     *
     * @param nativePointer <<in>>  流的字节缓冲区
     */
    public static native void destory_buffer(long nativePointer);

    /**
     * 给定的dst_buff将用作流的字节缓冲区，并且src_buff中的读写指针被复制到当前缓冲区
     *
     * @param dst_buffer    <<in>>  CDR 流的字节缓冲区
     * @param src_buffer    <<in>>  流的源字节缓冲区
     * @param bigEndian     <<in>>  大小端标识
     */
    public static native void initial(long dst_buffer, long src_buffer, boolean bigEndian);

    /***********************************Begin Jni put method*********************************************/
    /*本部分声明序列化对应数据类型时所用到的C函数*/
    /**
     * 将字符串写入流
     *
     * @param nativePointer     <<in>>  CDR 流对象
     * @param src <<in>>  源字节字符串
     * @param src_len <<in>>  源字符串长度
     * @return 成功返回true，失败返回false
     */
    public static native boolean put_string(long nativePointer, String src, int src_len);

    /**
     * The single-value writers return false on failure; callers should check it before writing
     * more, since later values depend on the write position.
     */
    public static native boolean put_byte(long nativePointer, byte value);

    public static native boolean put_char(long nativePointer, char value);

    /**
     * Values are written in the byte order given when the stream was created, and the reader has
     * to use the same order.
     */
    public static native boolean put_int(long nativePointer, int value);

    public static native boolean put_float(long nativePointer, float value);

    public static native boolean put_double(long nativePointer, double value);

    public static native boolean put_short(long nativePointer, short value);

    /**
     * Writes go in call order, so a reader must read the fields back in exactly this sequence.
     */
    public static native boolean put_boolean(long nativePointer, boolean value);

    /**
     * Java long is 64 bits, so this writes a 64-bit integer.
     */
    public static native boolean put_long(long nativePointer, long value);

    /**********************************End of Jni put method*********************************************/

    /**
     * 获取Untype类型占multiple个单元大小
     *
     * @param kind    Untype类型
     * @param multiple    单元数
     * @return Untype类型占multiple个单元大小
     */
    public static native int get_untype_size(int kind, int multiple);

    /**
     * 获取数组Untype类型占multiple个单元大小
     *
     * @param kind    Untype类型
     * @param multiple    单元数
     * @param length    数组大小
     * @return 数组长度为length，Untype类型占multiple个单元大小
     */
    public static native int get_untype_array_size(int kind, int multiple, int length);

    /**
     * 获取字符串占multiple个单元大小
     *
     * @param src_len   字符串大小
     * @param multiple  单元数
     * @return 字符串占multiple个单元大小
     */
    public static native int get_string_size(int src_len, int multiple);

    /***********************************Begin array*********************************************/
    /***********************************Begin put method*********************************************/
    /*本部分声明序列化所用到的C函数*/
    /**
     * 将数组src_array写入流
     *
     * @param nativePointer     <<in>>  CDR 流对象
     * @param src_array <<in>>  源数组
     * @param src_len <<in>>  数组的长度
     * @return 成功返回true，失败返回false
     */
    public static native boolean put_byte_array(long nativePointer, byte[] src_array, int src_len);

    /**
     * The array writers below match put_byte_array: write src_len elements of src_array and return
     * false on failure.
     */
    public static native boolean put_char_array(long nativePointer, char[] src_array, int src_len);

    /**
     * src_len, not src_array.length, sets how many elements are written, so it must not exceed the
     * array length.
     */
    public static native boolean put_int_array(long nativePointer, int[] src_array, int src_len);

    public static native boolean put_float_array(long nativePointer, float[] src_array, int src_len);

    public static native boolean put_double_array(long nativePointer, double[] src_array, int src_len);

    public static native boolean put_short_array(long nativePointer, short[] src_array, int src_len);

    /**
     * Pairs with CDRDeserializer.get_long_array, which must be called with the same element count.
     */
    public static native boolean put_long_array(long nativePointer, long[] src_array, int src_len);

    /**
     * The array writers must be called in the same order as the matching get_*_array readers.
     */
    public static native boolean put_boolean_array(long nativePointer, boolean[] src_array, int src_len);
    /***********************************End put method*********************************************/
    /***********************************End of array*********************************************/

    /**
     * 序列化 CDR 参数流的标头并返回参数长度的地址。
     *
     * @param nativePointer  <<in>> native对象指针
     * @param byteOrder    字节顺序
     * @param memberId    成员id
     * @param length    map长度
     * @return 参数长度的地址
     */
    public static native long parameter_header_serialize(long nativePointer, boolean byteOrder, boolean memberId, int length);

    /**
     * 序列化 CDR 流的参数长度。
     *
     * @param nativePointer  <<in>> native对象指针
     * @param lengthPtr    长度存储地址
     * @param length    存储的长度
     * @param type    类型
     */
    public static native void parameter_len_serialize(long nativePointer, long lengthPtr, int length, short type);

    /**
     * 获取类型的keyHash的字符串
     *
     * @param nativePointer  <<in>> native对象指针
     * @param type    类型
     * @return 类型keyHash
     */
    public static native String get_key_hash(long nativePointer, boolean type);

    /**
     * 将当前写指针提前给定的长度
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     * @param length <<in>>  从此地址开始的指定按字节总长度
     */
    public static native void ahead_wr_ptr(long nativePointer, int length);
}
