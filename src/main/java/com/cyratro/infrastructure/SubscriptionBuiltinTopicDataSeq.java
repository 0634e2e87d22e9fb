/*
 * Sequence of SubscriptionBuiltinTopicData elements on top of ZRSequence that moves its maximum,
 * length, ownership flag and elements to and from a native sequence. alloc_element and
 * copy_from_element are the per-type hooks overridden from ZRSequence. Pull and push walk the
 * first _length elements, fetching each element's native address by index. loan_discontiguous
 * instead attaches an empty, owned sequence to elements that the native side supplies one by one.
 */
package com.cyratro.infrastructure;

public class SubscriptionBuiltinTopicDataSeq extends ZRSequence<SubscriptionBuiltinTopicData> {

    @Override
    protected Object[] alloc_element(int length) {
        // Every slot gets its own new element, so arrays built here never hold null;
        // loan_discontiguous builds its array differently.
        SubscriptionBuiltinTopicData[] result = new SubscriptionBuiltinTopicData[length];
        for (int i = 0; i < result.length; i++) {
            result[i] = new SubscriptionBuiltinTopicData();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        SubscriptionBuiltinTopicData typeDst = (SubscriptionBuiltinTopicData) dstEle;
        SubscriptionBuiltinTopicData typeSrc = (SubscriptionBuiltinTopicData)srcEle;
        // Copies in place and returns the destination object itself, not a new one.
        return typeDst.copy(typeSrc);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        // Maximum, length and ownership are read first. The array is regrown only when it is
        // shorter than the native maximum, so existing element objects are reused and slots past
        // _length keep their old contents. A slot left null by a loan gets a new element.
        this._maximum = this.pull_maximum_from_native(cPointer);
        this._length = this.pull_length_from_native(cPointer);
        this._owned = this.pull_ownership_from_native(cPointer) != 0;
        // For example, an 8-slot array and a native maximum of 5 keep the array and its elements.
        // A native maximum of 10 replaces it with 10 fresh elements, dropping the old ones. The
        // loop below relies on the native length not exceeding the array length.
        if (this._contiguous_values == null || this._contiguous_values.length < this._maximum) {
            this._contiguous_values = this.alloc_element(this._maximum);
        }

        for (int i = 0; i < this._length; ++i) {
            SubscriptionBuiltinTopicData data = (SubscriptionBuiltinTopicData) this._contiguous_values[i];
            if (data == null) {
                data = new SubscriptionBuiltinTopicData();
                this._contiguous_values[i] = data;
            }
            data.pull_from_nativeI(this.get_element_pointer(cPointer,i));
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        // Every slot below _length must hold an element here; unlike pull_from_nativeI, this loop
        // creates none.
        this.push_attribute_to_native(cPointer, this._maximum, this._length, this._owned);

        for (int i = 0; i < this._length; ++i) {
            SubscriptionBuiltinTopicData data = (SubscriptionBuiltinTopicData) this._contiguous_values[i];
            data.push_to_nativeI(this.get_element_pointer(cPointer, i));
        }
    }

    @Override
    public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
        // Loaning is accepted only when the sequence is empty (maximum 0) and owned; otherwise
        // nothing changes and false is returned.
        if (this._maximum == 0 && this._owned) {
            this._owned = false;
            this._maximum = new_max;
            this._length = new_length;
            // A plain Object array, so every slot starts null, including those from new_length up
            // to new_max.
            this._contiguous_values = new Object[new_max];

            for(int i = 0; i < new_length; ++i) {
                // A zero native pointer leaves the slot null. For example, new_length 2, new_max 4
                // and pointers p then 0 give an element pulled from p in slot 0 and null in slots
                // 1 to 3.
                long nativePtr = get_loaned(cPointer, i);
                if(nativePtr != 0)
                {
                    _contiguous_values[i] = new SubscriptionBuiltinTopicData();
                    (( SubscriptionBuiltinTopicData)_contiguous_values[i]).pull_from_nativeI(nativePtr);
                } else {
                    _contiguous_values[i] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean owned);
    private static native long get_loaned(long cPointer, int i);

    private native static long get_element_pointer(long cPointer, int index);

    private native static int pull_maximum_from_native(long cPointer);

    private native static int pull_length_from_native(long cPointer);

    private native static int pull_ownership_from_native(long cPointer);
}
