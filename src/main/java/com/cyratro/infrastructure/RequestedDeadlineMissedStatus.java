/*
 * Holds a deadline-missed count, its change since the last report and the handle of the last
 * instance involved. It copies these between a Java object and a native status addressed by a
 * long. push_to_nativeI and pull_from_nativeI first handle the nested InstanceHandle_t at the
 * address placed in cPointers[0], then the two ints.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROListenerInfrastructureModule
 * @brief 用于描述与请求/提供保证时间相关的内容<br>
 *
 * 用于描述与请求/提供保证时间相关的内容, 用于反馈接收端未在期望时间内接收到指定实例或数据是否匹配<br>
 *
 */
public class RequestedDeadlineMissedStatus {
    /**
    	 * @brief 累计超过保证时间的次数<br>
    	 */
    public int total_count;
    /**
    	 * @brief 距离上次通知，超过保证时间的次数变化计数<br>
    	 */
    public int total_count_change;
    /**
    	 * @brief 上次超过保证时间的实例句柄<br>
    	 */
    public final InstanceHandle_t last_instance_handle;

    public RequestedDeadlineMissedStatus() {
        super();
        // The handle is created once and kept final, so copy and pull write into it rather than
        // replacing it.
        last_instance_handle = new InstanceHandle_t();
    }
    public RequestedDeadlineMissedStatus copy(RequestedDeadlineMissedStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        this.last_instance_handle.copy(src.last_instance_handle);

        return this;
    }

    public void push_to_nativeI(long nativeStatus ) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        last_instance_handle.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI( nativeStatus,  total_count, total_count_change);
    }
    public void pull_from_nativeI(long nativeStatus ) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        last_instance_handle.pull_from_nativeI(cPointers[0]);
        // Each count is read by its own native call. Push sends both in one call, in the order
        // total_count then total_count_change.
        total_count = pull_total_count_from_nativeI(nativeStatus);
        total_count_change = pull_total_count_change_from_nativeI(nativeStatus);
    }
	private static native void get_member_pointerI(long nativeStatus, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeStatus, int total_count, int total_count_change);
    private static native int pull_total_count_from_nativeI(long nativeStatus);
    private static native int pull_total_count_change_from_nativeI(long nativeStatus);
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);

}
