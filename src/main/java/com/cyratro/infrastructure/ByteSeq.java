/*
 * Keeps a sequence of bytes in a Java array with a maximum as capacity, a length of used slots and
 * an ownership flag. Owned sequences can be resized, copied and edited. A loaned one wraps a
 * caller's byte array and refuses maximum, copy_no_alloc, set_at and append until unloan gives
 * back an empty owned state. pull_from_nativeI and push_to_nativeI move the attributes and then
 * each byte across the native boundary by index.
 */
package com.cyratro.infrastructure;

public class ByteSeq extends  ZRSequenceUnType {

    /**
     * After a pull this array can be longer than _maximum, because pulling only ever grows it.
     */
    protected byte[] _contiguous_values = new byte[0];

    public ByteSeq(){ _maximum = 0; _length = 0; _owned  = true;  }

    /**
     * Old elements are carried over into the new buffer; shrinking also cuts the length down to
     * new_max.
     */
    public boolean maximum(int new_max)
    {
      // Negative sizes and loaned buffers are refused.
      if(new_max<0 || !_owned){
        return false;
      }

      if(new_max==_maximum){
          return true;
      }

      byte[] oldBuffer = _contiguous_values;

      _contiguous_values = alloc_element(new_max);

      // Copies the overlap only: growing 4 to 10 keeps all 4 bytes, shrinking 10 to 3 keeps the
      // first 3.
      for(int i=0;null!=oldBuffer && i<oldBuffer.length && i<new_max;i++){
          _contiguous_values[i] = oldBuffer[i];
      }

      if(_length>new_max){
          _length = new_max;
      }
      _maximum = new_max;

      return true;
    }


    public boolean copy_no_alloc(ByteSeq src_seq)
    {
        // Fails when the source length exceeds this maximum or when the buffer is loaned; it never
        // allocates.
        if (_maximum < src_seq._length || !_owned) 
        {
          return false;
        }
      // Copies exactly the source length: a 3-byte source into a maximum of 8 leaves length 3.
      System.arraycopy(src_seq._contiguous_values, 0, _contiguous_values, 0, src_seq._length);

      _length = src_seq._length;
      return true;
    }


    
    public boolean from_array(byte[] array, int length)
     {
         // If ensure_length fails, nothing is copied.
         if (!ensure_length(length, length))
         {
             return false;
         }
         System.arraycopy(array, 0, _contiguous_values, 0, length);
         return true;
     }

    public boolean to_array(byte[] array, int length)
     { 
         // Only the first _length bytes hold data.
         if (_length < length)
         {
             return false;
         }
         System.arraycopy(_contiguous_values, 0, array, 0, length);
         return true;
     }

    public boolean set_at(int i, byte val){
        // Only indexes below the length can be set; a negative i passes this check and throws from
        // the array access.
        if(!_owned || i>=_length)
         {
             return false;
         }
         _contiguous_values[i] = val;
         return true;
         
     }

    public boolean append(byte val){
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

    public byte get_at(int i){
        // Throws instead of returning false, unlike set_at.
        if(!(i<length())){
            throw new IndexOutOfBoundsException();
        }
        return _contiguous_values[i];
    }

    public boolean copy(ByteSeq src_seq)
    {
        // Makes room for the source length first, then delegates the copy to copy_no_alloc.
        if(!ensure_length(src_seq._length,src_seq._length)){
            return false;
        }
      return copy_no_alloc(src_seq);
    }

    public boolean unloan(){
        
        // Only a loaned sequence can be unloaned; the caller's array is released from this
        // sequence and left as it was.
        if(_owned){
            return false;
        }

        _owned = true;
        _maximum = 0;
        _length = 0;
        _contiguous_values = alloc_element(0);

        return true;
    }

    public boolean loan_contiguous(byte[] buffer, int new_length, int new_max){
        // Loaning is allowed only on an owned sequence whose maximum is 0.
        if(_maximum != 0 || !_owned){
            return false;
        }

        _owned = false;
        _maximum = new_max;
        _length = new_length;
        // The caller's array is used directly, with no copy.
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
     * A byte sequence has no object buffer, so callers get null.
     */
    public Object[] get_contiguousObjectBuffer(){
        return null;
    }

    public void return_contiguousObjectBuffer(Object[] datas){
    }

    public byte[] get_contiguous_buffer(){
        return _contiguous_values;
    }

    protected byte[] alloc_element(int length)
     {
         byte[] result = new byte[length];
         for (int i = 0; i < result.length; i++)
         {
             result[i] = (byte)0;
         }
         return result;

     }

    public void pull_from_nativeI(long nativeSeq) {

        // The attributes are read first so the buffer can be sized to the native maximum before
        // bytes are copied.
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
        
        // Attributes are pushed before elements, and only the first _length bytes are sent.
        push_attribute_to_native(nativeSeq,_maximum,_length,_owned);
        
        for (int i = 0; i < _length; i++)
            push_element_to_native(nativeSeq, _contiguous_values[i],i);
    }


    //////////////////////////////////////////////////////////////////////////////
     //-------------------------------native function-----------------------------
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);

    private static native void push_attribute_to_native(long cPointer ,int maximum,int length,boolean owned);
    public static native byte get_loaned_element(long cPointer , int index);    
    private static native void push_element_to_native(long cPointer ,byte element,int index);
    private static native byte pull_element_from_native(long cPointer, int index);

    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer);
   
}
