/*
 * Holds two int bit masks of participant security attributes, copies them, and moves them to and
 * from a native struct, reading each mask with its own call and writing both in one call.
 */
package com.cyratro.infrastructure;

public class ParticipantSecurityInfo {
   public int participant_security_attributes ;
   public int plugin_participant_security_attributes ;
       
   /**
    * The valid flag is bit 31, so it equals 0x80000000 and is negative as an int; test it with a
    * bitwise AND against zero rather than a greater-than comparison.
    */
   public static int PARTICIPANT_SECURITY_ATTRIBUTES_FLAG_IS_VALID = (0x00000001 << 31);
   /**
    * Bits 0 to 2 mark RTPS, discovery and liveliness protection; for example a mask of 0x80000005
    * is valid with RTPS and liveliness protected.
    */
   public static int PARTICIPANT_SECURITY_ATTRIBUTES_FLAG_IS_RTPS_PROTECTED = 0x00000001 << 0;
   public static int PARTICIPANT_SECURITY_ATTRIBUTES_FLAG_IS_DISCOVERY_PROTECTED = 0x00000001 << 1;
   public static int PARTICIPANT_SECURITY_ATTRIBUTES_FLAG_IS_LIVELINESS_PROTECTED = 0x00000001 << 2;
   
   public void copy(ParticipantSecurityInfo src){
	   this.participant_security_attributes = src.participant_security_attributes;
	   this.plugin_participant_security_attributes = src.plugin_participant_security_attributes;
   }
   
   public void pull_from_nativeI(long nativePointer) {
	   this.participant_security_attributes = pull_participant_security_attributes_from_native(nativePointer);
	   this.plugin_participant_security_attributes = pull_plugin_participant_security_attributes_from_native(nativePointer);
   }
   
   public void push_to_nativeI(long nativePointer) {
	   // Sends both masks to the struct at nativePointer in one native call.
	   pull_primitive_to_native(nativePointer, this.participant_security_attributes, this.plugin_participant_security_attributes);
   }
   
   private static native int pull_participant_security_attributes_from_native(long nativePointer);
   private static native int pull_plugin_participant_security_attributes_from_native(long nativePointer);
   private static native void pull_primitive_to_native(long nativePointer, int participant_security_attributes, int plugin_participant_security_attributes);
}
