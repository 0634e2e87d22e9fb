/*
 * Mirrors the discovery data of a participant, its key, user data, properties, domain id, security
 * flag, identity and permissions tokens and security info, to and from a native struct. Both pull
 * and push ask native code to fill a six-slot array with the addresses of the nested members, hand
 * each address to that member's own pull or push, and then move the two primitive fields directly.
 * The nested members are final objects, so copy and pull update them in place.
 */
package com.cyratro.infrastructure;

public class ParticipantBuiltinTopicData {
   final public BuiltinTopicKey_t key = new BuiltinTopicKey_t();
   final public UserDataQosPolicy user_data = new UserDataQosPolicy();
   final public PropertyList propertyList = new PropertyList();
   public int domainId;
   public boolean contains_security_data;
   final public DataHolder identity_token = new DataHolder();
   final public DataHolder permissions_token = new DataHolder();
   final public ParticipantSecurityInfo security_info = new ParticipantSecurityInfo();
   
   
   /**
    * Copies member by member, delegating each nested member to its own copy, and returns this so
    * calls can chain.
    */
   public ParticipantBuiltinTopicData copy(ParticipantBuiltinTopicData src) {
       this.key.copy(src.key);
       this.user_data.copy(src.user_data);
       this.propertyList.copy(src.propertyList);
       this.domainId = src.domainId;    
       this.contains_security_data = src.contains_security_data;
       this.identity_token.copy(src.identity_token);
       this.permissions_token.copy(src.permissions_token);
       this.security_info.copy(src.security_info);
       return this;
   }
   
   public void pull_from_nativeI(long nativePointer){
	   // Slot order must match what get_member_pointerI writes: 0 key, 1 user_data, 2
	   // propertyList, 3 identity_token, 4 permissions_token, 5 security_info.
	   long[] pointers = new long[6];
	   get_member_pointerI(nativePointer, pointers);
       this.key.pull_from_nativeI(pointers[0]);
       this.user_data.pull_from_nativeI(pointers[1]);
       this.propertyList.pull_from_nativeI(pointers[2]);
       this.identity_token.pull_from_nativeI(pointers[3]);
       this.permissions_token.pull_from_nativeI(pointers[4]);
       this.security_info.pull_from_nativeI(pointers[5]);
       // The primitive fields are read from the outer struct itself, not through member addresses.
       this.domainId = pull_domainId_from_native(nativePointer);
       this.contains_security_data = pull_contains_security_data_from_native(nativePointer);
   }
   
   /**
    * Uses the same slot order as pull_from_nativeI, then writes domainId and
    * contains_security_data together in one native call.
    */
   public void push_to_nativeI(long nativePointer) {
	   long[] pointers = new long[6];
	   get_member_pointerI(nativePointer, pointers);
       this.key.push_to_nativeI(pointers[0]);
       this.user_data.push_to_nativeI(pointers[1]);
       this.propertyList.push_to_nativeI(pointers[2]);
       this.identity_token.push_to_nativeI(pointers[3]);
       this.permissions_token.push_to_nativeI(pointers[4]);
       this.security_info.push_to_nativeI(pointers[5]);
       push_primitive_to_naitve(nativePointer, this.domainId, this.contains_security_data);
	}
   
   private static native int pull_domainId_from_native(long nativePointer);
   private static native boolean pull_contains_security_data_from_native(long nativePointer);
   private static native void push_primitive_to_naitve(long nativePointer, int domainId, boolean contains_security_data);
   
   private static native void get_member_pointerI(long nativePointer, long[] pointers);
   public static native long create_native_objectI();
   public static native void delete_native_objectI(long nativePointer);
}
