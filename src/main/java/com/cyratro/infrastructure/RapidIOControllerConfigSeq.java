/*
 * Sequence of RapidIOControllerConfig elements held in the inherited array and synchronised with a
 * native sequence. Pulls read the maximum, length and ownership first and size the array from
 * them, while pushes send those attributes before the elements. Elements move one at a time
 * through pointers from get_element_pointer.
 */
package com.cyratro.infrastructure;

public class RapidIOControllerConfigSeq extends ZRSequence<RapidIOControllerConfig> {
    @Override
    protected Object[] alloc_element(int len) {
        // Slots are filled with zeroed configs so each element can be pulled or copied into in
        // place.
        RapidIOControllerConfig[] result = new RapidIOControllerConfig[len];
        for(int i = 0;i < result.length;i++){
            result[i] = new RapidIOControllerConfig();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        RapidIOControllerConfig typedDst = (RapidIOControllerConfig) dstEle;
        RapidIOControllerConfig typedSrc = (RapidIOControllerConfig) srcEle;
        return typedDst.copy(typedSrc);
    }

    @Override
    public void pull_from_nativeI(long npointer) {
        this._maximum = pull_maximum_from_native(npointer);
        this._length = pull_length_from_native(npointer);
        // Any non-zero native ownership value maps to true.
        this._owned = pull_ownership_from_native(npointer) != 0;
        // Reallocation happens only when the array is missing or shorter than the maximum, e.g. 2
        // slots against a maximum of 3; a larger existing array is kept, and slots past _length
        // keep their old values.
        if ((this._contiguous_values == null)
                || (this._contiguous_values.length < this._maximum)) {
            this._contiguous_values = alloc_element(_maximum);
        }
        for (int i = 0; i < this._length; i++) {
            RapidIOControllerConfig tmp_val = (RapidIOControllerConfig) this._contiguous_values[i];
            tmp_val.pull_from_nativeI(this.get_element_pointer(npointer, i));
        }
    }

    @Override
    public void push_to_nativeI(long npointer) {
        push_attribute_to_native(npointer,this._maximum,this._length,this._owned);
        for(int i = 0;i < this._length;i++){
            RapidIOControllerConfig tmp_val = (RapidIOControllerConfig) this._contiguous_values[i];
            tmp_val.push_to_nativeI(this.get_element_pointer(npointer,i));
        }
    }

    private static native void push_attribute_to_native(
            long npointer,
            int _maximum,
            int _length,
            boolean _owned);

    private static native long get_element_pointer(long npointer,int i);

    private static native int pull_maximum_from_native(long npointer);

    private static native int pull_length_from_native(long npointer);

    private static native int pull_ownership_from_native(long npointer);
}
