/*
 * Sequence of DataReader references. Elements are shared rather than copied, because
 * copy_from_element returns the source object. Pulling rebuilds the Java array from the native
 * maximum, length and ownership. Pushing writes those attributes back, then each element's native
 * pointer.
 */
package com.cyratro.subscription;

public class DataReaderSeq extends com.cyratro.infrastructure.ZRSequence<DataReader> {
    @Override
    protected Object[] alloc_element(int count) {
        return new DataReader[count];
    }

    @Override
    protected Object copy_from_element(Object dstData, Object srcData) {
        // Returns the source reference itself, so both sequences point at the same reader objects.
        return srcData;
    }

    @Override
    public void pull_from_nativeI(long n_ptr) {
        this._maximum = pull_maximum_from_native(n_ptr);
        this._length = pull_length_from_native(n_ptr);
        this._owned = pull_ownership_from_native(n_ptr) != 0;

        // Sized to the native maximum, but only the first _length slots are filled; the rest stay
        // null.
        this._contiguous_values = new DataReader[this._maximum];
        for (int  element_num = 0; element_num < this._length; element_num++)
        {
            this._contiguous_values[element_num] = (DataReader)pull_element_pointer(n_ptr, element_num);
        }
    }

    @Override
    public void push_to_nativeI(long n_ptr) {
        push_attribute_to_native(n_ptr, this._maximum, this._length, this._owned);
        for (int element_num = 0; element_num < this._length; element_num++)
        {
            // Each element must be a DataReaderImpl, since only that class provides
            // get_native_pointer; any other implementation throws ClassCastException here.
            push_element_pointer(n_ptr, ((DataReaderImpl)this._contiguous_values[element_num]).get_native_pointer(), element_num);
        }
    }

    public static native long create_native_objectI();

    public static native void delete_native_objectI(long n_ptr);

    private static native void push_attribute_to_native(long n_ptr, int maximum, int length, boolean owned);
    private static native int pull_maximum_from_native(long n_ptr);
    private static native int pull_length_from_native(long n_ptr);
    private static native int pull_ownership_from_native(long n_ptr);
    private static native Object pull_element_pointer(long n_ptr, int element_num);
    private static native void push_element_pointer(long n_ptr, long element_ptr, int element_num);
}
