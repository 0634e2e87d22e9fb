/*
 * Sequence of Tag elements on top of ZRSequence that transfers its maximum, length, ownership flag
 * and first _length tags to and from a native sequence, addressing each native element by index.
 */
package com.cyratro.infrastructure;

public final class TagSeq extends ZRSequence<Tag> {

    @Override
    protected Object[] alloc_element(int length) {
        // Each slot is filled with a new empty Tag, so arrays made here contain no null entries.
        Tag[] result = new Tag[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Tag();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        Tag typedDst = (Tag)dstEle;
        Tag typedSrc = (Tag)srcEle;
        return typedDst.copy(typedSrc);
    }

    public TagSeq(){
        alloc_element(0);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        this._maximum = this.pull_maximum_from_native(cPointer);
        this._length = this.pull_length_from_native(cPointer);
        this._owned = this.pull_ownership_from_native(cPointer) != 0;
        // Reuses the array when it already has at least _maximum slots, otherwise replaces it with
        // fresh Tags. With 3 slots and a native maximum of 5, five new Tags are allocated.
        if (this._contiguous_values == null || this._contiguous_values.length < this._maximum) {
            this._contiguous_values = this.alloc_element(this._maximum);
        }
        for (int i = 0; i < this._length; ++i) {
            // No null check: every slot below _length must already hold a Tag, as arrays from
            // alloc_element do.
            Tag tagElement = (Tag)this._contiguous_values[i];
            tagElement.pull_from_nativeI(this.get_element_pointer(cPointer,i));
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        this.push_attribute_to_native(cPointer, this._maximum, this._length, this._owned);
        for (int i = 0; i < this._length; ++i) {
            Tag tagElement = (Tag) this._contiguous_values[i];
            tagElement.push_to_nativeI(this.get_element_pointer(cPointer, i));
        }
    }

    private static native long get_element_pointer(long cPointer, int index);
    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean owned);
    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer);

}
