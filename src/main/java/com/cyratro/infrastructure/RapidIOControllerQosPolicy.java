package com.cyratro.infrastructure;

/**
 * Configure RapidIOController of a DataWriter/DataReader
 * Each DataWriter/DataReader can only associate with one RapidIOController. So this QosPolicy should only have 1 value.<P>
 * This QosPolicy can only be used on DataWriter and DataReader.<P>
 * Writers and readers use this QosPolicy. If a writer and a reader have different RapidIO Controller, then they communicate with each other using local host DDS Channel
 * instead of RapidIO, the same as communicating with each other in a different host.<P>
 */

public class RapidIOControllerQosPolicy extends QosPolicy{
    /**
     * Single controller id. Push and pull go straight to the QoS pointer with no member lookup.
     */
    public int controller_id;

    public RapidIOControllerQosPolicy copy(RapidIOControllerQosPolicy src){
        this.controller_id = src.controller_id;
        return this;
    }

    @Override
    public void pull_from_nativeI(long nativeQos){
        this.controller_id = pull_controller_id_from_native(nativeQos);
    }

    @Override
    public void push_to_nativeI(long nativeQos){
        push_element_to_native(nativeQos,controller_id);
    }

    private static native int pull_controller_id_from_native(long nativeQos);

    private static native void push_element_to_native(long nativeQos,int controller_id);
}
