/*
 * Holds a writer's full set of QoS policies as 23 Java policy objects and copies them to and from
 * a native qos structure addressed by a long handle. Both copy methods first ask native code for
 * the address of each member of that structure, gathered into a 23-slot array, then give each
 * address to the matching policy's own push or pull method. The array index alone decides which
 * native member each field maps to. The constructor seeds a new instance from a temporary native
 * object, and Publisher's two static qos constants are built this way.
 */
package com.cyratro.publication;

import com.cyratro.infrastructure.BatchQosPolicy;
import com.cyratro.infrastructure.DataWriterMessageModeQosPolicy;
import com.cyratro.infrastructure.DataWriterProtocolQosPolicy;
import com.cyratro.infrastructure.DataWriterResourceLimitsQosPolicy;
import com.cyratro.infrastructure.DeadlineQosPolicy;
import com.cyratro.infrastructure.DestinationOrderQosPolicy;
import com.cyratro.infrastructure.DurabilityQosPolicy;
import com.cyratro.infrastructure.DurabilityServiceQosPolicy;
import com.cyratro.infrastructure.HistoryQosPolicy;
import com.cyratro.infrastructure.LatencyBudgetQosPolicy;
import com.cyratro.infrastructure.LifespanQosPolicy;
import com.cyratro.infrastructure.LivelinessQosPolicy;
import com.cyratro.infrastructure.OwnershipQosPolicy;
import com.cyratro.infrastructure.OwnershipStrengthQosPolicy;
import com.cyratro.infrastructure.PropertyQosPolicy;
import com.cyratro.infrastructure.PublishModeQosPolicy;
import com.cyratro.infrastructure.QosPolicy;
import com.cyratro.infrastructure.ReliabilityQosPolicy;
import com.cyratro.infrastructure.ResourceLimitsQosPolicy;
import com.cyratro.infrastructure.TransportConfigQosPolicy;
import com.cyratro.infrastructure.TransportPriorityQosPolicy;
import com.cyratro.infrastructure.UserDataQosPolicy;
import com.cyratro.infrastructure.WriterDataLifecycleQosPolicy;

public class DataWriterQos extends QosPolicy {
    /**
     * Every field is created eagerly and the reference is final, so push and pull always work on
     * the same objects; callers change settings by editing these objects' contents, not by
     * replacing them.
     */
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
    public final UserDataQosPolicy user_data = new UserDataQosPolicy();
    public final OwnershipQosPolicy ownership = new OwnershipQosPolicy();
    public final OwnershipStrengthQosPolicy ownership_strength = new OwnershipStrengthQosPolicy();
    public final WriterDataLifecycleQosPolicy writer_data_lifecycle = new WriterDataLifecycleQosPolicy();
    public final BatchQosPolicy batch = new BatchQosPolicy();
    public final PublishModeQosPolicy publish_mode = new PublishModeQosPolicy();
    public final DataWriterProtocolQosPolicy protocol = new DataWriterProtocolQosPolicy();
    public final DataWriterResourceLimitsQosPolicy writer_resource_limits = new DataWriterResourceLimitsQosPolicy();
    public final DataWriterMessageModeQosPolicy message_mode = new DataWriterMessageModeQosPolicy();
    /**
     * receive_addresses and send_addresses share a type but are separate instances, mapped to
     * slots 20 and 22 with property between them at slot 21.
     */
    public final TransportConfigQosPolicy receive_addresses = new TransportConfigQosPolicy();
    public final PropertyQosPolicy property = new PropertyQosPolicy();
    public final TransportConfigQosPolicy send_addresses = new TransportConfigQosPolicy();

    /**
     * Copies every Java policy into the native structure at ndds_qos, which must point to a valid
     * native qos object for the whole call.
     */
    public void push_to_nativeI(long ndds_qos) {
        // The length 23 equals the number of policy fields; adding a field means enlarging this
        // array and using the same new index in both push_to_nativeI and pull_from_nativeI.
        long[] member_pointers = new long[23];
        get_member_pointerI(ndds_qos, member_pointers);

        // Indexes must match pull_from_nativeI exactly, for example slot 7 is history in both;
        // swapping two indexes in only one method would copy one policy into another policy's
        // native member.
        this.durability.push_to_nativeI(member_pointers[0]);
        this.durability_service.push_to_nativeI(member_pointers[1]);
        this.deadline.push_to_nativeI(member_pointers[2]);
        this.latency_budget.push_to_nativeI(member_pointers[3]);
        this.liveliness.push_to_nativeI(member_pointers[4]);
        this.reliability.push_to_nativeI(member_pointers[5]);
        this.destination_order.push_to_nativeI(member_pointers[6]);
        this.history.push_to_nativeI(member_pointers[7]);
        this.resource_limits.push_to_nativeI(member_pointers[8]);
        this.transport_priority.push_to_nativeI(member_pointers[9]);
        this.lifespan.push_to_nativeI(member_pointers[10]);
        this.user_data.push_to_nativeI(member_pointers[11]);
        this.ownership.push_to_nativeI(member_pointers[12]);
        this.ownership_strength.push_to_nativeI(member_pointers[13]);
        this.writer_data_lifecycle.push_to_nativeI(member_pointers[14]);
        this.batch.push_to_nativeI(member_pointers[15]);
        this.publish_mode.push_to_nativeI(member_pointers[16]);
        this.protocol.push_to_nativeI(member_pointers[17]);
        this.writer_resource_limits.push_to_nativeI(member_pointers[18]);
        this.message_mode.push_to_nativeI(member_pointers[19]);
        this.receive_addresses.push_to_nativeI(member_pointers[20]);
        this.property.push_to_nativeI(member_pointers[21]);
        this.send_addresses.push_to_nativeI(member_pointers[22]);
    }

    /**
     * Reverse of push_to_nativeI: overwrites every field with the values held by the native
     * structure, using the same slot-to-field mapping.
     */
    public void pull_from_nativeI(long ndds_qos) {
        long[] member_pointers = new long[23];
        get_member_pointerI(ndds_qos, member_pointers);
        this.durability.pull_from_nativeI(member_pointers[0]);
        this.durability_service.pull_from_nativeI(member_pointers[1]);
        this.deadline.pull_from_nativeI(member_pointers[2]);
        this.latency_budget.pull_from_nativeI(member_pointers[3]);
        this.liveliness.pull_from_nativeI(member_pointers[4]);
        this.reliability.pull_from_nativeI(member_pointers[5]);
        this.destination_order.pull_from_nativeI(member_pointers[6]);
        this.history.pull_from_nativeI(member_pointers[7]);
        this.resource_limits.pull_from_nativeI(member_pointers[8]);
        this.transport_priority.pull_from_nativeI(member_pointers[9]);
        this.lifespan.pull_from_nativeI(member_pointers[10]);
        this.user_data.pull_from_nativeI(member_pointers[11]);
        this.ownership.pull_from_nativeI(member_pointers[12]);
        this.ownership_strength.pull_from_nativeI(member_pointers[13]);
        this.writer_data_lifecycle.pull_from_nativeI(member_pointers[14]);
        this.batch.pull_from_nativeI(member_pointers[15]);
        this.publish_mode.pull_from_nativeI(member_pointers[16]);
        this.protocol.pull_from_nativeI(member_pointers[17]);
        this.writer_resource_limits.pull_from_nativeI(member_pointers[18]);
        this.message_mode.pull_from_nativeI(member_pointers[19]);
        this.receive_addresses.pull_from_nativeI(member_pointers[20]);
        this.property.pull_from_nativeI(member_pointers[21]);
        this.send_addresses.pull_from_nativeI(member_pointers[22]);
    }

    public DataWriterQos() {
        // initialise from the defaults of a temporary native qos object
        long native_qos = create_native_objectI();
        // Copying out before deletion leaves this Java object with its own values and no reference
        // to the native handle.
        pull_from_nativeI(native_qos);
        // The temporary native object is released right after the copy, so each constructor call
        // creates and frees exactly one native object.
        delete_native_objectI(native_qos);
    }

    /**
     * Private, so only the two copy methods use it; it fills outArray with one member address per
     * slot, in the order the copy methods read them.
     */
    private static native void get_member_pointerI(long nativePointer, long[] outArray);

    /**
     * Returns a handle that the caller must later release with delete_native_objectI, as the
     * constructor does.
     */
    public static native long create_native_objectI();

    public static native void delete_native_objectI(long nativePointer);
}
