/*
 * Java-side base for an entity bound to a native object. Once set_native_pointer supplies the
 * native address, it builds a StatusConditionImpl for that object. Status queries forward that
 * pointer to static native methods. get_status_changes and get_instance_handle read live native
 * state on every call, and the handle result lands in one reused InstanceHandle_t.
 */
package com.cyratro.infrastructure;

public class EntityImpl extends AbstractNativeObject implements Entity
{

    /**
     * Null until set_native_pointer runs, so get_statuscondition returns null before that; it is
     * replaced each time the pointer is set.
     */
    private StatusConditionImpl m_statusCondition;
    /**
     * Reused by every get_instance_handle call, so each caller gets the same object, overwritten
     * on the next call.
     */
    private InstanceHandle_t m_handle;
    public EntityEnableStatus m_enabled;
    public long m_statusMask;
    public Object m_userObject;
    public String m_entityname;

    public EntityImpl()
    {
        m_enabled = EntityEnableStatus.NOT_ENABLED;
        m_handle = new InstanceHandle_t();
        m_statusMask = StatusKind.STATUS_MASK_NONE;
        m_userObject = null;
        m_entityname = null;
    }

    @Override
    public void set_native_pointer(long ptr)
    {
        // The super call must come first so get_native_pointer returns the new address for the
        // status-condition lookup.
        super.set_native_pointer(ptr);
        m_statusCondition = new StatusConditionImpl( this,
                entity_get_statuscondition(this.get_native_pointer()));
    }

    @Override
    public ReturnCode_t enable() {
        return ReturnCode_t.RETCODE_ERROR;
    }

    @Override
    public StatusCondition get_statuscondition() {
        return m_statusCondition;
    }

    @Override
    public int get_status_changes() {
        return entity_get_status_changes(this.get_native_pointer());
    }

    @Override
    public InstanceHandle_t get_instance_handle() {
        // A temporary native handle is created, filled by native code, copied into m_handle and
        // then freed; without the delete the native object would leak.
        long native_handle = InstanceHandle_t.create_native_objectI();
        entity_get_instance_handle(this.get_native_pointer(), native_handle);
        this.m_handle.pull_from_nativeI(native_handle);
        InstanceHandle_t.delete_native_objectI(native_handle);
        return this.m_handle;
    }

    private static native long entity_get_statuscondition(long self);

    private static native int entity_get_status_changes(long self);

    private static native int entity_get_instance_handle(long self, long handle);

}
