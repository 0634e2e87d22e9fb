/*
 * Wraps a sequence of security plugins as a QoS policy. Both transfer directions fetch the native
 * sequence address into a one-element array and let DDSSecurityPluginSeq move the elements.
 */
package com.cyratro.infrastructure;

public class DDSSecurityPluginQosPolicy extends QosPolicy {
    public DDSSecurityPluginQosPolicy() {

    }

    /**
     * Copies into the final sequence held by this policy and returns this for chaining.
     */
    public DDSSecurityPluginQosPolicy copy(DDSSecurityPluginQosPolicy src) {
        this.security_plugins.copy(src.security_plugins);
        return this;
    }

    public final DDSSecurityPluginSeq security_plugins = new DDSSecurityPluginSeq();

    @Override
    public void push_to_nativeI(long cPointer) {
        long[] security_pluginsP = new long[1];
        get_primitive_from_nativeI(cPointer, security_pluginsP);
        security_plugins.push_to_nativeI(security_pluginsP[0]);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        long[] security_pluginsP = new long[1];
        get_primitive_from_nativeI(cPointer, security_pluginsP);
        security_plugins.pull_from_nativeI(security_pluginsP[0]);
    }

    private static native void get_primitive_from_nativeI(long cPointer, long[] security_pluginsP);
}
