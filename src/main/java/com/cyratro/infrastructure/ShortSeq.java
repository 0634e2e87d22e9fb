package com.cyratro.infrastructure;

/**
 * Owned sequences keep their own array. A loaned sequence wraps a caller buffer and refuses
 * mutation until unloan().
 */
public class ShortSeq extends ZRSequenceUnType {

    protected short[] _contiguous_values;

    /**
     * <p>
     * constructor
     * <p>
     * Construct a ShortSeq object
     */
    public ShortSeq() {
        super();

        this._contiguous_values = new short[0];
        this._length = 0;
        this._owned = true;
        this._maximum = 0;
    }

    /**
     * A negative new_max, or a loaned sequence, returns false. A new_max equal to the current
     * maximum returns true and changes nothing. Shrinking also cuts the length down to new_max.
     */
    public boolean maximum(int new_max) {
        if (new_max < 0 || !this._owned) {
            return false;
        }
        if (new_max == this._maximum) {
            return true;
        }
        // allocate memory for temp
        short[] oldBuffer = this._contiguous_values;
        // allocate memory for data values
        this._contiguous_values = alloc_element(new_max);
        // copy old data to new data
        for (int i = 0; (null != oldBuffer) && (i < oldBuffer.length) && (i < new_max); i++) {
            this._contiguous_values[i] = oldBuffer[i];
        }
        if (this._length > new_max) {
            this._length = new_max;
        }
        this._maximum = new_max;
        return true;
    }

    /**
     * Needs capacity of at least the source length and an owned buffer. It never allocates.
     */
    private boolean copy_no_alloc(ShortSeq src_seq) {
        // check length and ownership
        if ((this._maximum < src_seq._length) || (!this._owned)) {
            return false;
        }
        System.arraycopy(src_seq._contiguous_values,
                         0,
                         this._contiguous_values,
                         0,
                         this._length);
        this._length = src_seq._length;

        return true;
    }

    /**
     * <p>Initialize sequence from an array
     * 
     * @param array     source array
     * @param length    number of elements to import
     * @return          true if the operation succeeds and false otherwise
     */
    public boolean from_array(short[] array, int length) {
        // array must hold at least length elements. Otherwise arraycopy throws
        // IndexOutOfBoundsException, and a null array throws NullPointerException.
        if (!ensure_length(length, length)) {
            return false;
        }
        System.arraycopy(array, 0, this._contiguous_values, 0, length);
        return true;
    }

    /**
     * <p>Initialize destination array from sequence
     * 
     * @param array  destination array
     * @param length number of elements to export from the sequence
     * @return       true if the operation succeeds and false otherwise
     */
    public boolean to_array(short[] array, int length) {
        // Fails for a length above the current length. The destination must hold length
        // elements.
        if (this._length < length) {
            return false;
        }
        System.arraycopy(this._contiguous_values, 0, array, 0, length);
        return true;
    }

    /**
     * <p>Set the value of an element
     * 
     * @param  i   index of the value to be set
     * @param  val new value
     * @return     true if the operation succeeds and false otherwise
     */
    public boolean set_at(int i, short val) {
        // Writes are refused on a loaned buffer and at any index at or past the current length.
        if (!this._owned || i >= this._length) {
            return false;
        }
        this._contiguous_values[i] = val;
        return true;
    }

    /**
     * <p>Add a value at the end of the sequence
     * 
     * @param  val new value
     * @return     true if the operation succeeds and false otherwise
     */
    public boolean append(short val) {
        // Append never grows the buffer. Once length reaches the maximum, raise it with maximum()
        // first.
        if (this._owned == false || this._length == this._maximum) {
            return false;
        }

        this._contiguous_values[this._length] = val;
        this._length++;

        return true;
    }

    /**
     * <p>Return the value of an element
     * 
     * @param  i           index of the value to be accessed
     * @return             value of the ith element in the sequence
     * @throws IndexOutOfBoundsException  if i is equal to or greater than the length of this sequence
     */
    public short get_at(int i) {
        if (i >= length()) {
            throw new IndexOutOfBoundsException();
        }
        return this._contiguous_values[i];
    }

    /**
     * <p>Deep copy from another sequence
     *
     * @param  src_seq     source sequence
     * @return             true if the operation succeeds and false otherwise
     */
    public boolean copy(ShortSeq src_seq) {
        // Short-circuit: nothing is copied if ensure_length fails.
        return ensure_length(src_seq._length, src_seq._length)
                && copy_no_alloc(src_seq);
    }

    /**
     * <p>Return previously loaned buffers and set the sequence to its 
     * initial state
     * 
     * @return true if the operation succeeds and false otherwise
     */
    public boolean unloan() {
        // Only a loaned sequence can be unloaned. The caller's buffer is dropped, not copied. With
        // maximum at 0 and an empty buffer, the next maximum(n) allocates fresh.
        if (this._owned) {
            return false;
        }
        this._owned = true;
        this._maximum = 0;
        this._length = 0;
        this._contiguous_values = alloc_element(0);
        return true;
    }

    /**
     * <p>Create a transient sequence that wraps the input data buffer of this sequence
     * 
     * @param  buffer         contiguous data buffer
     * @param  new_length     number of elements of the data buffer to be included in the sequence
     * @param  new_max        maximum number of elements of the data buffer to be included in the sequence. 
     *                        Any buffer of length greater than new_length is also reused
     * @return                true if the operation succeeds and false otherwise
     */
    public boolean loan_contiguous(short[] buffer,
                                   int new_length,
                                   int new_max) {
        // Loaning needs an owned sequence with maximum 0, meaning a new or unloaned one. The
        // buffer is used directly, so later changes to it show through this sequence.
        if (this._maximum != 0 || this._owned == false) {
            return false;
        }
        this._owned = false;
        this._maximum = new_max;
        this._length = new_length;
        this._contiguous_values = buffer;
        return true;
    }

    /**
     * <p>Discontiguous loans are not supported by this sequence; always returns false.
     */
    @SuppressWarnings("unused")
    public boolean loan_discontiguous(long cPointer,
                                      int new_length,
                                      int new_max) {
        return false;
    }

    /**
     * <p>
     * This sequence keeps no object buffer.
     * 
     * @return Always null.
     */
    public Object[] get_contiguousObjectBuffer() {
        return null;
    }

    /**
     * <p>
     * This sequence keeps no object buffer, so nothing is done here.
     * 
     * @param datas
     *            The loaned elements.
     */
    public void return_contiguousObjectBuffer(Object[] datas) {

    }

    /**
     * <p>Get data buffer of this sequence
     * 
     * @return  contiguous data buffer
     */
    public short[] get_contiguous_buffer() {
        return this._contiguous_values;
    }

    /**
     * Returns a new zero-filled array of exactly the requested size.
     */
    protected short[] alloc_element(int length) {
        short[] result = new short[length];
        for (int i = 0; i < result.length; ++i)
            result[i] = 0;
        return result;
    }

    public void pull_from_nativeI(long nativeSeq) {
        // The three attributes are read before the buffer is sized. Ownership is true for any
        // nonzero native flag.
        this._maximum = pull_maximum_from_native(nativeSeq);
        this._length = pull_length_from_native(nativeSeq);
        this._owned = pull_ownership_from_native(nativeSeq) != 0;
        // must ensure that contiguous values' length is at least
        // maximum
        if (this._contiguous_values == null
                || this._contiguous_values.length < this._maximum) {
            // The buffer is reallocated only when it is too small. A larger existing buffer is
            // kept, and slots past _length keep their old values.
            this._contiguous_values = alloc_element(this._maximum);
        }
        for (int i = 0; i < this._length; ++i) {
            this._contiguous_values[i] = pull_element_from_native(nativeSeq, i);
        }
    }

    public void push_to_nativeI(long nativeSeq) {
        // Attributes go first. Then only the first _length elements are sent, one native call
        // each.
        push_attribute_to_native(nativeSeq,
                                 this._maximum,
                                 this._length,
                                 this._owned);
        for (int i = 0; i < this._length; ++i) {
            push_element_to_native(nativeSeq,
                                   this._contiguous_values[i],
                                   i);
        }
    }

    private static native void push_attribute_to_native(long nativeSeq,
                                                        int maximum,
                                                        int length,
                                                        boolean owned);

    public static native short get_loaned_element(long nativeSeq, int index);

    private static native void push_element_to_native(long nativeSeq,
                                                      short element,
                                                      int index);

    private static native short pull_element_from_native(long nativeSeq,
                                                         int index);

    private static native int pull_maximum_from_native(long nativeSeq);

    private static native int pull_length_from_native(long nativeSeq);

    private static native int pull_ownership_from_native(long nativeSeq);

    /**
     * create a native sequence object
     *
     * @return handle of the native sequence
     */
    public static native long create_native_objectI();

    public static native void delete_native_objectI(long pointer);

}
