/*
 * Wraps a tag sequence. copy delegates to TagSeq.copy, and both transfer methods get the native
 * sequence address into a one-element array before letting TagSeq move the data.
 */
package com.cyratro.infrastructure;

/**
 * 这个类型允许writer向一个可以被DataReader和DDS本身读取的样本添加元数据标签。
 */
public class DataTags {
	/** 
	 * 这个序列允许你添加键值对的数据。
	 */
    public final TagSeq tags = new TagSeq();
    
    public DataTags copy(DataTags element)
    {
        this.tags.copy(element.tags);

        return this;
    }

    public void pull_from_nativeI(long cPointer){
        long[] cSeq = new long[1];
        get_native_pointerI(cPointer, cSeq);

        this.tags.pull_from_nativeI(cSeq[0]);
    }

    public void push_to_nativeI(long cPointer){
        long[] cSeq = new long[1];
        get_native_pointerI(cPointer, cSeq);

        this.tags.push_to_nativeI(cSeq[0]);
    }

    private static native void get_native_pointerI(long cPointer, long[] cSeq);
}
