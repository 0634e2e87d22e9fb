/*
 * Wraps a native type-code object behind the TypeCode interface. Each method reads the native
 * pointer held by this object and passes it, with its arguments, to a matching static native
 * function, then returns the result as is or after a cast. TypeCodeFactoryImpl creates instances
 * with the no-argument constructor and then sets their pointer from the value its own native
 * create call returns, so every method here relies on that pointer already being set. Indices,
 * label arrays and exception-code objects go to native code without any Java-side checks, and
 * TypeCode arguments are reduced to their native pointers first.
 */
package com.cyratro.infrastructure;

public class TypeCodeImpl extends AbstractNativeObject implements TypeCode {

	@Override
	public TypeCodeKind get_kind() {
		
		// The native kind is an int that TypeCodeKind.valueOf maps to a shared constant, e.g. 10
		// gives DDS_TK_STRUCT; an ordinal with no constant, such as 19, makes this return null.
		return TypeCodeKind.valueOf(typecode_get_kind(get_native_pointer()));
	}

	@Override
	public boolean compare(TypeCode rhs) {
		// Only the native pointers are compared, so rhs must be a TypeCodeImpl. Any other TypeCode
		// implementation throws ClassCastException here, and a null rhs throws
		// NullPointerException on the next line.
		TypeCodeImpl typecodeImpl = (TypeCodeImpl)rhs;
		return typecode_compare(this.get_native_pointer(), typecodeImpl.get_native_pointer());
	}

	@Override
	public String get_name() {
		return typecode_get_name(this.get_native_pointer());
	}

	@Override
	public int get_member_count() {
		return typecode_get_member_count(this.get_native_pointer());
	}

	@Override
	public String get_member_name(int index) {
		return typecode_get_member_name(this.get_native_pointer(), index);
	}

	@Override
	public TypeCode get_element_type() {
		
		// The native side returns a plain Object, and the cast only succeeds if that object
		// implements TypeCode. A null result passes the cast and is returned as null.
		return (TypeCode)typecode_get_element_type(this.get_native_pointer());
	}

	@Override
	public int get_index_by_name(String name) {
		return typecode_get_index_by_name(this.get_native_pointer(), name);
	}

	@Override
	public TypeCode get_member_type(int index) {
	
		// Same unchecked cast as get_element_type. An out-of-range index is not rejected in Java.
		return (TypeCode)typecode_get_member_type(this.get_native_pointer(), index);
	}

	@Override
	public int get_label_count(int index) {
		return typecode_get_label_count(this.get_native_pointer(), index);
	}

	@Override
	public int get_label(int memberIdx, int labelIdx, TypeCodeExceptionCode expCode) {
		// The caller's exception-code object is handed to the native call unchanged; this method
		// neither reads nor resets it.
		return typecode_get_label(this.get_native_pointer(), memberIdx,labelIdx, expCode);
	}

	@Override
	public int get_default_index() {
		
		return typecode_get_default_index(this.get_native_pointer());
	}

	@Override
	public int get_enum_val(int memberIdx, TypeCodeExceptionCode expCode) {
		
		return typecode_get_enum_val(this.get_native_pointer(), memberIdx, expCode);
	}

	@Override
	public String get_enum_string(int enumVal, TypeCodeExceptionCode expCode) {
		
		return typecode_get_enum_string(this.get_native_pointer(), enumVal,expCode);
	}

	@Override
	public boolean is_member_key(int index, TypeCodeExceptionCode expCode) {
		  
		return typecode_is_member_key(this.get_native_pointer(), index, expCode);		
	}

	@Override
	public int get_array_dimension_count() {
		
		 return typecode_get_array_dimension_count(this.get_native_pointer());
	}

	@Override
	public int get_array_dimension(int index) {
		 return typecode_get_array_dimension(this.get_native_pointer(),index);
	}

	@Override
	public int get_max_length() {
		return typecode_get_max_length(this.get_native_pointer());
	}

	@Override
	public TypeCode get_base_type() {
		// The result is cast like the other TypeCode-returning getters.
		return (TypeCode)typecode_get_base_type(this.get_native_pointer());
	}

	@Override
	public int add_member_to_enum(int index, String name, int value) {
		 
		return  typecode_add_member_to_enum(this.get_native_pointer(), index, name, value);
	}

	@Override
	public int add_member_to_union(int index, String name, int labelCount, int[] labels, TypeCode tc) {
	
		TypeCodeImpl tcImpl = (TypeCodeImpl)tc;
		// The member type is unwrapped through a cast, so a non-TypeCodeImpl argument fails before
		// anything is added. The struct and value-type variants below take TypeCodeImpl directly
		// and need no cast.
		return typecode_add_member_to_union(this.get_native_pointer(), index, name, labelCount, labels, tcImpl.get_native_pointer());
	}

	@Override
	public int add_member_to_struct(int index, int memberId, String name, TypeCodeImpl tc, boolean isKey, boolean isOption) {
		 // The return value is the native status code, passed back unchanged.
		 return typecode_add_member_to_struct(this.get_native_pointer(), index, memberId, name, tc.get_native_pointer(),
				 																					isKey, isOption);
	}

	@Override
	public int add_member_to_value_type(int index, int memberId, String name, TypeCodeImpl tc, boolean isKey, boolean isOption) {
		return typecode_add_member_to_value_type(this.get_native_pointer(), index,memberId, name, tc.get_native_pointer(),
																														isKey, isOption);
	}

	@Override
	public int print_IDL() {
		return typecode_print_IDL(this.get_native_pointer());
	}

	@Override
	public String get_printable_string() {
		
		return typecode_get_printable_string(this.get_native_pointer());
	}
	
	@Override
	public void release_printable_string(String buffer) {	
		// Only the string is passed, not this object's pointer, so the release does not depend on
		// which TypeCodeImpl it is called on.
		typecode_release_printable_string(buffer);
	}
	
	@Override
	public boolean has_key() {
		return typecode_has_key(this.get_native_pointer());
	}

	@Override
	public TypeCodeImpl get_impl() {
		// Lets code holding only the TypeCode interface reach the concrete class without casting.
		return this;
	}

	
	
	private static native int typecode_associate_java_object(long nativePointer, Object javaObj);
	
    private static native int typecode_get_kind(long nativePointer);
    
    private static native boolean typecode_compare(long nativePointer, long rhsPointer);
    
    private static native String typecode_get_name(long nativePointer);
    
    private static native int typecode_get_member_count(long nativePointer);
    
    private static native String typecode_get_member_name(long nativePointer, int index);
    
    /**
     * Natives that return TypeCode values are declared as Object, and the public getters above
     * cast the result.
     */
    private static native Object typecode_get_base_type(long nativePointer);
    
    private static native Object typecode_get_element_type(long nativePointer);
    
    private static native int typecode_get_index_by_name(long nativePointer, String name);
    
    private static native Object typecode_get_member_type(long nativePointer, int index);
    
    private static native int typecode_get_label_count(long nativePointer, int index);
    
    private static native int typecode_get_label(long nativePointer, int memberIdx, int labelIdx, Object expCode);
   
    private static native int typecode_get_default_index(long nativePointer);
    
    private static native int typecode_get_enum_val(long nativePointer, int memberIdx, Object expCode);
    
    private static native String typecode_get_enum_string(long nativePointer, int enumVal, Object expCode);
    
    private static native boolean typecode_is_member_key(long nativePointer, int index,Object expCode);
    
    private static native int typecode_get_array_dimension_count(long nativePointer);
    
    private static native int typecode_get_array_dimension(long nativePointer, int index);
    
    private static native int typecode_get_array_element_count(long nativePointer);
   
    private static native int typecode_get_max_length(long nativePointer);
    
    private static native int typecode_add_member_to_enum(long nativePointer, int index, String name, int value);
    
    private static native int typecode_add_member_to_union(long nativePointer, int index, String name,
    																																int labelCount, int[] labels, long tc);
    
    private static native int typecode_add_member_to_struct(long nativePointer, int index, int memberId, String name, long tc,
    																																boolean isKey, boolean isOption);
    
    private static native int typecode_add_member_to_value_type(long nativePointer, int index, int memberId, String name, long tc,
																																				boolean isKey, boolean isOption);
    
    private static native int typecode_print_IDL(long nativePointer);
    
    private static native String typecode_get_printable_string(long nativePointer);
    
    private static native void typecode_release_printable_string(String buffer);
    
    private static native boolean typecode_has_key(long nativePointer);
	
}
