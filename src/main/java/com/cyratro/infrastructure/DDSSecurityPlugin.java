/*
 * Describes one security plugin as two byte sequences, a reference name and a library path, plus
 * an int of plugin types, and keeps them in step with a native record. One native call supplies
 * both sequence addresses, with index 0 for the name and index 1 for the path. Each sequence then
 * transfers itself, and the types value moves separately.
 */
package com.cyratro.infrastructure;

public class DDSSecurityPlugin {

    public DDSSecurityPlugin() {
        ref_name = new ByteSeq();
        lib_path = new ByteSeq();
    }

    /**
     * Gives this object its own sequences before copying, so the new plugin does not share ByteSeq
     * instances with element.
     */
    public DDSSecurityPlugin(DDSSecurityPlugin element) {
        ref_name = new ByteSeq();
        lib_path = new ByteSeq();
        ref_name.copy(element.ref_name);
        lib_path.copy(element.lib_path);
        types = element.types;
    }

    /**
     * Unlike the copy constructor, this reuses the existing sequences through copy_no_alloc and
     * returns this.
     */
    public DDSSecurityPlugin copy(DDSSecurityPlugin element) {
        lib_path.copy_no_alloc(element.lib_path);
        ref_name.copy_no_alloc(element.ref_name);
        types = element.types;
        return this;
    }

    public ByteSeq ref_name;
    public ByteSeq lib_path;
    public int types;

    public void pull_from_nativeI(long cPointer) {
        long[] ref_name_lib_path = new long[2];
        get_primitive_from_nativeI(cPointer, ref_name_lib_path);
        ref_name.pull_from_nativeI(ref_name_lib_path[0]);
        lib_path.pull_from_nativeI(ref_name_lib_path[1]);
        this.types = pull_types_from_nativeI(cPointer);
    }

    public void push_to_nativeI(long cPointer) {
        long[] ref_name_lib_path = new long[2];
        get_primitive_from_nativeI(cPointer, ref_name_lib_path);
        ref_name.push_to_nativeI(ref_name_lib_path[0]);
        lib_path.push_to_nativeI(ref_name_lib_path[1]);
        push_element_to_nativeI(cPointer, this.types);
    }

    private static native void get_primitive_from_nativeI(long cPointer, long[] ref_name_lib_path);

    private static native int pull_types_from_nativeI(long cPointer);

    private static native void push_element_to_nativeI(long cPointer, int types);
}
