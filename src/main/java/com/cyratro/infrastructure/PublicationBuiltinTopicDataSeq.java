/*
 * Keeps a sequence of publication discovery records and moves it between Java and a native
 * sequence through JNI. pull_from_nativeI reads the native maximum, length and ownership flag,
 * then fills each element from that element's native address; push_to_nativeI writes the same
 * three values and then pushes each element. loan_discontiguous instead fills an empty owned
 * sequence from a list of native pointers and clears the ownership flag.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup DDSBuiltInTopicsModule
 * class PublicationBuiltinTopicDataSeq<br>
 */
public class PublicationBuiltinTopicDataSeq  extends ZRSequence<PublicationBuiltinTopicData> {
    /**
     * Each slot gets a new element, so slots allocated here are never null when pulled or pushed.
     */
    protected  Object[] alloc_element(int length) {
        PublicationBuiltinTopicData[] eles = new PublicationBuiltinTopicData[length];
        for (int i = 0; i < eles.length; i++) {
            eles[i] = new PublicationBuiltinTopicData();
        }
        return  eles;
    }

    /**
     * Fills dst in place through the element's own copy and returns dst.
     */
    protected  Object copy_from_element(Object dst_ele, Object src_ele) {
        PublicationBuiltinTopicData dst = (PublicationBuiltinTopicData) dst_ele;
        PublicationBuiltinTopicData src = (PublicationBuiltinTopicData) src_ele;
        return  dst.copy(src);
    }

    /**
     * The array grows only when _maximum exceeds its current size; elements past _length are kept
     * but not refreshed. A slot left null by a loan gets a new element.
     */
    public void pull_from_nativeI(long native_ptr) {
        _maximum = pull_maximum_from_native(native_ptr);
        _length = pull_length_from_native(native_ptr);
        _owned = pull_ownership_from_native(native_ptr) == 0 ? false : true;

        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = this.alloc_element(_maximum);
        }

        PublicationBuiltinTopicData ele;
        for (int i = 0; i < _length; i++) {
            ele = (PublicationBuiltinTopicData) _contiguous_values[i];
            if (ele == null) {
                ele = new PublicationBuiltinTopicData();
                _contiguous_values[i] = ele;
            }
            ele.pull_from_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    public void push_to_nativeI(long native_ptr) {
        // The maximum, length and ownership header is written before any element, and only the
        // first _length elements are pushed.
        push_attribute_to_native(native_ptr, _maximum, _length, _owned);

        PublicationBuiltinTopicData ele;
        for (int i = 0; i < _length; i++) {
            ele = (PublicationBuiltinTopicData) _contiguous_values[i];
            ele.push_to_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    private static native void push_attribute_to_native(long nativePtr, int maximum, int length, boolean owned);

    public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
        // A loan is accepted only when the capacity is zero and the sequence is owned. Because it
        // sets _owned to false, a second loan on the same sequence returns false.
        if (_maximum == 0  && _owned) {
            _owned = false;
            _maximum = new_max;
            _length = new_length;
            // A plain Object array is used instead of alloc_element, so every slot from new_length
            // to new_max stays null.
            _contiguous_values = new Object[new_max];
            for (int i = 0; i < new_length; i++) {
                // A zero pointer means there is no element at this index; get_loaned is called
                // again to get the address that is pulled.
                long nativePtr = get_loaned(cPointer, i);
                if (nativePtr != 0) {
                    _contiguous_values[i] = new PublicationBuiltinTopicData();
                    ((PublicationBuiltinTopicData) _contiguous_values[i]).pull_from_nativeI(get_loaned(cPointer, i));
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

    private static native long get_element_pointer(long nativePtr, int index);

    private static native int pull_maximum_from_native(long native_ptr);

    private static native  int pull_length_from_native(long native_ptr);

    private static native  int pull_ownership_from_native(long native_ptr);
}
