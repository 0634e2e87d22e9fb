/*
 * Mirrors one native subscription record in Java and moves it across the native boundary in either
 * direction. pull_from_nativeI and push_to_nativeI first ask the native side for 21 child pointers
 * in a fixed slot order. They hand each slot to the matching nested member, then move topic_name,
 * type_name and protected_discovery with separate native calls on the parent pointer. copy does
 * the same member-by-member transfer between two Java objects without touching native memory.
 * create_native_objectI and delete_native_objectI supply and take back the raw handles used as
 * cPointer.
 */
package com.cyratro.infrastructure;

/**
 * Java-side mirror of one discovered subscription. Nested members are final and filled in place by
 * copy and pull_from_nativeI, so references handed out to them stay valid across refreshes. Only
 * the two strings and protected_discovery are replaced.
 */
public class SubscriptionBuiltinTopicData {
    public final BuiltinTopicKey_t key = new BuiltinTopicKey_t();
    public final BuiltinTopicKey_t participant_key = new BuiltinTopicKey_t();
    public String topic_name;
    public String type_name;
    /**
     * Unlike the other nested members this field is not final, so outside code can swap the whole
     * list. copy and pull_from_nativeI still fill the existing list in place rather than replacing
     * it.
     */
    public PropertyList property_list = new PropertyList();
    public final ContentFilterProperty_t content_filter_property = new ContentFilterProperty_t();

    public final DurabilityQosPolicy durability = new DurabilityQosPolicy();
    public final DeadlineQosPolicy deadline = new DeadlineQosPolicy();
    public final LatencyBudgetQosPolicy latency_budget = new LatencyBudgetQosPolicy();
    public final LivelinessQosPolicy liveliness = new LivelinessQosPolicy();
    public final ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
    public final OwnershipQosPolicy ownership = new OwnershipQosPolicy();
    public final DestinationOrderQosPolicy destination_order = new DestinationOrderQosPolicy();
    public final UserDataQosPolicy user_data = new UserDataQosPolicy();
    public final TimeBasedFilterQosPolicy time_based_filter = new TimeBasedFilterQosPolicy();
    public final PresentationQosPolicy presention = new PresentationQosPolicy();
    public final TypeConsistencyEnforcementQosPolicy type_compatibility = new TypeConsistencyEnforcementQosPolicy();
    public final PartitionQosPolicy partition = new PartitionQosPolicy();
    public final TopicDataQosPolicy topic_data = new TopicDataQosPolicy();
    public final GroupDataQosPolicy group_data = new GroupDataQosPolicy();
    public final TypeObject type_object = new TypeObject();
    public final DataTags data_tags = new DataTags();
    public final EndpointSecurityInfo security_info = new EndpointSecurityInfo();
    /**
     * A plain boolean moved by its own native accessor, not through a child pointer.
     */
    public boolean protected_discovery;

    /**
     * Copies src into this object and returns this. Nested members are copied member by member.
     */
    public SubscriptionBuiltinTopicData copy(SubscriptionBuiltinTopicData src) {
        // src must be non-null; a null src throws NullPointerException here, before any field
        // changes. Each nested member of this object stays a distinct instance from the one in
        // src. The strings are shared references, which Java string immutability makes harmless.
        key.copy(src.key);
        participant_key.copy(src.participant_key);
        this.topic_name = src.topic_name;
        this.type_name = src.type_name;
        this.property_list.copy(src.property_list);
        this.content_filter_property.copy(src.content_filter_property);
        this.durability.copy(src.durability);
        this.deadline.copy(src.deadline);
        this.latency_budget.copy(src.latency_budget);
        this.liveliness.copy(src.liveliness);
        this.reliability.copy(src.reliability);
        this.destination_order.copy(src.destination_order);
        this.user_data.copy(src.user_data);
        this.ownership.copy(src.ownership);
        this.time_based_filter.copy(src.time_based_filter);
        this.presention.copy(src.presention);
        this.type_compatibility.copy(src.type_compatibility);
        this.partition.copy(src.partition);
        this.topic_data.copy(src.topic_data);
        this.group_data.copy(src.group_data);
        this.type_object.copy(src.type_object);
        this.data_tags.copy(src.data_tags);
        this.security_info.copy(src.security_info);
        this.protected_discovery = src.protected_discovery;
        return this;
    }

    /**
     * Refreshes every field from the native record at cPointer. The native side writes one pointer
     * per nested member into childPointer, and each slot index is a contract with it: slot 0 is
     * key, 2 is content_filter_property and 20 is property_list, which is not the declaration
     * order of the fields. push_to_nativeI uses the identical mapping, so the two methods must
     * keep the same slot for each member.
     */
    public void pull_from_nativeI(long cPointer) {
        // Exactly 21 slots, one per nested object member from key through property_list; adding a
        // nested member means enlarging this array in both transfer methods.
        long[] childPointer = new long[21];
        get_native_pointer(cPointer, childPointer);
        key.pull_from_nativeI(childPointer[0]);
        participant_key.pull_from_nativeI(childPointer[1]);
        content_filter_property.pull_from_nativeI(childPointer[2]);
        durability.pull_from_nativeI(childPointer[3]);
        deadline.pull_from_nativeI(childPointer[4]);
        latency_budget.pull_from_nativeI(childPointer[5]);
        liveliness.pull_from_nativeI(childPointer[6]);
        reliability.pull_from_nativeI(childPointer[7]);
        ownership.pull_from_nativeI(childPointer[8]);
        destination_order.pull_from_nativeI(childPointer[9]);
        user_data.pull_from_nativeI(childPointer[10]);
        time_based_filter.pull_from_nativeI(childPointer[11]);
        presention.pull_from_nativeI(childPointer[12]);
        type_compatibility.pull_from_nativeI(childPointer[13]);
        partition.pull_from_nativeI(childPointer[14]);
        topic_data.pull_from_nativeI(childPointer[15]);
        group_data.pull_from_nativeI(childPointer[16]);
        type_object.pull_from_nativeI(childPointer[17]);
        data_tags.pull_from_nativeI(childPointer[18]);
        security_info.pull_from_nativeI(childPointer[19]);
        property_list.pull_from_nativeI(childPointer[20]);

        // The strings and the flag are not reached through child pointers. They are read straight
        // off the parent record and assigned as new values, replacing whatever this object held.
        this.topic_name = pull_topic_name_from_native(cPointer);
        this.type_name = pull_type_name_from_native(cPointer);
        this.protected_discovery = pull_protected_discovery(cPointer);

    }

    /**
     * Writes this object into the native record at cPointer, using the same 21-slot mapping as
     * pull_from_nativeI, nested members first.
     */
    public void push_to_nativeI(long cPointer) {
        long[] childPointer = new long[21];
        get_native_pointer(cPointer, childPointer);
        key.push_to_nativeI(childPointer[0]);
        participant_key.push_to_nativeI(childPointer[1]);
        content_filter_property.push_to_nativeI(childPointer[2]);
        durability.push_to_nativeI(childPointer[3]);
        deadline.push_to_nativeI(childPointer[4]);
        latency_budget.push_to_nativeI(childPointer[5]);
        liveliness.push_to_nativeI(childPointer[6]);
        reliability.push_to_nativeI(childPointer[7]);
        ownership.push_to_nativeI(childPointer[8]);
        destination_order.push_to_nativeI(childPointer[9]);
        user_data.push_to_nativeI(childPointer[10]);
        time_based_filter.push_to_nativeI(childPointer[11]);
        presention.push_to_nativeI(childPointer[12]);
        type_compatibility.push_to_nativeI(childPointer[13]);
        partition.push_to_nativeI(childPointer[14]);
        topic_data.push_to_nativeI(childPointer[15]);
        group_data.push_to_nativeI(childPointer[16]);
        type_object.push_to_nativeI(childPointer[17]);
        data_tags.push_to_nativeI(childPointer[18]);
        security_info.push_to_nativeI(childPointer[19]);
        property_list.push_to_nativeI(childPointer[20]);
        // All three scalar fields go across in one call, in the order topic name, type name,
        // protected flag, matching the native parameter list.
        push_primitive_to_native(cPointer, this.topic_name, this.type_name, this.protected_discovery);

    }

    /**
     * Both callers pass a 21-entry array, which receives the addresses of the nested members
     * inside the record at cPointer.
     */
    private native static void get_native_pointer(long cPointer, long[] childPointer);

    private native static String pull_topic_name_from_native(long cPointer);

    private native static String pull_type_name_from_native(long cPointer);

    private native static boolean pull_protected_discovery(long cPointer);

    private native static void push_primitive_to_native(long cPointer, String topicName, String typeName,
                                                        boolean protectedDiscovery);

    /**
     * Returns a handle to a fresh native record that can be passed as cPointer to the pull and
     * push methods; delete_native_objectI takes such a handle back.
     */
    public native static long create_native_objectI();

    public native static void delete_native_objectI(long cPointer);
}
