package com.cyratro.infrastructure;

/**
 * 该 QosPolicy 管理参与者用来设置其 Qos 策略的路径。
 * 参与者的 Qos 策略可以从 XML 文件、DataBase 或两者中设置。
 * 如果要从 Qos 策略配置文件设置参与者的 Qos 策略，必须在此 QosPolicy 中设置 Qos 策略配置文件的路径。
 * 此路径可以是相对的也可以是绝对的。如果路径是相对的，则它必须设置为包含原始 Qos 策略配置文件路径的环境变量。
 * This QosPolicy manages the path of the DomainParticipant used to set its QoS policy.
 * A set of QoS policies of the DomainParticipant can be attached to an XML file, a database or both.
 * If you need to set the QoS policy of a DomainParticipant from XML file, you need to set the path
 * of the XML file where the QoS is configured when you set this QosPolicy. It could be a relative or
 * absolute path. If it is relative, it should be set to be an environment variable that specified the
 * path of the original XML file.
 * 
 */
public class QosProfileQosPolicy{

    /**
     * Final, so copy and pull fill this same sequence in place instead of replacing it.
     */
    public final StringSeq profile_paths = new StringSeq();

    /**
     * 构造一个和自身含有相同数据的对象
     * Gives this QosProfileQosPolicy the same value as the argument.
     * 
     * @param src 另一个对象
     */
    public QosProfileQosPolicy copy(QosProfileQosPolicy src) {
        // This is a copy of the contents into the existing sequence, not a shared reference to
        // src's sequence.
        this.profile_paths.copy(src.profile_paths);
        return this;
    }

    /**
     * This class does not extend QosPolicy; it only follows the same push/pull convention.
     */
    public void push_to_nativeI(long cPointer){
        long[] pointers = new long[1];
        // The native helper writes the address of the embedded path sequence into pointers[0], and
        // that address is then used as the sequence's own native pointer.
        get_element_pointer_from_nativeI(cPointer,pointers);
        profile_paths.push_to_nativeI(pointers[0]);
    }

    public void pull_from_nativeI(long cPointer){
        long[] pointers = new long[1];
        get_element_pointer_from_nativeI(cPointer,pointers);
        profile_paths.pull_from_nativeI(pointers[0]);
    }


    private static native void get_element_pointer_from_nativeI(long cPointer,long[] pointers);

}
