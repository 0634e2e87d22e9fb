/*
 * Holds the four subscriber QoS policies in Java and copies them to or from a QoS structure behind
 * a long handle. Both directions first ask get_member_pointerI to fill a four-slot array with one
 * handle per member. Slot 0 then goes to presentation, 1 to partition, 2 to group_data and 3 to
 * entity_factory.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.EntityFactoryQosPolicy;
import com.cyratro.infrastructure.GroupDataQosPolicy;
import com.cyratro.infrastructure.PartitionQosPolicy;
import com.cyratro.infrastructure.PresentationQosPolicy;
import com.cyratro.infrastructure.QosPolicy;

public class SubscriberQos extends QosPolicy {
	
	/**
	 * @brief 构造函数，创建临时的C层默认SubscriberQos，用它初始化新对象后释放。
	 */
	public SubscriberQos() {
		// Field initializers run before this body, so the four policy objects already exist when
		// pull_from_nativeI fills them.
		long qosPointer = SubscriberQos.create_native_objectI();
		pull_from_nativeI(qosPointer);
		SubscriberQos.delete_native_objectI(qosPointer);
	}
	
	public final PresentationQosPolicy presentation = new PresentationQosPolicy();
	public final PartitionQosPolicy partition = new PartitionQosPolicy();
	public final GroupDataQosPolicy group_data = new GroupDataQosPolicy();
	public final EntityFactoryQosPolicy entity_factory = new EntityFactoryQosPolicy();

	public static native long create_native_objectI();
	public static native void delete_native_objectI(long qosPointer);
	public static native void get_member_pointerI(long cQos,
			long[] cQosMemPointers);
	
	public void push_to_nativeI(long qosPointer) {
		// The array length and the slot order must stay identical in both methods.
		long[] cQosMemPointers = new long[4];
		SubscriberQos.get_member_pointerI(qosPointer, cQosMemPointers);
		
		this.presentation.push_to_nativeI(cQosMemPointers[0]);
		this.partition.push_to_nativeI(cQosMemPointers[1]);
		this.group_data.push_to_nativeI(cQosMemPointers[2]);
		this.entity_factory.push_to_nativeI(cQosMemPointers[3]);
	}
	
	public void pull_from_nativeI(long qosPointer) {
		long[] cQosMemPointers = new long[4];
		SubscriberQos.get_member_pointerI(qosPointer, cQosMemPointers);
		
		this.presentation.pull_from_nativeI(cQosMemPointers[0]);
		this.partition.pull_from_nativeI(cQosMemPointers[1]);
		this.group_data.pull_from_nativeI(cQosMemPointers[2]);
		this.entity_factory.pull_from_nativeI(cQosMemPointers[3]);
	}

}
