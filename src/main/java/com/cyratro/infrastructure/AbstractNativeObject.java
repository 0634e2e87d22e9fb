/*
 * Base for Java objects tied to a native address: it stores that address, 0 until set, and offers
 * two empty hooks around native deletion.
 */
package com.cyratro.infrastructure;

public abstract class AbstractNativeObject {

    private long _nativePointer = 0L;

    protected AbstractNativeObject() {
    }


    public void set_native_pointer(long native_pointer) {
        _nativePointer = native_pointer;
    }

    public final long get_native_pointer() {
        return _nativePointer;
    }


    public void before_delete_native() {
    }

    public void after_delete_native() {
    }
}
