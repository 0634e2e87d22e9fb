/*
 * Describes one discovered publication as a key pair, two strings, a flag and a set of nested
 * policy and info objects, and moves the whole record between Java and one native struct. The
 * nested members are final objects that are filled in place, while the two strings and the boolean
 * are reassigned. Both native transfers first ask native code for the address of each nested
 * member, then hand each member its own address, and deal with the strings and the flag last
 * through separate calls. copy works on the same members through their own copy methods and
 * returns this.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup DDSBuiltInTopicsModule
 * struct PublicationBuiltinTopicData<br>
 */

public class PublicationBuiltinTopicData {

    /**
     * Every final field is created with the object and never replaced, so copy, pull and push
     * change its contents in place, and references held elsewhere keep seeing the current values.
     */
    public final BuiltinTopicKey_t key = new BuiltinTopicKey_t();
    public final BuiltinTopicKey_t participant_key = new BuiltinTopicKey_t();
    /**
     * topic_name and type_name start as null and stay null until copy or pull_from_nativeI assigns
     * them.
     */
    public String topic_name;
    public String type_name;
    public final DurabilityQosPolicy durability = new DurabilityQosPolicy();
    public final DurabilityServiceQosPolicy durability_service = new DurabilityServiceQosPolicy();
    public final DeadlineQosPolicy deadline = new DeadlineQosPolicy();
    public final LatencyBudgetQosPolicy latency_budget = new LatencyBudgetQosPolicy();
    public final LivelinessQosPolicy liveliness = new LivelinessQosPolicy();
    public final ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
    public final LifespanQosPolicy lifespan = new LifespanQosPolicy();
    public final UserDataQosPolicy user_data = new UserDataQosPolicy();
    public final OwnershipQosPolicy ownership = new OwnershipQosPolicy();
    public final OwnershipStrengthQosPolicy ownership_strength = new OwnershipStrengthQosPolicy();
    public final DestinationOrderQosPolicy destination_order = new DestinationOrderQosPolicy();
    public final PresentationQosPolicy presention = new PresentationQosPolicy();
    public final PartitionQosPolicy partition = new PartitionQosPolicy();
    public final TopicDataQosPolicy topic_data = new TopicDataQosPolicy();
    public final GroupDataQosPolicy group_data = new GroupDataQosPolicy();
    public final TypeObject type_object = new TypeObject();
    public final DataTags data_tags = new DataTags();
    public final EndpointSecurityInfo security_info = new EndpointSecurityInfo();
    /**
     * Starts false until copied or pulled.
     */
    public boolean protected_discovery;

    /**
     * @brief 对象复制
     */
    public PublicationBuiltinTopicData copy(PublicationBuiltinTopicData src) {
        key.copy(src.key);
        participant_key.copy(src.participant_key);

        // The strings are shared with src rather than duplicated, which is harmless because Java
        // strings are immutable; a null in src is copied as null.
        topic_name = src.topic_name;
        type_name = src.type_name;
        durability.copy(src.durability);
        durability_service.copy(src.durability_service);
        deadline.copy(src.deadline);
        latency_budget.copy(src.latency_budget);
        liveliness.copy(src.liveliness);
        reliability.copy(src.reliability);
        lifespan.copy(src.lifespan);
        user_data.copy(src.user_data);
        ownership.copy(src.ownership);
        ownership_strength.copy(src.ownership_strength);
        destination_order.copy(src.destination_order);
        presention.copy(src.presention);
        partition.copy(src.partition);
        topic_data.copy(src.topic_data);
        group_data.copy(src.group_data);
        type_object.copy(src.type_object);
        data_tags.copy(src.data_tags);
        security_info.copy(src.security_info);
        protected_discovery = src.protected_discovery;

        return this;
    }

    /**
     * @brief 从JNI反序列化
     */
    public void pull_from_nativeI(long native_ptr) {
        // The 20 slots are filled by native code with one address per nested member, in the same
        // order as the calls below: index 0 is key, 1 is participant_key, and so on up to 19 for
        // security_info. Adding or reordering a nested member means changing this size, the
        // indices here and in push_to_nativeI, and the native side together.
        long[] subnative = new long[20];
        get_native_pointerI(native_ptr, subnative);
        key.pull_from_nativeI(subnative[0]);
        participant_key.pull_from_nativeI(subnative[1]);
        durability.pull_from_nativeI(subnative[2]);
        durability_service.pull_from_nativeI(subnative[3]);
        deadline.pull_from_nativeI(subnative[4]);
        latency_budget.pull_from_nativeI(subnative[5]);
        liveliness.pull_from_nativeI(subnative[6]);
        reliability.pull_from_nativeI(subnative[7]);
        lifespan.pull_from_nativeI(subnative[8]);
        user_data.pull_from_nativeI(subnative[9]);
        ownership.pull_from_nativeI(subnative[10]);
        ownership_strength.pull_from_nativeI(subnative[11]);
        destination_order.pull_from_nativeI(subnative[12]);
        presention.pull_from_nativeI(subnative[13]);
        partition.pull_from_nativeI(subnative[14]);
        topic_data.pull_from_nativeI(subnative[15]);
        group_data.pull_from_nativeI(subnative[16]);
        type_object.pull_from_nativeI(subnative[17]);
        data_tags.pull_from_nativeI(subnative[18]);
        security_info.pull_from_nativeI(subnative[19]);
        // The strings and the flag are not among the 20 addresses, so they are read directly from
        // the top-level pointer after every nested member has been filled.
        topic_name = pull_topic_name_from_native(native_ptr);
        type_name = pull_type_name_from_native(native_ptr);
        protected_discovery = pull_protected_discovery(native_ptr);
    }

    /**
     * @brief 序列化到JNI
     */
    public void push_to_nativeI(long native_ptr) {
        // Member addresses are fetched again on each push instead of being cached, so each call
        // works only from the pointer it is given.
        long[] subnative = new long[20];
        get_native_pointerI(native_ptr, subnative);
        key.push_to_nativeI(subnative[0]);
        participant_key.push_to_nativeI(subnative[1]);
        durability.push_to_nativeI(subnative[2]);
        durability_service.push_to_nativeI(subnative[3]);
        deadline.push_to_nativeI(subnative[4]);
        latency_budget.push_to_nativeI(subnative[5]);
        liveliness.push_to_nativeI(subnative[6]);
        reliability.push_to_nativeI(subnative[7]);
        lifespan.push_to_nativeI(subnative[8]);
        user_data.push_to_nativeI(subnative[9]);
        ownership.push_to_nativeI(subnative[10]);
        ownership_strength.push_to_nativeI(subnative[11]);
        destination_order.push_to_nativeI(subnative[12]);
        presention.push_to_nativeI(subnative[13]);
        partition.push_to_nativeI(subnative[14]);
        topic_data.push_to_nativeI(subnative[15]);
        group_data.push_to_nativeI(subnative[16]);
        type_object.push_to_nativeI(subnative[17]);
        data_tags.push_to_nativeI(subnative[18]);
        security_info.push_to_nativeI(subnative[19]);
        // On an object never copied or pulled, topic_name and type_name are still null when they
        // are passed here.
        push_primitive_to_native(native_ptr, topic_name,
                type_name,
                protected_discovery);
    }

    /**
     @brief 创建一个jni中使用的对象，并返回指针
     */
    public native static long create_native_objectI();
    /**
      @brief 释放jni中的空间
     */
    public native static void delete_native_objectI(long native_ptr);
    /**
     * brief 获取jni对象中成员的地址
     */
    private native static void get_native_pointerI(long native_ptr, long[] subnative);
    /**
     * @brief 反序列topic_name
     */
    private native static String pull_topic_name_from_native(long native_ptr);
    /**
     * @brief 反序列type_name
     */
    private native static String pull_type_name_from_native(long native_ptr);
    /**
     * @brief 反序列protected_discovery
     */
    private native static boolean pull_protected_discovery(long native_ptr);
    /**
     * @brief 上送string型数据到jni中
     */
    private native static void push_primitive_to_native(long native_ptr,
                                                        String topic_name,
                                                        String type_name,
                                                        boolean protected_discovery);
}
