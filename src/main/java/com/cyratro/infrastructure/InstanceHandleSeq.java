package com.cyratro.infrastructure;

/**
 * Sequence of InstanceHandle_t mirrored from a native sequence. Elements are preallocated and
 * reused, so pulling from native overwrites existing handles in place.
 */
public final class InstanceHandleSeq extends ZRSequence<InstanceHandle_t> {

    @Override
    protected Object[] alloc_element(int length) {
        // Every slot gets its own handle, so pulls can write into it without a null check.
        InstanceHandle_t[] result = new InstanceHandle_t[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new InstanceHandle_t();
        }
        return result;
    }

    /**
     * An empty sequence has a null array; the loops over _length never touch it while _length is
     * 0.
     */
    public InstanceHandleSeq() {
        this._contiguous_values = null;
        this._length = 0;
        // Starts empty with no storage; ownership is true until a pull replaces it with the native
        // value.
        this._owned = true;
        this._maximum = 0;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        InstanceHandle_t typedDst = (InstanceHandle_t) dstEle;
        InstanceHandle_t typedSrc = (InstanceHandle_t) srcEle;
        // copy fills dstEle and returns it, so the element object is kept and only its contents
        // change.
        return typedDst.copy(typedSrc);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        // The maximum is read first because it sizes the array. The length is read next because it
        // bounds the loop.
        this._maximum = pull_maximum_from_native(cPointer);
        this._length = pull_length_from_native(cPointer);
        this._owned = pull_ownership_from_native(cPointer) != 0;
        // The array is reallocated only when it is missing or smaller than the native maximum, so
        // handle objects survive repeated pulls.
        if ((this._contiguous_values == null) ||
                (this._contiguous_values.length < this._maximum)) {
            // A new array has exactly _maximum fresh handles, and the old handles are dropped. A
            // maximum of 0 gives an empty array.
            this._contiguous_values = this.alloc_element(this._maximum);
        }
        // Only the first _length elements are read.
        for (int i = 0; i < this._length; i++) {
            InstanceHandle_t handle = (InstanceHandle_t) this._contiguous_values[i];
            handle.pull_from_nativeI(get_element_pointer(cPointer, i));
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        // The header is pushed before the elements so the native side knows the length before each
        // element address is taken.
        push_attribute_to_native(cPointer, this._maximum, this._length, this._owned);
        // Only the first _length elements are pushed, so the array must hold at least that many.
        for (int i = 0; i < this._length; i++) {
            InstanceHandle_t handle = (InstanceHandle_t) this._contiguous_values[i];
            handle.push_to_nativeI(get_element_pointer(cPointer, i));
        }
    }

    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean owned);
    private static native long get_element_pointer(long cPointer, int index);
    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer);

    /**
     * The returned native sequence must be released with delete_native_objectI.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);
}
