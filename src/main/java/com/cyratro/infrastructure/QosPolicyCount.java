package com.cyratro.infrastructure;

/**
 * Mutable holder counting failed incompatible-QoS checks, mirrored to and from a native structure.
 */
public final class QosPolicyCount {

    public QosPolicyCount() {
        this(QosPolicyId_t.INVALID_QOS_POLICY_ID, 0);
    }
    public QosPolicyCount(QosPolicyId_t policy_id,int count) {
        this.last_policy_id = policy_id;
        this.count = count;
    }
    public QosPolicyCount(QosPolicyCount src){
        this(src.last_policy_id,src.count);
    }
    public QosPolicyCount copy(QosPolicyCount src){
        this.last_policy_id = src.last_policy_id;
        this.count = src.count;
        return this;
    }
    public QosPolicyId_t last_policy_id; /* last_policy_id is the Id of the policy that
    failed the most recent offered-incompatible/
    requested-incompatible-QoS check performed
    by an Entity, or INVALID_QOS_POLICY_ID
    if no such check has failed.*/
    public int count; /* count is the number of times that an
    offered-incompatible/requested-
    incompatible-QoS check performed by an
    Entity has failed.*/

    public void pull_from_nativeI(long npointer){
        // QosPolicyId_t.valueOf returns null for an unknown id, so last_policy_id can become null
        // here.
        this.last_policy_id = QosPolicyId_t.valueOf(pull_last_policy_id_from_native(npointer));
        this.count =pull_count_from_native(npointer);
    }
    public void push_to_nativeI(long npointer){
        // Throws NullPointerException if last_policy_id is null, for example after pulling an
        // unknown id.
        push_pimitive_to_native(npointer,this.last_policy_id.ordinal(),this.count);
    }

    private static native int pull_last_policy_id_from_native(long npointer);
    private static native int pull_count_from_native(long npointer);
    private static native void push_pimitive_to_native(long npointer,int last_policy_id,int count);
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long npointer);
}
