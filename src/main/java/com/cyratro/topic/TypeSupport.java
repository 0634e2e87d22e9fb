/*
 * Binds a user data type to native middleware code. Creating an instance makes a native plugin
 * handle. register_type records this object on the participant, then passes that handle, the
 * participant's native pointer and a type name to native code. A null type name in register or
 * unregister falls back to get_type_name(). Subclasses supply the per-type sample, size,
 * serialization, key and typecode operations and create the matching readers and writers.
 */
package com.cyratro.topic;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.domain.DomainParticipantImpl;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.TypeCode;
import com.cyratro.publication.DataWriter;
import com.cyratro.subscription.DataReader;

import java.io.UnsupportedEncodingException;

public abstract class TypeSupport {

        // The native library is loaded by the static block of DomainParticipantFactoryImpl; it
        // runs here first when a program registers a type before it gets the factory.
        static {
            try {
                Class.forName("com.cyratro.domain.DomainParticipantFactoryImpl");
            } catch (ClassNotFoundException e) {
                // A missing factory class fails class initialization, so no TypeSupport instance
                // can be created.
                throw new ExceptionInInitializerError(e);
            }
        }

        /**
         * Native plugin handle from create_c_plugin, set once in the constructor and passed on
         * every register_type call.
         */
        private long m_cPlugin;

        public TypeSupport() {
            m_cPlugin = create_c_plugin();
        }

        public ReturnCode_t register_type(DomainParticipant participant, String type_name) {
            if (participant == null) {
                // A null participant returns BAD_PARAMETER before any stored state changes or any
                // native call is made.
                return ReturnCode_t.RETCODE_BAD_PARAMETER;
            }

            // The cast throws ClassCastException for any DomainParticipant that is not a
            // DomainParticipantImpl.
            DomainParticipantImpl dpImpl = (DomainParticipantImpl) participant;
            // This is stored before the native call, so the entry stays even when native
            // registration returns an error code.
            dpImpl.storeTypeSupport(type_name == null ? get_type_name() : type_name, this);
            int ret = this.typesupport_register_type(this.m_cPlugin, dpImpl.get_native_pointer(), type_name == null ? get_type_name() : type_name);
            return ReturnCode_t.OrdialOf(ret);
        }

        public ReturnCode_t unregister_type(DomainParticipant participant, String type_name) {
            if (participant == null) {
                return ReturnCode_t.RETCODE_BAD_PARAMETER;
            }

            DomainParticipantImpl dpImpl = (DomainParticipantImpl) participant;
            // Unregistration passes no plugin handle and leaves the type support stored on the
            // participant untouched.
            int ret = this.typesupport_unregister_type(dpImpl.get_native_pointer(), type_name == null ? get_type_name() : type_name);
            return ReturnCode_t.OrdialOf(ret);
        }

        public abstract String get_type_name();

        public abstract Object create_sampleI();

        public abstract void destroy_sampleI(Object data);

        public abstract int copy_sampleI(Object dest, Object src);

        public abstract int get_max_sizeI();

        public abstract int get_sizeI(Object data, long hPayload, int paddingRadius) throws UnsupportedEncodingException;

        public abstract int serializeI(Object data, long hPayload);

        public abstract int deserializeI(Object data, long hPayload);

        public abstract int get_max_key_sizeI();

        public abstract int get_key_sizeI(Object data, long hPayload, int paddingRadius) throws UnsupportedEncodingException;

        public abstract int serialize_keyI(Object data, long hPayload);

        public abstract int deserialize_keyI(Object data, long hPayload);

        public abstract int print_sample(Object data);

        public abstract String get_keyhashI(Object data, long hPayload);

        public abstract boolean has_keyI();

        public abstract DataReader create_data_reader();

        public abstract DataWriter create_data_writer();

        public abstract TypeCode get_typecode();

        /**
         * Returns null here; subclasses can override it because the method is public and not
         * final.
         */
        public TypeSupport get_intance_for_rpc() {
            return null;
        }

        private native int typesupport_register_type(long cplugin,long hParticipant, String type_name);

        private native int typesupport_unregister_type(long hParticipant, String type_name);

        private native long create_c_plugin();



}
