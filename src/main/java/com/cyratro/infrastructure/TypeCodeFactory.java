package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %TypeCodeFactory \b abstract \b class.
 * <p>
 * TypeCodeFactory contains all the operations to make a particular TypeCode instance give an data type kind.  
 * <p>
 *
 */
public abstract class TypeCodeFactory extends AbstractNativeObject {

	// The native library is loaded by the static block of DomainParticipantFactoryImpl; it runs
	// here first, ahead of the singleton below, when a program starts with type codes.
	static {
		try {
			Class.forName("com.cyratro.domain.DomainParticipantFactoryImpl");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Singleton instance
	 */
	public static TypeCodeFactory TheTypeCodeFactory = create_singletonI();

	 /**
     * Implementation class name
     */
    private final static String IMPL_CLASS_NAME = "com.cyratro.infrastructure.TypeCodeFactoryImpl";
	
	
    /**
     * Get TypeCodeFactory instance 
     * @return  TypeCodeFactory object
     */
	public final static TypeCodeFactory get_instance() {
        // The whole check-and-create runs under the class lock, so concurrent callers never build
        // two factories here.
        synchronized (TypeCodeFactory.class) {
            // The instance is null only after finalize_instance, or if class initialization
            // failed; this rebuilds the factory lazily.
            if (TypeCodeFactory.TheTypeCodeFactory == null) {
                TypeCodeFactory.TheTypeCodeFactory = create_singletonI();
            }
            return TypeCodeFactory.TheTypeCodeFactory;
        }
    }

    /**
     * Finalize TypeCodeFactory Instance
     */
    public final static void finalize_instance() {
        // This takes the same class lock as get_instance, so a finalize cannot interleave with a
        // re-creation.
        synchronized (TypeCodeFactory.class) {
            if(TypeCodeFactory.TheTypeCodeFactory != null) {
            	// The native factory is released before the field is cleared. The next
            	// get_instance then builds a fresh one rather than returning the finalized object.
            	TypeCodeFactory.TheTypeCodeFactory.finalize_instanceI();
            	TypeCodeFactory.TheTypeCodeFactory = null;
            }
        }
    }
    
    /**
     * Create singleton
     * @return TypeCodeFactory object
     */
    private static TypeCodeFactory create_singletonI() {
        // The implementation is loaded by name through reflection. TypeCodeFactoryImpl subclasses
        // this class, so naming it directly in the static initializer is avoided.
        Class<?> typecodeFactoryImplClass = null;
        TypeCodeFactory typecodeFactory = null;

        try {

            typecodeFactoryImplClass = Class.forName(IMPL_CLASS_NAME);
            // newInstance runs the public no-argument constructor of TypeCodeFactoryImpl, which
            // binds the native factory and fills the primitive cache.
            typecodeFactory = (TypeCodeFactory) typecodeFactoryImplClass.newInstance();

        } catch (ClassNotFoundException ex) {
            // Each reflective failure becomes an IllegalStateException. This runs from the static
            // field initializer, so at class load it would surface as ExceptionInInitializerError.
            throw new IllegalStateException("Class" + IMPL_CLASS_NAME + "not found on class path");
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Class "  +IMPL_CLASS_NAME + "must have a public no-argument constructor");
        } catch (InstantiationException ex) {
            throw new IllegalStateException("Class " + IMPL_CLASS_NAME + "must be a concrete class");
        }
        return typecodeFactory;
    }
    
	 /**
     * Finalize the native factory of this instance
     * 
     */
	public abstract void finalize_instanceI();

    /**
     * Get the TypeCode correspond to a primitiv kind type
     * 
     * @param kind
     *            primitiv kind
     * @return TypeCode
     */
	public abstract TypeCodeImpl get_primitive_TC(TypeCodeKind kind);

    /**
     * Create a TypeCode of STRUCT TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param name
     *            name of the struct TypeCode
     * @return TypeCode of STRUCT TypeCodeKind.
     */
	public abstract TypeCodeImpl create_struct_TC(String name);

    /**
     * Create a TypeCode of VALUE_TYPE TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param name
     *            name of the struct TypeCode
     * @param modifier
     *            modifier of a valuetype
     * @param base_type_TC
     *            base value of type
     * @return TypeCode of VALUE_TYPE TypeCodeKind.
     */
	public abstract TypeCodeImpl create_valueType_TC(String name, TypeCodeModifierKind modifier, TypeCodeImpl base_type_TC);

    /**
     * Create a TypeCode of ENUM TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param name
     *            name of the enum TypeCode
     * @return TypeCode of ENUM TypeCodeKind.
     */
	public abstract TypeCodeImpl create_enum_TC(String name);

    /**
     * Create a TypeCode of STRING TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param max_length
     *            max length of the string TypeCode
     * @return TypeCode of STRING TypeCodeKind.
     */
	public abstract TypeCodeImpl create_string_TC(int max_length);

    /**
     * Create a TypeCode of UNION TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param name
     *            name of the union TypeCode
     * @param discriminator
     *            discriminator of union TypeCode
     * @param default_index
     *            default index of union, -1 if no default
     * @return TypeCode of UNOSN TypeCodeKind.
     */
	public abstract TypeCodeImpl create_union_TC(String name, TypeCodeImpl discriminator, int default_index);

    /**
     * Create a TypeCode of SEQUENCE TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param max_length
     *            max length of sequence
     * @param element_type_TC
     *            TypeCode type of sequence element
     * @return TypeCode of SEQUENCE TypeCodeKind.
     */
	public abstract TypeCodeImpl create_sequence_TC(int max_length, TypeCodeImpl element_type_TC);

    /**
     * Create a TypeCode of ARRAY TypeCodeKind.
     * <p>
     * This operation memory is non-preallocated. For more information about
     * memory preallocation {@link #create_struct_TC}
     * 
     * @param dimension_count
     *            dimension count of the array
     * @param dimension_list
     *            dimension list of the array
     * @param element_type_TC
     *            TypeCode type of array element
     * @return TypeCode of ARRAY TypeCodeKind.
     */
	public abstract TypeCodeImpl create_array_TC(int dimension_count, int[] dimension_list, TypeCodeImpl element_type_TC);

    /**
     * Clone a TypeCode object.
     * 
     * @param tc
     *            typecode want to clone
     * @return TypeCode TypeCode have clone involed
     */
	public abstract TypeCodeImpl clone_TC(TypeCodeImpl tc);

    /**
     * Delete a TypeCode object.
     * 
     * @param tc
     *            typecode want to delete, must be a no preallocated typecode.
     * @return bool indicate whether the typecode have be delete.
     */
	public abstract boolean delete_TC(TypeCodeImpl tc);
}
