/*
 * Groups participant security settings in package-private fields with no methods of its own.
 */
package com.cyratro.infrastructure;

public class ParticipantSecurityAttributes {

   boolean allow_unauthenticated_participants;
   boolean is_access_protected;
   boolean is_rtps_protected;
   PropertySeq ac_participant_properties;
   long plugin_participant_attributes;
}
