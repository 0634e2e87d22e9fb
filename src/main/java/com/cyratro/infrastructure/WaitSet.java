package com.cyratro.infrastructure;

/**
 * {@link WaitSet}<br>
 * WaitSet对象允许一个程序在用{@link Condition }所管理的感兴趣条件上聚合或等待。<br>
 *DDS: An (incomplete) implementation of DDS::WaitSet
 */
public final class WaitSet extends AbstractNativeObject{

	public WaitSet(){
		set_native_pointer(WaitSet_new());
	}

	/**
	 * 阻塞直到至少有一个条件触发<br>
	 * @param active_conditions A reference to a sequence for storing the set of attached conditions that triggered.
	 * @param timeout The timeout argument which determines the amount of time to wait for the wait() call to unblock if none of the conditions attached to the WaitSet become or are true.
	 * @return {@link ReturnCode_t}
	 *         <p>RETCODE_OK - at least one of the attached conditions was triggered.
	 *         <p>INCONSISTENT_POLICY - a condition which was attached to the WaitSet has been attached to an incompatible WaitSet(also possible if the WaitSet had been attached to a non-existent domain, or the WaitSet is a built-in object).
	 *         <p>PRECONDITION_NOT_MET - the WaitSet had no conditions attached.
	 *         <p>TIMEOUT - no conditions were attached to the WaitSet being removed, but the call timed out before any conditions were triggered.
	 *         <p>OUT_OF_RESOURCE - internal WaitSet resources have been exhausted.
	 *         <p>ERROR - internal error has occurred.
	 */

	public ReturnCode_t wait(ConditionSeq active_conditions, Duration_t timeout) {
		// The native sequence is filled in place and copied back into the Java sequence
		// afterwards, whatever code the call returns.
		long native_condition_seq = active_conditions.getNativeSequence();
		// The timeout is passed as separate seconds and nanoseconds taken straight from the
		// Duration_t fields.
		int retCode = WaitSet_wait(
				this.get_native_pointer(), native_condition_seq, timeout.sec, timeout.nanosec);

		// Copied back even on TIMEOUT or error, so the Java sequence always mirrors what the
		// native side holds after the call.
		active_conditions.pull_from_nativeI(native_condition_seq);
		return ReturnCode_t.OrdialOf(retCode);
	}

	/**
	 * 将条件附加到WaitSet的方法。<br>
	 * @param cond {@link Condition} to attach
	 * @return {@link ReturnCode_t}
	 *         <p>RETCODE_OK - the Condition was attached to the WaitSet.
	 *         <p>RETCODE_ERROR - an internal error occurred or the Condition was already attached to this WaitSet.
	 *         <p>RETCODE_BAD_PARAMETER - the argument was NULL.
	 *         <p>OUT_OF_RESOURCE - internal WaitSet resources have been exhausted.
	 */
	public ReturnCode_t attach_condition(Condition cond) {
		// Null is rejected here, before its native pointer is read, so it never reaches the native
		// call.
		if (null == cond)
			return ReturnCode_t.RETCODE_BAD_PARAMETER;
		// Every Condition passed in must also be an AbstractNativeObject, or this cast throws
		// ClassCastException.
		long nativeCondition = ((AbstractNativeObject)cond).get_native_pointer();
		// The Java object goes along with its pointer, so the native side can hand back this same
		// Condition object when it triggers.
		int retCode = WaitSet_attach_condition(get_native_pointer(), nativeCondition, cond);
        return ReturnCode_t.OrdialOf(retCode);
	}

	/**
	 * 将条件从WaitSet分离的方法。<br>
	 * @param cond {@link Condition} to detach
	 * @return {@link ReturnCode_t}
	 * <p>RETCODE_OK - the Condition was detached to the WaitSet.
	 * <p>RETCODE_ERROR - an internal error occurred or the Condition was not attached to this WaitSet.
	 * <p>RETCODE_BAD_PARAMETER - the argument was NULL.
	 */
	public ReturnCode_t detach_condition(Condition cond) {
		if (null == cond)
			return ReturnCode_t.RETCODE_BAD_PARAMETER;
		// Only the native pointer is passed; detaching is matched by pointer, not by the Java
		// object.
		long nativeCondition = ((AbstractNativeObject)cond).get_native_pointer();
		int retCode = WaitSet_detach_condition(get_native_pointer(), nativeCondition);
        return ReturnCode_t.OrdialOf(retCode);
	}

	/**
	 * 返回WaitSet的已附加条件集的方法。<br>
	 * @param attached_conditions A reference to a sequence for storing the set of currently attached conditions.
	 * @return {@link ReturnCode_t}
	 *         <p>RETCODE_OK - the WaitSet's attached conditions were obtained successfully.
	 *         <p>RETCODE_ERROR - an internal error occurred.
	 */
	public ReturnCode_t get_conditions(ConditionSeq attached_conditions) {
		// Same fill-then-pull pattern as wait: the Java sequence is refreshed from native memory
		// after the call.
		long native_condition_seq = attached_conditions.getNativeSequence();
		int retCode = WaitSet_get_conditions(get_native_pointer(), native_condition_seq);

		attached_conditions.pull_from_nativeI(native_condition_seq);
		return ReturnCode_t.OrdialOf(retCode);
	}
	
	/**
	 * 删除WaitSet对象的方法。<br>
	 * @return  返回值{@link ReturnCode_t}
	 *         <p>RETCODE_OK - the WaitSet was deleted successfully.
	 *         <p>RETCODE_ERROR - an internal error prevented the WaitSet from being deleted.
     *         <p>RETCODE_PRECONDITION_NOT_MET - the WaitSet was attached to some Domain or does not exist.
	 * 在此WaitSet对象上，不需要进一步的操作。
	 */
	public ReturnCode_t delete() {
		// The Java object keeps its native pointer after this call, so it should not be used again
		// once deletion returns OK.
		int retValue = WaitSet_delete(get_native_pointer());
		
        return ReturnCode_t.OrdialOf(retValue);
	}
	
	private native long WaitSet_new();
	/**
	 * 返回值{@link ReturnCode_t}
	 */
	private native int WaitSet_delete(long jnativePtr);
	private native int WaitSet_wait(long jnativePtr,long jnativeSequencePtr,int sec,int nSec);
	private native int WaitSet_attach_condition(long jnativePtr,long native_condition,Object cond);
	private native int WaitSet_detach_condition(long jnativePtr,long native_condition);
	private native int WaitSet_get_conditions(long jnativePtr,long native_condition_seq);
}
