package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %TypeCode \b class.
 * TypeCode class is used to represent the type of the particular DDS Entity.
 * TypeCode object describes datatype according to IDL CORBA taxonomy.
 * 
 */
public interface TypeCode {
    	
    /*********************************************************************
     *                       Basic operations                 
     *********************************************************************
     */  
    
    /**
     * \brief Returns the kind of this TypeCode
     * @return kind of this TypeCode
     */
	public abstract TypeCodeKind get_kind();

    /**
     * \brief Returns true if the given kind and content of the TypeCode are identical
     * @param rhs  Another TypeCode
     * @return  <code>true</code> if type codes are equal, otherwise return <code>false</code>
     */
	public abstract boolean compare(TypeCode rhs);

    /*********************************************************************
     *                       Complex type operations                 
     *********************************************************************
     */    

    /**
     * \brief Returns true if the type codes has key
     * @return <code>true</code>  if the type codes has key
     */
    public abstract boolean has_key();
    
	/**
	 * \brief Returns the name of this TypeCode.
	 * @return  Name of the TypeCode.
	 */
	public abstract String get_name();

	/**
	 * \brief Returns the member count of this TypeCode.
	 * @return  Number of parameters.
	 */
	public abstract int get_member_count();

	
	/**
	 * \brief Returns the member name of the corresponding index
	 * @param index    Index of the member.
	 * @return  Name of the member.
	 */
	public abstract String get_member_name(int index);


    /**
     * \brief Returns the member index according the member name
     * @param name   name of the member type
     * @return  Index of the member.
     */
	public abstract int get_index_by_name(String name);

	/**
	 * \brief Returns the member TypeCode of the member
	 * @param index the index of the member
	 * @return  TypeCode of the member
	 */
	public abstract TypeCode get_member_type(int index);

	/**
	 * \brief Returns the member labels count of the corresponding index
	 * @param index 	Index of the member, which should be return the label count of 
	 * @return  		Count of the labels.
	 */
	public abstract int get_label_count(int index);

	/**
	 * \brief Returns the label of the union member 
	 * In the case of default the TypeCode kind should be char.
	 * @param member_idx		Index of the member
	 * @param label_idx  		Index of the labels (set of labels associated to union branch).
	 * @param exp_code			Error code
	 * @return  label.
	 */
	public abstract int get_label(int member_idx, int label_idx,TypeCodeExceptionCode exp_code);
	
	/**
	 * \brief Returns the union default member index if there is no default the default index should be -1 
	 * In the all other cases the default index should be 0 
	 * TypeCode kind (Union, Enum, Struct) should be char.
	 * @return  union default member index
	 */
	public abstract int get_default_index();

	/**
	 * \brief Returns the enum member value (Return the value of enumerator at member_idx position)
	 * @param member_idx		Index of the member
	 * @param exp_code			Error code
	 * @return The value of enumerator at member_idx position
	 */
	public abstract int get_enum_val(int member_idx,TypeCodeExceptionCode exp_code);

	/**
	 * \brief Returns the enum member name corresponding to the value enum_val.
	 * Returns the name of enumerator having enum_val value.
	 * @param enum_val			Value of the enumerator
	 * @param exp_code			Error code
	 * @return The name of the enumerator having enum_val value
	 */
	public abstract String get_enum_string(int enum_val,TypeCodeExceptionCode exp_code);

	/**
	 * \brief Returns the member is the key of struct or union
	 * @param index 			Index of the member
	 * @param exp_code			Error code
	 * @return <code>true</code> is the given member is key of struct or union.
	 */
	public abstract boolean is_member_key(int index,TypeCodeExceptionCode exp_code);
	
	
	/*********************************************************************
	 *                         Array operations                 
	 *********************************************************************
	 */    

	/**
	 * \brief Returns the array dimension count as for example for the array long array [4][4][4] the dimension count is 3.
	 * @return  array dimension count
	 */
	public abstract int get_array_dimension_count();	

	/**
	 * \brief Returns the a certain array dimension as for example for the array long array [5][5] the array dimension is 5.
	 * @param index			Index of the array dimension.
	 * @return  array array dimension at certain index
	 */
	public abstract int get_array_dimension(int index);
	

	/*********************************************************************
	 *                       Sequence operations                 
	 *********************************************************************
	 */    


	/**
	 * \brief Returns the sequence and string length.
	 * @return  the max length of the sequence and string
	 */
	public abstract int get_max_length();


	/*********************************************************************
	 *               Complex type and alias operations                 
	 *********************************************************************
	 */    

	/**
	 * \brief Returns the TypeCode of the aliased data type
	 * @return  TypeCode of the base type
	 */
	public abstract TypeCode get_base_type();

	
	/*********************************************************************
	 *                    Sequence operations                 
	 *********************************************************************
	 */    

	/**
	 * \brief Returns the TypeCode of the element 
	 * If the element of array isn't exist the element TypeCode has to be null
	 * @return  element TypeCode
	 */
	public abstract TypeCode get_element_type();
	
	/*********************************************************************
	 *                       Dynamic operations                 
	 *********************************************************************
	 */      

	/**
	 * \brief Add an enum member to this TypeCode.
	 * @param member_idx The position where the member has to be added
	 * @param member_name The name of the new member.
	 * @param member_val The value of the new member.
	 * @return Error code
	 */
	public abstract int add_member_to_enum(int member_idx, String member_name, int member_val);

    /**
     * \brief Add a union member to this TypeCode.
     * @param member_idx The position where the member has to be added (0 based index)
     * @param member_name The name of the new member.
     * @param member_label_count The label count of the new member.
     * @param labels  The label of the new member.
     * @param member_tc The TypeCode of the new member.
     * @return Error code
    */
	public abstract int add_member_to_union(int member_idx, String member_name, int member_label_count,
											int []labels, TypeCode member_tc);

    /**
     * \brief Add a member to this TypeCode.
     * This operation is only can be used in the case of struct or value TypeCodes.
     * @param member_idx The position where the member has to be added (0 based index);
     * @param id The id of the new member
     * @param member_name The name of the new member.
     * @param member_tc The TypeCode of the new member.
     * @param is_key Mark the member as key
     * @param is_option Mark the member as optional
     * @return Error code
     */
    public abstract int add_member_to_struct(int member_idx, int id, String member_name, TypeCodeImpl member_tc,
                                             boolean is_key, boolean is_option);

     /**
     * \brief Add a member to this TypeCode.
     * This operation is only can be used in the case of struct or value TypeCodes.
     * @param member_idx The position where the member has to be added (0 based index);
     * @param id The id of the new member
     * @param member_name The name of the new member.
     * @param member_tc The TypeCode of the new member.
     * @param is_key Mark the member as key
     * @param is_option Mark the member as optional
     * @return Error code
     */
    public abstract int add_member_to_value_type(int member_idx, int id, String member_name, TypeCodeImpl member_tc,
                                                 boolean is_key, boolean is_option);
    	
	/**
	 *  \brief Print TypeCode IDL
	 *  This operation prints the corresponding TypeCode IDL if TypeCode is available
	 * @return Error code
	 */
	public abstract int print_IDL();
	
	/**
	 *  \brief Get TypeCode Printable String
	 *  This operation returns the corresponding TypeCode printable string if TypeCode is available
	 * @return printable string of the TypeCode
	 */
	public abstract String get_printable_string();

	/**
	 *  \brief Release TypeCode Printable String
	 *  This operation releases a printable string obtained from get_printable_string
	 * @param typecode_printable_string the printable string to release
	 */
	public abstract void release_printable_string(String typecode_printable_string);

	/**
	 *  \brief get_impl
	 * 
	 * @return the TypeCodeImpl behind this TypeCode
	 */
	public abstract TypeCodeImpl get_impl();

	
}
