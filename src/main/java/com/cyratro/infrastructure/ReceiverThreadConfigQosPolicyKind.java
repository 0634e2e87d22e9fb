/*
 * Enumerates three receiver thread layouts as fixed instances with codes 0 to 2 that can be
 * compared with ==, and converts native codes back with valueOf.
 */
package com.cyratro.infrastructure;

public class ReceiverThreadConfigQosPolicyKind {

    public static final ReceiverThreadConfigQosPolicyKind THREAD_PER_PORT = new ReceiverThreadConfigQosPolicyKind(0);

    public static final ReceiverThreadConfigQosPolicyKind THREAD_PER_KIND = new ReceiverThreadConfigQosPolicyKind(1);

    public static final ReceiverThreadConfigQosPolicyKind THREAD_ALL_PORTS = new ReceiverThreadConfigQosPolicyKind(2);

    private final int _ordinal;

    public final int ordinal() {
        return this._ordinal;
    }

    /**
     * Private, so the three constants are the only instances.
     */
    private ReceiverThreadConfigQosPolicyKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * Unlike QosPolicyId_t.valueOf, an unknown code such as 3 or -1 throws
     * IllegalArgumentException rather than yielding null, so any value that returns is non-null.
     */
    public static ReceiverThreadConfigQosPolicyKind valueOf(int ord) {
        ReceiverThreadConfigQosPolicyKind result = null;

        if (ReceiverThreadConfigQosPolicyKind.THREAD_PER_PORT.ordinal() == ord) {
            result = ReceiverThreadConfigQosPolicyKind.THREAD_PER_PORT;
        }
        else if (ReceiverThreadConfigQosPolicyKind.THREAD_PER_KIND.ordinal() == ord) {
            result = ReceiverThreadConfigQosPolicyKind.THREAD_PER_KIND;
        }
        else if (ReceiverThreadConfigQosPolicyKind.THREAD_ALL_PORTS.ordinal() == ord) {
            result = ReceiverThreadConfigQosPolicyKind.THREAD_ALL_PORTS;
        }
        else
            throw new IllegalArgumentException("unknown ReceiverThreadConfigQosPolicyKind value: "+ord);
        return result;
    }
}
