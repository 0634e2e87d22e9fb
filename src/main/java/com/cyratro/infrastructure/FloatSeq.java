/*
 * A float sequence that either owns its Java array or borrows a caller's buffer through
 * loan_contiguous until unloan. _length counts used slots and _maximum the capacity. maximum,
 * set_at and append return false on a loaned sequence. pull_from_nativeI and push_to_nativeI carry
 * the capacity, length, ownership flag and the first _length elements to and from a native
 * sequence addressed by a long handle. Object-buffer access and discontiguous loans are not
 * supported; they return null or false.
 */
package com.cyratro.infrastructure;

public class FloatSeq extends ZRSequenceUnType
{
    protected float[] _contiguous_values;
    /**
     * Starts empty and owned with zero capacity, the state loan_contiguous requires.
     */
    public FloatSeq() {
        _contiguous_values = new float[0];
        _length = 0;
        _owned = true;
        _maximum = 0;
    }

    @Override
    public boolean maximum(int max) {
        // Negative sizes and loaned buffers are rejected; asking for the current size succeeds
        // without touching the array.
        if (max < 0 || !_owned) {
            return false;
        }
        if (max == _maximum) {
            return true;
        }
        // Resizing allocates a fresh array and copies up to min(old array length, max) values. For
        // example, going from 5 to 3 keeps elements 0 to 2, and a length of 5 is then cut to 3.
        float[] old_values = _contiguous_values;
        _contiguous_values = alloc_element(max);
        for (int i = 0; null != old_values && i < old_values.length && i < max; i++) {
            _contiguous_values[i] = old_values[i];
        }
        // Shrinking below the length cuts the length down too.
        if (_length > max) {
            _length = max;
        }
        _maximum = max;
        return true;
    }

    /**
     * Relies on capacity already being set; fails if capacity is below the source length or the
     * buffer is loaned.
     */
    private boolean copy_no_alloc(FloatSeq src) {
        if (_maximum < src._length || !_owned) {
            return false;
        }
        System.arraycopy(src._contiguous_values, 0, _contiguous_values, 0,_length);

        _length = src._length;
        return true;
    }

    /**
     * ensure_length(count,count) must succeed before count values are copied from the start of
     * array; array must hold at least count values or arraycopy throws.
     */
    public boolean from_array(float[] array, int count) {
        if (!ensure_length(count,count))
        {
            return false;
        }

        System.arraycopy(array,0, _contiguous_values,0,count);
        return true;
    }

    /**
     * array must have room for count values; asking for more than the length copies nothing.
     */
    public boolean to_array(float[] array, int count) {
        // Only the first _length elements hold data.
        if (_length < count)
        {
            return false;
        }

        System.arraycopy(_contiguous_values,0, array,0,count);
        return true;
    }

    public boolean set_at(int index, float value) {
        if (!_owned)
        {
            return false;
        }

        // Only indices below the length can be overwritten; the length grows through append.
        if (index >= _length)
        {
            return false;
        }

        _contiguous_values[index] = value;
        return true;
    }

    public boolean append(float value) {
        // Append never grows the array; it fails once the length reaches the capacity, so maximum
        // must be raised first.
        if (!_owned||(_length==_maximum))
        {
            return false;
        }

        _contiguous_values[_length] = value;
        ++_length;
        return true;
    }

    public float get_at(int index) {
        // Checks against length() rather than capacity, so slots between the length and the
        // maximum are not readable.
        if (index >= length())
        {
            throw new IndexOutOfBoundsException();
        }

        return _contiguous_values[index];
    }

    /**
     * Sizes this sequence to the source length first, then copies the values.
     */
    public boolean copy(FloatSeq src) {
        return (ensure_length(src._length,src._length) && copy_no_alloc(src));
    }

    @Override
    public boolean unloan() {
        // Only a loaned sequence can be unloaned. It goes back to an empty, owned state with a
        // fresh zero-length array, and the caller's buffer is released without being changed.
        if (_owned) {
            return false;
        }

        _owned = true;
        _maximum = 0;
        _length = 0;
        _contiguous_values = alloc_element(0);
        return true;
    }

    public boolean loan_contiguous(float[] buffer, int length, int maximum) {

        // Loaning needs an owned sequence with zero capacity, such as a new or just-unloaned one.
        // The buffer is used directly, not copied.
        if (_maximum == 0 && _owned) {
            _owned = false;
            _maximum = maximum;
            _length = length;
            _contiguous_values = buffer;

            return true;
        } else {
            return false;
        }

    }

    @Override
    public  boolean loan_discontiguous(long pointer, int length, int maximum)
    {
        return false;
    }

    @Override
    public Object[] get_contiguousObjectBuffer() {
        return null;
    }

    @Override
    public void return_contiguousObjectBuffer(Object[] buffer) {
        return;
    }

    public float[] get_contiguous_buffer() {
        return _contiguous_values;
    }


    protected float[] alloc_element(int size) {
        float[] aBuffer = new float[size];

        for (int i = 0; i < aBuffer.length; i++) {
            aBuffer[i] = (float)0.0;
        }

        return aBuffer;
    }

    public void pull_from_nativeI(long src) {
        this._maximum = pull_maximum_from_native(src);
        this._length = pull_length_from_native(src);

        // A nonzero native ownership value means owned.
        this._owned = (pull_ownership_from_native(src) == 0 ? false
                : true);

        /* allocate a new buffer in case the one passed is not big enough */
        if (((null == _contiguous_values) || (_contiguous_values.length < this._maximum))) {
            _contiguous_values = alloc_element(this._maximum);
        }

        // Only the first _length elements are read; slots past that keep their earlier values.
        for (int i = 0; i < this._length; ++i) {
            _contiguous_values[i] = pull_element_from_native(src, i);

        }

    }

    public void push_to_nativeI(long dest) {
        // Attributes are written first, then each used element by its index.
        push_attribute_to_native(dest, this._maximum, this._length,
                this._owned);

        for (int i = 0; i < this._length; ++i) {
            push_element_to_native(dest, _contiguous_values[i], i);
        }
    }

    private static native void push_attribute_to_native(long dest, int max, int len,
                                                        boolean own);

    public static native float get_loaned_element(long src, int index);

    private static native void push_element_to_native(long dest, float element,
                                                      int index);

    private static native float pull_element_from_native(long src, int index);

    private static native int pull_maximum_from_native(long src);

    private static native int pull_length_from_native(long src);

    private static native int pull_ownership_from_native(long src);
    public static native long create_native_objectI();

    public static native void delete_native_objectI(long handle);
}
