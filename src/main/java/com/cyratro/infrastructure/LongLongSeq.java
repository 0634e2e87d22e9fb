/*
 * Keeps a sequence of Java long values in an array, with _length counting used elements, _maximum
 * the capacity and _owned whether the buffer belongs to the sequence. An owned sequence grows
 * through maximum and takes data through append, set_at, from_array or copy. loan_contiguous
 * instead adopts a caller's array and blocks writes until unloan restores an empty owned state.
 * Native push and pull move the three attributes first, then each element by index.
 */
package com.cyratro.infrastructure;

public class LongLongSeq extends ZRSequenceUnType {

    /**
     * Its length can exceed _maximum after pull_from_nativeI, which reuses any array that is big
     * enough, and a loaned buffer is whatever the caller passed.
     */
    protected long[] _contiguous_values = new long[0];

    public LongLongSeq(){
        _length = 0;
        _owned = true;
        _maximum = 0;
    }

    @Override
    public boolean maximum(int new_max) {
        // Refuses negative sizes and loaned buffers. Example: with length 5 and maximum 8,
        // maximum(3) copies the first 3 values into a new array and cuts the length to 3.
        if (new_max < 0 || !_owned) {
            return false;
        }
        if (new_max == _maximum) {
            return true;
        }
        long[] old_buf = _contiguous_values;
        _contiguous_values = alloc_element(new_max);
        // Copies up to the smaller of the old array length and new_max; the null check covers an
        // absent old buffer.
        for (int i = 0; null != old_buf && i < old_buf.length && i < new_max; i++) {
            _contiguous_values[i] = old_buf[i];
        }

        // Shrinking below the length cuts the length down too.
        if (_length > new_max) {
            _length = new_max;
        }
        _maximum = new_max;

        return true;
    }

    /**
     * Copies the data of src_seq into this seq without allocating any extra space
     */
    private boolean copy_no_alloc(LongLongSeq src_seq) {
        if (_maximum < src_seq._length || !_owned) {
            return false;
        }
        System.arraycopy(src_seq._contiguous_values, 0, _contiguous_values, 0, _length);
        _length = src_seq._length;
        return true;
    }

    public boolean from_array(long[] array, int length) {
        // The base class method ensure_length sets the size; if it fails, nothing is copied. The
        // array must hold at least length values, or arraycopy throws.
        if (!ensure_length(length, length)) {
            return false;
        }
        System.arraycopy(array, 0, _contiguous_values, 0, length);
        return true;
    }

    public boolean to_array(long[] array, int length) {
        // Only the first _length elements hold data.
        if (_length < length) {
            return false;
        }
        System.arraycopy(_contiguous_values, 0, array, 0, length);
        return true;
    }

    /**
     * Only overwrites existing elements below _length; adding past the end needs append.
     */
    public boolean set_at(int i, long val) {
        if (!_owned || i >= _length) {
            return false;
        }
        _contiguous_values[i] = val;
        return true;
    }

    public boolean append(long val) {
        // Never grows the buffer: a new sequence has maximum 0, so append fails until maximum(n)
        // allocates room.
        if (!_owned || _length == _maximum) {
            return false;
        }
        _contiguous_values[_length] = val;
        _length++;
        return true;
    }

    public long get_at(int i) {
        // Throws instead of returning false, and it also reads loaned sequences, since ownership
        // is not checked.
        if(i >= length()) {
            throw new IndexOutOfBoundsException();
        }
        return _contiguous_values[i];
    }

    public boolean copy(LongLongSeq src_seq) {
        // Fails if ensure_length refuses, or if copy_no_alloc finds this sequence loaned or too
        // small.
        if (!ensure_length(src_seq._length, src_seq._length)) {
            return false;
        }
        return copy_no_alloc(src_seq);
    }

    /**
     * @see ZRSequenceUnType#unloan()
     */
    @Override
    public boolean unloan() {
        // Only a loaned sequence can be unloaned. After this the buffer is empty, so maximum() must
        // allocate before use.
        if (_owned) {
            return false;
        }
        _owned = true;
        _maximum = 0;
        _length = 0;
        _contiguous_values = alloc_element(0);
        return true;
    }

    public boolean loan_contiguous(long[] buffer, int new_length, int new_max) {
        // Only an owned sequence with _maximum 0, either fresh or unloaned, can take a loan; the
        // caller's array is stored as it is, not copied.
        if (_maximum != 0 || !_owned) {
            return false;
        }
        _owned = false;
        _maximum = new_max;
        _length = new_length;
        _contiguous_values = buffer;
        return true;
    }

    /**
     * @see ZRSequenceUnType#loan_discontiguous(long, int, int)
     */
    @Override
    public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
        return false;
    }

    /**
     * @see ZRSequenceUnType#get_contiguousObjectBuffer()
     */
    @Override
    public Object[] get_contiguousObjectBuffer() {
        return null;
    }
    
    /**
     * @see ZRSequenceUnType#return_contiguousObjectBuffer(Object[] datas)
     */
    @Override
    public void return_contiguousObjectBuffer(Object[] datas) {
    }

    /**
     * Returns the live array, which may be longer than _length; writes through it bypass the
     * ownership checks.
     */
    public long[] get_contiguous_buffer() {
        return _contiguous_values;
    }

    protected long[] alloc_element(int length) {
        long[] result = new long[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = 0;
        }
        return result;
    }

    public void pull_from_nativeI(long nativeSeq) {
        // Attributes are read first so the array can be sized to _maximum; an array that is
        // already large enough is kept, so it may still hold old values beyond _length.
        _maximum = pull_maximum_from_native(nativeSeq);
        _length = pull_length_from_native(nativeSeq);
        _owned = pull_ownership_from_native(nativeSeq) != 0;
        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = alloc_element(_maximum);
        }
        // assign each element
        for (int i = 0; i < _length; i++) {
            _contiguous_values[i] = pull_element_from_native(nativeSeq, i);
        }
    }

    public void push_to_nativeI(long nativeSeq) {
        push_attribute_to_native(nativeSeq, _maximum, _length, _owned);

        // assign each element
        for (int i = 0; i < _length; i++) {
            push_element_to_native(nativeSeq, _contiguous_values[i], i);
        }
    }

    private native static void push_attribute_to_native(long nativeSeq,
            int maximum, int length, boolean ownership);

    public native static long get_loaned_element(long nativeSeq, int index);

    private native static void push_element_to_native(long nativeSeq,
    		long element, int index);

    private native static long pull_element_from_native(long nativeSeq, int index);

    private native static int pull_maximum_from_native(long nativeSeq);

    private native static int pull_length_from_native(long nativeSeq);

    private native static int pull_ownership_from_native(long nativeSeq);

    public native static long create_native_objectI();

    public native static void delete_native_objectI(long nativeObject);
}
