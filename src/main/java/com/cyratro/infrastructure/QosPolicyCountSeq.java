/*
 * Sequence of QosPolicyCount records mirrored to and from a native sequence through a pointer.
 * pull_from_nativeI copies the native maximum, length and ownership flag into the inherited
 * fields, grows the Java array when needed and fills each element; push_to_nativeI writes those
 * attributes back, then pushes each element through its own pointer from get_element_pointer.
 */
package com.cyratro.infrastructure;

public final class QosPolicyCountSeq extends ZRSequence<QosPolicyCount> {

    @Override
    protected Object[] alloc_element(int len) {
        // Every slot is prefilled with a default QosPolicyCount (INVALID_QOS_POLICY_ID, count 0)
        // so later in-place pulls and copies find an object there.
        QosPolicyCount[] value = new QosPolicyCount[len];
        for (int i = 0; i < value.length; i++) {
            value[i] = new QosPolicyCount();
        }
        return value;
    }

    public QosPolicyCountSeq() {
        this._contiguous_values = null;
        this._length = 0;
        this._owned = true;
        this._maximum = 0;
    }

    protected Object copy_from_element(Object dstEle, Object srcEle) {
        QosPolicyCount typeDst = (QosPolicyCount) dstEle;
        QosPolicyCount typeSrc = (QosPolicyCount) srcEle;
        return typeDst.copy(typeSrc);
    }
    @Override
    public void pull_from_nativeI(long npointer) {
        this._maximum = pull_maximum_from_native(npointer);
        this._length = pull_length_from_native(npointer);
        this._owned = pull_ownership_from_native(npointer) != 0;
        // The array is replaced only when it is missing or shorter than the native maximum, e.g. 4
        // slots against a maximum of 8; otherwise the existing element objects are reused and
        // overwritten in place.
        if ((this._contiguous_values == null) ||
                (this._contiguous_values.length < this._maximum)) {
            this._contiguous_values = this.alloc_element(_maximum);
        }
        for (int i = 0; i < this._length; i++) {
            QosPolicyCount tmp_val = (QosPolicyCount) this._contiguous_values[i];
            tmp_val.pull_from_nativeI(this.get_element_pointer(npointer, i));
        }
    }
    @Override
    public void push_to_nativeI(long npointer) {
        push_attribute_to_native(npointer,this._maximum,this._length,this._owned);
        // Only the first _length elements are pushed, so _contiguous_values must hold at least
        // that many entries.
        for (int i = 0; i < this._length; i++) {
            QosPolicyCount tmp_val = (QosPolicyCount) this._contiguous_values[i];
            tmp_val.push_to_nativeI(this.get_element_pointer(npointer, i));
        }
    }

    private static native void push_attribute_to_native(
            long npointer,
            int _maximum,
            int _length,
            boolean _owned);
    private static native long get_element_pointer(long npointer, int i);

    private static native int pull_maximum_from_native(long npointer);

    private static native int pull_length_from_native(long npointer);

    private static native int pull_ownership_from_native(long npointer);
}
