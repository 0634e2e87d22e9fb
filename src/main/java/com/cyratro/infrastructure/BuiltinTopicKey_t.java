/*
 * Keeps a four-int key in a fixed array that copy, pull_from_nativeI and push_to_nativeI all fill
 * in place, so the native calls read and write that same array object.
 */
package com.cyratro.infrastructure;

public class BuiltinTopicKey_t {

    public final int[] value = new int[4];

    public BuiltinTopicKey_t() {
        value[0] = 0;
        value[1] = 0;
        value[2] = 0;
        value[3] = 0;
    }

    public BuiltinTopicKey_t copy(BuiltinTopicKey_t src){

        // Copies four ints; src.value also has four, being final and sized at construction.
        System.arraycopy(src.value, 0, value, 0, this.value.length);
        return this;
    }

    public void pull_from_nativeI(long cPointer) {

        pull_element_from_nativeI(cPointer,value);
    } 

    public void push_to_nativeI(long cPointer) {
        push_element_to_nativeI(cPointer,value);
    }  
    
    private static native int pull_element_from_nativeI(long cPointer,int[] value); 
    private static native void push_element_to_nativeI(long cPointer,int[] value);
}
