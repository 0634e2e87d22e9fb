/*
 * A generic sequence over an Object array, either owned by the sequence or loaned from outside;
 * subclasses supply allocation and element copying. An owned sequence grows through maximum, which
 * the base class's ensure_length calls. Writes (set_at, append, from_array, copy) work only while
 * owned. Reads use whichever of the contiguous or discontiguous arrays is non-null. A loan is
 * accepted only by an owned sequence whose maximum is 0, and unloan returns to that state.
 */
package com.cyratro.infrastructure;

public abstract class ZRSequence<T> extends ZRSequenceUnType{
    protected Object[] _contiguous_values = null;
    protected Object[] _discontiguous_values = null;

    protected abstract Object[] alloc_element(int size);
    /**
     * The value returned is stored back into the destination slot, so an implementation may fill
     * dsc in place or return a new object.
     */
    protected abstract Object copy_from_element(Object dsc, Object src);

    /**
     * A negative size or a loaned sequence is refused; a size equal to the current maximum
     * succeeds without reallocating.
     */
    public boolean maximum(int new_max){
        if(new_max < 0 || !_owned){
            return false;
        }else if(new_max==_maximum){
            return true;
        }else{
            Object[] oldBuffer = _contiguous_values;
            _contiguous_values = this.alloc_element(new_max);
            // Copying stops at the shorter of the old buffer and new_max, so growing 3 to 8 or
            // shrinking 8 to 3 both copy elements 0 to 2.
            for(int i = 0; null != oldBuffer && i < oldBuffer.length && i < new_max; ++i){
                this._contiguous_values[i] = this.copy_from_element(this._contiguous_values[i], oldBuffer[i]);
            }
            // Shrinking below the current length cuts the length down too.
            if(_length > new_max){
                _length = new_max;
            }
            _maximum = new_max;
        }
        return true;
    }
    
    private boolean copy_no_alloc(ZRSequence<T> src_seq){
        // Capacity must already suffice. Through copy, ensure_length has already set _length to
        // the source length, so a 4-element source copies all 4 items.
        if(_maximum >= src_seq._length && _owned){
            // The loop runs over the old _length, not the source's length, before _length is
            // updated below. get_at also reads a source loaned discontiguously.
            for(int i = 0; i < _length; ++i){
                _contiguous_values[i] =
                        copy_from_element(_contiguous_values[i], src_seq.get_at(i));
            }
            _length = src_seq._length;
            return true;
        }
        return false;
    }

    public boolean from_array(T[] array, int length){
        // On success capacity is at least length and _length equals length; array must hold at
        // least length items, or indexing throws.
        if(!ensure_length(length, length))
            return false;
        for(int i = 0; i < length; i++){
            _contiguous_values[i] = copy_from_element(_contiguous_values[i], array[i]);
        }
        return true;
    }

    public boolean to_array(T[] array, int length){
        // Only the first _length elements hold data; a length of 0 is treated as failure.
        if(_length < length || length == 0)
            return false;
        else if(_contiguous_values != null){
            for(int i = 0; i < length; ++i){
                array[i] = (T) copy_from_element(array[i], _contiguous_values[i]);
            }
        }else if(_discontiguous_values != null){
             for(int i = 0; i < length; ++i){
                 array[i] = (T) copy_from_element(array[i], _discontiguous_values[i]);
             }
        }
        else{
            return false;
        }
        return true;
    }

    public boolean set_at(int i, T val){
        // Only slots below the current length can be written; extend with append or ensure_length
        // first.
        if(_owned && i < _length){
            _contiguous_values[i] = copy_from_element(_contiguous_values[i],val);
            return true;
        }
        return false;
    }

    public T get_at(int i){
        // Past the length this returns null instead of throwing. Unlike set_at it works on loaned
        // sequences too.
        if(i >= length()){
            return null;
        }
        if(_contiguous_values != null){
            return (T)_contiguous_values[i];
        }
        if(_discontiguous_values != null){
            return (T)_discontiguous_values[i];
        }
        return null;
    }

    public boolean append(T val){
        // A full sequence fails instead of growing: length 5 with maximum 5 returns false until
        // maximum is raised.
        if(!_owned || _length == _maximum)
            return false;
        _contiguous_values[_length] = copy_from_element(_contiguous_values[_length], val);
        _length++;
        return true;
    }

    public boolean copy(ZRSequence<T> src_seq){
        if(!ensure_length(src_seq._length, src_seq._length))
            return false;
        return copy_no_alloc(src_seq);
    }

    public boolean loan_contiguous(T[] buffer, int new_length, int new_max){
        // Only an owned sequence with maximum 0 can be loaned, since the fields below are
        // overwritten with the caller's data.
        if(_maximum!=0 || !_owned)
            return false;
        _owned = false;
        _maximum = new_max;
        _length = new_length;
        _contiguous_values = buffer;
        _discontiguous_values = null;
        return true;
    }
   
    public boolean loan_discontiguous(long cPointer, int new_length, int new_max){
        if(_maximum!=0 || !_owned)
            return false;
        _owned = false;
        _maximum = new_max;
        _length = new_length;
        _contiguous_values = null;
        _discontiguous_values = new Object[new_max];
        // The array is sized new_max, but only the first new_length slots are fetched one by one
        // from native memory.
        for(int i = 0; i < new_length; i ++){
            _discontiguous_values[i] = get_loaned_element(cPointer, i);
        }
        return true;
    }

    public T[] get_contiguous_buffer(){
        return (T[])_contiguous_values;
    }

    public Object[] get_contiguousObjectBuffer(){
        return _contiguous_values;
    }

    public void return_contiguousObjectBuffer(Object[] datas){

    }

    /**
     * Only a loaned sequence can be unloaned. Afterwards it is empty, owned and has maximum 0, so
     * it can be loaned again.
     */
    public boolean unloan(){
        if(_owned){        
            return false;
        }
        _owned = true;
        _maximum = 0;
        _length = 0;
        _contiguous_values = null;
        _discontiguous_values = null;
        return true;
    }


    public abstract void pull_from_nativeI(long nativeSequence);
    public abstract void push_to_nativeI(long nativeSequence);
    public static native Object get_loaned_element(long cPointer, int index);
}
