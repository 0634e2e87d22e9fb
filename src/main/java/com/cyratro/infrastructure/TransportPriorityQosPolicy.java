/*
 * Wraps a single int priority value, default 0, and moves it to and from native memory with one
 * native setter and one native getter.
 */
package com.cyratro.infrastructure;

public class TransportPriorityQosPolicy extends QosPolicy {
    public int value = 0;

    public TransportPriorityQosPolicy() {
    }

    public TransportPriorityQosPolicy copy(TransportPriorityQosPolicy src) {
        value = src.value;
        return this;
    }

    /**
     * Sets value directly with no range check, so any int is accepted.
     */
    public TransportPriorityQosPolicy(int transportPriority) {
        this.value = transportPriority;
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        push_primitive_to_nativeI(cPointer,this.value);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        this.value = pull_transport_priority_from_nativeI(cPointer);
    }

    private  native static void push_primitive_to_nativeI(long cPointer, int transportPriority);
    private  native static int  pull_transport_priority_from_nativeI(long cPointer);
}
