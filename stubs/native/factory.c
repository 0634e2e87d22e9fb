/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * factory.c: the DomainParticipantFactory singleton (its QoS and default participant QoS) and the
 * natives of DomainParticipantFactoryImpl that create, find and delete participants. The QoS
 * profile, XML and type-library natives of the same class are in xml.c.
 */
#include "entities.h"
#include "com_cyratro_domain_DomainParticipantFactoryImpl.h"

#define FACTORY(name) Java_com_cyratro_domain_DomainParticipantFactoryImpl_DDS_1DomainParticipantFactory_1##name

factory *g_factory;

factory *factory_get(void)
{
    lock();
    if (!g_factory) {
        g_factory = calloc(1, sizeof *g_factory);
        DomainParticipantFactoryQos_init(&g_factory->qos);
        DomainParticipantQos_init(&g_factory->default_participant_qos);
    }
    unlock();
    return g_factory;
}

JNIEXPORT jlong JNICALL FACTORY(get_1instance)(JNIEnv *env, jclass c)
{
    return JPTR(factory_get());
}

JNIEXPORT jlong JNICALL FACTORY(get_1instance_1w_1qos)(JNIEnv *env, jclass c, jlong qos)
{
    factory *f = factory_get();
    lock();
    if (qos)
        DomainParticipantFactoryQos_copy(&f->qos, PTR(qos));
    unlock();
    return JPTR(f);
}

/* DDS: the factory cannot go while participants remain; its security plugins go with it. */
JNIEXPORT jint JNICALL FACTORY(finalize_1instance)(JNIEnv *env, jclass c)
{
    lock();
    int rc = RC_OK;
    if (g_participants.n > 0) {
        rc = RC_PRECONDITION_NOT_MET;
    } else if (g_factory) {
        security_plugins_finalize();
        DomainParticipantFactoryQos_fini(&g_factory->qos);
        DomainParticipantQos_fini(&g_factory->default_participant_qos);
        free(g_factory);
        g_factory = NULL;
    }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL FACTORY(get_1qos)(JNIEnv *env, jclass c, jlong f, jlong qos)
{
    lock();
    DomainParticipantFactoryQos_copy(PTR(qos), &factory_get()->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL FACTORY(set_1qos)(JNIEnv *env, jclass c, jlong f, jlong qos)
{
    lock();
    DomainParticipantFactoryQos_copy(&factory_get()->qos, PTR(qos));
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL FACTORY(get_1default_1participant_1qos)(JNIEnv *env, jclass c, jlong f,
                                                               jlong qos)
{
    lock();
    DomainParticipantQos_copy(PTR(qos), &factory_get()->default_participant_qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL FACTORY(set_1default_1participant_1qos)(JNIEnv *env, jclass c, jlong f,
                                                               jlong qos, jboolean is_default)
{
    lock();
    factory *fa = factory_get();
    if (is_default) {       /* PARTICIPANT_QOS_DEFAULT: back to the built-in defaults */
        DomainParticipantQos_fini(&fa->default_participant_qos);
        DomainParticipantQos_init(&fa->default_participant_qos);
    } else {
        DomainParticipantQos_copy(&fa->default_participant_qos, PTR(qos));
    }
    unlock();
    return RC_OK;
}

/* The listener handle only has to be non-zero: the listener impl given with it is the target. */
JNIEXPORT jlong JNICALL Java_com_cyratro_domain_DomainParticipantFactoryImpl_create_1c_1domainparticipant_1listener(
        JNIEnv *env, jclass c)
{
    return 1;
}

/* Nothing is allocated for the handle, so there is nothing to free. */
JNIEXPORT void JNICALL Java_com_cyratro_domain_DomainParticipantFactoryImpl_delete_1c_1domainparticipant_1listener(
        JNIEnv *env, jclass c, jlong listener)
{
}

JNIEXPORT jlong JNICALL FACTORY(create_1participant)(JNIEnv *env, jclass c, jlong f, jint domain_id,
        jboolean is_default, jlong qos, jlong listener, jobject peer, jobject listener_impl,
        jint mask)
{
    if (domain_id < 0)
        return 0;
    DomainParticipantQos q;
    DomainParticipantQos_init(&q);
    lock();
    DomainParticipantQos_copy(&q, is_default ? &factory_get()->default_participant_qos : PTR(qos));
    unlock();
    participant *p = participant_create(env, domain_id, &q, peer, listener_impl, listener, mask);
    DomainParticipantQos_fini(&q);
    return JPTR(p);
}

JNIEXPORT jint JNICALL FACTORY(delete_1participant)(JNIEnv *env, jclass c, jlong f, jlong p)
{
    lock();
    int known = p && plist_index(&g_participants, PTR(p)) >= 0;
    unlock();
    return known ? participant_delete(env, PTR(p)) : RC_BAD_PARAMETER;
}

JNIEXPORT jlong JNICALL FACTORY(lookup_1participant)(JNIEnv *env, jclass c, jlong f, jint domain_id)
{
    participant *found = NULL;
    lock();
    for (int i = 0; i < g_participants.n && !found; i++) {
        participant *p = g_participants.v[i];
        if (p->e.domain_id == domain_id)
            found = p;
    }
    unlock();
    return JPTR(found);
}

/* Deletes every participant with all it contains, newest first (without the lock: the deletes
 * call listeners). */
JNIEXPORT jint JNICALL FACTORY(delete_1contained_1entities)(JNIEnv *env, jclass c, jlong f)
{
    int rc = RC_OK;
    lock();
    plist all = { 0 };
    for (int i = g_participants.n - 1; i >= 0; i--)
        plist_add(&all, g_participants.v[i]);
    unlock();
    for (int i = 0; i < all.n; i++) {
        int r = participant_delete_contained(env, all.v[i]);
        if (r == RC_OK)
            r = participant_delete(env, all.v[i]);
        if (r != RC_OK)
            rc = r;
    }
    plist_free(&all);
    return rc;
}
