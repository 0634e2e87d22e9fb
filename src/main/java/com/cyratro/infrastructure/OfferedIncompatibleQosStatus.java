/*
 * Mirrors an incompatible-QoS status to and from a native struct: two counters, the id of the last
 * failing policy and a sequence of per-policy counts. The sequence is reached through a member
 * address that native code writes into a one-element array, and it is pushed or pulled before the
 * scalar fields. The policy id crosses the boundary as its ordinal int and is turned back with
 * QosPolicyId_t.valueOf.
 */
package com.cyratro.infrastructure;

/**
 * last_policy_id starts as INVALID_QOS_POLICY_ID, as no check has failed yet.
 */
public class OfferedIncompatibleQosStatus {
    public int total_count = 0;
    public int total_count_change = 0;
    public com.cyratro.infrastructure.QosPolicyId_t last_policy_id = QosPolicyId_t.INVALID_QOS_POLICY_ID;
    /**
     * Final, so copy and pull refill this sequence in place through its own copy and
     * pull_from_nativeI.
     */
    final public com.cyratro.infrastructure.QosPolicyCountSeq policies = new QosPolicyCountSeq();
    
    public OfferedIncompatibleQosStatus copy(OfferedIncompatibleQosStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;
        this.last_policy_id = src.last_policy_id;
        this.policies.copy(src.policies);
        return this;
    }

    public void push_to_nativeI(long nativeStatus) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        this.policies.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI(nativeStatus, this.total_count, this.total_count_change, this.last_policy_id.ordinal());
    }

    public void pull_from_nativeI(long nativeStatus) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        this.policies.pull_from_nativeI(cPointers[0]);
        this.total_count = pull_total_count_from_nativeI(nativeStatus);
        this.total_count_change = pull_total_count_change_from_nativeI(nativeStatus);
        // Whatever int the native struct holds is mapped through QosPolicyId_t.valueOf, so this
        // field only takes values that method returns.
        this.last_policy_id = QosPolicyId_t.valueOf(pull_last_policy_id_from_nativeI(nativeStatus));
    }
    
    private static native void get_member_pointerI(long nativeStatus, long[] cPointers);
    private static native void push_primitive_to_nativeI(long nativeStatus, int total_count, int total_count_change, int last_policy_id);
    private static native int pull_last_policy_id_from_nativeI(long nativeStatus);
    private static native int pull_total_count_from_nativeI(long nativeStatus);
    private static native int pull_total_count_change_from_nativeI(long nativeStatus);
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long pointer);
}
