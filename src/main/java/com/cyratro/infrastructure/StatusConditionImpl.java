/*
 * Wraps a native status-condition handle together with the Entity that owns it. get_entity answers
 * from the stored owner without any native call. The status mask and the trigger value are read
 * and written through natives on the stored pointer.
 */
package com.cyratro.infrastructure;

/**
 * <p>
 * Native-backed implementation of StatusCondition.
 * <p>
 * 
 * */
public class StatusConditionImpl extends AbstractNativeObject implements
        StatusCondition {

    public StatusConditionImpl(Entity owner, long nativeStatusCondition) {
        this.owner = owner;
        this.set_native_pointer(nativeStatusCondition);
    }

    public int get_enabled_statuses() {
        return statusCondition_get_enabled_status(this.get_native_pointer());
    }

    public ReturnCode_t set_enabled_statuses(int mask) {
        // The native call returns an int code, which ReturnCode_t.OrdialOf maps to a ReturnCode_t.
        return ReturnCode_t.OrdialOf(statusCondition_set_enabled_statuses(this.get_native_pointer(),
                                                                          mask));
    }

    public Entity get_entity() {
        return this.owner;
    }

    public boolean get_trigger_value() {
        return statusCondition_get_trigger_value(this.get_native_pointer());
    }

    private native int statusCondition_get_enabled_status(long pointer);

    private native int statusCondition_set_enabled_statuses(long pointer,
                                                            int mask);

    private native boolean statusCondition_get_trigger_value(long pointer);

    private Entity owner = null;
}
