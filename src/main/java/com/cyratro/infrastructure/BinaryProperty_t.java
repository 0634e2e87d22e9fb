/*
 * Holds a named binary property with a propagate flag, mirrored to a native struct. The name and
 * flag move as plain values, while value is a nested native sequence whose address comes from
 * get_value_point_from_nativeI and is passed to ByteSeq's own pull or push.
 */
package com.cyratro.infrastructure;

public class BinaryProperty_t {
    public String name = "";
    public ByteSeq value = new ByteSeq();
    public boolean propagate;

    public BinaryProperty_t(){
        value.alloc_element(0);
        propagate = false;
    }
    
    /**
     * name is shared by reference, while value is copied element by element through ByteSeq.copy
     * into this object's own sequence.
     */
    public BinaryProperty_t copy(BinaryProperty_t src){
        this.name = src.name;
        this.propagate = src.propagate;
        this.value.copy(src.value);
        return this;
    }

    public void pull_from_nativeI(long nativeQos){

        name = pull_name_from_nativeI(nativeQos);
        propagate = pull_propagate_from_nativeI(nativeQos);

        long[] point = new long[1];
        get_value_point_from_nativeI(nativeQos,point);
        value.pull_from_nativeI(point[0]);
    }

    public void push_to_nativeI(long nativeQos){
        
        // The one-slot array receives the address of the native value member.
        long[] point = new long[1];
        get_value_point_from_nativeI(nativeQos,point);
        value.push_to_nativeI(point[0]);

        push_primitive_to_nativeI(nativeQos, name ,propagate);
    }

    /////////////////////////////////////////////////////////////////////////////
    //------------------------native function---------------------------------//
    private static native String pull_name_from_nativeI(long cPointer);
    private static native void get_value_point_from_nativeI(long cPointer,long[] point);
    private static native boolean pull_propagate_from_nativeI(long cPointer);
    private static native void push_primitive_to_nativeI(long cPointer,String name,boolean propagate);

}
