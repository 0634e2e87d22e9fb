/*
 * Enumerates the four presentation access scopes as singleton instances with fixed ordinals 0 to
 * 3, which is the int form used to send the scope to native code and read it back.
 */
package com.cyratro.infrastructure;

public final class PresentationQosPolicyAccessScopeKind {
    public final static com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind INSTANCE_PRESENTATION_QOS = new com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind(
            0);
    public final static com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind TOPIC_PRESENTATION_QOS = new com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind(
            1);
    public final static com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind GROUP_PRESENTATION_QOS = new com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind(
            2);
    public final static com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind HIGHEST_OFFERED_PRESENTATION_QOS = new com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind(
            3);

    private final int _ordinal;

    public final int ordinal() {
        return _ordinal;
    }

    /**
     * Private, so these four constants are the only instances and can be compared by identity.
     */
    private PresentationQosPolicyAccessScopeKind(int ordinal) {
        _ordinal = ordinal;
    }

    /**
     * Tests the ordinals in turn and returns the matching constant; for example 2 yields
     * GROUP_PRESENTATION_QOS, while 4 or -1 throws IllegalArgumentException, so the null start
     * value is never returned.
     */
    static com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind valueOf(int ord) {
        com.cyratro.infrastructure.PresentationQosPolicyAccessScopeKind result = null;
        if (INSTANCE_PRESENTATION_QOS.ordinal() == ord) {
            result = INSTANCE_PRESENTATION_QOS;
        } else if (TOPIC_PRESENTATION_QOS.ordinal() == ord) {
            result = TOPIC_PRESENTATION_QOS;
        } else if (GROUP_PRESENTATION_QOS.ordinal() == ord) {
            result = GROUP_PRESENTATION_QOS;
        } else if (HIGHEST_OFFERED_PRESENTATION_QOS.ordinal() == ord) {
            result = HIGHEST_OFFERED_PRESENTATION_QOS;
        } else {
            throw new IllegalArgumentException("unknown PresentationQosPolicyAccessScopeKind value: "
                    + ord);
        }
        return result;
    }
}
