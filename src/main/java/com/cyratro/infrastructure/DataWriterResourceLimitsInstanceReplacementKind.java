/*
 * A closed set of six instance replacement kinds with codes 0 to 5; ordinal returns a constant's
 * code, and valueOf maps a code back to the shared constant.
 */
package com.cyratro.infrastructure;

public class DataWriterResourceLimitsInstanceReplacementKind {

    public static final DataWriterResourceLimitsInstanceReplacementKind UNREGISTERED_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(0);
    public static final DataWriterResourceLimitsInstanceReplacementKind ALIVE_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(1);
    public static final DataWriterResourceLimitsInstanceReplacementKind DISPOSED_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(2);
    public static final DataWriterResourceLimitsInstanceReplacementKind ALIVE_THEN_DISPOSED_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(3);
    public static final DataWriterResourceLimitsInstanceReplacementKind DISPOSED_THEN_ALIVE_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(4);
    public static final DataWriterResourceLimitsInstanceReplacementKind ALIVE_OR_DISPOSED_INSTANCE_REPLACEMENT = new DataWriterResourceLimitsInstanceReplacementKind(5);

    private final int _ordinal;

    /**
     * The private constructor keeps the set limited to the six constants, so values returned by
     * valueOf can be compared with ==.
     */
    private DataWriterResourceLimitsInstanceReplacementKind(int i) {
        _ordinal = i;
    }

    public final int ordinal() {
        return _ordinal;
    }

    /**
     * Codes 0 through 5 map to the constants in declaration order; any other value, such as -1 or
     * 6, returns null rather than throwing, so callers passing native values must check for null.
     */
    public static DataWriterResourceLimitsInstanceReplacementKind valueOf(int ordinal) {
        switch (ordinal) {
            case 0:
                return UNREGISTERED_INSTANCE_REPLACEMENT;
            case 1:
                return ALIVE_INSTANCE_REPLACEMENT;
            case 2:
                return DISPOSED_INSTANCE_REPLACEMENT;
            case 3:
                return ALIVE_THEN_DISPOSED_INSTANCE_REPLACEMENT;
            case 4:
                return DISPOSED_THEN_ALIVE_INSTANCE_REPLACEMENT;
            case 5:
                return ALIVE_OR_DISPOSED_INSTANCE_REPLACEMENT;
            default:
                return null;
        }
    }
}
