/*
 * Records the transport kind, a four-int address, a port, a status and a return code for one
 * locator and moves them to and from a native struct. Pulls turn native ints into enums with
 * kindOf, and pushes send each enum's ordinal().
 */
package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationModelModule
 * Feedback sent by FW about send status
 */
public class PublicationSendLocator_t {
    /** @brief 枚举TransportKind*/
    public TransportKind locator_type = TransportKind.TRANSPORT_KIND_RESERVED;

    /** @brief for ip*/
    public final int[] locator_addr = new int[4];
    /** @brief for ip*/
    public int locator_port = 0;

    /** @brief 枚举LocatorStatusKind*/
    public LocatorStatusKind locator_status = LocatorStatusKind.LOCATOR_STATUS_NOT_VALID_KIND;

    public int locator_return_code = 0;

    /**
     * Used as the copy length for locator_addr, which also holds four ints.
     */
    public static final int KEY_HASH_MAX_LENGTH = 4;

    /**
     * 构造函数
     */
    public PublicationSendLocator_t() {

    }

    /**
     * 从src复制到this
     * @param src
     */
    public PublicationSendLocator_t copy(PublicationSendLocator_t src) {
        this.locator_type = src.locator_type;
        // Copies exactly four ints into the existing final array, so references to locator_addr
        // held elsewhere see the new address.
        System.arraycopy(src.locator_addr, 0, this.locator_addr, 0, KEY_HASH_MAX_LENGTH);
        this.locator_port = src.locator_port;
        this.locator_status = src.locator_status;
        this.locator_return_code = src.locator_return_code;
        return this;
    }

    public void pull_from_nativeI(long native_handle) {
        // Native values come in as ints and are turned into TransportKind through kindOf.
        this.locator_type = TransportKind.kindOf(pull_locator_type_from_nativeI(native_handle));
        // Native code writes into the existing array rather than returning a new one.
        get_locator_addr_from_nativeI(native_handle, this.locator_addr);
        this.locator_port = pull_locator_port_from_nativeI(native_handle);
        this.locator_status = LocatorStatusKind.kindOf(pull_locator_status_from_nativeI(native_handle));
        this.locator_return_code = pull_locator_return_code_from_nativeI(native_handle);
    }

    public void push_to_nativeI(long native_handle) {
        // Enums are sent as ordinal(), so reordering TransportKind or LocatorStatusKind changes
        // the ints sent to native code.
        push_primitive_to_nativeI(native_handle, this.locator_type.ordinal(), this.locator_addr, this.locator_port,
                this.locator_status.ordinal(), this.locator_return_code);
        return;
    }

    private static native int pull_locator_type_from_nativeI(long native_handle);
    private static native int pull_locator_port_from_nativeI(long native_handle);

    private static native int pull_locator_status_from_nativeI(long native_handle);

    private static native int pull_locator_return_code_from_nativeI(long native_handle);

    private static native void get_locator_addr_from_nativeI(long native_handle, int[] infos);

    private static native void push_primitive_to_nativeI(long native_handle,
                                                 int locator_type,
                                                 int[]locator_addr,
                                                 int locator_port,
                                                 int locator_status,
                                                 int locator_return_code);
}
