/*
 * Keeps a sequence of booleans in a Java array, with a maximum as capacity, a length of used slots
 * and an ownership flag. An owned sequence can be resized and edited; a loaned one wraps a
 * caller's array and refuses maximum, set_at and append until unloan resets it. pull_from_nativeI
 * and push_to_nativeI move the attributes and then each element across the native boundary one
 * index at a time.
 */
package com.cyratro.infrastructure;

public class BooleanSeq extends ZRSequenceUnType {

    /**
     * After a pull this array can be longer than _maximum, since pulling never shrinks it.
     */
    protected boolean[] _contiguous_values = new boolean[0];

    public BooleanSeq()
	{
	    _maximum = 0;
	    _length = 0;
	    _owned  = true;
	}

	/**
	 * Grows or resizes the owned buffer and keeps old elements; shrinking also cuts the length
	 * down to new_max.
	 */
	public boolean maximum(int new_max){
		if(new_max<0 || !_owned){
			return false;
		}

		if(new_max==_maximum){
			return true;
		}

		boolean[] oldBuffer = _contiguous_values;

		_contiguous_values = alloc_element(new_max);

		// Copies the overlap only: growing 3 to 5 keeps all 3 old values, shrinking 5 to 2 keeps
		// the first 2.
		for(int i=0;null!=oldBuffer && i<oldBuffer.length && i<new_max;i++){
			_contiguous_values[i] = oldBuffer[i];
		}

		if(_length>new_max){
			_length = new_max;
		}
		_maximum = new_max;

		return true;
	}


	private boolean copy_no_alloc(BooleanSeq src_seq)
	{
	 	// Fails when the source length does not fit in this maximum or when the buffer is loaned.
	 	if (_maximum < src_seq._length || !_owned) 
		{
	 	  return false;
	 	}
		
	 	System.arraycopy(src_seq._contiguous_values, 0, _contiguous_values, 0, _length);

	 	_length = src_seq._length;
	 	return true;
	}

	
	public boolean from_array(boolean[] array, int length)
    {
        // If ensure_length fails, nothing is copied and the sequence is left as it was before the
        // copy.
        if (!ensure_length(length, length))
        {
            return false;
        }
        System.arraycopy(array, 0, _contiguous_values, 0, length);
        return true;
    }

	/**
	 * Copies the first length elements. It fails on a length above _length.
	 */
	public boolean to_array(boolean[] array, int length)
    { 
        if (_length < length)
        {
            return false;
        }
        System.arraycopy(_contiguous_values, 0, array, 0, length);
        return true;
    }

	public boolean set_at(int i, boolean val){
		// Only indexes below the length can be set, so use append to add; a negative i passes this
		// check and throws from the array access.
		if(!_owned || i>=_length)
        {
            return false;
        }
        _contiguous_values[i] = val;
        return true;
		
	}

	public boolean append(boolean val){
		// Append writes slot _length, so it fails once length reaches maximum; call maximum first
		// to grow.
		if (!_owned || _length == _maximum)
        {
          return false;
        }
        _contiguous_values[_length] = val;
        _length++;
        return true;
	}

	public boolean get_at(int i){
		// Unlike set_at, a bad index throws instead of returning false.
		if(!(i<length())){
			throw new IndexOutOfBoundsException();
		}
		return _contiguous_values[i];
	}

	public boolean copy(BooleanSeq src_seq)
	{
		// Makes room for the source length first, then copies through copy_no_alloc.
		if(!ensure_length(src_seq._length,src_seq._length)){
			return false;
		}
		return copy_no_alloc(src_seq);
	}

	/**
	 * Ends a loan. The buffer reference is dropped and the sequence is reset to an empty owned
	 * state with an empty buffer.
	 */
	public boolean unloan(){
		
		if(_owned){
			return false;
		}

		_owned = true;
		_maximum = 0;
		_length = 0;
		_contiguous_values = alloc_element(0);

		return true;
	}

	public boolean loan_contiguous(boolean[] buffer, int new_length, int new_max){
		// Loaning is allowed only on an owned sequence whose maximum is 0.
		if(_maximum != 0 || !_owned){
			return false;
		}

		// The caller's array is used as is, with no copy, so later writes to it show through
		// get_at.
		_owned = false;
		_maximum = new_max;
		_length = new_length;
		_contiguous_values = buffer;
		return true;
	}

	/**
	 * This type accepts only contiguous loans and refuses this one every time.
	 */
	public boolean loan_discontiguous(long cPointer, int new_length, int new_max){
		return false;
	}

    /**
     * A primitive sequence has no object buffer, so callers get null.
     */
    public Object[] get_contiguousObjectBuffer(){
        return null;
    }

    public void return_contiguousObjectBuffer(Object[] datas){
    }

	public boolean[] get_contiguous_buffer(){
		return _contiguous_values;
	}

	protected boolean[] alloc_element(int length)
    {
        boolean[] result = new boolean[length];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = false;
        }
        return result;

    }


	/**
	 * Reallocation only happens when the buffer is null or shorter than the native maximum.
	 */
	public void pull_from_nativeI(long nativeSeq) {

        // The attributes are read first so the buffer can be sized to the native maximum before
        // any element is copied.
        _maximum = pull_maximum_from_native(nativeSeq);
        _length = pull_length_from_native(nativeSeq);
        // Any nonzero ownership value counts as owned.
        _owned = pull_ownership_from_native(nativeSeq) != 0;

        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = alloc_element(_maximum);
        }

        for (int i = 0; i < _length; i++) {
            _contiguous_values[i] = pull_element_from_native(nativeSeq,i);
        }
    }

   public void push_to_nativeI(long nativeSeq) {
         
        // Attributes are pushed before elements, and only the first _length values are sent.
        push_attribute_to_native(nativeSeq,_maximum,_length,_owned);
        
        for (int i = 0; i < _length; i++)
            push_element_to_native(nativeSeq, _contiguous_values[i],i);

    }


    //////////////////////////////////////////////////////////////////////////////
    //-------------------------------native function-----------------------------
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);


    private static native void push_attribute_to_native(long cPointer ,int maximum,int length,boolean owned);

    public static native boolean get_loaned_element(long cPointer ,int index);    
    private static native void push_element_to_native(long cPointer ,boolean element,int index);
    private static native boolean pull_element_from_native(long cPointer,int index);

    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer);

}
