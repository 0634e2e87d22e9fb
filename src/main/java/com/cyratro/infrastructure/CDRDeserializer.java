package com.cyratro.infrastructure;

/**
 * CDR反序列化类提供了对对象中基本数据类型的反序列化操作，内部使用字节缓冲区。
 * 在反序列化时，务必保证和序列化时的字节顺序一致。
 */
public class CDRDeserializer
{
    /**
     *  <<const>> 终止PID的值
     */
    public static final int PID_LIST_END = (0x3f02);

    /**
     * 根据缓冲区包装给定的字节数组和 CDR 编码版本创建 CDRDeserializer 的新实例。
     * 用于反序列化。
     *
     * @param buff         CDR 流的字节缓冲区
     * @param cdr_encoding CDR 编码类型
     * @param bigEndian    大小端标识
     * @return CDRDeserializer 的新实例
     */
    public static native CDRDeserializer initial_w_buf(String buff, int cdr_encoding, boolean bigEndian);

    /**
     * 返回该流中剩余可用空间
     *
     * @param nativePointer <<in>> native对象指针
     * @return 返回该流中剩余可用空间
     */
    public static native int get_buffer_length(long nativePointer);

    /**
     * 删除给定缓冲区指向的内存
     * 停止、删除和销毁缓冲区
     *
     * @param buff <<in>>  CDR 流的字节缓冲区
     */
    public static native void destory_buffer(long buff);

    /**
     * 初始化CDRDeserializer，该操作将不会为 src_buff 分配任何内存，而只是从旧的 ZR_CDR 中复制读指针和写指针
     *
     * @param dst_buff <<in>>  CDR 流的目的字节缓冲区
     * @param src_buff <<in>>  CDR 流的源字节缓冲区
     * @param bigEndian    大小端标识
     */
    public static native void initial(long dst_buff, long src_buff, boolean bigEndian);

    /**
     * 从CDR读取字符串
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     */
    public static native String get_string(long nativePointer);

    /**
     * 从当前读指针加载请求大小的可读连续内存, 该内存由缓冲区所有
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     * @param req_size <<in>>  请求的内存长度
     * @return 加载的连续内存
     */
    public static native String loan_contiguous_byte(long nativePointer, int req_size);

    /***********************************Begin array*********************************************/
    /*本部分声明反序列化数组所用到的C函数*/
    /**
     * 将数组数据从CDR拷贝到数组中
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     * @param dst <<out>>  拷贝的目的地址
     * @param lens <<in>>  拷贝的元素个数
     * @return true表示成功
     */
    public static native boolean get_byte_array(long nativePointer, byte[] dst, int lens);

    /**
     * The typed array readers below follow the same contract as get_byte_array: copy lens elements
     * into dst from the read pointer and return true on success.
     */
    public static native boolean get_char_array(long nativePointer, char[] dst, int lens);

    /**
     * Each call moves the read pointer past what it reads, so calls must follow the order the
     * matching serializer used.
     */
    public static native boolean get_short_array(long nativePointer, short[] dst, int lens);

    public static native boolean get_int_array(long nativePointer, int[] dst, int lens);

    public static native boolean get_float_array(long nativePointer, float[] dst, int lens);

    public static native boolean get_double_array(long nativePointer, double[] dst, int lens);

    /**
     * Java long is 64 bits, so this reads 64-bit integers, not the C "long" of the native side.
     */
    public static native boolean get_long_array(long nativePointer, long[] dst, int lens);

    /**
     * Elements are copied into a caller-supplied array, so dst must hold at least lens elements.
     */
    public static native boolean get_boolean_array(long nativePointer, boolean[] dst, int lens);
    /***********************************End of array*********************************************/

    /**
     * 在CDR中使读指针提前给定的长度。
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     * @param total_len <<in>>  从此地址开始的指定按字节总长度
     * @param item_len <<in>>  字面意义上的预留参数
     * @return true表示成功
     */
    public static native boolean ahead_length(long nativePointer, int total_len, int item_len);

    /**
     * 反序列化 CDR 流的参数标头并返回参数长度。
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     * @param flag <<in>>  Pid 的值
     * @return 序列化 Pid 参数的长度
     */
    public static native int parameter_header_deserialize(long nativePointer, int[] flag);

    /**
     * 将CDR的读写指针压入栈。
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     */
    public static native void push_state(long nativePointer);

    /**
     * 弹出CDR的读写指针。
     *
     * @param nativePointer <<in>>  CDR 缓冲区指针
     */
    public static native void pop_state(long nativePointer);
}
