/*
 * Holds the partition names as a string sequence and transfers them to or from a native QoS struct
 * through the address of its name member, which native code writes into a one-element array.
 */
package com.cyratro.infrastructure;

public final class PartitionQosPolicy extends QosPolicy{
    /**
     * Final, so copy and pull refill this sequence in place.
     */
    public final StringSeq name = new StringSeq();
	public PartitionQosPolicy copy(PartitionQosPolicy src) {
		name.copy(src.name);
		return this;
	}
	
	@Override
	public void push_to_nativeI(long nativeQos) {
    	long[] cPointers = new long[1];
    	get_member_pointerI(nativeQos, cPointers);
    	name.push_to_nativeI(cPointers[0]);
	}
	
	@Override
	public void pull_from_nativeI(long nativeQos) {
    	long[] cPointers = new long[1];
    	get_member_pointerI(nativeQos, cPointers);
    	name.pull_from_nativeI(cPointers[0]);
	}
	
	public static native void get_member_pointerI(long nativeQos, long[] cPointers);

}
