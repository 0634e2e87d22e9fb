/*
 * Sequence of publishers that mirrors a native sequence of publisher handles. Pulling rebuilds the
 * Java array from the native maximum, length and ownership flag, and fetches each element as a
 * Java object. Pushing writes those attributes back and stores the native pointer of each element.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.ZRSequence;

public class PublisherSeq extends ZRSequence<Publisher>
{
	public PublisherSeq() {}
    
	@Override
	protected Object[] alloc_element(int len) 
	{
		return new Publisher[len];
	}

	@Override
	protected Object copy_from_element(Object dest_ele, Object src_ele)
	{ return src_ele;}

	@Override
	public void pull_from_nativeI(long native_pointer) 
	{
		_maximum = pull_maximum_from_native(native_pointer);
		_length = pull_length_from_native(native_pointer);
		_owned = pull_ownership_from_native(native_pointer) == 0 ? false : true;
		// The array is sized to the native maximum, but only the first _length slots are filled;
		// for example, a maximum of 8 and a length of 3 leaves five null slots.
		_contiguous_values = new Publisher[_maximum];
		
		for(int i=0; i<_length; i++)
		{
			_contiguous_values[i] = (Publisher)pull_element_pointer(native_pointer,i);
		}
	}

	@Override
	public void push_to_nativeI(long seq_point) 
	{
		push_attribute_to_native(seq_point,_maximum,_length,_owned);
		
		for(int i=0; i<_length; i++)
		{
			// Every element must be a PublisherImpl, because the native sequence stores its native
			// pointer.
			PublisherImpl publisher = (PublisherImpl)_contiguous_values[i];
			push_element_pointer(seq_point,publisher.get_native_pointer(),i);
		}
	}
    /**
     * native method
     */
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long native_pointer);
	private static native void push_attribute_to_native(long native_pointer, int maximum, int length,boolean owned);
	private static native int pull_maximum_from_native(long native_pointer);
	private static native int pull_length_from_native(long native_pointer);
	private static native int pull_ownership_from_native(long native_pointer);
	private static native Object pull_element_pointer(long native_pointer,int index);
	private static native void push_element_pointer(long native_pointer,long element_pointer,int index);
}
