/*
 * Holds four int counters and one instance handle about subscription matching, and moves them
 * between Java and a native record. Both transfer directions first fetch the single member pointer
 * for last_publication_handle and delegate the handle to it, then deal with the four ints. push
 * sends the ints in one native call, while pull reads each with its own accessor. copy duplicates
 * another status without native access.
 */
package com.cyratro.infrastructure;

public class SubscriptionMatchedStatus {
    public int total_count;
    public int total_count_change;
    public int current_count;
    public int current_count_change;
    /**
     * Final, so this one handle object is kept and refreshed in place by copy and
     * pull_from_nativeI.
     */
    public final InstanceHandle_t last_publication_handle = new InstanceHandle_t();

    /**
     * Assigns the ints in a different order than declared, which is harmless since each is
     * independent; src must be non-null.
     */
    public SubscriptionMatchedStatus copy(SubscriptionMatchedStatus src) {
        this.total_count = src.total_count;
        this.current_count_change = src.current_count_change;
        this.total_count_change = src.total_count_change;
        this.current_count = src.current_count;
        this.last_publication_handle.copy(src.last_publication_handle);
        return this;
    }

    public void push_to_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        this.get_member_pointerI(cPointer, cPointers);
        this.last_publication_handle.push_to_nativeI(cPointers[0]);

        // The argument order total_count, total_count_change, current_count, current_count_change
        // must match the native parameter list.
        this.push_primitive_to_nativeI(cPointer,
                this.total_count,
                this.total_count_change,
                this.current_count,
                this.current_count_change);
    }

    public void pull_from_nativeI(long cPointer) {
        long[] cPointers = new long[1];
        this.get_member_pointerI(cPointer, cPointers);
        this.last_publication_handle.pull_from_nativeI(cPointers[0]);

        this.total_count = this.pull_total_count_from_nativeI(cPointer);
        this.total_count_change = this.pull_total_count_change_from_nativeI(cPointer);
        this.current_count = this.pull_current_count_from_nativeI(cPointer);
        this.current_count_change = this.pull_current_count_change_from_nativeI(cPointer);
    }

    private static native void get_member_pointerI(long cPointer, long[] cPointers);

    private static native void push_primitive_to_nativeI(long cPointer,
                                                      int total_count,
                                                      int total_count_change,
                                                      int current_count,
                                                      int current_count_change);

    private static native int pull_total_count_from_nativeI(long cPointer);

    private static native int pull_total_count_change_from_nativeI(long cPointer);

    private static native int pull_current_count_from_nativeI(long cPointer);

    private static native int pull_current_count_change_from_nativeI(long cPointer);

    public static native long create_native_objectI();

    public static native void delete_native_objectI(long cPointer);
}
