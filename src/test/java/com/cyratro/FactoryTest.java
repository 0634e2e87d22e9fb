/*
 * Checks that DomainParticipantFactory.get_instance returns one shared factory and that its QoS
 * survives a set-then-get round trip. It then checks that finalize_instance throws that factory
 * away, so the next get_instance builds a new one with default QoS.
 */
package com.cyratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.domain.DomainParticipantFactoryQos;
import com.cyratro.infrastructure.ReturnCode_t;

/** The participant factory: the singleton, its QoS, and finalizing it (issue 2). */
public class FactoryTest {

    @Test
    public void factoryQosComesBackAndFinalizeMakesANewFactory() {
        DomainParticipantFactory factory = DomainParticipantFactory.get_instance();
        assertSame(factory, DomainParticipantFactory.get_instance());

        DomainParticipantFactoryQos qos = new DomainParticipantFactoryQos();
        assertEquals(ReturnCode_t.RETCODE_OK, factory.get_qos(qos));
        // ensure_length grows the profile path sequence to one element, so set_at(0) is in range.
        qos.qos_profile.profile_paths.ensure_length(1, 1);
        qos.qos_profile.profile_paths.set_at(0, "factory-test.xml");
        // Autoenable is changed along with the path so that two separate fields are checked on the
        // way back.
        qos.entity_factory.autoenable_created_entities = false;
        assertEquals(ReturnCode_t.RETCODE_OK, factory.set_qos(qos));

        DomainParticipantFactoryQos back = new DomainParticipantFactoryQos();
        assertEquals(ReturnCode_t.RETCODE_OK, factory.get_qos(back));
        assertEquals(1, back.qos_profile.profile_paths.length());
        assertEquals("factory-test.xml", back.qos_profile.profile_paths.get_at(0));
        assertFalse(back.entity_factory.autoenable_created_entities);

        // a new factory starts again from the defaults
        assertEquals(ReturnCode_t.RETCODE_OK, DomainParticipantFactory.finalize_instance());
        // The fresh factory reports no profile paths, so the path set on the old factory did not
        // carry over.
        DomainParticipantFactory fresh = DomainParticipantFactory.get_instance();
        assertNotSame(factory, fresh);
        DomainParticipantFactoryQos fresh_qos = new DomainParticipantFactoryQos();
        fresh.get_qos(fresh_qos);
        assertEquals(0, fresh_qos.qos_profile.profile_paths.length());
    }
}
