/*
 * Holds the writer-side retry settings of the reliability protocol: two nested durations and two
 * ints. They are copied field by field and moved to and from a native structure addressed by a
 * long. The class extends no other class, so its push_to_nativeI and pull_from_nativeI override
 * nothing.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROQosModule
 * @brief QoS中的数据发送端可靠性配置相关属性<br>
 *
 * 包含可靠性协议数据发送端有关的周期及重试属性<br>
 *
 */
public class RtpsReliableWriterProtocol {

    /**
    	 * @brief HEARTBEAT周期.<br>.<br>
    	 *         :: 域值 :: [1, +inf] <br>.<br>
    	 *         :: 不合法值 :: { 0, 0 } <br>.<br>
    	 *         :: 推荐范围 :: 小于应用层生命周期<br>
    	 */
    public final Duration_t heartbeat_period ;
    /**
    	 * HEARTBEAT快速响应周期.<br>.<br>
    	 *         :: 域值 :: [1, +inf] <br>.<br>
    	 *         :: 不合法值 :: { 0, 0 } <br>.<br>
    	 *         :: 注意 :: 一般可不修改<br>
    	 */
    public final Duration_t fastheartbeat_period ;

    /**
    	 * @brief 数据发送端发送最大HEARTBEAT次数.<br>.<br>
    	 *         :: 域值 :: > 1 <br>.<br>
    	 *         :: 不合法值 :: <= 1<br>
    	 */
    public int max_heartbeat_retries;

    /**
    * @brief  决定心跳检测周期中的心跳次数.<br>.<br>
    *          :: 域值 :: >= 1 <br>.<br>
    *          :: 不合法值 :: < 1<br>
    *          :: 注意 :: 一般可不修改<br>
    */
    public int heartbeats_per_max_samples;

    public RtpsReliableWriterProtocol() {
        super();
        // The durations are final and built here with Duration_t's no-argument constructor, so
        // copy and pull write into them. The two ints stay 0 until copy or pull sets them.
        heartbeat_period = new Duration_t();
        fastheartbeat_period = new Duration_t();
    }

    public RtpsReliableWriterProtocol copy(RtpsReliableWriterProtocol src) {

        this.heartbeat_period.copy(src.heartbeat_period);
        this.fastheartbeat_period.copy(src.fastheartbeat_period);
        this.max_heartbeat_retries = src.max_heartbeat_retries;
        this.heartbeats_per_max_samples = src.heartbeats_per_max_samples;
        return this;
    }

    public void push_to_nativeI(long nativeQos ) {
        // Two slots, one for each nested duration: slot 0 belongs to heartbeat_period and slot 1
        // to fastheartbeat_period. pull_from_nativeI uses the same order. Swapping the slots here
        // but not there would exchange the two periods on a round trip.
        long cPointers[] = new long[2];
        get_member_pointerI(nativeQos, cPointers);
        heartbeat_period.push_to_nativeI(cPointers[0]);
        fastheartbeat_period.push_to_nativeI(cPointers[1]);
        push_primitive_to_nativeI( nativeQos, max_heartbeat_retries, heartbeats_per_max_samples);
    }

    public void pull_from_nativeI(long nativeQos ) {
        long cPointers[] = new long[2];
        get_member_pointerI(nativeQos, cPointers);
        heartbeat_period.pull_from_nativeI(cPointers[0]);
        fastheartbeat_period.pull_from_nativeI(cPointers[1]);
        // The two ints are read with one native call each, while push sends them together in one
        // call.
        max_heartbeat_retries = pull_max_heartbeat_retries_from_nativeI(nativeQos);
        heartbeats_per_max_samples = pull_heartbeats_per_max_samples_from_nativeI(nativeQos);
    }
    private static native void get_member_pointerI(long nativeQos, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeQos, int max_heartbeat_retries, int heartbeats_per_max_samples);
    private static native int pull_max_heartbeat_retries_from_nativeI(long nativeQos);
    private static native int pull_heartbeats_per_max_samples_from_nativeI(long nativeQos);
}
