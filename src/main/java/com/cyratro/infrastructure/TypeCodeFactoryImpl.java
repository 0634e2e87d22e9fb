package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %TypeCodeFactory \b abstract \b class.
 * <p>
 * TypeCodeFactory contains all the operations to make a particular TypeCode instance give an data type kind.  
 * <p>
 *
 */
public class TypeCodeFactoryImpl extends TypeCodeFactory {
	
	/**
     * primitiv TypeCode array
     */
    private final TypeCodeImpl[] primitiveTC = new TypeCodeImpl[12];
    
    /**
     * TypeCodeFactoryImpl costructor
     */
    public TypeCodeFactoryImpl() {
    		
    		// The native pointer must be set first, because every later native call in this
    		// constructor passes get_native_pointer().
    		this.set_native_pointer(typecodeFactory_get_instance());
    		
    		// There are 12 cached primitive TypeCodes. This count must match the array size and
    		// the native side's expectation, or the index loops below go out of bounds.
    		for( int i = 0; i < 12; i++) {
    			primitiveTC[i] = new TypeCodeImpl();
    		}
    		
    		// The empty Java wrappers are handed to native first, so native can tie each primitive
    		// to its Java object before the pointers are read back.
    		set_primitive_TC(get_native_pointer(), primitiveTC);
    		
    		// Native fills this array with one pointer per cache slot, in the same order as
    		// primitiveTC.
    		long[] cPointers = new long[12];
    		get_primitive_TC(get_native_pointer(), cPointers);
    		
    		for(int i = 0; i < 12; i++) {
    			primitiveTC[i].set_native_pointer(cPointers[i]);
    		}
    }

	
	/**
     * finalize instance
     */
	@Override
	public void finalize_instanceI() {
		// Only the native factory is released here. The static instance field is cleared by the
		// caller, finalize_instance.
		typecodeFactory_finalize(get_native_pointer());
	}

	
	/**
     * Get the TypeCode correspond to a primitiv kind type
     * 
     * public TypeCodeImpl get_primitive_TC(TypeCodeKind kind)
     * @param	kind
     * 			primitive type kind
     * @return TypeCode
     */
	@Override
	public TypeCodeImpl get_primitive_TC(TypeCodeKind kind) {
		
		// A new wrapper is built on each call instead of reusing the cached primitiveTC array, so
		// two calls for the same kind give distinct Java objects.
		TypeCodeImpl primitiveTC = new TypeCodeImpl();
		
		// The kind ordinal is passed raw, so it must be a value the native side accepts. A null
		// kind throws NullPointerException before the native call.
		long cTC = typecodeFactory_get_primitive_TC(get_native_pointer(), kind.ordinal(), primitiveTC);
		
		// The wrapper is passed into the native call and only gets its pointer afterwards. The
		// same pattern is used by every create method below.
		primitiveTC.set_native_pointer(cTC);
		
		return primitiveTC;
	}
	

    /**
     * Create a TypeCode of STRUCT TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     *  public TypeCodeImpl create_struct_TC(String name)
     *
     * @param name
     *            name of the struct TypeCode
     * @return TypeCode of STRUCT TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_struct_TC(String name) {

		TypeCodeImpl structTC = new TypeCodeImpl();

		// The Java wrapper goes to native together with the name, so native can link the new
		// TypeCode to this object. The pointer returned is what the wrapper holds from then on.
		long cTC = typecodeFactory_create_struct_TC(get_native_pointer(), name, structTC);

		structTC.set_native_pointer(cTC);

		return structTC;
	}


	/**
     * Create a TypeCode of VALUE_TYPE TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
	 * public TypeCodeImpl create_valueType_TC(String name, TypeCodeModifierKind modifierKind, TypeCodeImpl baseTC)
     *
     * @param name
     *            name of the struct TypeCode
     * @param modifierKind
     *            modifier of a valuetype        
     * @param baseTC
     *            base value of type        
     * @return TypeCode of VALUE_TYPE TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_valueType_TC(String name, TypeCodeModifierKind modifierKind, TypeCodeImpl baseTC) {

		// baseTC is dereferenced for its pointer, so a null base type throws NullPointerException
		// rather than reaching native.
		TypeCodeImpl valueTypeTC = new TypeCodeImpl();

		// The modifier goes across as its ordinal; DDS_MODIFIER_NONE is 0.
		long cTC = typecodeFactory_create_valueType_TC(get_native_pointer(), name, modifierKind.ordinal(), baseTC.get_native_pointer(), valueTypeTC);

		valueTypeTC.set_native_pointer(cTC);

		return valueTypeTC;
	}
	

    /**
     * Create a TypeCode of ENUM TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * public TypeCodeImpl create_enum_TC(String name)
     * @param name
     *            name of the enum TypeCode
     * @return TypeCode of ENUM TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_enum_TC(String name) {
		
		TypeCodeImpl enumTC = new TypeCodeImpl();

		long cTC = typecodeFactory_create_enum_TC(get_native_pointer(), name, enumTC);

		enumTC.set_native_pointer(cTC);

		return enumTC;
	}
	

	/**
     * Create a TypeCode of UNION TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * public TypeCodeImpl create_union_TC(String name, TypeCodeImpl switchTC, int defaultIdx)
     * 
     * @param name
     *            name of the union TypeCode
     * @param switchTC
     *            discriminator of union TypeCode
     * @param defaultIdx
     *            default index of union, -1 if no default
     * @return TypeCode of UNOSN TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_union_TC(String name, TypeCodeImpl switchTC, int defaultIdx) {

		TypeCodeImpl unionTC = new TypeCodeImpl();

		// The discriminator is passed as its native pointer, so switchTC must not be null.
		// defaultIdx is -1 when there is no default branch.
		long cTC = typecodeFactory_create_union_TC(get_native_pointer(), name, switchTC.get_native_pointer(), defaultIdx, unionTC);

		unionTC.set_native_pointer(cTC);

		return unionTC;
	}
	

    /**
     * Create a TypeCode of STRING TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * public TypeCodeImpl create_string_TC(int length)
     * 
     * @param length
     *            max length of the string TypeCode
     * @return TypeCode of STRING TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_string_TC(int length) {
		
		TypeCodeImpl stringTC = new TypeCodeImpl();
		
		// The length is passed through unchecked; the native side decides what 0 or a negative
		// value means.
		long cTC = typecodeFactory_create_string_TC(get_native_pointer(), length, stringTC);
		
		stringTC.set_native_pointer(cTC);
		
		return stringTC;
	}

	
    /**
     * Create a TypeCode of SEQUENCE TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     *
     * @param length
     *            max length of sequence
     * @param tc
     *            TypeCode type of sequence element
     * @return TypeCode of SEQUENCE TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_sequence_TC(int length, TypeCodeImpl tc) {

		TypeCodeImpl seuqenctTC = new TypeCodeImpl();
		
		// The element TypeCode is referenced by pointer, so it must stay alive in native for as
		// long as this sequence type is used.
		long cTC = typecodeFactory_create_sequence_TC(get_native_pointer(), length, tc.get_native_pointer(), seuqenctTC);
		
		seuqenctTC.set_native_pointer(cTC);
		
		
		
		return seuqenctTC;
	}

	
	/**
     * Create a TypeCode of ARRAY TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     *
     * public TypeCodeImpl create_array_TC(int dimensionCount, int[] dimensions, TypeCodeImpl tc)
     * 
     * @param dimensionCount
     *            dimension count of the array
     * @param dimensions
     *            dimension list of the array
     * @param tc
     *            TypeCode type of array element
     * @return TypeCode of ARRAY TypeCodeKind.
     */
	@Override
	public TypeCodeImpl create_array_TC(int dimensionCount, int[] dimensions, TypeCodeImpl tc) {

		TypeCodeImpl arrayTC = new TypeCodeImpl();
		
		
		// dimensionCount is passed separately from the array and is not checked against
		// dimensions.length. For example, a [4][4] array needs a count of 2 and the list {4,4}.
		long cTC = typecodeFactory_create_array_TC(get_native_pointer(), dimensionCount, dimensions, tc.get_native_pointer(), arrayTC);
		
		
		arrayTC.set_native_pointer(cTC);
		
		return arrayTC;
	}
	

    /**
     * Clone a TypeCode object.
     * 
     * public TypeCodeImpl clone_TC(TypeCodeImpl tc)
     * @param tc
     *            typecode want to clone
     * @return TypeCode TypeCode have clone involed
     */
	@Override
	public TypeCodeImpl clone_TC(TypeCodeImpl tc) {
		
		TypeCodeImpl newTC = new TypeCodeImpl();
		
		// The clone gets its own new Java wrapper; tc is only read for its pointer.
		long cTC = typecodeFactory_clone_TC(get_native_pointer(), tc.get_native_pointer(), newTC);
		
		newTC.set_native_pointer(cTC);
		
		return newTC;
	}
	

    /**
     * Delete a TypeCode object.
     * 
     * public boolean delete_TC(TypeCodeImpl tc)
     * @param tc
     *            typecode want to delete, must be a no preallocated typecode.
     * @return bool indicate whether the typecode have be delete.
     */
	@Override
	public boolean delete_TC(TypeCodeImpl tc) {

		// Only the native side is deleted. The Java wrapper tc keeps its old pointer afterwards,
		// so it must not be used again.
		return typecodeFactory_delete_TC(get_native_pointer(), tc.get_native_pointer());
	}	
	
	
	
	
	/////////////////////////////////////////
	//           NATIVE METHODS            //
	/////////////////////////////////////////
	
	/**
	 * Associates Java object with native object
	 * 
	 * @return 0 if success, otherwise error code
	 */
	private static native int typecodeFactory_associate_java_object(long nativePointer, Object javaObject);

	/**
	 * Gets TypeCodeFactory instance
	 * 
	 * @return nativePointer
	 */
	private static native long typecodeFactory_get_instance();

	
	/**
	 * Set primitive TC cache for javaImpl to cpp_impl
	 * @param nativePointer
	 * @param primitiveTC
	 */
	private static native void set_primitive_TC(long nativePointer, Object[] primitiveTC);
	
	/**
	 * This fills cPointers with the native pointers of the cached primitive TypeCodes,
	 * index-aligned with the array given to set_primitive_TC.
	 */
	private static native void get_primitive_TC(long nativePointer, long[] cPointers);
	
	/**
	 * finalize TypeCodeFactory.
	 * 
	 * @param nativePointer
	 */
	private static native void typecodeFactory_finalize(long nativePointer);

	
	/**
     * Get TypeCode of corresponding primitive kind type.
     * 
     * @param nativePointer
     *            , javaTypeCode, kind
     * @return the pointer of primitive TypeCode
     */
	private static native long typecodeFactory_get_primitive_TC(long nativePointer, int kind, Object javaTypeCode);
	
	/**
     * Create a TypeCode of STRUCT TypeCodeKind.
     * 
     * @param nativePointer
     *            , name, javaTypeCode
     * @return the pointer of a struct TypeCode
     */
	private static native long typecodeFactory_create_struct_TC(long nativePointer, String name, Object structTC);
	
	/**
     * Create a TypeCode of VALUE_TYPE TypeCodeKind.
     * 
	  *   
     * @param nativePointer
     *            , name, modifierKind, baseTC, typeCode
     * @return the pointer of a value TypeCode
     */
	private static native long typecodeFactory_create_valueType_TC(long nativePointer, String name, int modifierKind, 
			long baseTC, Object valueTypeTC);
	

	/**
     * Create a TypeCode of ENUM TypeCodeKind.
     * 
     * @param nativePointer
     *            , name, TypeCode
     * @return the pointer of a enum TypeCode
     */
	private static native long typecodeFactory_create_enum_TC(long nativePointer, String name, Object enumTC);
	

	/**
     * Create a TypeCode of UNOSN TypeCodeKind.
     * 
     * @param nativePointer
     *            , name, switchTC, defaultIdx, unionTC
     * @return the pointer of union TypeCode
     */
	private static native long typecodeFactory_create_union_TC(long nativePointer, String name, long switchTC, 
																								int defaultIdx, Object unionTC);
	

	/**
     * Create a TypeCode of STRING TypeCodeKind.
     * 
     * @param nativePointer
     *            , length, javaTypeCode
     * @return the pointer of a string TypeCode
     */
	private static native long typecodeFactory_create_string_TC(long nativePointer, int length, Object stringTC);
	

	/**
     * Create a TypeCode of SEQUENCE TypeCodeKind.
     * 
     * @param nativePointer
     *            , length, tc, javaTypeCode
     * @return the pointer of a sequence TypeCode
     */
	private static native long typecodeFactory_create_sequence_TC(long nativePointer, int length, long tc, Object sequenceTC);
	
	
	/**
     * Create a TypeCode of Array TypeCodeKind.
     * 
     * @param nativePointer
     *            , dimensionCount, dimensions, tc, javaTypeCode
     * @return the pointer of a array TypeCode
     */
	private static native long typecodeFactory_create_array_TC(long nativePointer, int dimensionCount, int[] dimensions, long tc, 
																													Object arrayTC);
	
	/**
     * Clone a TypeCode.
     * 
     * @param nativePointer
     *            , TypeCode, cloneTC
     * @return the pointer of a clone TypeCode
     */
	private static native long typecodeFactory_clone_TC(long nativePointer, long tc, Object cloneTC);
	

	/**
     * Delete a TypeCode.
     * 
     * @param nativePointer
     *            , TypeCode
     * @return true if delete success
     */
	private static native boolean typecodeFactory_delete_TC(long nativePointer, long tc);
	
}
