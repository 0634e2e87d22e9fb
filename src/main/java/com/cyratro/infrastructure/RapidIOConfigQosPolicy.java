/*
 * Wraps a RapidIOControllerConfigSeq as a QoS policy: copy copies the sequence, and both native
 * transfers first ask get_native_pointerI for the address of the sequence inside the native QoS,
 * then delegate to the sequence's own pull or push.
 */
package com.cyratro.infrastructure;

/**
 * RapidIO Configure QoS Policy
 */
public class RapidIOConfigQosPolicy extends QosPolicy{
    public RapidIOControllerConfigSeq controllers_config = new RapidIOControllerConfigSeq();

    public RapidIOConfigQosPolicy copy(RapidIOConfigQosPolicy src){
        this.controllers_config.copy(src.controllers_config);
        return this;
    }

    @Override
    public void pull_from_nativeI(long nativeQos){
        long[] pointers = new long[1];
        get_native_pointerI(nativeQos,pointers);
        controllers_config.pull_from_nativeI(pointers[0]);
    }

    @Override
    public void push_to_nativeI(long nativeQos){
        long[] pointers = new long[1];
        get_native_pointerI(nativeQos,pointers);
        controllers_config.push_to_nativeI(pointers[0]);
    }
    private static native void get_native_pointerI(long nativeQos,long[] cPointers);
}
