package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %TypeObject \b class.
 * <p>
 * It is a type identify of a type.
 * <p>
 *
 */
public class TypeObject extends AbstractNativeObject {
		
	/**
     * Type Object print method
     * @return	Type Object print string
     */
	@Override
	public String toString() {
		// The text comes from native on each call, so the native pointer must be set before
		// toString is used.
		return TypeObject_get_printable_string(this.get_native_pointer());
	}
	
	public void push_to_nativeI(long nativePointer) {
		
	}

	public void pull_from_nativeI(long nativePointer) {
		// Pulling only stores the native pointer. No data is copied, so this object is valid only
		// while that native TypeObject lives.
		this.set_native_pointer(nativePointer);
	}
	
	public TypeObject copy(TypeObject src) {
		// The copy shares src's native pointer, so both objects refer to the same native
		// TypeObject.
		this.set_native_pointer(src.get_native_pointer());
		
		return this;
		
	}
	
	/**
     * Type Object print method
     * @return	Type Object print string
     */
	private native String TypeObject_get_printable_string(long nativePointer);

}
