/*
 * Holds a sequence of Condition objects mirrored from a native sequence. pull_from_nativeI reads
 * the native maximum, length and ownership flag, then fills the Java array with the objects the
 * native side returns for each index. Each instance creates one native object when it is built;
 * clear() resets that object along with the Java-side state, and a shared Cleaner deletes it once
 * the sequence is unreachable.
 */
package com.cyratro.infrastructure;

import java.lang.ref.Cleaner;

/**
 * Condition 的序列
 * 
 */
public final class ConditionSeq extends ZRSequence<Condition>
{
	@Override
	protected Object[] alloc_element(int len)
	{
		return new Condition[len];
	}

	@Override
	protected Object copy_from_element(Object dest, Object src)
	{
		// Elements are shared, not copied: the destination slot receives the same Condition
		// reference as the source.
		return src;
	}

	private static final Cleaner CLEANER = Cleaner.create();

	/**
	 * Each sequence creates its own native object, which clear() resets and the cleaner deletes
	 * once the sequence is unreachable.
	 */
	private long m_nativePointer = create_native_object();
	{
		// The pointer is copied into a local so the cleanup lambda does not capture this;
		// capturing this would keep the sequence reachable, and the cleaner would never run.
		final long nativePointer = m_nativePointer;
		CLEANER.register(this, () -> delete_native_object(nativePointer));
	}

	@Override
	public void clear() {
		_contiguous_values = null;

	    _length  = 0;
	    _owned   = true;
	    _maximum = 0;

	    clear_native(m_nativePointer);
	}

    @Override
    public void pull_from_nativeI(long cPointer) {
        this._maximum = pull_maximum_from_native(cPointer);
        this._length = pull_length_from_native(cPointer);
        this._owned = pull_ownership_from_native(cPointer) != 0;

        // A new array is made only when none exists or the current one is shorter than the native
        // maximum; for example, a cached array of 4 and a native maximum of 8 give a fresh array
        // of 8.
        if (this._contiguous_values == null || this._contiguous_values.length < this._maximum)
        {
            this._contiguous_values = alloc_element(this._maximum);
        }

        for (int i=0; i < this._length; i++)
        {
            this._contiguous_values[i]  = get_element_pointer(cPointer, i);
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        // do nothing at all
    }

    protected long getNativeSequence() {
        return m_nativePointer;
    }

    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean ownership);

    private static native Object get_element_pointer (long cPointer, int index);

    private static native int pull_maximum_from_native(long cPointer);

    private static native int pull_length_from_native(long cPointer);

    private static native int pull_ownership_from_native(long cPointer);

    private static native long create_native_object();

    private static native void clear_native(long cPointer);

    private static native void delete_native_object(long cPointer);
}
