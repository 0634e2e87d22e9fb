/*
 * Sequence of Bytes elements. Allocation fills every slot with a fresh Bytes, and element copy
 * goes through Bytes.copy into the existing destination object.
 */
package com.cyratro.infrastructure;

/**
 * Sequence of Bytes. Like BinaryPropertySeq, its slots start with fresh elements.
 */
public class BytesSeq extends ZRSequence<Bytes>{

    @Override
    protected Object[] alloc_element(int length) {
        Bytes[] result = new Bytes[length];
        for (int i = 0; i < length; i++) {
            result[i] = new Bytes();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        Bytes typedSrc = (Bytes)srcEle;
        Bytes typedDst = (Bytes) dstEle;
 
        // Returns whatever Bytes.copy returns for the destination.
        return typedDst.copy(typedSrc);
    }
   
    @Override
    public void pull_from_nativeI(long nativeSeq) {
    }

    @Override
    public void push_to_nativeI(long nativeSeq) {
    }
}
