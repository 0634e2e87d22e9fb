package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROListenerInfrastructureModule
 * @brief Specialization for a status and a properties of data subscriber ，It works the same way as the SUBSCRIPTION_MATCHED_STATUS.<br>
 *
 * Specialization for a status and a properties of data subscriber , It works the same way as the SUBSCRIPTION_MATCHED_STATUS.<br>
 *
 */
public class RequestedIncompatibleQosStatus {
    
    /**
    	 * @brief Indicates that new communication requests have been declined because of multiple not equal QoS attributes named by policy id.<br>
    	 */
    public int total_count;
    /**
    	 * @brief Indicates the increase of total_count after getting total_count.<br>
    	 */
    public int total_count_change;
    /**
    	 * @brief Indicates the policy id of QoS attributes that differs from the one advertised by the publication peer.<br>
    	 */
    public QosPolicyId_t last_policy_id = QosPolicyId_t.INVALID_QOS_POLICY_ID;
    /**
    	 * @brief Indicates number of occurrences for each QosPolicyId_t QoS attributes that differs from the one advertised by the publication peer.<br>
    	 */
    public final QosPolicyCountSeq policies;

    public RequestedIncompatibleQosStatus() {
        super();
        policies = new QosPolicyCountSeq();
    }
    public RequestedIncompatibleQosStatus copy(RequestedIncompatibleQosStatus src) {
        this.total_count = src.total_count;
        this.total_count_change = src.total_count_change;

        // last_policy_id is shared by reference, not copied; it is a constant of its kind, so
        // sharing is enough.
        this.last_policy_id = src.last_policy_id;
        // policies is final, so its elements are copied into the existing sequence.
        this.policies.copy(src.policies);

        return this;
    }

    public void push_to_nativeI(long nativeStatus ) {
        long cPointers[] = new long[1];
        // cPointers[0] is the address of the nested policy count sequence inside the native
        // status.
        get_member_pointerI(nativeStatus, cPointers);
        policies.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI( nativeStatus,  total_count, total_count_change, last_policy_id.ordinal());
    }
    public void pull_from_nativeI(long nativeStatus ) {
        long cPointers[] = new long[1];
        get_member_pointerI(nativeStatus, cPointers);
        policies.pull_from_nativeI(cPointers[0]);
        total_count = pull_total_count_from_nativeI(nativeStatus);
        total_count_change = pull_total_count_change_from_nativeI(nativeStatus);
        // The policy id read back is decoded by QosPolicyId_t.valueOf, so an unknown native value
        // fails there.
        last_policy_id = QosPolicyId_t.valueOf(pull_last_policy_id_from_nativeI(nativeStatus));
    }

    private static native void get_member_pointerI(long nativeStatus, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeStatus, int total_count, int total_count_change, int last_policy_id);
    private static native int pull_last_policy_id_from_nativeI(long nativeStatus);
    private static native int pull_total_count_from_nativeI(long nativeStatus);
    private static native int pull_total_count_change_from_nativeI(long nativeStatus);
    /**
     * Native objects created here must be freed with delete_native_objectI by the caller.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);
}
