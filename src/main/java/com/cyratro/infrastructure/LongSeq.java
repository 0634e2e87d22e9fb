/*
 * Keeps a sequence of Java int values in an array, with _length counting used elements, _maximum
 * the capacity and _owned whether the buffer belongs to the sequence. Owned sequences grow through
 * maximum and take data through append, set_at, from_array or copy. loan_contiguous adopts a
 * caller's int array and blocks writes until unloan. Native transfer moves the attributes first,
 * then each element.
 */
package com.cyratro.infrastructure;

public class LongSeq extends ZRSequenceUnType {

    /**
     * Starts empty, and it may be longer than _maximum after pull_from_nativeI keeps an array that
     * is big enough.
     */
    protected int[] _contiguous_values = new int[0];

    public LongSeq(){
        _length = 0;
        _owned = true;
        _maximum = 0;
    }

    @Override
    public boolean maximum(int new_max) {
        // Fails for a negative size or a loaned buffer. Example: with length 2 and maximum 4,
        // maximum(6) copies both values into a zero-filled array of 6 slots and leaves the length
        // at 2.
        if (new_max < 0 || !_owned) {
            return false;
        }
        if (new_max == _maximum) {
            return true;
        }
        int[] old_buf = _contiguous_values;
        _contiguous_values = alloc_element(new_max);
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
    private boolean copy_no_alloc(LongSeq src_seq) {
        // Refuses when the source length exceeds this sequence's capacity or when the buffer is
        // loaned.
        if (_maximum < src_seq._length || !_owned) {
            return false;
        }
        System.arraycopy(src_seq._contiguous_values, 0, _contiguous_values, 0, _length);
        _length = src_seq._length;
        return true;
    }

    public boolean from_array(int[] array, int length) {
        // The base class method ensure_length sets the size, and the input array needs at least
        // length values.
        if (!ensure_length(length, length)) {
            return false;
        }
        System.arraycopy(array, 0, _contiguous_values, 0, length);
        return true;
    }

    public boolean to_array(int[] array, int length) {
        // Bounded by _length, as only those elements hold data.
        if (_length < length) {
            return false;
        }
        System.arraycopy(_contiguous_values, 0, array, 0, length);
        return true;
    }

    public boolean set_at(int i, int val) {
        // Writes only inside the current length, and loaned buffers reject every write.
        if (!_owned || i >= _length) {
            return false;
        }
        _contiguous_values[i] = val;
        return true;
    }

    public boolean append(int val) {
        // Fails once _length reaches _maximum rather than growing, so call maximum first to make
        // room.
        if (!_owned || _length == _maximum) {
            return false;
        }
        _contiguous_values[_length] = val;
        _length++;
        return true;
    }

    public int get_at(int i) {
        // Unlike the setters, this throws, and it reads loaned sequences too.
        if(i >= length()) {
            throw new IndexOutOfBoundsException();
        }
        return _contiguous_values[i];
    }

    public boolean copy(LongSeq src_seq) {
        // Returns false if sizing fails or if copy_no_alloc refuses.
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
        // Resets to an owned, empty sequence with an empty buffer that maximum() reallocates.
        if (_owned) {
            return false;
        }
        _owned = true;
        _maximum = 0;
        _length = 0;
        _contiguous_values = alloc_element(0);
        return true;
    }

    public boolean loan_contiguous(int[] buffer, int new_length, int new_max) {
        // Accepts a loan only while owned with _maximum 0; the caller's array is kept by
        // reference, so both sides see the same storage.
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
     * Exposes the live array rather than a copy; only the first _length entries are data.
     */
    public int[] get_contiguous_buffer() {
        return _contiguous_values;
    }

    protected int[] alloc_element(int length) {
        int[] result = new int[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = 0;
        }
        return result;
    }

    public void pull_from_nativeI(long nativeSeq) {
        // Reads maximum, length and ownership first, then reallocates only if the current array is
        // shorter than _maximum.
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

    /**
     * Returns an int, matching the int storage of this sequence.
     */
    public native static int get_loaned_element(long nativeSeq, int index);

    private native static void push_element_to_native(long nativeSeq,
    		int element, int index);

    private native static int pull_element_from_native(long nativeSeq, int index);

    private native static int pull_maximum_from_native(long nativeSeq);

    private native static int pull_length_from_native(long nativeSeq);

    private native static int pull_ownership_from_native(long nativeSeq);

    public native static long create_native_objectI();

    public native static void delete_native_objectI(long nativeObject);
}
