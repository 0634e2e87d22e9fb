/*
 * The untyped base of sequences, tracking ownership, capacity and length; subclasses provide
 * storage and maximum(int). Both length(int) and ensure_length set the length. Only ensure_length
 * grows capacity, by calling the subclass maximum, and only on an owned sequence.
 */
package com.cyratro.infrastructure;

public abstract class ZRSequenceUnType {

    public long m_cPointer;
    protected boolean _owned;
    protected int _maximum;
    protected int _length = 0;

    public abstract boolean maximum(int new_max);
    public abstract boolean loan_discontiguous(long cPointer, int new_length, int new_max);
    public abstract Object[] get_contiguousObjectBuffer();
    public abstract void return_contiguousObjectBuffer(Object[] datas);
    public abstract boolean unloan();


    public ZRSequenceUnType(){
        _owned = true;
        _maximum = 0;
    }

    public int maximum(){
        return _maximum;
    }

    public void clear(){
        length(0);
    }

    public int length(){
        return _length;
    }

    /**
     * Only the upper bound is checked, and ownership is ignored: with maximum 10, a value of 10 is
     * accepted and 11 refused.
     */
    public boolean length(int new_length){
        if(new_length > _maximum)
            return false;
        _length = new_length;
        return true;
    }

    public boolean ensure_length(int length, int max){
        if(length > max || !_owned){
            return false;
        }
        else if(_maximum < max){
            if(!maximum(max))
                return false;
        }
        _length = length;
        return true;
    }

    public boolean has_ownership(){
        return _owned;
    }
}
