/*
 * Holds logging settings as plain fields: three int masks, a distributed-log switch, a writer
 * domain id and a distributed level mask. copy takes every field from another policy. push sends
 * all six to native code in one call, and pull reads each one back with its own native call.
 */
package com.cyratro.infrastructure;

public class LogQosPolicy extends QosPolicy {
	public int console_mask;
	public int file_mask;
	public int local_level_mask;
	public boolean enable_distributed_log;
	public int distributed_log_writer_domain_id;
	public int distributed_log_level_mask;
	
	/**
	 * The order of assignment does not matter, because the fields are independent primitives.
	 */
	public LogQosPolicy copy(LogQosPolicy src) {
		this.console_mask = src.console_mask;
		this.file_mask = src.file_mask;
		this.local_level_mask = src.local_level_mask;
		this.enable_distributed_log =  src.enable_distributed_log;
		this.distributed_log_level_mask = src.distributed_log_level_mask;
		this.distributed_log_writer_domain_id = src.distributed_log_writer_domain_id;
        return this;
	}

	@Override
	public void push_to_nativeI(long nativeQos) {
		// Argument order must match the native signature, which follows the field declaration
		// order; swapping two int arguments would still compile.
		push_primitive_to_nativeI(nativeQos,console_mask,file_mask,local_level_mask,enable_distributed_log,distributed_log_writer_domain_id,distributed_log_level_mask); 
		
	}

	@Override
	public void pull_from_nativeI(long nativeQos) {
        this.console_mask = pull_console_mask_from_nativeI(nativeQos);
        this.file_mask = pull_file_mask_from_nativeI(nativeQos);
        this.local_level_mask = pull_local_level_mask_from_nativeI(nativeQos);
        // The native flag comes back as an int: 0 gives false, and any other value, such as 1,
        // gives true.
        this.enable_distributed_log = pull_enable_distributed_log_from_nativeI(nativeQos)!=0;
        this.distributed_log_writer_domain_id = pull_distributed_log_writer_domain_id_from_nativeI(nativeQos);
        this.distributed_log_level_mask = pull_distributed_log_level_mask_from_nativeI(nativeQos);
		
	}
	 private static native void push_primitive_to_nativeI(long nativeQos,int console_mask,int file_mask,int local_level_mask,boolean enable_distributed_log,int distributed_log_writer_domain_id,int distributed_log_level_mask);
	 private static native int pull_console_mask_from_nativeI(long nativeQos);
	 private static native int pull_file_mask_from_nativeI(long nativeQos);
	 private static native int pull_local_level_mask_from_nativeI(long nativeQos);
	 private static native int pull_enable_distributed_log_from_nativeI(long nativeQos);
	 private static native int pull_distributed_log_writer_domain_id_from_nativeI(long nativeQos);
	 private static native int pull_distributed_log_level_mask_from_nativeI(long nativeQos);
}
