/*
 * Java mirror of reader QoS made of sixteen policy objects. The constructor loads default values
 * by creating a temporary native QoS object, pulling from it and deleting it. push_to_nativeI and
 * pull_from_nativeI ask get_member_pointerI for the native address of each member. They then let
 * each policy copy to or from its own slot, with slots matched to fields by fixed array index.
 */
package com.cyratro.subscription;

import com.cyratro.infrastructure.DeadlineQosPolicy;
import com.cyratro.infrastructure.DestinationOrderQosPolicy;
import com.cyratro.infrastructure.DurabilityQosPolicy;
import com.cyratro.infrastructure.HistoryQosPolicy;
import com.cyratro.infrastructure.LatencyBudgetQosPolicy;
import com.cyratro.infrastructure.LivelinessQosPolicy;
import com.cyratro.infrastructure.OwnershipQosPolicy;
import com.cyratro.infrastructure.PropertyQosPolicy;
import com.cyratro.infrastructure.QosPolicy;
import com.cyratro.infrastructure.QualityEvaluationQosPolicy;
import com.cyratro.infrastructure.ReaderDataLifecycleQosPolicy;
import com.cyratro.infrastructure.ReliabilityQosPolicy;
import com.cyratro.infrastructure.ResourceLimitsQosPolicy;
import com.cyratro.infrastructure.TimeBasedFilterQosPolicy;
import com.cyratro.infrastructure.TransportConfigQosPolicy;
import com.cyratro.infrastructure.TypeConsistencyEnforcementQosPolicy;
import com.cyratro.infrastructure.UserDataQosPolicy;

public class DataReaderQos extends QosPolicy {

    /**
     * The temporary native object lives only for the duration of this pull.
     */
    public DataReaderQos() {
        long n_ptr = create_native_objectI();
        pull_from_nativeI(n_ptr);
        delete_native_objectI(n_ptr);
    }


    /**
     * The policy references are final and never replaced; pulls and pushes change only their
     * contents.
     */
    public final DurabilityQosPolicy durability = new DurabilityQosPolicy();
    public final DeadlineQosPolicy deadline = new DeadlineQosPolicy();
    public final LatencyBudgetQosPolicy latency_budget = new LatencyBudgetQosPolicy();
    public final LivelinessQosPolicy liveliness = new LivelinessQosPolicy();
    public final ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
    public final DestinationOrderQosPolicy destination_order = new DestinationOrderQosPolicy();
    public final HistoryQosPolicy history = new HistoryQosPolicy();
    public final ResourceLimitsQosPolicy resource_limits = new ResourceLimitsQosPolicy();
    public final UserDataQosPolicy user_data = new UserDataQosPolicy();
    public final OwnershipQosPolicy ownership = new OwnershipQosPolicy();
    public final TimeBasedFilterQosPolicy time_based_filter = new TimeBasedFilterQosPolicy();
    public final ReaderDataLifecycleQosPolicy reader_data_lifecycle = new ReaderDataLifecycleQosPolicy();
    public final TypeConsistencyEnforcementQosPolicy type_compatibility = new TypeConsistencyEnforcementQosPolicy();
    public final TransportConfigQosPolicy receive_addresses = new TransportConfigQosPolicy();
    public final PropertyQosPolicy property = new PropertyQosPolicy();
    public final QualityEvaluationQosPolicy quality_evaluation = new QualityEvaluationQosPolicy();

    @Override
    public void push_to_nativeI(long n_ptr) {
        // Sixteen slots, one per policy field. A new policy needs a larger array and the same
        // index in both push_to_nativeI and pull_from_nativeI.
        long a_native_ptrs[] = new long[16];
        get_member_pointerI(n_ptr, a_native_ptrs);

        // Index i must name the same policy here, in pull_from_nativeI and in the native member
        // layout. Swapping two indices would write one policy's values into the other's native
        // slot.
        durability.push_to_nativeI(a_native_ptrs[0]);
        deadline.push_to_nativeI(a_native_ptrs[1]);
        latency_budget.push_to_nativeI(a_native_ptrs[2]);
        liveliness.push_to_nativeI(a_native_ptrs[3]);
        reliability.push_to_nativeI(a_native_ptrs[4]);
        destination_order.push_to_nativeI(a_native_ptrs[5]);
        history.push_to_nativeI(a_native_ptrs[6]);
        resource_limits.push_to_nativeI(a_native_ptrs[7]);
        user_data.push_to_nativeI(a_native_ptrs[8]);
        ownership.push_to_nativeI(a_native_ptrs[9]);
        time_based_filter.push_to_nativeI(a_native_ptrs[10]);
        reader_data_lifecycle.push_to_nativeI(a_native_ptrs[11]);
        type_compatibility.push_to_nativeI(a_native_ptrs[12]);
        receive_addresses.push_to_nativeI(a_native_ptrs[13]);
        property.push_to_nativeI(a_native_ptrs[14]);
        quality_evaluation.push_to_nativeI(a_native_ptrs[15]);
    }

    @Override
    public void pull_from_nativeI(long n_ptr) {
        long a_native_ptrs[] = new long[16];
        get_member_pointerI(n_ptr, a_native_ptrs);

        durability.pull_from_nativeI(a_native_ptrs[0]);
        deadline.pull_from_nativeI(a_native_ptrs[1]);
        latency_budget.pull_from_nativeI(a_native_ptrs[2]);
        liveliness.pull_from_nativeI(a_native_ptrs[3]);
        reliability.pull_from_nativeI(a_native_ptrs[4]);
        destination_order.pull_from_nativeI(a_native_ptrs[5]);
        history.pull_from_nativeI(a_native_ptrs[6]);
        resource_limits.pull_from_nativeI(a_native_ptrs[7]);
        user_data.pull_from_nativeI(a_native_ptrs[8]);
        ownership.pull_from_nativeI(a_native_ptrs[9]);
        time_based_filter.pull_from_nativeI(a_native_ptrs[10]);
        reader_data_lifecycle.pull_from_nativeI(a_native_ptrs[11]);
        type_compatibility.pull_from_nativeI(a_native_ptrs[12]);
        receive_addresses.pull_from_nativeI(a_native_ptrs[13]);
        property.pull_from_nativeI(a_native_ptrs[14]);
        quality_evaluation.pull_from_nativeI(a_native_ptrs[15]);
    }

    /**
     * Fills a_native_ptrs with the addresses of the members of the native QoS at n_ptr, in the
     * index order used above.
     */
    private static native void get_member_pointerI(long n_ptr, long a_native_ptrs[]);

    /**
     * Pair each create_native_objectI with a delete_native_objectI, as the constructor does.
     */
    public static native long create_native_objectI();

    public static native void delete_native_objectI(long n_ptr);
}
