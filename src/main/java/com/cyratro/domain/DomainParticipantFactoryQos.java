/*
 * Holds the participant factory's QoS and copies its values to and from a native object whose
 * address is passed as a long. Both directions first ask the native side for the addresses of five
 * nested policies, then copy each nested policy through its own pull or push method.
 * min_dma_copy_size, a plain int, is read or written directly on the outer object instead.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.EntityFactoryQosPolicy;
import com.cyratro.infrastructure.LogQosPolicy;
import com.cyratro.infrastructure.PropertyQosPolicy;
import com.cyratro.infrastructure.QosPolicy;
import com.cyratro.infrastructure.QosProfileQosPolicy;
import com.cyratro.infrastructure.RapidIOConfigQosPolicy;

public class DomainParticipantFactoryQos extends QosPolicy
{
	public final EntityFactoryQosPolicy entity_factory = new EntityFactoryQosPolicy();

	public final LogQosPolicy dds_log = new LogQosPolicy();

	public int min_dma_copy_size;
	public final RapidIOConfigQosPolicy rapidio_config= new RapidIOConfigQosPolicy();

	public final QosProfileQosPolicy qos_profile = new QosProfileQosPolicy();

	public final PropertyQosPolicy property = new PropertyQosPolicy();


	@Override
	public void pull_from_nativeI(long thisObj) {
		// The array index each policy uses must match the order in which
		// get_entity_factory_pointerI writes the addresses; push_to_nativeI uses the same mapping,
		// so adding a nested policy means changing the array size and both methods.
		long[] objs = new long[5];
		get_entity_factory_pointerI(thisObj, objs);
		entity_factory.pull_from_nativeI(objs[0]);
		dds_log.pull_from_nativeI(objs[1]);
		this.min_dma_copy_size = pull_min_dma_from_nativeI(thisObj);
		rapidio_config.pull_from_nativeI(objs[2]);
		qos_profile.pull_from_nativeI(objs[3]);
		property.pull_from_nativeI(objs[4]);
	}

	@Override
	public void push_to_nativeI(long thisObj)
	{
		long[] objs = new long[5];
		get_entity_factory_pointerI(thisObj, objs);
		entity_factory.push_to_nativeI(objs[0]);
		dds_log.push_to_nativeI(objs[1]);
		push_min_dma_to_nativeI(thisObj, min_dma_copy_size);
		rapidio_config.push_to_nativeI(objs[2]);
		qos_profile.push_to_nativeI(objs[3]);
		property.push_to_nativeI(objs[4]);
	}

	private static native void get_entity_factory_pointerI(long jptr, long[] objarray);
	private static native int pull_min_dma_from_nativeI(long jptr);
	private static native void push_min_dma_to_nativeI(long jptr, int jMinDmaCopySize);
	public static native long create_native_objectI();
	public static native void delete_native_objectI(long nativeObject);

}
