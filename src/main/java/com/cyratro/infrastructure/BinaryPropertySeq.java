/*
 * Sequence of BinaryProperty_t elements that syncs with a native sequence. Every slot from
 * alloc_element holds a live object, so pull_from_nativeI can fill each element in place through
 * its own pull, and copy_from_element copies into an existing element rather than creating one.
 * The native side supplies the maximum, the length, an ownership flag and one address per element
 * index.
 */
package com.cyratro.infrastructure;

public class BinaryPropertySeq extends ZRSequence<BinaryProperty_t>{

    @Override
    protected Object[] alloc_element(int length) {
        BinaryProperty_t[] result = new BinaryProperty_t[length];

        // Each slot gets its own object, never null, which the pull and push loops rely on when
        // they cast and call into it.
        for(int i=0 ; i<result.length ; i++){
            result[i] = new BinaryProperty_t();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dstEle, Object srcEle) {
        BinaryProperty_t typedDst = (BinaryProperty_t) dstEle;
        BinaryProperty_t typedSrc = (BinaryProperty_t) srcEle;

        return typedDst.copy(typedSrc);
    }

    public BinaryPropertySeq(){
        alloc_element(0);
    }
   
    @Override
    public void pull_from_nativeI(long nativeSeq) {

        _maximum = pull_maximum_from_native(nativeSeq);
        _length = pull_length_from_native(nativeSeq);
        // Ownership arrives as an int; any nonzero value counts as owned.
        _owned = pull_ownership_from_native(nativeSeq) != 0;

        // The buffer only grows: a larger existing buffer is kept, and slots at or past the new
        // length keep their old objects.
        if (_contiguous_values == null || _contiguous_values.length < _maximum) {
            _contiguous_values = alloc_element(_maximum);
        }

        for (int i = 0; i < _length; i++) {
            BinaryProperty_t property = (BinaryProperty_t) _contiguous_values[i];
            property.pull_from_nativeI(get_element_pointer(nativeSeq,i));
        }
         
    }

    @Override
    public void push_to_nativeI(long nativeSeq) {

        // Attributes go first, then each element is written to the native address for its index.
        push_attribute_to_native(nativeSeq,_maximum,_length,_owned);
        for (int i = 0; i < _length; i++){
            BinaryProperty_t property = (BinaryProperty_t) _contiguous_values[i];
            property.push_to_nativeI(get_element_pointer(nativeSeq,i));
        }
            
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //-------------------------------native function------------------------------------//

    private static native void push_attribute_to_native(long cPointer ,int maximum,int length,boolean owned);
    
    private static native long get_element_pointer(long cPointer ,int i);
    private static native int pull_maximum_from_native(long cPointer);
    private static native int pull_length_from_native(long cPointer);
    private static native int pull_ownership_from_native(long cPointer );

}
