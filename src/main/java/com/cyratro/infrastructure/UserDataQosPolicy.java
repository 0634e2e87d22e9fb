package com.cyratro.infrastructure;

/**
 * \ingroup BasicRTPSModule
 * \b \c java \b version \b of \b the \b %UserDataQosPolicy \b class.
 * This policy is combine the User Data into the entities objects(DataWriter or DataReader), is property of the Quality of Service controller.
 * <p>
 *
 */
public final class UserDataQosPolicy extends QosPolicy {
		
    /**
     * The value contains the user data information
     */
    public final ByteSeq value = new ByteSeq();
	   
    /**
     * Copy other user data byte sequence into this user data byte sequence.
     * After the copy, two objects will be the same but are independent.
     *
     * @param src Source user data policy.
     * @return Copied user data policy.
     */
	public UserDataQosPolicy copy(final UserDataQosPolicy src) {
		this.value.copy(src.value);

		return this;
	}
	
	/**
     * Copy property to native memory.
     * @param nativeQos Native pointer to the qos.
     */
	@Override
	public void push_to_nativeI(long nativeQos ) {

		// Native writes the address of the user-data byte sequence inside the QoS into slot 0. The
		// sequence is then pushed there directly.
		long[] cPointers  = new long[1];
		get_member_pointerI(nativeQos, cPointers);

		this.value.push_to_nativeI(cPointers[0]);

	}
	
    /**
     * Pull property from native.
     * @param nativeQos Native pointer to the qos.
     */
	@Override
	public void pull_from_nativeI(long nativeQos) {

		long[] cPointers  = new long[1];
		// The same member lookup as push, so pull and push always address the same native
		// sequence.
		get_member_pointerI(nativeQos, cPointers);
				
		this.value.pull_from_nativeI(cPointers[0]);
		
	}
	
	/**
     * Get the pointer need by java from native object
     */
	public static native void get_member_pointerI(long nativeQos, long[] cPointers);
}
