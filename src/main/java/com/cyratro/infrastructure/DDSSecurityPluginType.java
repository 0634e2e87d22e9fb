/*
 * A closed set of plugin type constants with int codes 0, 1, 2 and 4; ordinal gives a constant's
 * code, and valueOf maps a code back to the shared constant.
 */
package com.cyratro.infrastructure;

public class DDSSecurityPluginType {

    public static final DDSSecurityPluginType DDSSECURITY_EMPTY = new DDSSecurityPluginType(0);
    public static final DDSSecurityPluginType DDSSECURITY_AUTHENTICATION = new DDSSecurityPluginType(1);
    public static final DDSSecurityPluginType DDSSECURITY_ACCESSCONTROL = new DDSSecurityPluginType(2);
    public static final DDSSecurityPluginType DDSSECURITY_CRYPTOGRAPHIC = new DDSSecurityPluginType(4);

    public final int ordinal() {
        return _ordinal;
    }

    private final int _ordinal;

    private DDSSecurityPluginType(int index) {
        _ordinal = index;
    }

    /**
     * Returns the shared constant for 0, 1, 2 and 4 and null for any other value, including 3,
     * which equals 1 | 2; callers must check for null.
     */
    public static DDSSecurityPluginType valueOf(final int value) {
        switch (value) {
            case 0:
                return DDSSECURITY_EMPTY;
            case 1:
                return DDSSECURITY_AUTHENTICATION;
            case 2:
                return DDSSECURITY_ACCESSCONTROL;
            case 4:
                return DDSSECURITY_CRYPTOGRAPHIC;
            default:
                return null;
        }
    }
}
