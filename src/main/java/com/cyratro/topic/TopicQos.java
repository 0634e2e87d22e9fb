/*
 * Holds the thirteen topic QoS policies in Java and copies them to or from a QoS structure behind
 * a long handle. get_member_pointerI fills a caller-made array with one handle per member, and
 * push and pull then walk that array in the same fixed slot order. A new TopicQos starts from the
 * defaults of a temporary structure that is freed once copied. TopicImpl stages its get_qos and
 * set_qos calls through the same sequence: create, push or pull, then delete.
 */
package com.cyratro.topic;

import com.cyratro.infrastructure.DeadlineQosPolicy;
import com.cyratro.infrastructure.DestinationOrderQosPolicy;
import com.cyratro.infrastructure.DurabilityQosPolicy;
import com.cyratro.infrastructure.DurabilityServiceQosPolicy;
import com.cyratro.infrastructure.HistoryQosPolicy;
import com.cyratro.infrastructure.LatencyBudgetQosPolicy;
import com.cyratro.infrastructure.LifespanQosPolicy;
import com.cyratro.infrastructure.LivelinessQosPolicy;
import com.cyratro.infrastructure.OwnershipQosPolicy;
import com.cyratro.infrastructure.QosPolicy;
import com.cyratro.infrastructure.ReliabilityQosPolicy;
import com.cyratro.infrastructure.ResourceLimitsQosPolicy;
import com.cyratro.infrastructure.TopicDataQosPolicy;
import com.cyratro.infrastructure.TransportPriorityQosPolicy;

public class TopicQos extends QosPolicy {
	
	/**
	 * @brief 构造函数，创建临时的C层默认TopicQos，用它初始化新对象后释放。 */
	public TopicQos() {
		// Field initializers run before this body, so all thirteen policies exist when
		// pull_from_nativeI writes into them.
		long qosPointer = TopicQos.create_native_objectI();
		pull_from_nativeI(qosPointer);
		TopicQos.delete_native_objectI(qosPointer);
	}
	
	/**
	 * The policy fields are final, so push and pull always work on the same instances, and a held
	 * reference such as qos.history keeps seeing later pulls.
	 */
	public final TopicDataQosPolicy topic_data = new TopicDataQosPolicy();
	public final DurabilityQosPolicy durability = new DurabilityQosPolicy();
	public final DurabilityServiceQosPolicy durability_service = new DurabilityServiceQosPolicy();
	public final DeadlineQosPolicy deadline = new DeadlineQosPolicy();
	public final LatencyBudgetQosPolicy latency_budget = new LatencyBudgetQosPolicy();
	public final LivelinessQosPolicy liveliness = new LivelinessQosPolicy();
	public final ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
	public final DestinationOrderQosPolicy destination_order = new DestinationOrderQosPolicy();
	public final HistoryQosPolicy history = new HistoryQosPolicy();
	public final ResourceLimitsQosPolicy resource_limits = new ResourceLimitsQosPolicy();
	public final TransportPriorityQosPolicy transport_priority = new TransportPriorityQosPolicy();
	public final LifespanQosPolicy lifespan = new LifespanQosPolicy();
	public final OwnershipQosPolicy ownership = new OwnershipQosPolicy();

	public static native long create_native_objectI();
	public static native void delete_native_objectI(long qosPointer);
	public static native void get_member_pointerI(long cQos, long[] cQosMemPointers);
	
	public void push_to_nativeI(long qosPointer) {
		// There are thirteen slots, one per policy, so adding a policy means growing this array
		// and the one in pull_from_nativeI together.
		long[] cQosMemPointers = new long[13];
		TopicQos.get_member_pointerI(qosPointer, cQosMemPointers);
		
		// Slots follow declaration order: 0 topic_data, 1 durability, 2 durability_service, 3
		// deadline, 4 latency_budget, 5 liveliness, 6 reliability, 7 destination_order, 8 history,
		// 9 resource_limits, 10 transport_priority, 11 lifespan, 12 ownership.
		this.topic_data.push_to_nativeI(cQosMemPointers[0]);
		this.durability.push_to_nativeI(cQosMemPointers[1]);
		this.durability_service.push_to_nativeI(cQosMemPointers[2]);
		this.deadline.push_to_nativeI(cQosMemPointers[3]);
		this.latency_budget.push_to_nativeI(cQosMemPointers[4]);
		this.liveliness.push_to_nativeI(cQosMemPointers[5]);
		this.reliability.push_to_nativeI(cQosMemPointers[6]);
		this.destination_order.push_to_nativeI(cQosMemPointers[7]);
		this.history.push_to_nativeI(cQosMemPointers[8]);
		this.resource_limits.push_to_nativeI(cQosMemPointers[9]);
		this.transport_priority.push_to_nativeI(cQosMemPointers[10]);
		this.lifespan.push_to_nativeI(cQosMemPointers[11]);
		this.ownership.push_to_nativeI(cQosMemPointers[12]);
	}
	
	public void pull_from_nativeI(long qosPointer) {
		long[] cQosMemPointers = new long[13];
		TopicQos.get_member_pointerI(qosPointer, cQosMemPointers);
		
		// Uses the same slot order as push_to_nativeI, so a push followed by a pull on one handle
		// lands each policy back in its own field.
		this.topic_data.pull_from_nativeI(cQosMemPointers[0]);
		this.durability.pull_from_nativeI(cQosMemPointers[1]);
		this.durability_service.pull_from_nativeI(cQosMemPointers[2]);
		this.deadline.pull_from_nativeI(cQosMemPointers[3]);
		this.latency_budget.pull_from_nativeI(cQosMemPointers[4]);
		this.liveliness.pull_from_nativeI(cQosMemPointers[5]);
		this.reliability.pull_from_nativeI(cQosMemPointers[6]);
		this.destination_order.pull_from_nativeI(cQosMemPointers[7]);
		this.history.pull_from_nativeI(cQosMemPointers[8]);
		this.resource_limits.pull_from_nativeI(cQosMemPointers[9]);
		this.transport_priority.pull_from_nativeI(cQosMemPointers[10]);
		this.lifespan.pull_from_nativeI(cQosMemPointers[11]);
		this.ownership.pull_from_nativeI(cQosMemPointers[12]);
	}

}
