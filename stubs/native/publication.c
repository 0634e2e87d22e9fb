/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * publication.c: publishers and data writers (PublisherImpl, DataWriterImpl): their creates and
 * deletes, QoS, listeners, the matching of writers with readers, writes (serialized once through
 * the Java TypeSupport, then handed to each matched reader), instances and writer statuses.
 */
#include <fnmatch.h>
#include <stdio.h>
#include "entities.h"
#include "com_cyratro_publication_PublisherImpl.h"
#include "com_cyratro_publication_DataWriterImpl.h"

/* StatusKind bits of a writer */
#define ST_OFFERED_DEADLINE_MISSED (1u << 1)
#define ST_OFFERED_INCOMPATIBLE_QOS (1u << 5)
#define ST_LIVELINESS_LOST (1u << 11)
#define ST_PUBLICATION_MATCHED (1u << 13)

#define PUB(name) Java_com_cyratro_publication_PublisherImpl_##name
#define DW(name) Java_com_cyratro_publication_DataWriterImpl_##name

/* An instance that a writer knows, by the handle of its key. */
typedef struct winstance {
    handle16 handle;
    uint8_t *key;                   /* serialized key, NULL for a type without key */
    size_t key_length;
    InstanceHandle_t jhandle;       /* what register/lookup_instance return; Java pulls it */
    int registered;
} winstance;

/* ---- small helpers ---- */

static jobject local_or_null(JNIEnv *env, jobject g)
{
    return g ? (*env)->NewLocalRef(env, g) : NULL;
}

static dds_time time_of(jlong duration)
{
    const Duration_t *d = PTR(duration);
    return d ? (dds_time){ d->sec, (uint32_t)d->nanosec } : time_now();
}

/* A handle as Java passes it, 16 bytes or null; 0 when absent. */
static int handle_from_bytes(JNIEnv *env, jbyteArray a, handle16 *h)
{
    memset(h, 0, sizeof *h);
    if (!a)
        return 0;
    jsize n = (*env)->GetArrayLength(env, a);
    (*env)->GetByteArrayRegion(env, a, 0, n < 16 ? n : 16, (jbyte *)h->value);
    return 1;
}

static void overlay_topic_qos(DataWriterQos *w, const TopicQos *t)
{
    w->durability = t->durability;
    w->durability_service = t->durability_service;
    w->deadline = t->deadline;
    w->latency_budget = t->latency_budget;
    w->liveliness = t->liveliness;
    w->reliability = t->reliability;
    w->destination_order = t->destination_order;
    w->history = t->history;
    w->resource_limits = t->resource_limits;
    w->transport_priority = t->transport_priority;
    w->lifespan = t->lifespan;
    w->ownership = t->ownership;
}

/* ---- the Java TypeSupport ---- */

/* An int method (sample, stream) of the type support; an exception counts as failure (-1). */
static int ts_call(JNIEnv *env, jobject ts, const char *name, jobject sample, cdr_stream *s)
{
    jclass c = (*env)->GetObjectClass(env, ts);
    jmethodID m = (*env)->GetMethodID(env, c, name, "(Ljava/lang/Object;J)I");
    (*env)->DeleteLocalRef(env, c);
    jint r = m ? (*env)->CallIntMethod(env, ts, m, sample, JPTR(s)) : -1;
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        r = -1;
    }
    return r;
}

static jobject type_support_of(JNIEnv *env, writer *w)
{
    lock();
    jobject ts = local_or_null(env, w->type_support);
    unlock();
    return ts;
}

void key_handle(const uint8_t *key, size_t n, handle16 *h)
{
    memset(h, 0, sizeof *h);
    if (n <= 16) {
        memcpy(h->value, key, n);
        return;
    }
    /* two FNV-1a hashes, forwards and backwards */
    uint64_t a = 0xcbf29ce484222325ull, b = 0x84222325cbf29ce4ull;
    for (size_t i = 0; i < n; i++) {
        a = (a ^ key[i]) * 0x100000001b3ull;
        b = (b ^ key[n - 1 - i]) * 0x100000001b3ull;
    }
    for (int i = 0; i < 8; i++) {
        h->value[i] = (uint8_t)(a >> (8 * i));
        h->value[8 + i] = (uint8_t)(b >> (8 * i));
    }
}

/*
 * The key of a sample and its instance handle: serialize_keyI into *key for a keyed type; no key
 * and the nil handle for a type without key.
 */
static int sample_key(JNIEnv *env, writer *w, jobject ts, jobject sample, cdr_stream **key,
                      handle16 *h)
{
    *key = NULL;
    memset(h, 0, sizeof *h);
    if (!w->keyed) {
        jclass c = (*env)->GetObjectClass(env, ts);
        jmethodID m = (*env)->GetMethodID(env, c, "has_keyI", "()Z");
        (*env)->DeleteLocalRef(env, c);
        jboolean k = m && (*env)->CallBooleanMethod(env, ts, m);
        (*env)->ExceptionClear(env);
        w->keyed = k ? 2 : 1;
    }
    if (w->keyed == 1)
        return RC_OK;
    *key = cdr_writer_new(64);
    if (ts_call(env, ts, "serialize_keyI", sample, *key) != 0) {
        cdr_free(*key);
        *key = NULL;
        return RC_ERROR;
    }
    key_handle((*key)->buf, (*key)->length, h);
    return RC_OK;
}

/* ---- instances (lock held) ---- */

static winstance *instance_find(writer *w, const handle16 *h)
{
    for (int i = 0; i < w->instances.n; i++) {
        winstance *in = w->instances.v[i];
        if (!memcmp(in->handle.value, h->value, 16))
            return in;
    }
    return NULL;
}

static winstance *instance_register(writer *w, const cdr_stream *key, const handle16 *h)
{
    winstance *in = instance_find(w, h);
    if (!in) {
        in = calloc(1, sizeof *in);
        in->handle = *h;
        in->jhandle = InstanceHandle_of(h);
        if (key) {
            in->key_length = key->length;
            in->key = malloc(key->length ? key->length : 1);
            memcpy(in->key, key->buf, key->length);
        }
        plist_add(&w->instances, in);
    }
    in->registered = 1;
    return in;
}

/* ---- delivery ---- */

/* Hands a change to each matched reader (only the one with handle *dst when given). */
static void deliver(JNIEnv *env, writer *w, const incoming *in, const handle16 *dst)
{
    lock();
    int n = 0;
    reader **rs = malloc((w->matched.n + 1) * sizeof *rs);
    for (int i = 0; i < w->matched.n; i++) {
        reader *r = w->matched.v[i];
        if (!dst || !memcmp(r->e.handle.value, dst->value, 16))
            rs[n++] = r;
    }
    unlock();
    for (int i = 0; i < n; i++)
        reader_receive(env, rs[i], in);
    free(rs);
}

/* A dispose or unregister of one instance, sent as a change without data. */
static void send_change(JNIEnv *env, writer *w, int change, const winstance *in, dds_time t)
{
    incoming m = { change, NULL, 0, 0, in->key, in->key_length, in->handle, w->e.handle, t };
    deliver(env, w, &m, NULL);
}

/* ---- matching ---- */

static int partitions_meet(const seq *a, const seq *b)
{
    /* no partition is the one partition named "" */
    for (int i = 0; i < (a->length ? a->length : 1); i++)
        for (int j = 0; j < (b->length ? b->length : 1); j++) {
            const char *x = a->length ? *(char **)seq_at(a, i) : "";
            const char *y = b->length ? *(char **)seq_at(b, j) : "";
            x = x ? x : "";
            y = y ? y : "";
            if (!fnmatch(x, y, 0) || !fnmatch(y, x, 0))
                return 1;
        }
    return 0;
}

/* p ignores the endpoint e, its participant or its topic */
static int ignores(participant *p, const entity *e, const topicdesc *t)
{
    return participant_ignores(p, &e->handle) || participant_ignores(p, &e->participant->e.handle)
        || participant_ignores(p, &t->e.handle);
}

/* QosPolicyId_t of the policies that the request/offered rule checks */
enum { DURABILITY_ID = 2, DEADLINE_ID = 4, LATENCYBUDGET_ID = 5, OWNERSHIP_ID = 6,
       LIVELINESS_ID = 8, RELIABILITY_ID = 11, DESTINATIONORDER_ID = 12 };

/* a longer than b: seconds, then nanoseconds unsigned (the infinite ones are 0xffffffff) */
static int longer(const Duration_t *a, const Duration_t *b)
{
    return a->sec != b->sec ? a->sec > b->sec : (uint32_t)a->nanosec > (uint32_t)b->nanosec;
}

uint32_t qos_incompatible(const DataWriterQos *w, const DataReaderQos *r)
{
    uint32_t bad = 0;
    if (w->durability.kind < r->durability.kind)
        bad |= 1u << DURABILITY_ID;
    if (longer(&w->deadline.period, &r->deadline.period))
        bad |= 1u << DEADLINE_ID;
    if (longer(&w->latency_budget.duration, &r->latency_budget.duration))
        bad |= 1u << LATENCYBUDGET_ID;
    if (w->ownership.kind != r->ownership.kind)
        bad |= 1u << OWNERSHIP_ID;
    if (w->liveliness.kind < r->liveliness.kind
        || longer(&w->liveliness.lease_duration, &r->liveliness.lease_duration))
        bad |= 1u << LIVELINESS_ID;
    if (w->reliability.kind < r->reliability.kind)
        bad |= 1u << RELIABILITY_ID;
    if (w->destination_order.kind < r->destination_order.kind)
        bad |= 1u << DESTINATIONORDER_ID;
    return bad;
}

/* All that a match takes but the QoS rule. */
static int endpoints_meet(writer *w, reader *r)
{
    lock();
    topicdesc *rt = r->topic;
    if (rt->e.kind == K_CFT)
        rt = &((cft *)rt)->related->d;
    publisher *pub = (publisher *)w->e.parent;
    subscriber *sub = (subscriber *)r->e.parent;
    int m = w->e.domain_id == r->e.domain_id
        && !strcmp(w->topic->d.topic_name, rt->topic_name)
        && !strcmp(w->topic->d.type_name, rt->type_name)
        && partitions_meet(&pub->qos.partition.name, &sub->qos.partition.name)
        && !ignores(w->e.participant, &r->e, rt) && !ignores(r->e.participant, &w->e, &w->topic->d);
    unlock();
    return m;
}

int endpoints_match(writer *w, reader *r)
{
    lock();
    int m = endpoints_meet(w, r) && !qos_incompatible(&w->qos, &r->qos);
    unlock();
    return m;
}

/* The publishers or subscribers of a participant, its auto-created one included. */
static int group_count(const plist *l, void *autop)
{
    return l->n + (autop && plist_index(l, autop) < 0);
}
static void *group_at(const plist *l, void *autop, int i)
{
    return i < l->n ? l->v[i] : autop;
}

/*
 * Pairs up two endpoints that match and are not matched yet: 1 when paired, -1 when they fail
 * only the QoS rule, else 0. The caller sends the events.
 */
static int pair(writer *w, reader *r)
{
    if (w->deleting || plist_index(&w->matched, r) >= 0 || !endpoints_meet(w, r))
        return 0;
    if (qos_incompatible(&w->qos, &r->qos))
        return -1;
    plist_add(&w->matched, r);
    plist_add(&r->matched, w);
    return 1;
}

void match_writer(JNIEnv *env, writer *w)
{
    plist found = { 0 }, refused = { 0 };
    lock();
    for (int i = 0; i < g_participants.n; i++) {
        participant *p = g_participants.v[i];
        for (int j = 0; j < group_count(&p->subscribers, p->auto_subscriber); j++) {
            subscriber *s = group_at(&p->subscribers, p->auto_subscriber, j);
            for (int k = 0; k < s->readers.n; k++) {
                int paired = pair(w, s->readers.v[k]);
                if (paired)
                    plist_add(paired > 0 ? &found : &refused, s->readers.v[k]);
            }
        }
    }
    unlock();
    for (int i = 0; i < found.n; i++) {
        writer_matched(env, w, found.v[i], +1);
        reader_matched(env, found.v[i], w, +1);
    }
    for (int i = 0; i < refused.n; i++) {
        writer_incompatible(env, w, refused.v[i]);
        reader_incompatible(env, refused.v[i], w);
    }
    plist_free(&found);
    plist_free(&refused);
}

void match_reader(JNIEnv *env, reader *r)
{
    plist found = { 0 }, refused = { 0 };
    lock();
    for (int i = 0; i < g_participants.n; i++) {
        participant *p = g_participants.v[i];
        for (int j = 0; j < group_count(&p->publishers, p->auto_publisher); j++) {
            publisher *pub = group_at(&p->publishers, p->auto_publisher, j);
            for (int k = 0; k < pub->writers.n; k++) {
                int paired = pair(pub->writers.v[k], r);
                if (paired)
                    plist_add(paired > 0 ? &found : &refused, pub->writers.v[k]);
            }
        }
    }
    unlock();
    for (int i = 0; i < found.n; i++) {
        writer_matched(env, found.v[i], r, +1);
        reader_matched(env, r, found.v[i], +1);
    }
    for (int i = 0; i < refused.n; i++) {
        writer_incompatible(env, refused.v[i], r);
        reader_incompatible(env, r, refused.v[i]);
    }
    plist_free(&found);
    plist_free(&refused);
}

/* Unpairs w and r; the caller sends the events. */
static void unpair(writer *w, reader *r)
{
    plist_remove(&w->matched, r);
    plist_remove(&r->matched, w);
}

void unmatch_writer(JNIEnv *env, writer *w)
{
    lock();
    plist gone = w->matched;
    memset(&w->matched, 0, sizeof w->matched);
    for (int i = 0; i < gone.n; i++)
        plist_remove(&((reader *)gone.v[i])->matched, w);
    unlock();
    for (int i = 0; i < gone.n; i++) {
        writer_matched(env, w, gone.v[i], -1);
        reader_matched(env, gone.v[i], w, -1);
    }
    plist_free(&gone);
}

void unmatch_reader(JNIEnv *env, reader *r)
{
    lock();
    plist gone = r->matched;
    memset(&r->matched, 0, sizeof r->matched);
    for (int i = 0; i < gone.n; i++)
        plist_remove(&((writer *)gone.v[i])->matched, r);
    unlock();
    for (int i = 0; i < gone.n; i++) {
        writer_matched(env, gone.v[i], r, -1);
        reader_matched(env, r, gone.v[i], -1);
    }
    plist_free(&gone);
}

/* After a QoS change: drops the pairs that no longer match, then meets new readers. */
static void rematch_writer(JNIEnv *env, writer *w)
{
    plist gone = { 0 };
    lock();
    for (int i = w->matched.n - 1; i >= 0; i--) {
        reader *r = w->matched.v[i];
        if (!endpoints_match(w, r)) {
            unpair(w, r);
            plist_add(&gone, r);
        }
    }
    unlock();
    for (int i = 0; i < gone.n; i++) {
        writer_matched(env, w, gone.v[i], -1);
        reader_matched(env, gone.v[i], w, -1);
    }
    plist_free(&gone);
    match_writer(env, w);
}

/*
 * Gives a pending PUBLICATION_MATCHED to the listener that takes it, once the writer's peer has
 * its pointer (a match made inside the create waits for datawriter_as_entity). The listener sees
 * the status as get_publication_matched_status would, and that reads it.
 */
static void publication_matched_notify(JNIEnv *env, writer *w)
{
    lock();
    if (!w->pending_matched || w->deleting || !peer_ready(env, w->e.peer)) {
        unlock();
        return;
    }
    w->pending_matched = 0;
    jobject l = entity_listener_for(env, &w->e, ST_PUBLICATION_MATCHED), peer = NULL;
    PublicationMatchedStatus st = w->publication_matched;
    if (l) {
        peer = local_or_null(env, w->e.peer);
        w->publication_matched.total_count_change = 0;
        w->publication_matched.current_count_change = 0;
        w->e.status_changes &= ~ST_PUBLICATION_MATCHED;
        notify_changed();
    }
    unlock();
    if (l) {
        call_void(env, l, "on_publication_matched", "(Ljava/lang/Object;J)V", peer, JPTR(&st));
        (*env)->DeleteLocalRef(env, l);
        (*env)->DeleteLocalRef(env, peer);
    }
}

/* The same for a pending OFFERED_INCOMPATIBLE_QOS. */
static void offered_incompatible_notify(JNIEnv *env, writer *w)
{
    lock();
    if (!w->pending_incompatible || w->deleting || !peer_ready(env, w->e.peer)) {
        unlock();
        return;
    }
    w->pending_incompatible = 0;
    jobject l = entity_listener_for(env, &w->e, ST_OFFERED_INCOMPATIBLE_QOS), peer = NULL;
    OfferedIncompatibleQosStatus st;
    OfferedIncompatibleQosStatus_init(&st);
    OfferedIncompatibleQosStatus_copy(&st, &w->offered_incompatible);
    if (l) {
        peer = local_or_null(env, w->e.peer);
        w->offered_incompatible.total_count_change = 0;
        w->e.status_changes &= ~ST_OFFERED_INCOMPATIBLE_QOS;
        notify_changed();
    }
    unlock();
    if (l) {
        call_void(env, l, "on_offered_incompatible_qos", "(Ljava/lang/Object;J)V", peer,
                  JPTR(&st));
        (*env)->DeleteLocalRef(env, l);
        (*env)->DeleteLocalRef(env, peer);
    }
    OfferedIncompatibleQosStatus_fini(&st);
}

void writer_incompatible(JNIEnv *env, writer *w, reader *r)
{
    lock();
    OfferedIncompatibleQosStatus_count(&w->offered_incompatible,
                                       qos_incompatible(&w->qos, &r->qos));
    w->pending_incompatible = 1;
    entity_set_status(&w->e, ST_OFFERED_INCOMPATIBLE_QOS);
    unlock();
    offered_incompatible_notify(env, w);
}

void writer_matched(JNIEnv *env, writer *w, reader *r, int delta)
{
    lock();
    PublicationMatchedStatus *s = &w->publication_matched;
    if (delta > 0) {
        s->total_count++;
        s->total_count_change++;
    }
    s->current_count += delta;
    s->current_count_change += delta;
    s->last_subscription_handle = InstanceHandle_of(&r->e.handle);
    w->pending_matched = 1;
    entity_set_status(&w->e, ST_PUBLICATION_MATCHED);
    unlock();
    publication_matched_notify(env, w);
}

/* ---- creates and deletes ---- */

publisher *publisher_create(JNIEnv *env, participant *p, const PublisherQos *qos, jobject peer,
                            jobject listener_impl, jlong listener, int mask)
{
    publisher *pub = calloc(1, sizeof *pub);
    lock();
    entity_init(&pub->e, K_PUBLISHER, &p->e);
    PublisherQos_init(&pub->qos);
    PublisherQos_copy(&pub->qos, qos);
    DataWriterQos_init(&pub->default_writer_qos);
    pub->e.peer = global_or_null(env, peer);
    pub->e.listener_impl = global_or_null(env, listener_impl);
    pub->e.listener = listener;
    pub->e.mask = mask;
    unlock();
    return pub;
}

writer *writer_create(JNIEnv *env, publisher *pub, topic *t, const DataWriterQos *qos,
                      jobject peer, jobject listener_impl, jlong listener, int mask)
{
    if (!pub || !t || t->d.e.kind != K_TOPIC)
        return NULL;
    lock();
    jobject ts = participant_find_type(pub->e.participant, t->d.type_name);
    if (!ts || t->d.e.participant != pub->e.participant) {
        unlock();
        return NULL;
    }
    writer *w = calloc(1, sizeof *w);
    entity_init(&w->e, K_WRITER, &pub->e);
    w->topic = t;
    t->d.use_count++;
    DataWriterQos_init(&w->qos);
    DataWriterQos_copy(&w->qos, qos);
    OfferedIncompatibleQosStatus_init(&w->offered_incompatible);
    w->type_support = (*env)->NewGlobalRef(env, ts);
    w->e.peer = global_or_null(env, peer);
    w->e.listener_impl = global_or_null(env, listener_impl);
    w->e.listener = listener;
    w->e.mask = mask;
    plist_add(&pub->writers, w);
    unlock();
    match_writer(env, w);
    discovery_announce(env, &w->e, 1);
    return w;
}

/*
 * Deletes a writer. Its readers lose it (reader_matched), which unregisters the instances it kept
 * alive there (NOT_ALIVE_NO_WRITERS).
 */
static void writer_delete(JNIEnv *env, writer *w)
{
    lock();
    w->deleting = 1;
    unlock();
    unmatch_writer(env, w);
    discovery_announce(env, &w->e, 0);
    lock();
    plist_remove(&((publisher *)w->e.parent)->writers, w);
    w->topic->d.use_count--;
    for (int i = 0; i < w->instances.n; i++) {
        winstance *in = w->instances.v[i];
        free(in->key);
        free(in);
    }
    plist_free(&w->instances);
    plist_free(&w->matched);
    DataWriterQos_fini(&w->qos);
    OfferedIncompatibleQosStatus_fini(&w->offered_incompatible);
    (*env)->DeleteGlobalRef(env, w->type_support);
    entity_fini(env, &w->e);
    free(w);
    unlock();
}

static void delete_writers(JNIEnv *env, publisher *pub)
{
    lock();
    while (pub->writers.n > 0) {
        writer *w = pub->writers.v[pub->writers.n - 1];
        unlock();
        writer_delete(env, w);
        lock();
    }
    unlock();
}

int publisher_delete(JNIEnv *env, publisher *pub)
{
    delete_writers(env, pub);
    lock();
    plist_free(&pub->writers);
    PublisherQos_fini(&pub->qos);
    DataWriterQos_fini(&pub->default_writer_qos);
    entity_fini(env, &pub->e);
    free(pub);
    unlock();
    return RC_OK;
}

/* ---- PublisherImpl natives ---- */

JNIEXPORT jlong JNICALL PUB(create_1c_1datawriter_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

/* A failed create hands its handle back; the handle above holds nothing to free. */
JNIEXPORT void JNICALL PUB(delete_1c_1datawriter_1listener)(JNIEnv *env, jclass c, jlong l)
{
}

JNIEXPORT jlong JNICALL PUB(create_1c_1publisher_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

JNIEXPORT jlong JNICALL PUB(publisher_1as_1entity)(JNIEnv *env, jclass c, jlong p)
{
    return p;
}

/* The publisher's Java peer, for publishers whose create had none (the auto-created one). */
JNIEXPORT jint JNICALL PUB(publisher_1associate_1java_1object)(JNIEnv *env, jclass c, jlong p,
                                                              jobject peer)
{
    publisher *pub = PTR(p);
    if (!pub || !peer)
        return RC_BAD_PARAMETER;
    lock();
    set_global(env, &pub->e.peer, peer);
    unlock();
    return RC_OK;
}

JNIEXPORT jlong JNICALL PUB(publisher_1create_1datawriter)(JNIEnv *env, jclass c, jlong p,
        jlong t, jboolean is_default, jboolean is_topic_qos, jlong qos, jlong listener,
        jobject peer, jobject listener_impl, jint mask)
{
    publisher *pub = PTR(p);
    topic *tp = PTR(t);
    if (!pub || !tp)
        return 0;
    DataWriterQos q;
    DataWriterQos_init(&q);
    lock();
    if (is_default || is_topic_qos)
        DataWriterQos_copy(&q, &pub->default_writer_qos);
    else
        DataWriterQos_copy(&q, PTR(qos));
    if (is_topic_qos && tp->d.e.kind == K_TOPIC)
        overlay_topic_qos(&q, &tp->qos);
    unlock();
    writer *w = writer_create(env, pub, tp, &q, peer, listener_impl, listener, mask);
    DataWriterQos_fini(&q);
    return JPTR(w);
}

JNIEXPORT jint JNICALL PUB(publisher_1delete_1datawriter)(JNIEnv *env, jclass c, jlong p, jlong w)
{
    publisher *pub = PTR(p);
    if (!pub || !w)
        return RC_BAD_PARAMETER;
    lock();
    int mine = plist_index(&pub->writers, PTR(w)) >= 0;
    unlock();
    if (!mine)
        return RC_PRECONDITION_NOT_MET;
    writer_delete(env, PTR(w));
    return RC_OK;
}

JNIEXPORT jobject JNICALL PUB(publisher_1lookup_1datawriter)(JNIEnv *env, jclass c, jlong p,
                                                            jstring name)
{
    publisher *pub = PTR(p);
    char *n = jstr_dup(env, name);
    jobject found = NULL;
    lock();
    for (int i = 0; pub && n && !found && i < pub->writers.n; i++) {
        writer *w = pub->writers.v[i];
        if (!strcmp(w->topic->d.topic_name, n))
            found = local_or_null(env, w->e.peer);
    }
    unlock();
    free(n);
    return found;
}

/* suspend/resume and begin/end nest; an end without its begin is PRECONDITION_NOT_MET. */
#define PUB_NESTING(name, field, step)                                                            \
    JNIEXPORT jint JNICALL PUB(publisher_1##name)(JNIEnv *env, jclass c, jlong p) {              \
        publisher *pub = PTR(p);                                                                  \
        lock();                                                                                   \
        int rc = pub->field + step < 0 ? RC_PRECONDITION_NOT_MET : RC_OK;                         \
        if (rc == RC_OK)                                                                          \
            pub->field += step;                                                                   \
        unlock();                                                                                 \
        return rc;                                                                                \
    }
PUB_NESTING(suspend_1publications, suspended, 1)
PUB_NESTING(resume_1publications, suspended, -1)
PUB_NESTING(begin_1coherent_1changes, coherent, 1)
PUB_NESTING(end_1coherent_1changes, coherent, -1)

/* Writes are handed to the readers at once, so every sample is acknowledged already. */
JNIEXPORT jint JNICALL PUB(publisher_1wait_1for_1acknowledges)(JNIEnv *env, jclass c, jlong p,
                                                              jlong duration)
{
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1delete_1contained_1entities)(JNIEnv *env, jclass c, jlong p)
{
    delete_writers(env, PTR(p));
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1set_1default_1datawriter_1qos)(JNIEnv *env, jclass c,
        jlong p, jlong qos, jboolean is_default)
{
    publisher *pub = PTR(p);
    lock();
    if (is_default) {
        DataWriterQos_fini(&pub->default_writer_qos);
        DataWriterQos_init(&pub->default_writer_qos);
    } else {
        DataWriterQos_copy(&pub->default_writer_qos, PTR(qos));
    }
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1get_1default_1datawriter_1qos)(JNIEnv *env, jclass c,
        jlong p, jlong qos)
{
    publisher *pub = PTR(p);
    lock();
    DataWriterQos_copy(PTR(qos), &pub->default_writer_qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1copy_1from_1topic_1qos)(JNIEnv *env, jclass c, jlong p,
        jlong topic_qos, jlong writer_qos, jboolean is_default_topic_qos)
{
    publisher *pub = PTR(p);
    if (!pub || !writer_qos)
        return RC_BAD_PARAMETER;
    lock();
    overlay_topic_qos(PTR(writer_qos), is_default_topic_qos
                      ? &pub->e.participant->default_topic_qos : (TopicQos *)PTR(topic_qos));
    unlock();
    return RC_OK;
}

/*
 * A new partition may make or break matches, so the writers are matched again; a pair that still
 * fails the QoS rule is found, and counted, again, as a changed publication would be.
 */
JNIEXPORT jint JNICALL PUB(publisher_1set_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos,
                                               jboolean is_default)
{
    publisher *pub = PTR(p);
    plist ws = { 0 };
    lock();
    PublisherQos_copy(&pub->qos, is_default ? &pub->e.participant->default_publisher_qos
                                            : (PublisherQos *)PTR(qos));
    for (int i = 0; i < pub->writers.n; i++)
        plist_add(&ws, pub->writers.v[i]);
    unlock();
    for (int i = 0; i < ws.n; i++)
        rematch_writer(env, ws.v[i]);
    plist_free(&ws);
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1get_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos)
{
    publisher *pub = PTR(p);
    lock();
    PublisherQos_copy(PTR(qos), &pub->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1enable)(JNIEnv *env, jclass c, jlong p)
{
    lock();
    ((publisher *)PTR(p))->e.enabled = 1;
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL PUB(publisher_1set_1listener)(JNIEnv *env, jclass c, jlong p,
        jlong listener, jobject listener_impl, jint mask)
{
    return entity_set_listener(env, PTR(p), listener, listener_impl, mask);
}

/* ---- DataWriterImpl natives: entity, listener, QoS ---- */

/*
 * Java calls this once the writer has its pointer: a match or incompatible QoS found during the
 * create is told now.
 */
JNIEXPORT jlong JNICALL DW(datawriter_1as_1entity)(JNIEnv *env, jclass c, jlong p)
{
    if (p) {
        publication_matched_notify(env, PTR(p));
        offered_incompatible_notify(env, PTR(p));
    }
    return p;
}

JNIEXPORT jlong JNICALL DW(create_1c_1datawriter_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

JNIEXPORT jint JNICALL DW(datawriter_1set_1listener)(JNIEnv *env, jclass c, jlong p,
        jlong listener, jobject listener_impl, jint mask)
{
    return entity_set_listener(env, PTR(p), listener, listener_impl, mask);
}

JNIEXPORT jint JNICALL DW(datawriter_1enable)(JNIEnv *env, jclass c, jlong p)
{
    lock();
    ((writer *)PTR(p))->e.enabled = 1;
    unlock();
    return RC_OK;
}

JNIEXPORT jobject JNICALL DW(datawriter_1get_1topic)(JNIEnv *env, jclass c, jlong p)
{
    lock();
    jobject t = local_or_null(env, ((writer *)PTR(p))->topic->d.e.peer);
    unlock();
    return t;
}

JNIEXPORT jobject JNICALL DW(datawriter_1get_1publisher)(JNIEnv *env, jclass c, jlong p)
{
    lock();
    jobject pub = local_or_null(env, ((writer *)PTR(p))->e.parent->peer);
    unlock();
    return pub;
}

/* DDS: these policies cannot change once the writer exists. */
static int immutable_changed(const DataWriterQos *a, const DataWriterQos *b)
{
    return a->durability.kind != b->durability.kind || a->reliability.kind != b->reliability.kind
        || a->history.kind != b->history.kind || a->history.depth != b->history.depth
        || a->ownership.kind != b->ownership.kind || a->liveliness.kind != b->liveliness.kind
        || a->destination_order.kind != b->destination_order.kind;
}

JNIEXPORT jint JNICALL DW(datawriter_1set_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos,
                                               jboolean is_default)
{
    writer *w = PTR(p);
    lock();
    const DataWriterQos *q = is_default ? &((publisher *)w->e.parent)->default_writer_qos
                                        : (const DataWriterQos *)PTR(qos);
    int rc = immutable_changed(&w->qos, q) ? RC_IMMUTABLE_POLICY : RC_OK;
    if (rc == RC_OK)
        DataWriterQos_copy(&w->qos, q);
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL DW(datawriter_1get_1qos)(JNIEnv *env, jclass c, jlong p, jlong qos)
{
    lock();
    DataWriterQos_copy(PTR(qos), &((writer *)PTR(p))->qos);
    unlock();
    return RC_OK;
}

/* ---- statuses ---- */

JNIEXPORT jint JNICALL DW(datawriter_1get_1publication_1matched_1status)(JNIEnv *env, jclass c,
        jlong p, jlong out)
{
    writer *w = PTR(p);
    lock();
    *(PublicationMatchedStatus *)PTR(out) = w->publication_matched;
    w->publication_matched.total_count_change = 0;
    w->publication_matched.current_count_change = 0;
    w->e.status_changes &= ~ST_PUBLICATION_MATCHED;
    notify_changed();
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DW(datawriter_1get_1offered_1incompatible_1qos_1status)(JNIEnv *env,
        jclass c, jlong p, jlong out)
{
    writer *w = PTR(p);
    lock();
    OfferedIncompatibleQosStatus_copy(PTR(out), &w->offered_incompatible);
    w->offered_incompatible.total_count_change = 0;
    w->e.status_changes &= ~ST_OFFERED_INCOMPATIBLE_QOS;
    notify_changed();
    unlock();
    return RC_OK;
}

/* Deadlines and liveliness are not rebuilt: these stay zero (the fresh out object). */
#define ZERO_STATUS(name, bit)                                                                    \
    JNIEXPORT jint JNICALL DW(datawriter_1get_1##name##_1status)(JNIEnv *env, jclass c,          \
            jlong p, jlong out) {                                                                 \
        lock();                                                                                   \
        ((writer *)PTR(p))->e.status_changes &= ~(bit);                                           \
        unlock();                                                                                 \
        return RC_OK;                                                                             \
    }
ZERO_STATUS(liveliness_1lost, ST_LIVELINESS_LOST)
ZERO_STATUS(offered_1deadline_1missed, ST_OFFERED_DEADLINE_MISSED)

JNIEXPORT jint JNICALL DW(datawriter_1get_1matched_1subscriptions)(JNIEnv *env, jclass c,
        jlong p, jlong out)
{
    writer *w = PTR(p);
    seq *s = PTR(out);
    lock();
    seq_set_length(s, w->matched.n);
    for (int i = 0; i < w->matched.n; i++)
        *(InstanceHandle_t *)seq_at(s, i) = InstanceHandle_of(&((reader *)w->matched.v[i])->e.handle);
    unlock();
    return RC_OK;
}

/* Send status: one entry per matched reader; in-process delivery uses no locators. */
JNIEXPORT jint JNICALL DW(datawriter_1get_1send_1status)(JNIEnv *env, jclass c, jlong p,
                                                        jlong out)
{
    writer *w = PTR(p);
    seq *s = PTR(out);
    lock();
    seq_set_length(s, w->matched.n);
    for (int i = 0; i < w->matched.n; i++)
        ((PublicationSendStatus_t *)seq_at(s, i))->subscription_handle =
            InstanceHandle_of(&((reader *)w->matched.v[i])->e.handle);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DW(datawriter_1get_1send_1status_1w_1handle)(JNIEnv *env, jclass c,
        jlong p, jlong out, jbyteArray handle)
{
    writer *w = PTR(p);
    handle16 h;
    if (!handle_from_bytes(env, handle, &h))
        return RC_BAD_PARAMETER;
    int rc = RC_BAD_PARAMETER;
    lock();
    for (int i = 0; i < w->matched.n; i++)
        if (!memcmp(((reader *)w->matched.v[i])->e.handle.value, h.value, 16)) {
            ((PublicationSendStatus_t *)PTR(out))->subscription_handle = InstanceHandle_of(&h);
            rc = RC_OK;
        }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL DW(datawriter_1print_1send_1status)(JNIEnv *env, jclass c, jlong p,
                                                          jlong status)
{
    const seq *s = PTR(status);
    for (int i = 0; s && i < s->length; i++) {
        const PublicationSendStatus_t *e = seq_at(s, i);
        printf("subscription ");
        for (int b = 0; b < 16; b++)
            printf("%02x", e->subscription_handle.value[b]);
        printf(": %d locator(s)\n", e->send_locators.length);
    }
    fflush(stdout);
    return RC_OK;
}

/* Delivery is synchronous: nothing is ever waiting for an acknowledgment or in a send queue. */
JNIEXPORT jint JNICALL DW(datawriter_1wait_1for_1acknowledgments)(JNIEnv *env, jclass c,
                                                                 jlong p, jlong max_wait)
{
    return RC_OK;
}

JNIEXPORT jint JNICALL DW(datawriter_1flush)(JNIEnv *env, jclass c, jlong p)
{
    return RC_OK;
}

/* Liveliness is not rebuilt (STANDIN.md): an in-process writer is alive while it exists. */
JNIEXPORT jint JNICALL DW(datawriter_1assert_1liveliness)(JNIEnv *env, jclass c, jlong p)
{
    return RC_OK;
}

/* ---- write and instances ---- */

JNIEXPORT jint JNICALL DW(datawriter_1write_1w_1dst)(JNIEnv *env, jclass c, jlong p,
        jobject sample, jbyteArray handle, jlong time, jbyteArray dst, jint size)
{
    writer *w = PTR(p);
    if (!w || !sample)
        return RC_BAD_PARAMETER;
    jobject ts = type_support_of(env, w);
    cdr_stream *data = cdr_writer_new(size > 0 ? (size_t)size : 0), *key = NULL;
    handle16 h, given, to;
    int rc = ts_call(env, ts, "serializeI", sample, data) == 0 ? RC_OK : RC_ERROR;
    if (rc == RC_OK)
        rc = sample_key(env, w, ts, sample, &key, &h);
    /* a handle given must be the one of the sample's key */
    if (rc == RC_OK && handle_from_bytes(env, handle, &given) && memcmp(given.value, h.value, 16))
        rc = RC_BAD_PARAMETER;
    if (rc == RC_OK) {
        lock();
        instance_register(w, key, &h);
        unlock();
        incoming m = { CHANGE_DATA, data->buf, data->length, data->big_endian,
                       key ? key->buf : NULL, key ? key->length : 0, h, w->e.handle, time_of(time) };
        deliver(env, w, &m, handle_from_bytes(env, dst, &to) ? &to : NULL);
    }
    cdr_free(data);
    cdr_free(key);
    (*env)->DeleteLocalRef(env, ts);
    return rc;
}

/* register_instance and its forms: the persistent handle of the instance, 0 on failure. */
static jlong writer_register(JNIEnv *env, writer *w, jobject sample)
{
    if (!w || !sample)
        return 0;
    jobject ts = type_support_of(env, w);
    cdr_stream *key;
    handle16 h;
    jlong r = 0;
    if (sample_key(env, w, ts, sample, &key, &h) == RC_OK) {
        lock();
        r = JPTR(&instance_register(w, key, &h)->jhandle);
        unlock();
    }
    cdr_free(key);
    (*env)->DeleteLocalRef(env, ts);
    return r;
}

/* register sends nothing to the readers, so a timestamp has nothing to stamp */
#define REGISTER_NATIVE(name, ...)                                                                \
    JNIEXPORT jlong JNICALL DW(datawriter_1##name)(JNIEnv *env, jclass c, jlong p,               \
            jobject sample, ##__VA_ARGS__) {                                                      \
        return writer_register(env, PTR(p), sample);                                              \
    }
REGISTER_NATIVE(register_1instance)
REGISTER_NATIVE(register_1instance_1w_1timestamp, jlong time)
REGISTER_NATIVE(register_1instance_1untype, jlong time)

/*
 * unregister and dispose: the instance is the one of the handle when valid (a sample given must
 * then have its key), else the one of the sample's key. An unknown handle is BAD_PARAMETER; an
 * instance not registered is PRECONDITION_NOT_MET, except that dispose registers it when the QoS
 * says autoregister_instances.
 */
static int writer_change(JNIEnv *env, writer *w, jobject sample, jlong handle, jlong time,
                         int change)
{
    const InstanceHandle_t *hp = PTR(handle);
    int given = hp && hp->valid;
    if (!w || (!sample && !given))
        return RC_BAD_PARAMETER;
    jobject ts = type_support_of(env, w);
    cdr_stream *key = NULL;
    handle16 h;
    memset(&h, 0, sizeof h);
    int rc = sample ? sample_key(env, w, ts, sample, &key, &h) : RC_OK;
    if (rc == RC_OK && given) {
        if (sample && memcmp(h.value, hp->value, 16))
            rc = RC_BAD_PARAMETER;
        memcpy(h.value, hp->value, 16);
    }
    winstance *in = NULL;
    if (rc == RC_OK) {
        lock();
        in = instance_find(w, &h);
        if (!in && given)
            rc = RC_BAD_PARAMETER;
        else if (change == CHANGE_DISPOSE && (!in || !in->registered) && sample
                 && w->qos.writer_resource_limits.autoregister_instances)
            in = instance_register(w, key, &h);
        else if (!in || !in->registered)
            rc = RC_PRECONDITION_NOT_MET;
        if (rc == RC_OK && change == CHANGE_UNREGISTER)
            in->registered = 0;
        unlock();
    }
    if (rc == RC_OK)
        send_change(env, w, change, in, time_of(time));
    cdr_free(key);
    (*env)->DeleteLocalRef(env, ts);
    return rc;
}

#define CHANGE_NATIVE(name, change)                                                               \
    JNIEXPORT jint JNICALL DW(datawriter_1##name)(JNIEnv *env, jclass c, jlong p,                \
            jobject sample, jlong handle) {                                                       \
        return writer_change(env, PTR(p), sample, handle, 0, change);                            \
    }
#define CHANGE_NATIVE_T(name, change)                                                             \
    JNIEXPORT jint JNICALL DW(datawriter_1##name)(JNIEnv *env, jclass c, jlong p,                \
            jobject sample, jlong handle, jlong time) {                                            \
        return writer_change(env, PTR(p), sample, handle, time, change);                         \
    }
CHANGE_NATIVE(unregister_1instance, CHANGE_UNREGISTER)
CHANGE_NATIVE_T(unregister_1instance_1w_1timestamp, CHANGE_UNREGISTER)
CHANGE_NATIVE_T(unregister_1instance_1untype, CHANGE_UNREGISTER)
CHANGE_NATIVE(dispose, CHANGE_DISPOSE)
CHANGE_NATIVE_T(dispose_1w_1timestamp, CHANGE_DISPOSE)
CHANGE_NATIVE_T(dispose_1untype, CHANGE_DISPOSE)

/* Fills key_holder with the key of a registered instance through deserialize_keyI. */
static int writer_key_value(JNIEnv *env, writer *w, jobject key_holder, jlong handle)
{
    const InstanceHandle_t *hp = PTR(handle);
    if (!w || !key_holder || !hp || !hp->valid)
        return RC_BAD_PARAMETER;
    handle16 h;
    memcpy(h.value, hp->value, 16);
    lock();
    winstance *in = instance_find(w, &h);
    uint8_t *key = NULL;
    size_t n = 0;
    if (in && in->registered && in->key) {
        n = in->key_length;
        key = malloc(n ? n : 1);
        memcpy(key, in->key, n);
    }
    unlock();
    if (!key)
        return RC_BAD_PARAMETER;
    jobject ts = type_support_of(env, w);
    cdr_stream *s = cdr_reader_new(key, n, 0);
    int rc = ts_call(env, ts, "deserialize_keyI", key_holder, s) == 0 ? RC_OK : RC_ERROR;
    cdr_free(s);
    free(key);
    (*env)->DeleteLocalRef(env, ts);
    return rc;
}

JNIEXPORT jint JNICALL DW(datawriter_1get_1key_1value)(JNIEnv *env, jclass c, jlong p,
                                                      jobject key_holder, jlong handle)
{
    return writer_key_value(env, PTR(p), key_holder, handle);
}

JNIEXPORT jint JNICALL DW(datawriter_1get_1key_1value_1untype)(JNIEnv *env, jclass c, jlong p,
                                                              jobject key_holder, jlong handle)
{
    return writer_key_value(env, PTR(p), key_holder, handle);
}

/* The persistent handle of the key holder's instance while registered, else 0. */
static jlong writer_lookup(JNIEnv *env, writer *w, jobject key_holder)
{
    if (!w || !key_holder)
        return 0;
    jobject ts = type_support_of(env, w);
    cdr_stream *key;
    handle16 h;
    jlong r = 0;
    if (sample_key(env, w, ts, key_holder, &key, &h) == RC_OK) {
        lock();
        winstance *in = instance_find(w, &h);
        r = in && in->registered ? JPTR(&in->jhandle) : 0;
        unlock();
    }
    cdr_free(key);
    (*env)->DeleteLocalRef(env, ts);
    return r;
}

JNIEXPORT jlong JNICALL DW(datawriter_1lookup_1instance)(JNIEnv *env, jclass c, jlong p,
                                                        jobject key_holder)
{
    return writer_lookup(env, PTR(p), key_holder);
}

JNIEXPORT jlong JNICALL DW(datawriter_1lookup_1instance_1untype)(JNIEnv *env, jclass c, jlong p,
                                                                jobject key_holder)
{
    return writer_lookup(env, PTR(p), key_holder);
}
