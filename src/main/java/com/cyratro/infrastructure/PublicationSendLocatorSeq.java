package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationModelModule
 * class PublicationSendLocatorSeq<br>
 */

public class PublicationSendLocatorSeq  extends ZRSequence<PublicationSendLocator_t> {


    /**
     *	@brief <i>means alloc_element</i>
     *  @param length length
     *	@return Object
     */
    protected  Object[] alloc_element(int length) {
        // Every slot gets a default locator with TRANSPORT_KIND_RESERVED and
        // LOCATOR_STATUS_NOT_VALID_KIND.
        PublicationSendLocator_t[] eles = new PublicationSendLocator_t[length];
        for (int i = 0; i < eles.length; i++) {
            eles[i] = new PublicationSendLocator_t();
        }
        return  eles;
    }

    /**
     *	@brief <i>means copy_from_element</i>
     *  @param dst_ele dst_ele
     *  @param src_ele src_ele
     *	@return Object
     */
    protected  Object copy_from_element(Object dst_ele, Object src_ele) {
        // Both casts assume PublicationSendLocator_t elements.
        PublicationSendLocator_t dst = (PublicationSendLocator_t) dst_ele;
        PublicationSendLocator_t src = (PublicationSendLocator_t) src_ele;
        return  dst.copy(src);
    }

    /**
     *	@brief <i>means pull_from_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    public void pull_from_nativeI(long native_ptr) {
        _maximum = pull_maximum_from_native(native_ptr);
        _length = pull_length_from_native(native_ptr);
        _owned = pull_ownership_from_native(native_ptr) == 0 ? false : true;

        // The Java array is reallocated only when it is null or shorter than the native maximum,
        // so it never shrinks.
        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = this.alloc_element(_maximum);
        }

        PublicationSendLocator_t ele;
        // Only indices below the native length are pulled. A slot left null by a loan gets a new
        // element.
        for (int i = 0; i < _length; i++) {
            ele = (PublicationSendLocator_t) _contiguous_values[i];
            if (ele == null) {
                ele = new PublicationSendLocator_t();
                _contiguous_values[i] = ele;
            }
            ele.pull_from_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    /**
     *	@brief <i>means push_to_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    public void push_to_nativeI(long native_ptr) {
        // Maximum, length and ownership are sent before the elements, so the native buffer is
        // ready for the element pointers.
        push_attribute_to_native(native_ptr, _maximum, _length, _owned);

        PublicationSendLocator_t ele;
        for (int i = 0; i < _length; i++) {
            ele = (PublicationSendLocator_t) _contiguous_values[i];
            ele.push_to_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    private static native void push_attribute_to_native(long nativePtr, int maximum, int length, boolean owned);

    /**
     * This only works on an empty, owned sequence, where _maximum is 0 and _owned is true.
     * Afterwards _owned is false, so a second loan on the same object returns false.
     */
    public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
        if (_maximum == 0  && _owned) {
            _owned = false;
            _maximum = new_max;
            _length = new_length;
            // The Object array can hold nulls: indices from new_length up to new_max, and any
            // index whose native pointer is zero.
            _contiguous_values = new Object[new_max];
            for (int i = 0; i < new_length; i++) {
                long nativePtr = get_loaned(cPointer, i);
                // Zero is treated as "no element" and stored as null, so readers of a loaned
                // sequence must check for null.
                if (nativePtr != 0) {
                    _contiguous_values[i] = new PublicationSendLocator_t();
                    ((PublicationSendLocator_t) _contiguous_values[i]).pull_from_nativeI(get_loaned(cPointer, i));
                } else {
                    _contiguous_values[i] = null;
                }

            }
            return true;
        } else {
            return false;
        }
    }

    private static native long get_loaned(long poniter, int index);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *  @param index index
     *	@return long
     */
    private static native long get_element_pointer(long native_ptr, int index);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_maximum_from_native(long native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_length_from_native(long native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_ownership_from_native(long native_ptr);
}
