/*
 * Holds a sequence number as a signed int high part and a long low part, with named constants for
 * special values. Constructors and copy set both halves by value. push_to_nativeI and
 * pull_from_nativeI move the two halves to and from a native object given by its handle.
 */
package com.cyratro.infrastructure;

public final class SequenceNumber_t {
    /**
     * UNKNOWN and AUTO_SEQUENCE_NUMBER carry the same high of -1 and low of 0xFFFFFFFFL, so
     * comparing fields cannot tell them apart.
     */
    public static final SequenceNumber_t SEQUENCE_NUMBER_UNKNOWN = new SequenceNumber_t(
            -1,
            0xFFFFFFFFL);

    public static final SequenceNumber_t AUTO_SEQUENCE_NUMBER = new SequenceNumber_t(
            -1,
            0xFFFFFFFFL);

    public static final SequenceNumber_t SEQUENCE_NUMBER_ZERO = new SequenceNumber_t(
            0,
            0);

    public static final SequenceNumber_t SEQUENCE_NUMBER_MAX = new SequenceNumber_t(
            Integer.MAX_VALUE,
            0xFFFFFFFFL);

    public int high;

    /**
     * low is a long so that values up to 0xFFFFFFFFL stay positive, which an int could not hold.
     */
    public long low;

    /*
     * Constructors.
     */
    public SequenceNumber_t() {
        // Copies the fields of UNKNOWN rather than sharing the constant, so a new instance starts
        // at high -1 and low 0xFFFFFFFFL and can be changed on its own.
        this(SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN);
    }

    public SequenceNumber_t(SequenceNumber_t sn) {
        this(sn.high,
             sn.low);
    }

    public SequenceNumber_t(int high, long low) {
        this.high = high;
        this.low = low;
    }

    public SequenceNumber_t copy(SequenceNumber_t other) {
        this.high = other.high;
        this.low = other.low;
        return this;
    }

    /*
     * For JNI access.
     */
    public void push_to_nativeI(long pointer) {
        push_element_to_nativeI(pointer,
                                this.high,
                                this.low);
    }

    public void pull_from_nativeI(long pointer) {
        this.high = pull_high_from_nativeI(pointer);
        this.low = pull_low_from_nativeI(pointer);
    }

    private static native void push_element_to_nativeI(long pointer,
                                                       int high,
                                                       long low);

    private static native int pull_high_from_nativeI(long pointer);

    private static native long pull_low_from_nativeI(long pointer);
}
