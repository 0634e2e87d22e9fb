/*
 * Sequence of StringBuilder elements in which every new slot starts as an empty builder instead of
 * null.
 */
package com.cyratro.infrastructure;

public class StringBuilderSeq extends ZRSequence<StringBuilder> {
    protected Object[] alloc_element(int length) {
        
        StringBuilder[] result = new StringBuilder[length];
        for(int i=0; i<result.length; i++) {
            result[i] = new StringBuilder("");
        }
        return result;
    }

    protected Object copy_from_element(Object dstEle, Object srcEle) {
        StringBuilder typedDst = (StringBuilder)dstEle;
        StringBuilder typedSrc = (StringBuilder)srcEle;
        // Clears the destination and appends the source, so the destination object is reused in
        // place and the caller keeps the same reference.
        typedDst.delete(0, typedDst.length());
        typedDst.append(typedSrc);
        
        return typedDst;
    }

    public void pull_from_nativeI(long nativeSeq) {

    }

    public void push_to_nativeI(long nativeSeq) {

    }
}
