/*
 * A name and value string pair, empty by default, that can be reset, copied, and moved to and from
 * a native entry whose address is passed in.
 */
package com.cyratro.infrastructure;

public class Property {
    public String name = "";
    public String value = "";

    public Property() {
    }

    public Property(String name, String value) {
    	this.name = name;
    	this.value = value;
    }
    
    public void clear() {
        this.name = ("");
        this.value = ("");
    }

    /**
     * Copies the references; Strings are immutable, so later reassignment of other's fields does
     * not show through here.
     */
    public Property copy(Property other) {
        this.name = other.name;
        this.value = other.value;
        return this;
    }
    
    public void pull_from_nativeI(long cpoint) {
        // Native code fills slot 0 with the name and slot 1 with the value.
        String[] property = new String[2];
    	get_number_from_nativeI(cpoint, property);
    	this.name = property[0];
        this.value = property[1];
    }
    
    public void push_to_nativeI(long cpoint) {
    	push_number_to_nativeI(cpoint,name,value); 
    }
	
    private static native void get_number_from_nativeI(long cpoint, String[] property);
    private static native void push_number_to_nativeI(long cpoint, String name, String value);
}
