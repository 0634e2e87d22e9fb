/*
 * Holds five boolean message-mode switches for a data writer and mirrors them with a native
 * policy. Push sends all five in one native call, in the order they are declared; pull reads each
 * one through its own native getter.
 */
package com.cyratro.infrastructure;

public class DataWriterMessageModeQosPolicy extends QosPolicy implements Cloneable {
    public DataWriterMessageModeQosPolicy() {
        super();
    }

    /**
     * Copies every flag from the argument and returns this for chaining; a null argument throws
     * NullPointerException.
     */
    public DataWriterMessageModeQosPolicy copy(DataWriterMessageModeQosPolicy messageModeQosPolicy) {
        this.without_timestamp = messageModeQosPolicy.without_timestamp;
        this.without_inlineQos = messageModeQosPolicy.without_inlineQos;
        this.disallow_message_coalesce = messageModeQosPolicy.disallow_message_coalesce;
        this.message_header_coalesce = messageModeQosPolicy.message_header_coalesce;
        this.enable_raw_transfer = messageModeQosPolicy.enable_raw_transfer;

        return this;
    }

    /**
     * Like any Java boolean field, each flag is false until it is set or pulled.
     */
    public boolean without_timestamp;
    public boolean without_inlineQos;
    public boolean disallow_message_coalesce;   ///< 不允许将当前写下的消息合并发送
    public boolean message_header_coalesce;     ///< 仅将当前写下的消息头合并发送
    public boolean enable_raw_transfer;

    @Override
    public void push_to_nativeI(long cPointer) {
        // The argument order must match the native parameter order; swapping two booleans would
        // still compile but would set the wrong switch on the native side.
        push_primitive_to_nativeI(cPointer, without_timestamp, without_inlineQos, disallow_message_coalesce, message_header_coalesce, enable_raw_transfer);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        // Each flag is read separately, so a pull overwrites all five Java fields with the native
        // values.
        without_timestamp = pull_without_timestamp_from_nativeI(cPointer);
        without_inlineQos = pull_without_inlineQos_from_nativeI(cPointer);
        disallow_message_coalesce = pull_disallow_message_coalesce_from_nativeI(cPointer);
        message_header_coalesce = pull_message_header_coalesce_from_nativeI(cPointer);
        enable_raw_transfer = pull_enable_raw_transfer_from_nativeI(cPointer);
    }

    private static native void push_primitive_to_nativeI(long cPointer, boolean without_timestamp, boolean without_inlineQos,
                                                         boolean disallow_message_coalesce, boolean message_header_coalesce, boolean enable_raw_transfer);

    private static native boolean pull_without_timestamp_from_nativeI(long cPointer);

    private static native boolean pull_without_inlineQos_from_nativeI(long cPointer);

    private static native boolean pull_disallow_message_coalesce_from_nativeI(long cPointer);

    private static native boolean pull_message_header_coalesce_from_nativeI(long cPointer);

    private static native boolean pull_enable_raw_transfer_from_nativeI(long cPointer);
}
