package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPropertyModule
 * class PropertySeq<br>
 */
public final class PropertySeq  extends ZRSequence<Property_t> {

    /**
     *	@brief <i>means alloc_element</i>
     *  @param length length
     *	@return Object
     */
    @Override
    protected  Object[] alloc_element(int length) {
        // Each slot is filled with a fresh Property_t, so callers can cast and use any index below
        // length without a null check.
        Property_t[] eles = new Property_t[length];
        for (int i = 0; i < eles.length; i++) {
            eles[i] = new Property_t();
        }
        return  eles;
    }

    /**
     *	@brief <i>means copy_from_element</i>
     *  @param dst_ele dst_ele
     *  @param src_ele src_ele
     *	@return Object
     */
    @Override
    protected  Object copy_from_element(Object dst_ele, Object src_ele) {
        // The casts assume both arguments came from this sequence; any other type throws
        // ClassCastException.
        Property_t dst = (Property_t) dst_ele;
        Property_t src = (Property_t) src_ele;
        // The destination is overwritten in place and returned, so the sequence keeps the same
        // element object.
        return  dst.copy(src);
    }

    /**
     *	@brief <i>means constructor</i>
     */
    public PropertySeq() {
        super();
        // The result is discarded, so this call leaves the sequence's fields as the superclass
        // constructor set them.
        this.alloc_element(0);
    }

    /**
     *	@brief <i>means pull_from_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    @Override
    public void pull_from_nativeI(long native_ptr) {
        // Maximum, length and ownership are all read from the native side before any element is
        // touched, because the loop below depends on the new length.
        _maximum = pull_maximum_from_native(native_ptr);
        _length = pull_length_from_native(native_ptr);
        _owned = pull_ownership_from_native(native_ptr) == 0 ? false : true;

        // The Java array is only replaced when it is missing or too small. A larger existing array
        // is kept, and its extra slots keep stale objects beyond the new length.
        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            // Reallocation creates new Property_t objects, so references to old elements held
            // elsewhere no longer reflect this sequence.
            _contiguous_values = this.alloc_element(_maximum);
        }

        Property_t ele;
        // Only the first _length elements are refreshed; slots up to _maximum are allocated but
        // not read from native memory.
        for (int i = 0; i < _length; i++) {
            ele = (Property_t) _contiguous_values[i];
            ele.pull_from_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    /**
     *	@brief <i>means push_to_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    @Override
    public void push_to_nativeI(long native_ptr) {
        // The header has to go first so the native sequence has room for _length elements before
        // get_element_pointer addresses them.
        push_attribute_to_native(native_ptr, _maximum, _length, _owned);
        Property_t ele;
        // This assumes _contiguous_values holds at least _length non-null Property_t objects.
        for (int i = 0; i < _length; i++) {
            ele = (Property_t) _contiguous_values[i];
            ele.push_to_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    /**
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *  @param maximum maximum
     *  @param length length
     *  @param owned owned
     *	@return void
     */
    private static native void push_attribute_to_native(long native_ptr, int maximum, int length, boolean owned);

    /**
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *  @param index index
     *	@return long
     */
    private static native long get_element_pointer(long native_ptr, int index);

    /**
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_maximum_from_native(long native_ptr);

    /**
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_length_from_native(long native_ptr);

    /**
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_ownership_from_native(long native_ptr);
}
