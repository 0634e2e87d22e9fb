/*
 * Pairs a subscription handle with a sequence of send locators and moves both to and from a native
 * struct. Each transfer asks native code for the two member addresses and passes each address to
 * its member's own pull or push.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationModelModule
 * Feedback sent by FW about send status
 */
public class PublicationSendStatus_t {
    /**
     * Both members are final and created in the constructor, so copy and the native transfers only
     * change their contents.
     */
    public final InstanceHandle_t subscription_handle;

    public final PublicationSendLocatorSeq send_locators;

    /**
     * 构造函数
     */
    public PublicationSendStatus_t() {
        subscription_handle = new InstanceHandle_t();
        send_locators = new PublicationSendLocatorSeq();
    }

    /**
     * 从src复制到this
     * @param src
     */
    public PublicationSendStatus_t copy(PublicationSendStatus_t src) {
        this.subscription_handle.copy(src.subscription_handle);
        this.send_locators.copy(src.send_locators);
        return this;
    }

    public void pull_from_nativeI(long native_handle) {
        // Slot 0 receives the handle's native address and slot 1 the locator sequence's, matching
        // the order of the calls below.
        long[] member_pointers = new long[2];
        get_member_pointerI(native_handle, member_pointers);
        subscription_handle.pull_from_nativeI(member_pointers[0]);
        // The nested sequence reads its own maximum, length and ownership from this address.
        send_locators.pull_from_nativeI(member_pointers[1]);
    }

    public void push_to_nativeI(long native_handle) {
        long[] member_pointers = new long[2];
        get_member_pointerI(native_handle, member_pointers);
        subscription_handle.push_to_nativeI(member_pointers[0]);
        send_locators.push_to_nativeI(member_pointers[1]);
        return;
    }

    public native static void get_member_pointerI(long native_handle, long[] member_pointers);

    public  native static long create_native_objectI();

    public  native static void delete_native_objectI(long native_handle);
}
