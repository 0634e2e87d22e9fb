/*
 * A sequence of DataHolder values kept in step with a native sequence. Pull reads the maximum,
 * length and ownership flag, reallocates the Java array only when it is absent or shorter than the
 * maximum, and pulls each of the first length holders from its native element. Push writes the
 * three attributes, then each holder into its native element. create_native_objectI and
 * delete_native_objectI are public, unlike the other native methods.
 */
package com.cyratro.infrastructure;

public class DataHolderSeq extends ZRSequence<DataHolder> {

    @Override
    protected Object[] alloc_element(int num) {
        // Slots are filled with fresh holders, so every element from 0 to num - 1 can be written
        // in place.
        DataHolder[] result = new DataHolder[num];
        for (int i = 0; i < result.length; i++) {
            result[i] = new DataHolder();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dest, Object src) {
        DataHolder d = (DataHolder) dest;
        DataHolder s = (DataHolder) src;
        // Copies into the existing destination holder and returns that same object.
        return d.copy(s);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        this._maximum = pull_maximum_from_native(cPointer);
        this._length = pull_length_from_native(cPointer);
        this._owned = pull_ownership_from_native(cPointer) != 0;

        if (this._contiguous_values == null || this._contiguous_values.length < this._maximum) {
            this._contiguous_values = alloc_element(this._maximum);
        }

        // Only indices below length are pulled; slots from length up to the maximum keep the
        // holder they already had.
        for (int i = 0; i < this._length; i++) {
            DataHolder val = (DataHolder) this._contiguous_values[i];
            val.pull_from_nativeI(get_element_pointer(cPointer, i));
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        push_attribute_to_native(cPointer, this._maximum, this._length, this._owned);

        for (int i = 0; i < this._length; i++) {
            DataHolder val = (DataHolder) this._contiguous_values[i];
            val.push_to_nativeI(get_element_pointer(cPointer, i));
        }
    }

    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean owned);
    private static native long get_element_pointer(long cPointer, int index);

    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer);

    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);
}
