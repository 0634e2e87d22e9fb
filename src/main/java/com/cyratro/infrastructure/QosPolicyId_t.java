/*
 * Defines the QoS policy identifiers as 24 fixed instances numbered 0 to 23 and converts between
 * them and native integer codes. ordinal supplies the code passed to native calls, as in
 * QosPolicyCount.push_to_nativeI, and valueOf turns a code read back from native code into the
 * matching instance through a chain of comparisons. Because the constructor is private, each code
 * has exactly one instance and identity comparison is reliable.
 */
package com.cyratro.infrastructure;

/**
 * QosPolicyId_t是QosPolicy类的一个枚举类型，包含ZRDDS提供的所有QosPolicy标识符。
 * QosPolicyId_t is an enumeration with the category/container of all the QoS policies available in CYRATRO
 * 
 * @see QosPolicy
 */
public final class QosPolicyId_t {

    /**
     * Code 0; QosPolicyCount uses it as the default last_policy_id in its no-argument constructor.
     */
    public static final QosPolicyId_t INVALID_QOS_POLICY_ID = new QosPolicyId_t(0);

    public static final QosPolicyId_t USERDATA_QOS_POLICY_ID = new QosPolicyId_t(1);

    public static final QosPolicyId_t DURABILITY_QOS_POLICY_ID = new QosPolicyId_t(2);

    public static final QosPolicyId_t PRESENTATION_QOS_POLICY_ID = new QosPolicyId_t(3);

    public static final QosPolicyId_t DEADLINE_QOS_POLICY_ID = new QosPolicyId_t(4);

    public static final QosPolicyId_t LATENCYBUDGET_QOS_POLICY_ID = new QosPolicyId_t(5);

    public static final QosPolicyId_t OWNERSHIP_QOS_POLICY_ID = new QosPolicyId_t(6);

    public static final QosPolicyId_t OWNERSHIPSTRENGTH_QOS_POLICY_ID = new QosPolicyId_t(7);

    public static final QosPolicyId_t LIVELINESS_QOS_POLICY_ID = new QosPolicyId_t(8);

    public static final QosPolicyId_t TIMEBASEDFILTER_QOS_POLICY_ID = new QosPolicyId_t(9);

    public static final QosPolicyId_t PARTITION_QOS_POLICY_ID = new QosPolicyId_t(10);

    public static final QosPolicyId_t RELIABILITY_QOS_POLICY_ID = new QosPolicyId_t(11);

    public static final QosPolicyId_t DESTINATIONORDER_QOS_POLICY_ID = new QosPolicyId_t(12);

    public static final QosPolicyId_t HISTORY_QOS_POLICY_ID = new QosPolicyId_t(13);

    public static final QosPolicyId_t RESOURCELIMITS_QOS_POLICY_ID = new QosPolicyId_t(14);

    public static final QosPolicyId_t ENTITYFACTORY_QOS_POLICY_ID = new QosPolicyId_t(15);

    public static final QosPolicyId_t WRITERDATALIFECYCLE_QOS_POLICY_ID = new QosPolicyId_t(16);

    public static final QosPolicyId_t READERDATALIFECYCLE_QOS_POLICY_ID = new QosPolicyId_t(17);

    public static final QosPolicyId_t TOPICDATA_QOS_POLICY_ID = new QosPolicyId_t(18);

    public static final QosPolicyId_t GROUPDATA_QOS_POLICY_ID = new QosPolicyId_t(19);

    public static final QosPolicyId_t TRANSPORTPRIORITY_QOS_POLICY_ID = new QosPolicyId_t(20);

    public static final QosPolicyId_t LIFESPAN_QOS_POLICY_ID = new QosPolicyId_t(21);

    /**
     * Numbered 22 although the valueOf chain tests it right after DURABILITY_QOS_POLICY_ID; the
     * numeric code, not the order of declaration or testing, identifies a policy.
     */
    public static final QosPolicyId_t DURABILITY_SERVICE_QOS_POLICY_ID = new QosPolicyId_t(22);

    /**
     * Highest code, 23; a new identifier needs both a constant with an unused code and its own
     * branch in valueOf, or valueOf will return null for it.
     */
    public static final QosPolicyId_t TRANSPORT_CONFIG_QOS_POLICY_ID = new QosPolicyId_t(23);

    private final int _ordinal;

    public final int ordinal() {
        return this._ordinal;
    }

    /**
     * Private so no instances beyond the constants can be created; valueOf therefore hands back
     * one of these shared objects and callers may compare with ==.
     */
    private QosPolicyId_t(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * Walks the branches until an instance's code equals ord; every code is unique, so the order
     * of the branches changes only how many comparisons run, never which instance is returned.
     */
    public static QosPolicyId_t valueOf(int ord) {
        QosPolicyId_t result = null;

        if (QosPolicyId_t.INVALID_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.INVALID_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.USERDATA_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.USERDATA_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.DURABILITY_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.DURABILITY_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.DURABILITY_SERVICE_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.DURABILITY_SERVICE_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.PRESENTATION_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.PRESENTATION_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.DEADLINE_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.DEADLINE_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.LATENCYBUDGET_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.LATENCYBUDGET_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.OWNERSHIP_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.OWNERSHIP_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.OWNERSHIPSTRENGTH_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.OWNERSHIPSTRENGTH_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.LIVELINESS_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.LIVELINESS_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.TIMEBASEDFILTER_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.TIMEBASEDFILTER_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.PARTITION_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.PARTITION_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.RELIABILITY_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.RELIABILITY_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.HISTORY_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.HISTORY_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.DESTINATIONORDER_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.DESTINATIONORDER_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.RESOURCELIMITS_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.RESOURCELIMITS_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.TRANSPORTPRIORITY_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.TRANSPORTPRIORITY_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.LIFESPAN_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.LIFESPAN_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.ENTITYFACTORY_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.ENTITYFACTORY_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.WRITERDATALIFECYCLE_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.WRITERDATALIFECYCLE_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.READERDATALIFECYCLE_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.READERDATALIFECYCLE_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.TOPICDATA_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.TOPICDATA_QOS_POLICY_ID;
        }
        else if (QosPolicyId_t.GROUPDATA_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.GROUPDATA_QOS_POLICY_ID;
        } else if (QosPolicyId_t.TRANSPORT_CONFIG_QOS_POLICY_ID.ordinal() == ord) {
            result = QosPolicyId_t.TRANSPORT_CONFIG_QOS_POLICY_ID;
        }
        // Stays null when no branch matched, e.g. for 24 or -1, so callers must be ready for a
        // null result rather than an exception.
        return result;
    }
}
