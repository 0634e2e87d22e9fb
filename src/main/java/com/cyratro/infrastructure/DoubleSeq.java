/*
 * Bounded sequence of doubles backed by a primitive array. _length counts used slots, _maximum is
 * the capacity and _owned says whether the sequence manages its own buffer. Owned sequences can be
 * resized, appended to and written; loan_contiguous wraps a caller's array, and those calls refuse
 * until unloan restores an owned, empty state. pull_from_nativeI and push_to_nativeI copy the
 * attributes and then each element to or from a native sequence, one native call per element.
 */
package com.cyratro.infrastructure;

public class DoubleSeq extends ZRSequenceUnType {

	public DoubleSeq() {
		_length = 0;
		_owned = true;
		_maximum = 0;
	}

	@Override
	public boolean maximum(int new_max) {
		// A loaned buffer is never resized.
		if (new_max < 0 || (!_owned)) {
			return false;
		}

		// An equal capacity keeps the current buffer without reallocating.
		if (new_max == this._maximum) {
			return true;
		}

		double[] oldBuffer = this._contiguous_values;

		_contiguous_values = alloc_element(new_max);
		// Only elements that fit are kept. For example, going from length 5 and maximum 8 to
		// maximum(3) keeps 3 values and cuts the length to 3.
		for (int i = 0; null != oldBuffer && i < oldBuffer.length && i < new_max; ++i) {
			_contiguous_values[i] = oldBuffer[i];
		}

		// Shrinking below the length cuts the length down too.
		if (_length > new_max) {
			_length = new_max;
		}
		_maximum = new_max;

		return true;
	}

	private boolean copy_no_alloc(DoubleSeq src_seq) {
		if (((_maximum < src_seq._length) || (!_owned))) {
			return false;
		}

		// This runs only after the capacity check, so the destination array can hold src_seq's
		// elements.
		System.arraycopy(src_seq._contiguous_values, 0, _contiguous_values, 0, _length);

		_length = src_seq._length;
		return true;
	}

	public boolean from_array(double[] array, int length) {
		// Fails without copying if ensure_length reports false; an array shorter than length makes
		// System.arraycopy throw.
		if (!ensure_length(length, length)) {
			return false;
		}

		System.arraycopy(array, 0, _contiguous_values, 0, length);

		return true;

	}

	public boolean to_array(double[] array, int length) {

		// Only the first _length elements hold data.
		if (_length < length) {
			return false;
		}

		System.arraycopy(_contiguous_values, 0, array, 0, length);

		return true;

	}

	public boolean set_at(int i, double val) {
		// Writes are allowed only inside the used length. A negative i passes this check and then
		// throws from the array access.
		if (!_owned || i >= _length) {
			return false;
		}

		_contiguous_values[i] = val;

		return true;
	}

	public boolean append(final double val) {
		// append never grows the buffer; it returns false once _length reaches _maximum.
		if (!_owned || _length == _maximum) {
			return false;
		}

		_contiguous_values[_length] = val;
		_length++;

		return true;
	}

	public double get_at(int i) {
		// Bounds come from length(), and an index at or above it throws IndexOutOfBoundsException.
		if (i >= length()) {
			throw new IndexOutOfBoundsException();
		}

		return _contiguous_values[i];
	}

	public boolean copy(DoubleSeq src_seq) {
		return (ensure_length(src_seq._length, src_seq._length) && copy_no_alloc(src_seq));

	}

	@Override
	public boolean unloan() {
		// Only a loaned sequence can be unloaned. The borrowed array is dropped, not cleared, and
		// the sequence becomes an empty owned one.
		if (_owned) {
			return false;
		}

		_owned = true;
		_maximum = 0;
		_length = 0;

		_contiguous_values = alloc_element(0);

		return true;
	}

	public boolean loan_contiguous(double[] buffer, int new_length, int new_max) {
		// Loaning is allowed only on an owned sequence with zero capacity. The caller's array is
		// used directly, without a copy, and new_length and new_max are not checked against its
		// size.
		if (!(_maximum == 0 && _owned)) {
			return false;
		}

		_owned = false;
		_maximum = new_max;
		_length = new_length;

		_contiguous_values = buffer;

		return true;
	}

	@Override
	public boolean loan_discontiguous(long cPointer, int new_length, int new_max) {
		// A double sequence supports only contiguous loans, so this always refuses.
		return false;
	}

	@Override
	public Object[] get_contiguousObjectBuffer() {
		return null;
	}

	@Override
	public void return_contiguousObjectBuffer(Object[] datas) {

	}

	
	protected double[] _contiguous_values = new double[0];
	
	/**
	 * Returns the live backing array, so writes through it change the sequence.
	 */
	public double[] get_contiguous_buffer() {
		return _contiguous_values;
	}
	
	protected double[] alloc_element(final int length) {
		double [] result = new double[length];
		for (int i = 0; i < result.length; i++) {
			result[i] = 0;
		}
		return result;
	}

	public void pull_from_nativeI(long nativeSeq) {
		_maximum = pull_maximum_from_native(nativeSeq);
		_length = pull_length_from_native(nativeSeq);	
		_owned = pull_ownership_from_native(nativeSeq) != 0;
		// Reallocates only when the current buffer is smaller than the native maximum, so a larger
		// existing buffer is reused.
		if (_contiguous_values == null || _contiguous_values.length < _maximum) {
			_contiguous_values = alloc_element(_maximum);
		}
		for (int i = 0; i < _length; i++) {
			_contiguous_values[i] = pull_element_from_native(nativeSeq, i);
		}
		
	}

	public void push_to_nativeI(long nativeSeq) {
		// The attributes go first, followed by each of the _length used elements at its own index.
		push_attribute_to_native(nativeSeq, _maximum, _length, _owned);	
		for (int i = 0; i < _length; i++) {
			push_element_to_native(nativeSeq, _contiguous_values[i], i);
		}		
	}

	private static native void push_attribute_to_native(long nativeSeq, int maximum, int length, boolean owned);
	public static native double get_loaned_element(long nativeSeq, int index);
	private static native void push_element_to_native(long nativeSeq, double element, int index);
	private static native double pull_element_from_native(long nativeSeq, int index);
	private static native int pull_maximum_from_native(long nativeSeq);
	private static native int pull_length_from_native(long nativeSeq);
	private static native int pull_ownership_from_native(long nativeSeq);
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long nativeSeq);
}
