/*
 * Holds the five publisher QoS policies and copies them to and from a native QoS structure. In
 * both directions it fetches the native address of each member into a five-slot array and
 * delegates to the matching policy in a fixed order. The constructor fills the policies with
 * native defaults by creating a temporary native object, pulling from it and then deleting it.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.AsynchronousPublisherQosPolicy;
import com.cyratro.infrastructure.EntityFactoryQosPolicy;
import com.cyratro.infrastructure.GroupDataQosPolicy;
import com.cyratro.infrastructure.PartitionQosPolicy;
import com.cyratro.infrastructure.PresentationQosPolicy;
import com.cyratro.infrastructure.QosPolicy;

public class PublisherQos extends QosPolicy
{
	public final PresentationQosPolicy presentation;
	
	public final PartitionQosPolicy partition;
	
	public final GroupDataQosPolicy group_data;
	
	public final EntityFactoryQosPolicy entity_factory;
	
	public final AsynchronousPublisherQosPolicy asynchronous_publisher;
	
	public PublisherQos()
	{
		presentation = new PresentationQosPolicy();
		partition = new PartitionQosPolicy();
		group_data = new GroupDataQosPolicy();
		entity_factory = new EntityFactoryQosPolicy();
		asynchronous_publisher = new AsynchronousPublisherQosPolicy();
		
		// A new instance starts with the values the native side gives a freshly created QoS
		// object.
		long native_pointer = create_native_objectI();
		pull_from_nativeI(native_pointer);
		delete_native_objectI(native_pointer);
	}
	
	@Override
	public void push_to_nativeI(long native_pointer) 
	{
		// Slots 0 to 4 must line up with the order in which get_member_pointerI fills the array;
		// pull_from_nativeI uses the same slot mapping.
		long[] member_pointer = new long[5];
		get_member_pointerI(native_pointer,member_pointer);
		
		presentation.push_to_nativeI(member_pointer[0]);
		partition.push_to_nativeI(member_pointer[1]);
		group_data.push_to_nativeI(member_pointer[2]);
		entity_factory.push_to_nativeI(member_pointer[3]);
		asynchronous_publisher.push_to_nativeI(member_pointer[4]);
	}

	@Override
	public void pull_from_nativeI(long native_pointer) 
	{
		long[] member_pointer = new long[5];
		get_member_pointerI(native_pointer,member_pointer);
		
		presentation.pull_from_nativeI(member_pointer[0]);
		partition.pull_from_nativeI(member_pointer[1]);
		group_data.pull_from_nativeI(member_pointer[2]);
		entity_factory.pull_from_nativeI(member_pointer[3]);
		asynchronous_publisher.pull_from_nativeI(member_pointer[4]);
	}

	public static native void get_member_pointerI(long native_pointer,long[] member_pointer);
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long native_pointer);
}
