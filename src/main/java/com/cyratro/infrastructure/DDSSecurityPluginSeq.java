/*
 * A sequence of DDSSecurityPlugin values mirrored with a native sequence. Pull reads the maximum,
 * length and ownership flag, grows the Java array if needed, and lets each plugin pull from the
 * native element at its index. Push writes those three attributes first, then pushes each plugin
 * into the native element at the same index.
 */
package com.cyratro.infrastructure;

public class DDSSecurityPluginSeq extends ZRSequence<DDSSecurityPlugin> {
    @Override
    protected Object[] alloc_element(int num) {
        // Every slot is pre-filled with an empty plugin, so pull_from_nativeI and
        // copy_from_element can write into existing objects without null checks.
        DDSSecurityPlugin[] result = new DDSSecurityPlugin[num];
        for (int i = 0; i < result.length; i++) {
            result[i] = new DDSSecurityPlugin();
        }
        return result;
    }

    @Override
    protected Object copy_from_element(Object dest, Object src) {
        DDSSecurityPlugin d = (DDSSecurityPlugin) dest;
        DDSSecurityPlugin s = (DDSSecurityPlugin) src;
        // Copies into the existing destination plugin and returns it, so each slot keeps the same
        // object.
        return d.copy(s);
    }

    @Override
    public void pull_from_nativeI(long cPointer) {
        this._maximum = pull_maximum_from_native(cPointer);
        this._length = pull_length_from_native(cPointer);
        this._owned = pull_ownership_from_native(cPointer) != 0;

        // A new array is made only when none exists or the current one is shorter than the native
        // maximum; for example, a cached array of 3 with a native maximum of 5 becomes a new array
        // of 5, and only the first length entries are then pulled.
        if (this._contiguous_values == null || this._contiguous_values.length < this._maximum) {
            this._contiguous_values = alloc_element(this._maximum);
        }

        for (int i = 0; i < this._length; i++) {
            DDSSecurityPlugin plugin = (DDSSecurityPlugin) this._contiguous_values[i];
            plugin.pull_from_nativeI(get_element_pointer(cPointer, i));
        }
    }

    @Override
    public void push_to_nativeI(long cPointer) {
        // Attributes are pushed before the elements, which are then written by index from 0 up to
        // length - 1.
        push_attribute_to_native(cPointer, this._maximum, this._length, this._owned);

        for (int i = 0; i < this._length; i++) {
            DDSSecurityPlugin plugin = (DDSSecurityPlugin) this._contiguous_values[i];
            plugin.push_to_nativeI(get_element_pointer(cPointer, i));
        }
    }

    private static native void push_attribute_to_native(long cPointer, int maximum, int length, boolean owned);

    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);

    private static native long get_element_pointer(long cPointer, int index);

    private static native int pull_maximum_from_native(long cPointer);

    private static native int pull_length_from_native(long cPointer);

    private static native int pull_ownership_from_native(long cPointer);
}
