/*
 * Java handle for a native read condition. Each of the three state masks and the trigger value is
 * read by a static native call on the stored pointer. The owning reader comes instead from the
 * Java-side entity held in m_entityImpl.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.AbstractNativeObject;
import com.cyratro.infrastructure.EntityImpl;

public class ReadConditionImpl extends AbstractNativeObject implements ReadCondition {

    /**
     * This constructor leaves the native pointer unset, so associate_with_native must run before
     * any mask or trigger getter, because each of them passes get_native_pointer() to native code.
     */
    public ReadConditionImpl(EntityImpl entityImpl) {
        m_entityImpl = entityImpl;
    }

    public ReadConditionImpl(long nativePointer, EntityImpl entityImpl) {
        set_native_pointer(nativePointer);
        m_entityImpl = entityImpl;
    }

    public void associate_with_native(long nativePointer) {
        set_native_pointer(nativePointer);
    }

    @Override
	public DataReader get_datareader() {
		// Casts the user object held by the owning entity, so that object must be a DataReader or
		// this throws ClassCastException.
		return (DataReader) this.m_entityImpl.m_userObject;
	}

    @Override
	public int get_sample_state_mask() {
		return readConditionImpl_get_sample_state_mask(get_native_pointer());
	}

    @Override
	public int get_view_state_mask() {
		return readConditionImpl_get_view_state_mask(get_native_pointer());
	}

    @Override
	public int get_instance_state_mask() {
		return readConditionImpl_get_instance_state_mask(get_native_pointer());
	}

    @Override
    public boolean get_trigger_value() {
        return readConditionImpl_get_trigger_value(get_native_pointer());
    }

    private static native int readConditionImpl_get_sample_state_mask(long readcondition);
    private static native int readConditionImpl_get_view_state_mask(long readcondition);
    private static native int readConditionImpl_get_instance_state_mask(long readcondition);
    private static native boolean readConditionImpl_get_trigger_value(long readcondition);

    private final EntityImpl m_entityImpl;
}
