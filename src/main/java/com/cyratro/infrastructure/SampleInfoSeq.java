/*
 * A sequence of SampleInfo that fills ZRSequence's element hooks. It moves the whole sequence to
 * and from a native sequence addressed by a long: its maximum, length, ownership flag and first
 * length elements.
 */
package com.cyratro.infrastructure;

public final class SampleInfoSeq extends ZRSequence<SampleInfo> {
    public long	m_relatedDataPointer;

    @Override
    protected Object[] alloc_element(int length)
    {
        // Every slot gets a fresh SampleInfo, so no slot starts null.
        SampleInfo[] result = new SampleInfo[length];
        for (int i=0;i<result.length;i++){
            result[i] = new SampleInfo();
        }

        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle)
    {
        SampleInfo typedDst = (SampleInfo)dstEle;
        SampleInfo typedSrc = (SampleInfo)srcEle;
        return typedDst.copy(typedSrc);

    }


    @Override
    public void pull_from_nativeI(long nativeSeq)
    {
        _maximum = pull_maximum_from_native(nativeSeq);
        _length = pull_length_from_native(nativeSeq);
        // Any nonzero ownership value means owned.
        _owned = pull_ownership_from_native(nativeSeq) != 0;
        // The backing array is reused when it already holds at least _maximum slots, for example 8
        // slots with maximum 4. Slots from _length up keep their old contents.
        if(this._contiguous_values == null || this._contiguous_values.length < _maximum)
        {
            _contiguous_values = alloc_element(_maximum);
        }
        for (int i=0;i<this._length;i++)
        {
            // Each of the first _length slots gets a new SampleInfo rather than reusing the one
            // already there.
            SampleInfo tmpInfo = new SampleInfo();
            tmpInfo.pull_from_nativeI(get_element_pointer(nativeSeq, i));
            this._contiguous_values[i] = tmpInfo ;
        }
    }

    @Override
    public void push_to_nativeI(long nativeSeq)
    {

        push_attribute_to_native(nativeSeq, _maximum, _length, _owned);

        for (int i=0;i<this._length;i++)
        {
            SampleInfo info = (SampleInfo)_contiguous_values[i];
            info.push_to_nativeI(get_element_pointer(nativeSeq, i));
        }
        // Records the native sequence last pushed to in the inherited m_cPointer.
        // pull_from_nativeI does not set it.
        this.m_cPointer = nativeSeq;
    }

    private static native void push_attribute_to_native(long nativeSeq, int maximum, int length, boolean owned);

    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);
    private static native long get_element_pointer(long nativeSeq, int index);
    private static native int pull_maximum_from_native(long nativeSeq);
    private static native int pull_length_from_native(long nativeSeq);
    private static native int pull_ownership_from_native(long nativeSeq);
}
