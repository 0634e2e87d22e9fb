/*
 * Gives ZRSequence the KeyedString-specific steps for allocating element arrays and copying one
 * element into another.
 */
package com.cyratro.infrastructure;

public class KeyedStringSeq extends ZRSequence<KeyedString> {

    @Override
    protected Object[] alloc_element(int length) {
        // Every slot is filled, so copy_from_element never receives a null destination from this
        // allocation.
        KeyedString[] elements = new KeyedString[length];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = new KeyedString();
        }
        return elements;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        // Copies in place; the result is dstEle itself, since KeyedString.copy returns this.
        KeyedString typedSrc = (KeyedString) srcEle;
        KeyedString typedDst = (KeyedString) dstEle;
        return typedDst.copy(typedSrc);
    }

    @Override
    public void pull_from_nativeI(long nativeSeq) {
    }

    @Override
    public void push_to_nativeI(long nativeSeq) {
    }
}
