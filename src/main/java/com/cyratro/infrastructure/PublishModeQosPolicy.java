/*
 * Holds a publish mode kind and passes it to native code as an int.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPublicationMergeableisherDataOptionsModule
 * struct PublishModeQosPolicy<br>
 */
public class PublishModeQosPolicy extends QosPolicy{

    /**
     * New policies start as SYNCHRONOUS_PUBLISH_MODE_QOS until copied or pulled.
     */
    public PublishModeQosPolicyKind kind = PublishModeQosPolicyKind.SYNCHRONOUS_PUBLISH_MODE_QOS;

    public PublishModeQosPolicy copy(PublishModeQosPolicy src) {
        kind = src.kind;
        return this;
    }

    @Override
    public void push_to_nativeI(long native_ptr) {
        // Sends ordinal(), so the order of the enum constants decides the int that native code
        // receives.
        push_primitive_to_nativeI(native_ptr, kind.ordinal());
    }

    @Override
    public void pull_from_nativeI(long native_ptr) {
        // The int from native code is mapped back to an enum through
        // PublishModeQosPolicyKind.valueOf.
        kind = PublishModeQosPolicyKind.valueOf(pull_kind_from_nativeI(native_ptr));
    }

    private native static void push_primitive_to_nativeI(long native_ptr, int kind);

    private native static int pull_kind_from_nativeI(long native_ptr);
}
