package com.cyratro.infrastructure;

/**
 * The states are single bits, so they can be OR'ed into a mask. ALIVE is 1, NOT_ALIVE_DISPOSED is
 * 2 and NOT_ALIVE_NO_WRITERS is 4.
 */
public class InstanceStateKind {
    /**
     * Each state is a distinct power of two, so a mask tests one with (mask & state) != 0.
     */
    public static final int ALIVE_INSTANCE_STATE = 0x0001 << 0;
    public static final int NOT_ALIVE_DISPOSED_INSTANCE_STATE = 0x0001 << 1;
    public static final int NOT_ALIVE_NO_WRITERS_INSTANCE_STATE = 0x0001 << 2;

    /**
     * Both not-alive bits, 6.
     */
    public static final int NOT_ALIVE_INSTANCE_STATE = NOT_ALIVE_DISPOSED_INSTANCE_STATE
            | NOT_ALIVE_NO_WRITERS_INSTANCE_STATE;

    /**
     * All 32 bits set, which is -1 as an int. It matches every state bit.
     */
    public static final int ANY_INSTANCE_STATE = 0xffffffff;

    /**
     * One fixed instance per single state, so kindOf returns the same object for a given bit and
     * == compares kinds.
     */
    public static final InstanceStateKind ALIVE_INSTANCE_STATE_KIND = new InstanceStateKind(
            ALIVE_INSTANCE_STATE);
    public static final InstanceStateKind NOT_ALIVE_DISPOSED_INSTANCE_STATE_KIND = new InstanceStateKind(
            NOT_ALIVE_DISPOSED_INSTANCE_STATE);
    public static final InstanceStateKind NOT_ALIVE_NO_WRITERS_INSTANCE_STATE_KIND = new InstanceStateKind(
            NOT_ALIVE_NO_WRITERS_INSTANCE_STATE);

    /**
     * Only exact single-bit values map to a kind. Combined masks such as NOT_ALIVE_INSTANCE_STATE,
     * or ANY_INSTANCE_STATE, return null.
     */
    public static final InstanceStateKind kindOf(int ordinal) {
        switch (ordinal) {
        case ALIVE_INSTANCE_STATE:
            return ALIVE_INSTANCE_STATE_KIND;
        case NOT_ALIVE_DISPOSED_INSTANCE_STATE:
            return NOT_ALIVE_DISPOSED_INSTANCE_STATE_KIND;
        case NOT_ALIVE_NO_WRITERS_INSTANCE_STATE:
            return NOT_ALIVE_NO_WRITERS_INSTANCE_STATE_KIND;
        default:
            // 0, meaning no state, also lands here.
            return null;
        }
    }

    /**
     * Private, so these three are the only instances.
     */
    private InstanceStateKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * The integer value of the state, equal to the native enum value.
     */
    public final int ordinal() {
        return _ordinal;
    }

    private final int _ordinal;
}
