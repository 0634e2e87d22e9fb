/*
 * Sequence of String elements that can be filled from, or written to, a native sequence given by
 * its handle. pull_from_nativeI first reads maximum, length and ownership, then reads each element
 * by index. push_to_nativeI first writes the attributes, then writes each element. In both
 * directions the attributes are always handled before the elements.
 */
package com.cyratro.infrastructure;

public class StringSeq extends ZRSequence<String> {
    @Override
    protected Object[] alloc_element(int length) {
        // Every slot holds an empty String instead of null, so reading any allocated slot never
        // yields null.
        String[] result = new String[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = "";
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        // Returns the source reference itself; because String is immutable, sharing it needs no
        // copy.
        return srcEle;
    }

    @Override
    public void pull_from_nativeI(long nativeSeq) {
        this._maximum = pull_maximum_from_native(nativeSeq);
        this._length = pull_length_from_native(nativeSeq);
        this._owned = pull_ownership_from_native(nativeSeq) != 0;
        // must ensure that contiguous values' length is at least maximum
        if (this._contiguous_values == null
                || this._contiguous_values.length < this._maximum) {
            this._contiguous_values = alloc_element(this._maximum);
        }
        for (int i = 0; i < this._length; ++i) {
            this._contiguous_values[i] = pull_element_from_native(nativeSeq, i);
        }
    }

    @Override
    public void push_to_nativeI(long nativeSeq) {
        push_attribute_to_native(nativeSeq,
                                 this._maximum,
                                 this._length,
                                 this._owned);
        for (int i = 0; i < this._length; ++i) {
            push_element_to_native(nativeSeq,
                                   (String) this._contiguous_values[i],
                                   i);
        }
    }

    private static native void push_attribute_to_native(long nativeSeq,
                                                        int maximum,
                                                        int length,
                                                        boolean owned);

    private static native void push_element_to_native(long nativeSeq,
                                                      String element,
                                                      int index);

    private static native String pull_element_from_native(long nativeSeq,
                                                          int index);

    private static native int pull_maximum_from_native(long nativeSeq);

    private static native int pull_length_from_native(long nativeSeq);

    private static native int pull_ownership_from_native(long nativeSeq);

    public static native long create_native_objectI();

    public static native void delete_native_objectI(long pointer);
}
