/*
 * Holds a StringSeq of addresses and moves it to or from native memory through the single member
 * pointer the native side reports. copy refills the existing sequence rather than replacing it.
 */
package com.cyratro.infrastructure;

public class TransportConfigQosPolicy extends QosPolicy {
    public final StringSeq addresses = new StringSeq();

    public TransportConfigQosPolicy copy(TransportConfigQosPolicy src){
        addresses.copy(src.addresses);
        return this;
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        get_member_pointerI(cPointer, cPointers);
        this.addresses.push_to_nativeI(cPointers[0]);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        get_member_pointerI(cPointer, cPointers);
        this.addresses.pull_from_nativeI(cPointers[0]);
    }

    public static native void get_member_pointerI(long cPointer, long[] cPointers);

}
