/*
 * Mirrors a native group-data policy that holds one byte sequence; copy, push and pull all
 * delegate to the ByteSeq value.
 */
package com.cyratro.infrastructure;

public final class GroupDataQosPolicy extends QosPolicy {
    public final ByteSeq value = new ByteSeq();

    public GroupDataQosPolicy copy(GroupDataQosPolicy src) {
        value.copy(src.value);
        return this;
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        // The one-element array is the out-parameter through which native code returns the address
        // of the byte-sequence member.
        get_member_pointerI(cPointer, cPointers);
        value.push_to_nativeI(cPointers[0]);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        get_member_pointerI(cPointer, cPointers);
        value.pull_from_nativeI(cPointers[0]);
    }
    public static native void get_member_pointerI(long cPointer, long[] cPointers);
}
