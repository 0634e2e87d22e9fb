package com.cyratro.infrastructure;

/**
 * QosPolicy是所有QoS策略的基类。<br/>
 * QosPolicy is an abstract base class for all the QoS policies.
 * 
 * <p><li>
 * QosPolicy相关与Entity的QoS策略对应。如DataReaderQos对应于DataReaderQosPolicy。<br/>
 * QosPolicy is strongly related to a {@link Qos} relative to an {@link Entity}. For example,
 * {@link DataReaderQos} is related to {@link DataReaderQosPolicy}.
 * <p><li>
 * 设置任何QosPolicy都会导致一些结果，请参考各个QosPolicy的文档了解详细信息。<br/>
 * Setting any QosPolicy has consequences to other parts of the system. Refer to the documentation
 * for the specific QosPolicy to understand the full impact of setting it.
 */
public abstract class QosPolicy {

    /**
     * Never null when set by the no-argument constructor. The other constructor stores whatever
     * string it is given, null included.
     */
    public final String policy_name;

    /**
     * QosPolicy为抽象类，不能实例化。
     * QosPolicy is an abstract class and objects of this type cannot be created.
     */
    protected QosPolicy() {
        policy_name = "";
    }

    protected QosPolicy(String policy_name) {
        this.policy_name = policy_name;
    }

    /**
     * Each subclass copies its fields into, or reads them from, the native structure at this
     * address; the address is expected to point at the matching native type.
     */
    public abstract void push_to_nativeI(long npointer);
    public abstract void pull_from_nativeI(long npointer);
}
