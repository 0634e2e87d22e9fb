/*
 * Carries two publisher flags to and from a native policy: push sends both in one native call,
 * pull reads each through its own getter, and copy duplicates them from another instance.
 */
package com.cyratro.infrastructure;

public class AsynchronousPublisherQosPolicy  extends QosPolicy {

    public boolean disable_asynchronous_write;
    public boolean disable_asynchronous_batch;
    
    /**
     * Returns this so calls can be chained; src must not be null.
     */
    public AsynchronousPublisherQosPolicy copy(AsynchronousPublisherQosPolicy src){
        this.disable_asynchronous_batch = src.disable_asynchronous_batch;
        this.disable_asynchronous_write = src.disable_asynchronous_write;
        return this;
   }

    public void push_to_nativeI(long nativeQos){
        push_primitive_to_nativeI(nativeQos, disable_asynchronous_write, disable_asynchronous_batch);
    }

    public void pull_from_nativeI(long nativeQos){
        disable_asynchronous_write = pull_disable_asynchronous_write_from_nativeI(nativeQos);
        disable_asynchronous_batch = pull_disable_asynchronous_batch_from_nativeI(nativeQos);
    }

    private static native void push_primitive_to_nativeI(long cPointer,boolean disable_asynchronous_write,boolean disable_asynchronous_batch);
    private static native boolean pull_disable_asynchronous_write_from_nativeI(long cPointer);
    private static native boolean pull_disable_asynchronous_batch_from_nativeI(long cPointer);
    
}
