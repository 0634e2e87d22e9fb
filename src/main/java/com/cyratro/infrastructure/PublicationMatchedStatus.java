package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationModelModule
 * struct PublicationMatchedStatus<br>
 */
public class PublicationMatchedStatus {
    /**
     * The four counters are plain ints taken directly from the native status.
     */
    public int total_count;
    public int total_count_change;
    public int current_count;
    public int current_count_change;
    /**
     * The handle is final and filled in place, so a reference to it follows every later copy or
     * pull.
     */
    public final InstanceHandle_t last_subscription_handle = new InstanceHandle_t();

    /**
     *	@brief <i>means copy</i>
     *  @param src src
     *	@return PublicationMatchedStatus copy object
     */
    public PublicationMatchedStatus copy(PublicationMatchedStatus src) {
        // Counters are copied by value. The handle is copied through its own copy method, so the
        // two objects never share it.
        total_count = src.total_count;
        total_count_change = src.total_count_change;
        current_count = src.current_count;
        current_count_change = src.current_count_change;
        last_subscription_handle.copy(src.last_subscription_handle);
        return this;
    }

    /**
     *	@brief <i>means push_to_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    public void push_to_nativeI(long native_ptr) {
        // Only one member has a native sub-address, so the array has a single slot. The handle is
        // transferred before the counters, through that slot.
        long[] sub_native_ptr = new long[1];
        get_member_pointerI(native_ptr, sub_native_ptr);
        last_subscription_handle.push_to_nativeI(sub_native_ptr[0]);
        // All four counters travel in one native call. Their argument order must match the native
        // signature exactly.
        push_primitive_to_nativeI(native_ptr, total_count, total_count_change,
                current_count, current_count_change);
    }

    /**
     *	@brief <i>means pull_from_nativeI</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    public void pull_from_nativeI(long native_ptr) {
        // The same single-slot layout as in push_to_nativeI; both methods must agree if another
        // nested member is added.
        long[] sub_native_ptr = new long[1];
        get_member_pointerI(native_ptr, sub_native_ptr);
        last_subscription_handle.pull_from_nativeI(sub_native_ptr[0]);
        // Each counter has its own native getter, so a pull makes five separate crossings into
        // native code for one status.
        total_count = pull_total_count_from_nativeI(native_ptr);
        total_count_change = pull_total_count_change_from_nativeI(native_ptr);
        current_count = pull_current_count_from_nativeI(native_ptr);
        current_count_change = pull_current_count_change_from_nativeI(native_ptr);
    }

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *  @param sub_native_ptr sub_native_ptr
     *	@return void
     */
    private static native void get_member_pointerI(long native_ptr, long[] sub_native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *  @param total_count total_count
     *  @param total_count_change total_count_change
     *  @param current_count current_count
     *  @param current_count_change current_count_change
     *	@return void
     */
    private static native void push_primitive_to_nativeI(long native_ptr,
                                                         int total_count,
                                                         int total_count_change,
                                                         int current_count,
                                                         int current_count_change);
    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_total_count_from_nativeI(long native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_total_count_change_from_nativeI(long native_ptr);


    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_current_count_from_nativeI(long native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return int
     */
    private static native int pull_current_count_change_from_nativeI(long native_ptr);

    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *	@return long
     */
    public static native long create_native_objectI();
    /**
     * @ingroup CYRATROPublicationModelModule
     *	@brief <i>means  jni function</i>
     *  @param native_ptr native_ptr
     *	@return void
     */
    public static native void delete_native_objectI(long native_ptr);
}
