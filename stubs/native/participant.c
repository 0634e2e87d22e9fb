/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * participant.c: domain participants: their creation with the builtin topics, subscriber and
 * readers, registered types, default QoS, publishers and subscribers, contained entities, and the
 * natives of DomainParticipantImpl behind them. Its topic and content-filtered topic natives are in
 * topic.c, its QoS-profile and XML ones in xml.c.
 */
#include "entities.h"
#include "com_cyratro_domain_DomainParticipantImpl.h"
#include "com_cyratro_publication_PublisherImpl.h"
#include "com_cyratro_subscription_SubscriberImpl.h"

#define DP(name) Java_com_cyratro_domain_DomainParticipantImpl_##name

plist g_participants;

/* The builtin topics, under the literal names that the Java code binds. */
static const char *const builtin_names[3] = {
    "BUILTIN_PARTICIPANT_TOPIC_NAME", "BUILTIN_PUBLICATION_TOPIC_NAME",
    "BUILTIN_SUBSCRIPTION_TOPIC_NAME"
};
static const char *const builtin_types[3] = {
    "DDS::ParticipantBuiltinTopicData", "DDS::PublicationBuiltinTopicData",
    "DDS::SubscriptionBuiltinTopicData"
};

registered_type *participant_find_registration(participant *p, const char *type_name)
{
    for (int i = 0; type_name && i < p->types.n; i++) {
        registered_type *t = p->types.v[i];
        if (strcmp(t->name, type_name) == 0)
            return t;
    }
    return NULL;
}

jobject participant_find_type(participant *p, const char *type_name)
{
    registered_type *t = participant_find_registration(p, type_name);
    return t ? t->type_support : NULL;
}

int participant_ignores(participant *p, const handle16 *h)
{
    for (int i = 0; i < p->ignored.n; i++)
        if (memcmp(p->ignored.v[i], h, sizeof *h) == 0)
            return 1;
    return 0;
}

participant *participant_create(JNIEnv *env, int domain_id, const DomainParticipantQos *qos,
                                jobject peer, jobject listener_impl, jlong listener, int mask)
{
    participant *p = calloc(1, sizeof *p);
    lock();
    entity_init(&p->e, K_PARTICIPANT, NULL);
    p->e.domain_id = domain_id;
    p->e.enabled = factory_get()->qos.entity_factory.autoenable_created_entities;
    DomainParticipantQos_init(&p->qos);
    DomainParticipantQos_copy(&p->qos, qos);
    TopicQos_init(&p->default_topic_qos);
    PublisherQos_init(&p->default_publisher_qos);
    SubscriberQos_init(&p->default_subscriber_qos);
    p->e.peer = global_or_null(env, peer);
    p->e.listener_impl = global_or_null(env, listener_impl);
    p->e.listener = listener;
    p->e.mask = mask;
    unlock();

    /* the builtin subscriber and its three readers, one per builtin topic (flow k) */
    SubscriberQos sq;
    DataReaderQos rq;
    SubscriberQos_init(&sq);
    DataReaderQos_init(&rq);
    p->builtin_subscriber = subscriber_create(env, p, &sq, NULL, NULL, 0, 0);
    for (int i = 0; i < 3; i++) {
        p->builtin_topics[i] = builtin_topic_create(env, p, builtin_names[i], builtin_types[i]);
        if (p->builtin_subscriber)
            reader_create(env, p->builtin_subscriber, &p->builtin_topics[i]->d, &rq, NULL, NULL,
                          0, 0);
    }
    SubscriberQos_fini(&sq);
    DataReaderQos_fini(&rq);

    lock();
    plist_remove(&p->subscribers, p->builtin_subscriber);  /* not a user subscriber */
    plist_add(&g_participants, p);
    notify_changed();
    unlock();
    discovery_announce(env, &p->e, 1);
    return p;
}

/* User entities that keep a participant from being deleted. */
static int participant_holds_entities(participant *p)
{
    return p->publishers.n || p->subscribers.n || p->topics.n || p->cfts.n
        || (p->auto_publisher && p->auto_publisher->writers.n)
        || (p->auto_subscriber && p->auto_subscriber->readers.n);
}

int participant_delete(JNIEnv *env, participant *p)
{
    lock();
    if (participant_holds_entities(p)) {
        unlock();
        return RC_PRECONDITION_NOT_MET;
    }
    plist_remove(&g_participants, p);
    unlock();
    discovery_announce(env, &p->e, 0);

    /* the deletes of publication.c and subscription.c take the lock themselves */
    if (p->auto_publisher)
        publisher_delete(env, p->auto_publisher);
    if (p->auto_subscriber)
        subscriber_delete(env, p->auto_subscriber);
    if (p->builtin_subscriber)
        subscriber_delete(env, p->builtin_subscriber);

    lock();
    for (int i = 0; i < 3; i++)
        if (p->builtin_topics[i])
            topic_delete(env, p->builtin_topics[i]);
    for (int i = 0; i < p->types.n; i++) {
        registered_type *t = p->types.v[i];
        if (t->type_support)
            (*env)->DeleteGlobalRef(env, t->type_support);
        free(t->name);
        free(t);
    }
    for (int i = 0; i < p->ignored.n; i++)
        free(p->ignored.v[i]);
    plist_free(&p->types);
    plist_free(&p->topics);
    plist_free(&p->cfts);
    plist_free(&p->publishers);
    plist_free(&p->subscribers);
    plist_free(&p->ignored);
    DomainParticipantQos_fini(&p->qos);
    TopicQos_fini(&p->default_topic_qos);
    PublisherQos_fini(&p->default_publisher_qos);
    SubscriberQos_fini(&p->default_subscriber_qos);
    entity_fini(env, &p->e);
    free(p);
    notify_changed();
    unlock();
    return RC_OK;
}

/* Takes the last element of a list under the lock, removing it; NULL when empty. */
static void *pop_last(plist *l)
{
    lock();
    void *x = l->n ? l->v[l->n - 1] : NULL;
    if (x)
        l->n--;
    unlock();
    return x;
}

int participant_delete_contained(JNIEnv *env, participant *p)
{
    void *x;
    while ((x = pop_last(&p->publishers)))
        publisher_delete(env, x);
    while ((x = pop_last(&p->subscribers)))
        subscriber_delete(env, x);
    /*
     * The auto-created publisher and subscriber stay (Java keeps their wrappers); only what they
     * contain goes, through their own delete_contained_entities natives.
     */
    if (p->auto_publisher)
        Java_com_cyratro_publication_PublisherImpl_publisher_1delete_1contained_1entities(
            env, NULL, JPTR(p->auto_publisher));
    if (p->auto_subscriber)
        Java_com_cyratro_subscription_SubscriberImpl_subscriber_1delete_1contained_1entities(
            env, NULL, JPTR(p->auto_subscriber));
    lock();
    while ((x = pop_last(&p->cfts)))
        cft_delete(env, x);
    while ((x = pop_last(&p->topics)))
        topic_delete(env, x);
    notify_changed();
    unlock();
    return RC_OK;
}

/* ---- natives of DomainParticipantImpl ---- */

/* Listener handles only have to be non-zero: the listener impl passed with them is the target. */
JNIEXPORT jlong JNICALL DP(create_1c_1subscriber_1listener)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jlong JNICALL DP(create_1c_1publisher_1listener)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jlong JNICALL DP(create_1c_1topic_1listener)(JNIEnv *env, jclass c) { return 1; }
JNIEXPORT jlong JNICALL DP(create_1participant_1listener)(JNIEnv *env, jclass c) { return 1; }
/* Nothing is allocated for them, so their deletes have nothing to free. */
JNIEXPORT void JNICALL DP(delete_1c_1subscriber_1listener)(JNIEnv *env, jclass c, jlong l) { }
JNIEXPORT void JNICALL DP(delete_1c_1publisher_1listener)(JNIEnv *env, jclass c, jlong l) { }
JNIEXPORT void JNICALL DP(delete_1c_1topic_1listener)(JNIEnv *env, jclass c, jlong l) { }

JNIEXPORT jlong JNICALL DP(participant_1as_1entity)(JNIEnv *env, jclass c, jlong p)
{
    return p;
}

JNIEXPORT jobject JNICALL DP(get_1participant_1from_1native)(JNIEnv *env, jclass c, jlong p)
{
    lock();
    jobject peer = p && plist_index(&g_participants, PTR(p)) >= 0
        ? (*env)->NewLocalRef(env, ((participant *)PTR(p))->e.peer) : NULL;
    unlock();
    return peer;
}

JNIEXPORT jint JNICALL DP(participant_1get_1domain_1id)(JNIEnv *env, jclass c, jlong p)
{
    return ((participant *)PTR(p))->e.domain_id;
}

JNIEXPORT jint JNICALL DP(participant_1enable)(JNIEnv *env, jclass c, jlong p)
{
    ((participant *)PTR(p))->e.enabled = 1;
    return RC_OK;
}

/* Liveliness never fires in the stand-in; asserting it is always accepted. */
JNIEXPORT jint JNICALL DP(participant_1assert_1liveliness)(JNIEnv *env, jclass c, jlong p)
{
    return RC_OK;
}

JNIEXPORT jint JNICALL DP(participant_1get_1current_1time)(JNIEnv *env, jclass c, jlong p,
                                                          jlong time)
{
    dds_time now = time_now();
    Duration_t *d = PTR(time);
    d->sec = now.sec;
    d->nanosec = (int32_t)now.nanosec;
    return RC_OK;
}

JNIEXPORT jint JNICALL DP(participant_1delete_1contained_1entities)(JNIEnv *env, jclass c, jlong p)
{
    return participant_delete_contained(env, PTR(p));
}

JNIEXPORT jlong JNICALL DP(participant_1get_1builtin_1subscriber)(JNIEnv *env, jclass c, jlong p)
{
    return JPTR(((participant *)PTR(p))->builtin_subscriber);
}

JNIEXPORT jint JNICALL DP(participant_1set_1listener)(JNIEnv *env, jclass c, jlong p,
                                                     jlong listener, jobject listener_impl,
                                                     jint mask)
{
    return entity_set_listener(env, PTR(p), listener, listener_impl, mask);
}

/* 1 when the handle is that of an entity the participant holds (not the participant itself). */
static int holds_handle(participant *p, const uint8_t *h)
{
#define SAME(ent) (memcmp((ent)->handle.value, h, 16) == 0)
    for (int i = 0; i < p->topics.n; i++)
        if (SAME(&((topic *)p->topics.v[i])->d.e))
            return 1;
    for (int i = 0; i < p->cfts.n; i++)
        if (SAME(&((cft *)p->cfts.v[i])->d.e))
            return 1;
    /* the user publishers and subscribers, then the auto-created ones (index n) */
    for (int i = 0; i <= p->publishers.n; i++) {
        publisher *pub = i < p->publishers.n ? p->publishers.v[i] : p->auto_publisher;
        if (pub && SAME(&pub->e))
            return 1;
        for (int j = 0; pub && j < pub->writers.n; j++)
            if (SAME(&((writer *)pub->writers.v[j])->e))
                return 1;
    }
    for (int i = 0; i <= p->subscribers.n; i++) {
        subscriber *sub = i < p->subscribers.n ? p->subscribers.v[i] : p->auto_subscriber;
        if (sub && SAME(&sub->e))
            return 1;
        for (int j = 0; sub && j < sub->readers.n; j++)
            if (SAME(&((reader *)sub->readers.v[j])->e))
                return 1;
    }
    return 0;
#undef SAME
}

JNIEXPORT jint JNICALL DP(participant_1contains_1entity)(JNIEnv *env, jclass c, jlong p,
                                                        jlong handle)
{
    const InstanceHandle_t *h = PTR(handle);
    lock();
    int r = h && h->valid && holds_handle(PTR(p), h->value);
    unlock();
    return r;
}

/* ---- QoS: the participant's own and its defaults for children ---- */

JNIEXPORT jint JNICALL DP(participant_1get_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos)
{
    lock();
    DomainParticipantQos_copy(PTR(qos), &((participant *)PTR(p))->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DP(participant_1set_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos,
                                                jboolean is_default)
{
    lock();
    DomainParticipantQos_copy(&((participant *)PTR(p))->qos,
                              is_default ? &factory_get()->default_participant_qos : PTR(qos));
    unlock();
    return RC_OK;
}

/* get_default_X_qos / set_default_X_qos of the participant; the sentinel resets to the defaults. */
#define DEFAULT_QOS_NATIVES(X, Q, FIELD)                                                         \
    JNIEXPORT jint JNICALL DP(participant_1get_1default_1##X##_1qos)(JNIEnv *env, jclass c,     \
                                                                    jlong p, jlong qos) {      \
        lock();                                                                                  \
        Q##_copy(PTR(qos), &((participant *)PTR(p))->FIELD);                                    \
        unlock();                                                                                \
        return RC_OK;                                                                            \
    }                                                                                            \
    JNIEXPORT jint JNICALL DP(participant_1set_1default_1##X##_1qos)(JNIEnv *env, jclass c,     \
            jlong p, jlong qos, jboolean is_default) {                                          \
        Q *d = &((participant *)PTR(p))->FIELD;                                                  \
        lock();                                                                                  \
        if (is_default) {                                                                        \
            Q##_fini(d);                                                                         \
            Q##_init(d);                                                                         \
        } else {                                                                                 \
            Q##_copy(d, PTR(qos));                                                               \
        }                                                                                        \
        unlock();                                                                                \
        return RC_OK;                                                                            \
    }

DEFAULT_QOS_NATIVES(topic, TopicQos, default_topic_qos)
DEFAULT_QOS_NATIVES(publisher, PublisherQos, default_publisher_qos)
DEFAULT_QOS_NATIVES(subscriber, SubscriberQos, default_subscriber_qos)

/* ---- types ---- */

JNIEXPORT jobject JNICALL DP(participant_1lookup_1typesupport)(JNIEnv *env, jclass c, jlong p,
                                                              jstring type_name)
{
    char *name = jstr_dup(env, type_name);
    lock();
    jobject ts = participant_find_type(PTR(p), name);
    ts = ts ? (*env)->NewLocalRef(env, ts) : NULL;
    unlock();
    free(name);
    return ts;
}

/* Removes a registration; refused while a topic of the participant uses the type. */
JNIEXPORT jint JNICALL DP(participant_1unregister_1type)(JNIEnv *env, jclass c, jlong pp,
                                                        jstring type_name)
{
    participant *p = PTR(pp);
    char *name = jstr_dup(env, type_name);
    int rc = RC_OK;
    lock();
    registered_type *t = participant_find_registration(p, name);
    for (int i = 0; t && i < p->topics.n; i++)
        if (strcmp(((topic *)p->topics.v[i])->d.type_name, name) == 0)
            rc = RC_PRECONDITION_NOT_MET;
    if (!t) {
        rc = RC_BAD_PARAMETER;
    } else if (rc == RC_OK) {
        plist_remove(&p->types, t);
        if (t->type_support)
            (*env)->DeleteGlobalRef(env, t->type_support);
        free(t->name);
        free(t);
    }
    unlock();
    free(name);
    return rc;
}

/* ---- publishers and subscribers ---- */

JNIEXPORT jlong JNICALL DP(participant_1create_1publisher)(JNIEnv *env, jclass c, jlong pp,
        jboolean is_default, jlong qos, jlong listener, jobject peer, jobject listener_impl,
        jint mask)
{
    participant *p = PTR(pp);
    PublisherQos q;
    PublisherQos_init(&q);
    lock();
    PublisherQos_copy(&q, is_default ? &p->default_publisher_qos : PTR(qos));
    unlock();
    publisher *pub = publisher_create(env, p, &q, peer, listener_impl, listener, mask);
    PublisherQos_fini(&q);
    lock();
    if (pub && plist_index(&p->publishers, pub) < 0)
        plist_add(&p->publishers, pub);
    unlock();
    return JPTR(pub);
}

JNIEXPORT jlong JNICALL DP(participant_1create_1subscriber)(JNIEnv *env, jclass c, jlong pp,
        jboolean is_default, jlong qos, jlong listener, jobject peer, jobject listener_impl,
        jint mask)
{
    participant *p = PTR(pp);
    SubscriberQos q;
    SubscriberQos_init(&q);
    lock();
    SubscriberQos_copy(&q, is_default ? &p->default_subscriber_qos : PTR(qos));
    unlock();
    subscriber *sub = subscriber_create(env, p, &q, peer, listener_impl, listener, mask);
    SubscriberQos_fini(&q);
    lock();
    if (sub && plist_index(&p->subscribers, sub) < 0)
        plist_add(&p->subscribers, sub);
    unlock();
    return JPTR(sub);
}

/* DDS: only the participant's own, empty publisher or subscriber can be deleted. */
JNIEXPORT jint JNICALL DP(participant_1delete_1publisher)(JNIEnv *env, jclass c, jlong pp,
                                                         jlong x)
{
    participant *p = PTR(pp);
    publisher *pub = PTR(x);
    lock();
    int rc = !pub || plist_index(&p->publishers, pub) < 0 ? RC_PRECONDITION_NOT_MET
        : pub->writers.n ? RC_PRECONDITION_NOT_MET : RC_OK;
    if (rc == RC_OK)
        plist_remove(&p->publishers, pub);
    unlock();
    return rc == RC_OK ? publisher_delete(env, pub) : rc;
}

JNIEXPORT jint JNICALL DP(participant_1delete_1subscriber)(JNIEnv *env, jclass c, jlong pp,
                                                          jlong x)
{
    participant *p = PTR(pp);
    subscriber *sub = PTR(x);
    lock();
    int rc = !sub || plist_index(&p->subscribers, sub) < 0 ? RC_PRECONDITION_NOT_MET
        : sub->readers.n ? RC_PRECONDITION_NOT_MET : RC_OK;
    if (rc == RC_OK)
        plist_remove(&p->subscribers, sub);
    unlock();
    return rc == RC_OK ? subscriber_delete(env, sub) : rc;
}

JNIEXPORT jlong JNICALL DP(participant_1get_1auto_1created_1publisher)(JNIEnv *env, jclass c,
                                                                      jlong pp)
{
    participant *p = PTR(pp);
    lock();
    if (!p->auto_publisher) {
        p->auto_publisher = publisher_create(env, p, &p->default_publisher_qos, NULL, NULL, 0, 0);
        plist_remove(&p->publishers, p->auto_publisher);     /* not a user publisher */
    }
    unlock();
    return JPTR(p->auto_publisher);
}

JNIEXPORT jlong JNICALL DP(participant_1get_1auto_1created_1subscriber)(JNIEnv *env, jclass c,
                                                                       jlong pp)
{
    participant *p = PTR(pp);
    lock();
    if (!p->auto_subscriber) {
        p->auto_subscriber = subscriber_create(env, p, &p->default_subscriber_qos, NULL, NULL, 0,
                                               0);
        plist_remove(&p->subscribers, p->auto_subscriber);
    }
    unlock();
    return JPTR(p->auto_subscriber);
}

/* PublisherSeq and SubscriberSeq natives hold native entity pointers. */
static void fill_pointers(seq *s, const plist *l)
{
    seq_set_length(s, l->n);
    for (int i = 0; i < l->n; i++)
        *(void **)seq_at(s, i) = l->v[i];
}

JNIEXPORT jint JNICALL DP(participant_1get_1publishers)(JNIEnv *env, jclass c, jlong p, jlong s)
{
    lock();
    fill_pointers(PTR(s), &((participant *)PTR(p))->publishers);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DP(participant_1get_1subscribers)(JNIEnv *env, jclass c, jlong p, jlong s)
{
    lock();
    fill_pointers(PTR(s), &((participant *)PTR(p))->subscribers);
    unlock();
    return RC_OK;
}
