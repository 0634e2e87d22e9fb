/*
 * Mirrors a participant-level QoS held in native memory as a tree of nested Java policy objects
 * plus two plain fields. pull_from_nativeI and push_to_nativeI both start by asking the native
 * side to fill a 15-slot array with the addresses of the nested native members. Each slot is then
 * handed to the matching nested policy's own pull or push, so the slot numbering is a contract
 * shared by get_member_pointerI and both methods. The thread kind and the endian flag are not
 * nested structs; they travel through their own native calls on the parent address.
 * create_native_objectI supplies that parent address, and delete_native_objectI is its
 * counterpart; this class does not store it.
 */
package com.cyratro.domain;

import com.cyratro.infrastructure.DiscoveryConfigQosPolicy;
import com.cyratro.infrastructure.EntityFactoryQosPolicy;
import com.cyratro.infrastructure.GatewayQosPolicy;
import com.cyratro.infrastructure.MsgStatisticsInfoQosPolicy;
import com.cyratro.infrastructure.PropertyQosPolicy;
import com.cyratro.infrastructure.QosPolicy;
import com.cyratro.infrastructure.RapidIOControllerQosPolicy;
import com.cyratro.infrastructure.ReceiverThreadConfigQosPolicyKind;
import com.cyratro.infrastructure.ThreadCoreAffinityQosPolicy;
import com.cyratro.infrastructure.TransportConfigQosPolicy;
import com.cyratro.infrastructure.UserDataQosPolicy;

public final class DomainParticipantQos extends QosPolicy {

    /**
     * Every nested policy is final and built once in the constructor, so pulls update these
     * instances in place and references handed out to them keep reflecting the latest pull.
     */
    public final UserDataQosPolicy user_data;
    public final EntityFactoryQosPolicy entity_factory;
    public final RapidIOControllerQosPolicy rapidio_controller;
    /**
     * Not final, unlike most neighbours: it holds an enum constant that pull_from_nativeI replaces
     * rather than fills.
     */
    public ReceiverThreadConfigQosPolicyKind receiver_thread_config;
    /**
     * Seven address policies share this type and differ only in their slot of native_pointer: 2 to
     * 7 for these six, in declaration order, and 14 for pdp_send_addresses.
     */
    public final TransportConfigQosPolicy domain_destination_addresses;
    public final TransportConfigQosPolicy domain_receive_addresses;
    public final TransportConfigQosPolicy pdp_destination_addresses;
    public final TransportConfigQosPolicy pdp_receive_addresses;
    public final TransportConfigQosPolicy metatraffic_receive_addresses;
    public final TransportConfigQosPolicy usertraffic_receive_addresses;
    public final TransportConfigQosPolicy pdp_send_addresses;
    public final ThreadCoreAffinityQosPolicy thread_core_affinity;
    public final DiscoveryConfigQosPolicy discovery_config;
    public final MsgStatisticsInfoQosPolicy message_staticstics_info_config;
    /**
     * A plain boolean, so it crosses the boundary through pull_endian_from_nativeI and
     * push_endian_to_nativeI on the parent address, not through a member slot.
     */
    public boolean rtps_message_little_endian;
    public final GatewayQosPolicy gateway;
    public final PropertyQosPolicy property;

    public DomainParticipantQos(){

        user_data = new UserDataQosPolicy();
        entity_factory = new EntityFactoryQosPolicy();
        rapidio_controller = new RapidIOControllerQosPolicy();
        receiver_thread_config = ReceiverThreadConfigQosPolicyKind.THREAD_ALL_PORTS;
        domain_destination_addresses = new TransportConfigQosPolicy();
        domain_receive_addresses = new TransportConfigQosPolicy();
        pdp_destination_addresses = new TransportConfigQosPolicy();
        pdp_receive_addresses = new TransportConfigQosPolicy();
        metatraffic_receive_addresses = new TransportConfigQosPolicy();
        usertraffic_receive_addresses = new TransportConfigQosPolicy();
        pdp_send_addresses = new TransportConfigQosPolicy();
        thread_core_affinity = new ThreadCoreAffinityQosPolicy();
        discovery_config = new DiscoveryConfigQosPolicy();
        message_staticstics_info_config = new MsgStatisticsInfoQosPolicy();
        rtps_message_little_endian = true;
        property = new PropertyQosPolicy();
        gateway = new GatewayQosPolicy();
    }

    public void pull_from_nativeI(long nativeQos){
        // One slot per nested native member; the index each line below uses must match the order
        // in which get_member_pointerI writes the addresses.
        long[] native_pointer = new long[15];
        // A new Java long array already holds zeros, so these writes only make the starting state
        // explicit; any slot the native call leaves untouched stays 0.
        native_pointer[0] = 0;
        native_pointer[1] = 0;
        native_pointer[2] = 0;
        native_pointer[3] = 0;
        native_pointer[4] = 0;
        native_pointer[5] = 0;
        native_pointer[6] = 0;
        native_pointer[7] = 0;
        native_pointer[8] = 0;
        native_pointer[9] = 0;
        native_pointer[10]= 0;
        native_pointer[11]= 0;
        native_pointer[12]= 0;
        native_pointer[13]= 0;
        native_pointer[14]= 0;

        // Must run before any nested pull, since every call below reads an address it writes into
        // native_pointer.
        get_member_pointerI(nativeQos,native_pointer);

        user_data.pull_from_nativeI(native_pointer[0]);
        entity_factory.pull_from_nativeI(native_pointer[1]);
        // The kind comes back from the parent address as an int and is turned into the enum here,
        // instead of through a member slot.
        receiver_thread_config = ReceiverThreadConfigQosPolicyKind.valueOf(get_kind_from_nativeI(nativeQos));
        domain_destination_addresses.pull_from_nativeI(native_pointer[2]);
        domain_receive_addresses.pull_from_nativeI(native_pointer[3]);
        pdp_destination_addresses.pull_from_nativeI(native_pointer[4]);
        pdp_receive_addresses.pull_from_nativeI(native_pointer[5]);
        metatraffic_receive_addresses.pull_from_nativeI(native_pointer[6]);
        usertraffic_receive_addresses.pull_from_nativeI(native_pointer[7]);
        thread_core_affinity.pull_from_nativeI(native_pointer[8]);
        discovery_config.pull_from_nativeI(native_pointer[9]);
        message_staticstics_info_config.pull_from_nativeI(native_pointer[10]);
        rtps_message_little_endian = pull_endian_from_nativeI(nativeQos);
        // rapidio_controller is declared third but owns slot 11; the calls follow slot numbers,
        // not the field list.
        rapidio_controller.pull_from_nativeI(native_pointer[11]);
        property.pull_from_nativeI(native_pointer[12]);
        gateway.pull_from_nativeI(native_pointer[13]);
        // Slot 14 is the last; adding a member means growing the array in both methods and using
        // the same index on each side.
        pdp_send_addresses.pull_from_nativeI(native_pointer[14]);
    }

    public void push_to_nativeI(long nativeQos){
        long[] native_pointer = new long[15];
        native_pointer[0] = 0;
        native_pointer[1] = 0;
        native_pointer[2] = 0;
        native_pointer[3] = 0;
        native_pointer[4] = 0;
        native_pointer[5] = 0;
        native_pointer[6] = 0;
        native_pointer[7] = 0;
        native_pointer[8] = 0;
        native_pointer[9] = 0;
        native_pointer[10]= 0;
        native_pointer[11]= 0;
        native_pointer[12]= 0;
        native_pointer[13]= 0;
        native_pointer[14]= 0;

        get_member_pointerI(nativeQos,native_pointer);

        user_data.push_to_nativeI(native_pointer[0]);
        entity_factory.push_to_nativeI(native_pointer[1]);
        // Sends the enum's ordinal, so reordering the constants of
        // ReceiverThreadConfigQosPolicyKind changes the number written to native memory.
        push_kind_to_nativeI(nativeQos,receiver_thread_config.ordinal());
        domain_destination_addresses.push_to_nativeI(native_pointer[2]);
        domain_receive_addresses.push_to_nativeI(native_pointer[3]);
        pdp_destination_addresses.push_to_nativeI(native_pointer[4]);
        pdp_receive_addresses.push_to_nativeI(native_pointer[5]);
        metatraffic_receive_addresses.push_to_nativeI(native_pointer[6]);
        usertraffic_receive_addresses.push_to_nativeI(native_pointer[7]);
        thread_core_affinity.push_to_nativeI(native_pointer[8]);
        discovery_config.push_to_nativeI(native_pointer[9]);
        message_staticstics_info_config.push_to_nativeI(native_pointer[10]);
        push_endian_to_nativeI(nativeQos,rtps_message_little_endian);
        rapidio_controller.push_to_nativeI(native_pointer[11]);
        property.push_to_nativeI(native_pointer[12]);
        gateway.push_to_nativeI(native_pointer[13]);
        pdp_send_addresses.push_to_nativeI(native_pointer[14]);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //------------------------------native function---------------------------------//

    private static native void get_member_pointerI(long cPointer , long[] native_pointer);
    private static native int  get_kind_from_nativeI(long cPointer);
    private static native boolean pull_endian_from_nativeI(long cPointer);
    private static native void    push_kind_to_nativeI(long cPointer ,int kind);
    private static native void    push_endian_to_nativeI(long cPointer,boolean little_endian);
    /**
     * Returns the native address that pull_from_nativeI and push_to_nativeI take as nativeQos.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long cPointer);

}
