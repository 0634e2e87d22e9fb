/*
 * Holds a push_on_write flag and a nested reliable-writer protocol, transferred together with a
 * native policy. Both directions first get the address of the nested native protocol and let
 * RtpsReliableWriterProtocol transfer itself, then move the flag on the policy itself.
 */
package com.cyratro.infrastructure;

public class DataWriterProtocolQosPolicy extends QosPolicy {
    public DataWriterProtocolQosPolicy() {
        super();
    }

    /**
     * The nested protocol is final, so copy fills it in place rather than replacing it, and then
     * returns this.
     */
    public DataWriterProtocolQosPolicy copy(DataWriterProtocolQosPolicy protocolQosPolicy) {
        this.push_on_write = protocolQosPolicy.push_on_write;
        this.rtps_reliable_writer.copy(protocolQosPolicy.rtps_reliable_writer);
        return this;
    }

    public final RtpsReliableWriterProtocol rtps_reliable_writer = new RtpsReliableWriterProtocol();

    public boolean push_on_write;

    @Override
    public void push_to_nativeI(long cPointer) {
        long[] rtps_reliable_writerP = new long[1];
        get_member_pointerI(cPointer, rtps_reliable_writerP);

        rtps_reliable_writer.push_to_nativeI(rtps_reliable_writerP[0]);

        push_primitive_to_nativeI(cPointer, push_on_write);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        long[] rtps_reliable_writerP = new long[1];
        get_member_pointerI(cPointer, rtps_reliable_writerP);

        rtps_reliable_writer.pull_from_nativeI(rtps_reliable_writerP[0]);

        // Read through pull_push_on_writer_from_nativeI, the counterpart of
        // push_primitive_to_nativeI.
        push_on_write = pull_push_on_writer_from_nativeI(cPointer);
    }

    private static native void get_member_pointerI(long cPointer, long[] rtps_reliable_writerP);

    private static native void push_primitive_to_nativeI(long cPointer, boolean push_on_write);

    private static native boolean pull_push_on_writer_from_nativeI(long cPointer);
}
