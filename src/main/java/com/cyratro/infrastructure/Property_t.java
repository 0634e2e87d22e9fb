/*
 * Holds one name/value property with a propagate flag and moves it to and from a native struct
 * through JNI, marking the object valid once a native read has filled it.
 */
package com.cyratro.infrastructure;

/**
 * @ingroup CYRATROPropertyModule
 * class Property_t<br>
 */
public class Property_t {
    public String name = "";
    public String value = "";
    public boolean propagate = false;
    /**
     * A new object counts as nil until copy() takes a valid flag from another object or
     * pull_from_nativeI fills it.
     */
    boolean is_valid = false;

    public Property_t() {
        is_valid = false;
    }

    public Property_t(Property_t src) {
        this();
        this.copy(src);
    }

    /**
     * @brief 是否为空对象
     */
    public boolean is_nil() {
        return is_valid ? false : true;
    }

    /**
     * @brief 对象复制
     */
    public Property_t copy(Property_t src) {
        is_valid = src.is_valid;
        // copyValueOf builds new String objects from the source characters, so a null name or
        // value in src throws NullPointerException here, after is_valid has already been
        // overwritten.
        name = String.copyValueOf(src.name.toCharArray());
        value = String.copyValueOf(src.value.toCharArray());
        propagate = src.propagate;
        return this;
    }

    /**
     * @brief 从JNI反序列化
     */
    public void pull_from_nativeI(long native_ptr) {
        name = pull_name_from_nativeI(native_ptr);
        value = pull_valuE_from_nativeI(native_ptr);
        propagate = pull_propagate_from_propagate(native_ptr);
        // Validity is set only after all three native reads have returned.
        is_valid = true;
    }

    /**
     * @brief 序列化到JNI
     */
    public void push_to_nativeI(long native_ptr) {
        // Only name, value and propagate go to native; is_valid stays a Java-side flag and is
        // never pushed.
        push_primitive_to_nativeI(native_ptr, name, value, propagate);
    }

    private native String pull_name_from_nativeI(long native_ptr);
    private native String pull_valuE_from_nativeI(long native_ptr);
    private native boolean pull_propagate_from_propagate(long native_ptr);
    private native void push_primitive_to_nativeI(long native_ptr, String name, String value, boolean propagate);

}
