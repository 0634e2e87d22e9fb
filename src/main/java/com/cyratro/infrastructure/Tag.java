/*
 * A name and value string pair mirrored to and from a native record through instance, not static,
 * native accessors.
 */
package com.cyratro.infrastructure;

public class Tag {
    public String name;
    public String value;

    /**
     * Starts both strings empty, so a fresh Tag can serve as the source of copy without hitting
     * null.
     */
    public Tag() {
        this.name = "";
        this.value = "";
    }

    public Tag(Tag src){
        this();
        copy(src);
    }



   public Tag copy(Tag src){

        // Builds new String objects with the same characters; a null name or value in src throws
        // NullPointerException.
        this.name = String.copyValueOf(src.name.toCharArray());
        this.value = String.copyValueOf(src.value.toCharArray());
       return this;
    }

    public void pull_from_nativeI(long cPoint) {
        this.name = this.pull_name_from_nativeI(cPoint);
        this.value = this.pull_value_from_nativeI(cPoint);
    }

    public  void push_to_nativeI(long cPoint){
        this.push_primitive_to_nativeI(cPoint, this.name, this.value);
    }

    private native String pull_name_from_nativeI(long cPoint);
    private native String pull_value_from_nativeI(long cPoint);
    private native void push_primitive_to_nativeI(long cPoint, String name, String value);
}
