package com.cyratro.infrastructure;

/**
 * The states are single bits, so they can be OR'ed into a mask. READ is 1 and NOT_READ is 2.
 */
public class SampleStateKind {
    public static final int READ_SAMPLE_STATE = 0x0001 << 0;
    public static final int NOT_READ_SAMPLE_STATE = 0x0001 << 1;

    /**
     * All 32 bits set, which is -1 as an int. It matches every state bit.
     */
    public static final int ANY_SAMPLE_STATE = 0xffffffff;

    public static final SampleStateKind READ_SAMPLE_STATE_KIND = new SampleStateKind(
            READ_SAMPLE_STATE);
    public static final SampleStateKind NOT_READ_SAMPLE_STATE_KIND = new SampleStateKind(
            NOT_READ_SAMPLE_STATE);

    /**
     * Only exact single-bit values map to a kind. Combined masks such as 3, or ANY_SAMPLE_STATE,
     * return null.
     */
    public static final SampleStateKind kindOf(int ordinal) {
        switch (ordinal) {
        case READ_SAMPLE_STATE:
            return READ_SAMPLE_STATE_KIND;
        case NOT_READ_SAMPLE_STATE:
            return NOT_READ_SAMPLE_STATE_KIND;
        default:
            return null;
        }
    }

    private SampleStateKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /** 
     * <p>Get the integer value of the enum type. 
     * <p>
     * @return Integer value which be equal to the enum value in C++ enum.
     */

    public final int ordinal() {
        return _ordinal;
    }

    private final int _ordinal;
}
