package com.cyratro.infrastructure;

/**
 * Sixteen-byte instance handle plus a valid flag. Copies always move all sixteen bytes.
 */
public class InstanceHandle_t {

    /**
     * The nil handle: all zeros and not valid. Writers given it work out the instance themselves.
     */
    public static final InstanceHandle_t HANDLE_NIL_NATIVE = new InstanceHandle_t();

    /**
     * Final array, so copy and native pulls fill this same instance.
     */
    public final byte[] value = new byte[16];

    /**
     * New handles start invalid with all-zero bytes, the same as HANDLE_NIL_NATIVE.
     */
    public boolean valid = false;

    public InstanceHandle_t() {
    }

    public InstanceHandle_t copy(InstanceHandle_t src) {
        // The length comes from this.value, which is always 16. A null src throws
        // NullPointerException.
        System.arraycopy(src.value, 0, value, 0, this.value.length);
        this.valid = src.valid;
        return this;
    }

    public void push_to_nativeI(long cPointer) {
        // value and valid go in one native call, in that order.
        push_primitive_to_nativeI(cPointer, value, valid);
    }

    public void pull_from_nativeI(long cPointer) {
        // A pointer of 0 is handed on as is; the native side then reports the nil handle.
        pull_value_from_nativeI(cPointer, value);
        // The bytes are pulled before the flag, in two native calls on the same pointer.
        this.valid = pull_valid_from_nativeI(cPointer);
    }

    private static native void push_primitive_to_nativeI(long cPointer, byte[] value, boolean valid);
    private static native void pull_value_from_nativeI(long cPointer, byte[] value);
    private static native boolean pull_valid_from_nativeI(long cPointer);

    /**
     * The returned native object must be released with delete_native_objectI; deleting 0 does
     * nothing.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);
}
