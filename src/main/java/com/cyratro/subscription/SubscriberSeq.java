/*
 * Mirrors a sequence of Subscriber objects kept behind a long handle. Pulling copies the maximum,
 * length and ownership flag and fetches each element object by index. Pushing writes those
 * attributes back and then each element's own handle.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.ZRSequence;

public class SubscriberSeq extends ZRSequence<Subscriber>{

	@Override
	protected Object[] alloc_element(int len) {
		return new Subscriber[len];
	}

	@Override
	protected Object copy_from_element(Object des, Object src) {	
		// Copies share the same Subscriber references, and no element is duplicated.
		return src;
	}

	@Override
	public void pull_from_nativeI(long seqPointer) {

		this._maximum = SubscriberSeq.pull_maximum_from_native(seqPointer);
		this._length = SubscriberSeq.pull_length_from_native(seqPointer);
		this._owned = (SubscriberSeq.pull_ownership_from_native(seqPointer) == 0) ? false : true;

		// The array is sized to maximum, so slots from length up to maximum minus one stay null.
		// For example, with maximum 5 and length 2, indexes 2 to 4 are null.
		this._contiguous_values = new Subscriber[_maximum];
		for (int i = 0; i < this._length; i++) {
			this._contiguous_values[i] = (Subscriber) SubscriberSeq.pull_element_pointer(seqPointer, i);
		}
	
	}

	@Override
	public void push_to_nativeI(long seqPointer) {

		SubscriberSeq.push_attribute_to_native(seqPointer, this._maximum, this._length, this._owned);
		for (int i = 0; i < this._length; i++) {
			// Each element must be a SubscriberImpl, or the cast throws.
			SubscriberSeq.push_element_pointer(seqPointer, ((SubscriberImpl) this._contiguous_values[i]).get_native_pointer(), i);
		}
		
	}
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long seqPointer);
	private static native void push_attribute_to_native(long seqPointer, int max, int len, boolean own);
	private static native int pull_maximum_from_native(long seqPointer);
	private static native int pull_length_from_native(long seqPointer);
	private static native int pull_ownership_from_native(long seqPointer);
	private static native Object pull_element_pointer(long seqPointer, int index);
	private static native void push_element_pointer(long seqPointer, long elementPointer, int index);

}
