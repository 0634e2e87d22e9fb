/*
 * Carries a message-statistics QoS setting, an enable flag plus a send period, and moves it to and
 * from a native struct. Both push and pull first ask native code for the address of the nested
 * period member, transfer the period through that address, then transfer the flag on the outer
 * struct itself.
 */
package com.cyratro.infrastructure;

public class MsgStatisticsInfoQosPolicy extends QosPolicy {
	public boolean enable = false;
	/**
	 * Defaults to the infinite duration; it is final, so constructors and copy overwrite it in
	 * place.
	 */
	final public Duration_t send_peroid = new Duration_t(Duration_t.DURATION_INFINITE_SEC,
			Duration_t.DURATION_INFINITE_NSEC);
	
	public MsgStatisticsInfoQosPolicy() {
		
	}
	/**
	 * Only the period is taken from the argument; enable keeps its default of false.
	 */
	public MsgStatisticsInfoQosPolicy(Duration_t sendPeriod) {
		this.send_peroid.copy(sendPeriod);
	}
	
	public MsgStatisticsInfoQosPolicy copy(MsgStatisticsInfoQosPolicy src) {
		this.enable = src.enable;
		this.send_peroid.copy(src.send_peroid);
		return this;
	}

	@Override
	public void push_to_nativeI(long nativeQos) {
    	long[] cPointers = new long[1];
    	get_member_pointerI(nativeQos, cPointers);
    	this.send_peroid.push_to_nativeI(cPointers[0]);
    	push_primitive_to_nativeI(nativeQos, this.enable);
	}
	
	@Override
	public void pull_from_nativeI(long nativeQos) {
    	long[] cPointers = new long[1];
    	get_member_pointerI(nativeQos, cPointers);
    	this.send_peroid.pull_from_nativeI(cPointers[0]);
    	this.enable = (pull_enable_from_nativeI(nativeQos) != 0);
	}
	
    private static native void get_member_pointerI(long nativeQos, long[] cPointers);
    private static native void push_primitive_to_nativeI(long nativeQos,
            boolean enable);
    private static native int pull_enable_from_nativeI(long nativeQos);
}
