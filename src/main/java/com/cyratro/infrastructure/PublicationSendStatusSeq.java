/*
 * Keeps a sequence of per-subscription send status entries and moves it between Java and a native
 * sequence through JNI. Native pulls take the maximum, length and ownership flag first, grow the
 * array when needed and then fill each element from its native address; pushes write those three
 * values and then each element. loan_discontiguous fills an empty owned sequence from native
 * pointers and gives up ownership. create_native_objectI and delete_native_objectI create and
 * release a matching native object.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationModelModule
 * class PublicationSendStatusSeq<br>
 */
public class PublicationSendStatusSeq  extends ZRSequence<PublicationSendStatus_t> {
    /**
     * Every slot is filled with a new element, so an array from here has no null entries.
     */
    protected  Object[] alloc_element(int length) {
        PublicationSendStatus_t[] eles = new PublicationSendStatus_t[length];
        for (int i = 0; i < eles.length; i++) {
            eles[i] = new PublicationSendStatus_t();
        }
        return  eles;
    }
    /**
     * Fills dst in place and returns it.
     */
    protected Object copy_from_element(Object dst_ele, Object src_ele) {
        PublicationSendStatus_t dst = (PublicationSendStatus_t) dst_ele;
        PublicationSendStatus_t src = (PublicationSendStatus_t) src_ele;
        return  dst.copy(src);
    }

    public void pull_from_nativeI(long native_ptr) {
        _maximum = pull_maximum_from_native(native_ptr);
        _length = pull_length_from_native(native_ptr);
        _owned = pull_ownership_from_native(native_ptr) == 0 ? false : true;

        // With a native maximum of 8 and an array of 5 slots, a new array of 8 fresh elements
        // replaces the old one and all earlier contents are dropped; with an array of 10 slots the
        // old array and its elements are reused.
        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = this.alloc_element(_maximum);
        }

        PublicationSendStatus_t ele;
        for (int i = 0; i < _length; i++) {
            ele = (PublicationSendStatus_t) _contiguous_values[i];
            // A slot left null by a loan gets a new element.
            if (ele == null) {
                ele = new PublicationSendStatus_t();
                _contiguous_values[i] = ele;
            }
            ele.pull_from_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    public void push_to_nativeI(long native_ptr) {
        // The header goes first, and only indices below _length are pushed.
        push_attribute_to_native(native_ptr, _maximum, _length, _owned);

        PublicationSendStatus_t ele;
        for (int i = 0; i < _length; i++) {
            ele = (PublicationSendStatus_t) _contiguous_values[i];
            ele.push_to_nativeI(get_element_pointer(native_ptr, i));
        }
    }

    private static native void push_attribute_to_native(long nativePtr, int maximum, int length, boolean owned);

    public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
        // Only an owned sequence with zero capacity can take a loan; afterwards _owned is false,
        // so any later loan is refused.
        if (_maximum == 0  && _owned) {
            _owned = false;
            _maximum = new_max;
            _length = new_length;
            // Slots from new_length to new_max are left null because this array is not filled by
            // alloc_element.
            _contiguous_values = new Object[new_max];
            for (int i = 0; i < new_length; i++) {
                long nativePtr = get_loaned(cPointer, i);
                if (nativePtr != 0) {
                    _contiguous_values[i] = new PublicationSendStatus_t();
                    ((PublicationSendStatus_t) _contiguous_values[i]).pull_from_nativeI(get_loaned(cPointer, i));
                } else {
                    // A zero native pointer leaves the slot null, and a later pull_from_nativeI
                    // replaces it with a new element.
                    _contiguous_values[i] = null;
                }

            }
            // true means the loan was applied; false means nothing was changed.
            return true;
        } else {
            return false;
        }
    }

    private static native long get_loaned(long poniter, int index);

    private static native long get_element_pointer(long native_ptr, int index);

    private static native int pull_maximum_from_native(long native_ptr);

    private static native  int pull_length_from_native(long native_ptr);

    private static native  int pull_ownership_from_native(long native_ptr);

    /**
     @brief 创建一个jni中使用的对象，并返回指针
     */
    public  static native long create_native_objectI();

    /**
     @brief 释放jni中的空间
     */
    public  static native void delete_native_objectI(long native_ptr);
}
