/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * subscription.c: subscribers, data readers (instances, history, read/take, loans, listeners,
 * statuses), read conditions and query conditions. Samples arrive from publication.c through
 * reader_receive, and from discovery through reader_receive_builtin.
 */
#include <limits.h>
#include "entities.h"
#include "com_cyratro_subscription_SubscriberImpl.h"
#include "com_cyratro_subscription_DataReaderImpl.h"
#include "com_cyratro_subscription_ReadConditionImpl.h"
#include "com_cyratro_subscription_QueryConditionImpl.h"
#include "com_cyratro_infrastructure_ZRSequence.h"

#define SUB(p) ((subscriber *)PTR(p))
#define RD(p) ((reader *)PTR(p))
#define COND(p) ((condition *)PTR(p))

/* StatusKind bits */
enum { REQUESTED_INCOMPATIBLE_QOS = 1 << 6, DATA_ON_READERS = 1 << 9, DATA_AVAILABLE = 1 << 10,
       SUBSCRIPTION_MATCHED = 1 << 14 };
enum { KEEP_LAST = 0 };

/* An instance as a reader sees it. */
typedef struct instance {
    handle16 handle;
    InstanceHandle_t jhandle;       /* what lookup_instance hands to Java */
    uint8_t *key_cdr;               /* the serialized key (keyed user types) */
    size_t key_length;
    int big_endian;
    int state;                      /* INSTANCE_* */
    int view_new;                   /* no sample of it read since it (re)appeared */
    int disposed_generation, no_writers_generation;
    plist writers;                  /* handle16* of the writers that keep it alive */
    int count;                      /* its queued samples */
} instance;

/* A queued sample: a data sample, or one that only tells of a dispose or unregister. */
typedef struct sample {
    instance *inst;
    int valid;
    int read;
    uint8_t *cdr;                   /* user type data */
    size_t length;
    int big_endian;
    void *builtin;                  /* builtin topic data of a builtin reader */
    dds_time source_timestamp;
    handle16 publication;
    int disposed_generation, no_writers_generation;
} sample;

/* A loan of read/take; Java holds `items` as its token (see entities.h). */
typedef struct loan {
    void **items;
    int n;
} loan;

static const seq_type *builtin_type(int kind)
{
    static const seq_type *types[] = { NULL, &seq_of_ParticipantBuiltinTopicData,
        &seq_of_PublicationBuiltinTopicData, &seq_of_SubscriptionBuiltinTopicData };
    return types[kind];
}
static const char *builtin_class[] = { NULL,
    "com/cyratro/infrastructure/ParticipantBuiltinTopicData",
    "com/cyratro/infrastructure/PublicationBuiltinTopicData",
    "com/cyratro/infrastructure/SubscriptionBuiltinTopicData" };

static void *builtin_dup(int kind, const void *src)
{
    const seq_type *t = builtin_type(kind);
    void *d = malloc(t->size);
    t->init(d);
    t->copy(d, src);
    return d;
}

static void builtin_free(int kind, void *d)
{
    if (d) {
        builtin_type(kind)->fini(d);
        free(d);
    }
}

static uint8_t *bytes_dup(const uint8_t *b, size_t n)
{
    if (!b)
        return NULL;
    uint8_t *d = malloc(n ? n : 1);
    memcpy(d, b, n);
    return d;
}

/* ---- calls into the Java TypeSupport and samples ---- */

static int clear_exception(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

/* deserializeI / deserialize_keyI of obj from the bytes; 0 on success. */
static int ts_fill(JNIEnv *env, jobject ts, const char *method, jobject obj, const uint8_t *buf,
                   size_t len, int big_endian)
{
    cdr_stream *s = cdr_reader_new(buf, len, big_endian);
    jclass c = (*env)->GetObjectClass(env, ts);
    jmethodID m = (*env)->GetMethodID(env, c, method, "(Ljava/lang/Object;J)I");
    jint rc = (*env)->CallIntMethod(env, ts, m, obj, JPTR(s));
    (*env)->DeleteLocalRef(env, c);
    cdr_free(s);
    return clear_exception(env) ? -1 : rc;
}

static jobject ts_create_sample(JNIEnv *env, jobject ts)
{
    jclass c = (*env)->GetObjectClass(env, ts);
    jobject o = (*env)->CallObjectMethod(env, ts,
            (*env)->GetMethodID(env, c, "create_sampleI", "()Ljava/lang/Object;"));
    (*env)->DeleteLocalRef(env, c);
    return clear_exception(env) ? NULL : o;
}

/* The serialized key of a key holder, as the writers serialize it; NULL on failure. */
static cdr_stream *ts_key(JNIEnv *env, jobject ts, jobject holder)
{
    jclass c = (*env)->GetObjectClass(env, ts);
    jint size = (*env)->CallIntMethod(env, ts,
            (*env)->GetMethodID(env, c, "get_key_sizeI", "(Ljava/lang/Object;JI)I"), holder,
            (jlong)0, 0);
    cdr_stream *s = NULL;
    if (!clear_exception(env)) {
        s = cdr_writer_new(size > 16 ? size : 16);
        jint rc = (*env)->CallIntMethod(env, ts, (*env)->GetMethodID(env, c, "serialize_keyI",
                "(Ljava/lang/Object;J)I"), holder, JPTR(s));
        if (clear_exception(env) || rc < 0) {
            cdr_free(s);
            s = NULL;
        }
    }
    (*env)->DeleteLocalRef(env, c);
    return s;
}

/* A builtin topic data Java object filled from a native struct (into `obj`, or a new one). */
static jobject builtin_to_java(JNIEnv *env, int kind, const void *data, jobject obj)
{
    jclass c = (*env)->FindClass(env, builtin_class[kind]);
    if (!obj)
        obj = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    if (obj)
        (*env)->CallVoidMethod(env, obj, (*env)->GetMethodID(env, c, "pull_from_nativeI", "(J)V"),
                               JPTR(data));
    (*env)->DeleteLocalRef(env, c);
    return clear_exception(env) ? NULL : obj;
}

/* Fills a Java sample (user type or builtin data) from a queued sample; 0 on success. */
static int sample_to_java(JNIEnv *env, reader *r, const sample *s, jobject obj)
{
    if (r->builtin)
        return builtin_to_java(env, r->builtin, s->builtin, obj) ? 0 : -1;
    if (s->valid)
        return ts_fill(env, r->type_support, "deserializeI", obj, s->cdr, s->length, s->big_endian);
    if (s->inst->key_cdr)   /* a dispose or unregister: the key is all there is */
        return ts_fill(env, r->type_support, "deserialize_keyI", obj, s->inst->key_cdr,
                       s->inst->key_length, s->inst->big_endian);
    return 0;
}

/* A new Java sample holding s, or NULL. */
static jobject sample_new_java(JNIEnv *env, reader *r, const sample *s)
{
    if (r->builtin)
        return builtin_to_java(env, r->builtin, s->builtin, NULL);
    jobject o = ts_create_sample(env, r->type_support);
    if (o && sample_to_java(env, r, s, o) != 0) {
        (*env)->DeleteLocalRef(env, o);
        o = NULL;
    }
    return o;
}

/* The reader's own listener, when attached for DATA_AVAILABLE (on_data_arrived comes with it). */
static jobject own_listener(JNIEnv *env, reader *r)
{
    return listener_attached(env, &r->e, DATA_AVAILABLE) ? r->e.listener_impl : NULL;
}

/* ---- instances and samples ---- */

static instance *instance_find(reader *r, const uint8_t *handle)
{
    for (int i = 0; i < r->instances.n; i++) {
        instance *in = r->instances.v[i];
        if (!memcmp(in->handle.value, handle, 16))
            return in;
    }
    return NULL;
}

static instance *instance_new(reader *r, const handle16 *h, const uint8_t *key, size_t key_length,
                              int big_endian)
{
    instance *in = calloc(1, sizeof *in);
    in->handle = *h;
    in->jhandle = InstanceHandle_of(h);
    in->key_cdr = bytes_dup(key, key_length);
    in->key_length = key_length;
    in->big_endian = big_endian;
    in->state = INSTANCE_ALIVE;
    in->view_new = 1;
    plist_add(&r->instances, in);
    return in;
}

static void instance_free(instance *in)
{
    for (int i = 0; i < in->writers.n; i++)
        free(in->writers.v[i]);
    plist_free(&in->writers);
    free(in->key_cdr);
    free(in);
}

static int writer_index(instance *in, const handle16 *w)
{
    for (int i = 0; i < in->writers.n; i++)
        if (!memcmp(in->writers.v[i], w, sizeof *w))
            return i;
    return -1;
}

/*
 * Applies a change to the instance state; 1 when it makes a sample (data, a dispose of a live
 * instance, the unregister of its last writer).
 */
static int instance_change(instance *in, int change, const handle16 *w)
{
    int i = writer_index(in, w);
    switch (change) {
    case CHANGE_DATA:
        if (i < 0) {
            handle16 *h = malloc(sizeof *h);
            *h = *w;
            plist_add(&in->writers, h);
        }
        if (in->state != INSTANCE_ALIVE) {  /* reborn: a new generation, seen as new */
            if (in->state == INSTANCE_NOT_ALIVE_DISPOSED)
                in->disposed_generation++;
            else
                in->no_writers_generation++;
            in->state = INSTANCE_ALIVE;
            in->view_new = 1;
        }
        return 1;
    case CHANGE_DISPOSE:
        if (in->state == INSTANCE_NOT_ALIVE_DISPOSED)
            return 0;
        in->state = INSTANCE_NOT_ALIVE_DISPOSED;
        return 1;
    default:    /* CHANGE_UNREGISTER */
        if (i >= 0) {
            free(in->writers.v[i]);
            plist_remove(&in->writers, in->writers.v[i]);
        }
        if (in->writers.n > 0 || in->state != INSTANCE_ALIVE)
            return 0;
        in->state = INSTANCE_NOT_ALIVE_NO_WRITERS;
        return 1;
    }
}

static void sample_free(reader *r, sample *s)
{
    free(s->cdr);
    if (r->builtin)
        builtin_free(r->builtin, s->builtin);
    free(s);
}

static void sample_remove(reader *r, sample *s)
{
    plist_remove(&r->samples, s);
    s->inst->count--;
    sample_free(r, s);
}

/* Queues s (history: KEEP_LAST depth per instance, or KEEP_ALL) and raises DATA_AVAILABLE. */
static void sample_queue(reader *r, sample *s, const handle16 *publication, dds_time ts)
{
    instance *in = s->inst;
    s->publication = *publication;
    s->source_timestamp = ts;
    s->disposed_generation = in->disposed_generation;
    s->no_writers_generation = in->no_writers_generation;
    plist_add(&r->samples, s);
    in->count++;
    int depth = r->qos.history.depth > 0 ? r->qos.history.depth : 1;
    for (int i = 0; r->qos.history.kind == KEEP_LAST && in->count > depth && i < r->samples.n;) {
        sample *old = r->samples.v[i];
        if (old->inst == in)
            sample_remove(r, old);
        else
            i++;
    }
    entity_set_status(&r->e, DATA_AVAILABLE);
    entity_set_status(r->e.parent, DATA_ON_READERS);
    notify_changed();
}

static void info_fill(SampleInfo *i, const sample *s)
{
    SampleInfo_init(i);
    i->source_timestamp.sec = s->source_timestamp.sec;
    i->source_timestamp.nanosec = (int32_t)s->source_timestamp.nanosec;
    i->instance_handle = InstanceHandle_of(&s->inst->handle);
    i->publication_handle = InstanceHandle_of(&s->publication);
    i->sample_state = s->read ? SAMPLE_READ : SAMPLE_NOT_READ;
    i->view_state = s->inst->view_new ? VIEW_NEW : VIEW_NOT_NEW;
    i->instance_state = s->inst->state;
    i->disposed_generation_count = s->disposed_generation;
    i->no_writers_generation_count = s->no_writers_generation;
    i->valid_data = (uint8_t)s->valid;
}

/* The masks select (0xffff... = any state); a query condition's filter also sees valid data. */
static int sample_matches(const sample *s, int smask, int vmask, int imask, const condition *c)
{
    if (c) {
        smask = c->sample_mask;
        vmask = c->view_mask;
        imask = c->instance_mask;
    }
    if (!(smask & (s->read ? SAMPLE_READ : SAMPLE_NOT_READ)) ||
        !(vmask & (s->inst->view_new ? VIEW_NEW : VIEW_NOT_NEW)) || !(imask & s->inst->state))
        return 0;
    if (c && c->kind == C_QUERY)
        return s->valid && s->cdr &&
               filter_match(c->filter, &c->parameters, s->cdr, s->length, s->big_endian);
    return 1;
}

static int reader_has_match(reader *r, int smask, int vmask, int imask, const condition *c)
{
    for (int i = 0; i < r->samples.n; i++)
        if (sample_matches(r->samples.v[i], smask, vmask, imask, c))
            return 1;
    return 0;
}

int reader_condition_trigger(condition *c)
{
    lock();
    int t = reader_has_match((reader *)c->owner, 0, 0, 0, c);
    unlock();
    return t;
}

/* ---- listener calls (lock released) ---- */

/* on_data_arrived with the arriving sample, then DATA_ON_READERS before DATA_AVAILABLE. */
static void deliver_data(JNIEnv *env, reader *r, jobject arrived, SampleInfo *info)
{
    if (arrived) {
        jobject l = own_listener(env, r);
        if (l)
            call_void(env, l, "on_data_arrived", "(Ljava/lang/Object;Ljava/lang/Object;J)V",
                      r->e.peer, arrived, JPTR(info));
        (*env)->DeleteLocalRef(env, arrived);
    }
    entity *sub = r->e.parent;
    jobject l = sub->peer ? entity_listener_for(env, sub, DATA_ON_READERS) : NULL;
    if (l) {
        lock();
        sub->status_changes &= ~DATA_ON_READERS;
        unlock();
        call_void(env, l, "on_data_on_readers", "(Ljava/lang/Object;)V", sub->peer);
    } else if (r->e.peer && (l = entity_listener_for(env, &r->e, DATA_AVAILABLE))) {
        lock();
        r->e.status_changes &= ~DATA_AVAILABLE;
        unlock();
        call_void(env, l, "on_data_available", "(Ljava/lang/Object;)V", r->e.peer);
    }
    if (l)
        (*env)->DeleteLocalRef(env, l);
}

/* on_subscription_matched by the cascade; the listener call resets the changes. */
static void deliver_matched(JNIEnv *env, reader *r)
{
    jobject l = entity_listener_for(env, &r->e, SUBSCRIPTION_MATCHED);
    if (!l)
        return;
    lock();
    SubscriptionMatchedStatus st = r->subscription_matched;
    r->subscription_matched.total_count_change = r->subscription_matched.current_count_change = 0;
    r->e.status_changes &= ~SUBSCRIPTION_MATCHED;
    unlock();
    call_void(env, l, "on_subscription_matched", "(Ljava/lang/Object;J)V", r->e.peer, JPTR(&st));
    (*env)->DeleteLocalRef(env, l);
}

/* on_requested_incompatible_qos by the cascade; the listener call resets the change. */
static void deliver_incompatible(JNIEnv *env, reader *r)
{
    jobject l = entity_listener_for(env, &r->e, REQUESTED_INCOMPATIBLE_QOS);
    if (!l)
        return;
    RequestedIncompatibleQosStatus st;
    RequestedIncompatibleQosStatus_init(&st);
    lock();
    RequestedIncompatibleQosStatus_copy(&st, &r->requested_incompatible);
    r->requested_incompatible.total_count_change = 0;
    r->e.status_changes &= ~REQUESTED_INCOMPATIBLE_QOS;
    unlock();
    call_void(env, l, "on_requested_incompatible_qos", "(Ljava/lang/Object;J)V", r->e.peer,
              JPTR(&st));
    (*env)->DeleteLocalRef(env, l);
    RequestedIncompatibleQosStatus_fini(&st);
}

/* ---- entry points of the other areas (entities.h) ---- */

/* Queues a change under the lock; the sample made, or NULL (filtered out, no state change). */
static sample *receive_locked(reader *r, const incoming *in)
{
    if (in->change == CHANGE_DATA && r->topic->e.kind == K_CFT) {
        cft *f = (cft *)r->topic;
        if (f->filter && !filter_match(f->filter, &f->parameters, in->cdr, in->length,
                                       in->big_endian))
            return NULL;
    }
    instance *inst = instance_find(r, in->instance.value);
    if (!inst && in->change != CHANGE_DATA)
        return NULL;
    if (!inst)
        inst = instance_new(r, &in->instance, in->key_cdr, in->key_length, in->big_endian);
    if (!instance_change(inst, in->change, &in->publication))
        return NULL;
    sample *s = calloc(1, sizeof *s);
    s->inst = inst;
    if (in->change == CHANGE_DATA) {
        s->valid = 1;
        s->cdr = bytes_dup(in->cdr, in->length);
        s->length = in->length;
        s->big_endian = in->big_endian;
    }
    sample_queue(r, s, &in->publication, in->source_timestamp);
    return s;
}

void reader_receive(JNIEnv *env, reader *r, const incoming *in)
{
    SampleInfo info;
    jobject arrived = NULL;
    lock();
    sample *s = receive_locked(r, in);
    if (s && s->valid && r->e.peer && own_listener(env, r)) {
        info_fill(&info, s);
        arrived = sample_new_java(env, r, s);
    }
    unlock();
    if (s)
        deliver_data(env, r, arrived, &info);
}

void reader_receive_builtin(JNIEnv *env, reader *r, int change, const handle16 *key,
                            const void *data)
{
    SampleInfo info;
    jobject arrived = NULL;
    lock();
    instance *inst = instance_find(r, key->value);
    if (!inst && change == CHANGE_DATA)
        inst = instance_new(r, key, NULL, 0, 0);
    sample *s = NULL;
    if (inst && instance_change(inst, change, key)) {    /* the entity is its own writer */
        s = calloc(1, sizeof *s);
        s->inst = inst;
        s->valid = change == CHANGE_DATA && data;
        if (data) {
            s->builtin = builtin_dup(r->builtin, data);
        } else {    /* a dispose: data that holds only the key */
            s->builtin = malloc(builtin_type(r->builtin)->size);
            builtin_type(r->builtin)->init(s->builtin);
            memcpy(s->builtin, key->value, sizeof(BuiltinTopicKey_t));
        }
        sample_queue(r, s, key, time_now());
        if (s->valid && r->e.peer && own_listener(env, r)) {
            info_fill(&info, s);
            arrived = sample_new_java(env, r, s);
        }
    }
    unlock();
    if (s)
        deliver_data(env, r, arrived, &info);
}

void reader_matched(JNIEnv *env, reader *r, writer *w, int delta)
{
    int queued = 0;
    lock();
    /* a reader being deleted (no longer its subscriber's) only loses its writers */
    int alive = plist_index(&((subscriber *)r->e.parent)->readers, r) >= 0;
    SubscriptionMatchedStatus *st = &r->subscription_matched;
    st->last_publication_handle = InstanceHandle_of(&w->e.handle);
    st->current_count += delta;
    st->current_count_change += delta;
    if (delta > 0) {
        st->total_count++;
        st->total_count_change++;
        if (plist_index(&r->matched, w) < 0)
            plist_add(&r->matched, w);
    } else {
        plist_remove(&r->matched, w);
        /* the writer is gone: it unregisters what it still kept alive */
        for (int i = 0; i < r->instances.n; i++) {
            instance *in = r->instances.v[i];
            if (alive && writer_index(in, &w->e.handle) >= 0 &&
                instance_change(in, CHANGE_UNREGISTER, &w->e.handle)) {
                sample *s = calloc(1, sizeof *s);
                s->inst = in;
                sample_queue(r, s, &w->e.handle, time_now());
                queued = 1;
            }
        }
    }
    entity_set_status(&r->e, SUBSCRIPTION_MATCHED);
    /* a match made while the reader is created waits until Java has bound the peer */
    int ready = alive && peer_ready(env, r->e.peer);
    if (alive && !ready)
        r->pending_matched = 1;
    unlock();
    if (ready)
        deliver_matched(env, r);
    if (queued)
        deliver_data(env, r, NULL, NULL);
}

void reader_incompatible(JNIEnv *env, reader *r, writer *w)
{
    lock();
    RequestedIncompatibleQosStatus_count(&r->requested_incompatible,
                                         qos_incompatible(&w->qos, &r->qos));
    entity_set_status(&r->e, REQUESTED_INCOMPATIBLE_QOS);
    /* found while the reader is created: told once Java has bound the peer */
    int ready = peer_ready(env, r->e.peer);
    if (!ready)
        r->pending_incompatible = 1;
    unlock();
    if (ready)
        deliver_incompatible(env, r);
}

/* ---- creates and deletes used across areas ---- */

int builtin_kind_of(const char *topic_name)
{
    static const char *names[] = { "BUILTIN_PARTICIPANT_TOPIC_NAME",
        "BUILTIN_PUBLICATION_TOPIC_NAME", "BUILTIN_SUBSCRIPTION_TOPIC_NAME" };
    for (int i = 0; topic_name && i < 3; i++)
        if (!strcmp(topic_name, names[i]))
            return BUILTIN_PARTICIPANT + i;
    return 0;
}

subscriber *subscriber_create(JNIEnv *env, participant *p, const SubscriberQos *qos, jobject peer,
                              jobject listener_impl, jlong listener, int mask)
{
    subscriber *s = calloc(1, sizeof *s);
    lock();
    entity_init(&s->e, K_SUBSCRIBER, &p->e);
    SubscriberQos_init(&s->qos);
    SubscriberQos_copy(&s->qos, qos);
    DataReaderQos_init(&s->default_reader_qos);
    s->e.peer = global_or_null(env, peer);
    s->e.listener_impl = global_or_null(env, listener_impl);
    s->e.listener = listener;
    s->e.mask = mask;
    plist_add(&p->subscribers, s);    /* the builtin and auto-created ones are taken out again */
    unlock();
    return s;
}

/* KEEP_LAST needs a positive depth. */
static int reader_qos_consistent(const DataReaderQos *q)
{
    return q->history.kind != KEEP_LAST || q->history.depth > 0;
}

reader *reader_create(JNIEnv *env, subscriber *sub, topicdesc *t, const DataReaderQos *qos,
                      jobject peer, jobject listener_impl, jlong listener, int mask)
{
    if (!sub || !t || !reader_qos_consistent(qos))
        return NULL;
    lock();
    int builtin = builtin_kind_of(t->topic_name);
    jobject ts = builtin ? NULL : participant_find_type(sub->e.participant, t->type_name);
    if (!ts && !builtin) {
        unlock();
        return NULL;
    }
    reader *r = calloc(1, sizeof *r);
    entity_init(&r->e, K_READER, &sub->e);
    r->topic = t;
    t->use_count++;
    DataReaderQos_init(&r->qos);
    DataReaderQos_copy(&r->qos, qos);
    RequestedIncompatibleQosStatus_init(&r->requested_incompatible);
    r->builtin = builtin;
    r->type_support = global_or_null(env, ts);
    r->e.peer = global_or_null(env, peer);
    r->e.listener_impl = global_or_null(env, listener_impl);
    r->e.listener = listener;
    r->e.mask = mask;
    plist_add(&sub->readers, r);
    unlock();
    match_reader(env, r);
    discovery_announce(env, &r->e, 1);
    return r;
}

static void condition_free(JNIEnv *env, condition *c)
{
    condition_detach_all(env, c);   /* no waitset keeps it */
    free(c->name);
    free(c->expression);
    if (c->filter)
        filter_free(c->filter);
    seq_fini(&c->parameters);
    if (c->peer)
        (*env)->DeleteGlobalRef(env, c->peer);
    free(c);
}

static void loan_free(JNIEnv *env, reader *r, loan *l)
{
    for (int i = 0; i < l->n; i++) {
        if (r->builtin)
            builtin_free(r->builtin, l->items[i]);
        else if (l->items[i])
            (*env)->DeleteGlobalRef(env, l->items[i]);
    }
    free(l->items);
    free(l);
}

/* Frees a reader that its subscriber has let go of and that no writer matches any more. */
static void reader_free(JNIEnv *env, reader *r)
{
    r->topic->use_count--;
    while (r->samples.n)
        sample_remove(r, r->samples.v[0]);
    for (int i = 0; i < r->instances.n; i++)
        instance_free(r->instances.v[i]);
    for (int i = 0; i < r->conditions.n; i++)
        condition_free(env, r->conditions.v[i]);
    for (int i = 0; i < r->loans.n; i++)
        loan_free(env, r, r->loans.v[i]);
    plist_free(&r->samples);
    plist_free(&r->instances);
    plist_free(&r->conditions);
    plist_free(&r->loans);
    plist_free(&r->matched);
    DataReaderQos_fini(&r->qos);
    RequestedIncompatibleQosStatus_fini(&r->requested_incompatible);
    if (r->type_support)
        (*env)->DeleteGlobalRef(env, r->type_support);
    entity_fini(env, &r->e);
    free(r);
}

/* Deletes a reader of sub; with `force` its conditions and loans go too, else they forbid it. */
static int reader_delete(JNIEnv *env, subscriber *sub, reader *r, int force)
{
    lock();
    int rc = RC_OK;
    if (!r || plist_index(&sub->readers, r) < 0)
        rc = RC_PRECONDITION_NOT_MET;
    else if (!force && (r->conditions.n || r->loans.n))
        rc = RC_PRECONDITION_NOT_MET;
    else
        plist_remove(&sub->readers, r);
    unlock();
    if (rc != RC_OK)
        return rc;
    unmatch_reader(env, r);
    discovery_announce(env, &r->e, 0);
    lock();
    reader_free(env, r);
    notify_changed();
    unlock();
    return RC_OK;
}

static int subscriber_delete_readers(JNIEnv *env, subscriber *sub)
{
    for (;;) {  /* reader_delete must be called without the lock */
        lock();
        reader *r = sub->readers.n ? sub->readers.v[sub->readers.n - 1] : NULL;
        unlock();
        if (!r)
            return RC_OK;
        reader_delete(env, sub, r, 1);
    }
}

int subscriber_delete(JNIEnv *env, subscriber *sub)
{
    subscriber_delete_readers(env, sub);
    lock();
    plist_free(&sub->readers);
    SubscriberQos_fini(&sub->qos);
    DataReaderQos_fini(&sub->default_reader_qos);
    entity_fini(env, &sub->e);
    free(sub);
    unlock();
    return RC_OK;
}

/* ---- SubscriberImpl ---- */

#define SUBSCRIBER(name) JNICALL Java_com_cyratro_subscription_SubscriberImpl_##name
#define DATAREADER(name) JNICALL Java_com_cyratro_subscription_DataReaderImpl_##name

JNIEXPORT jlong SUBSCRIBER(create_1c_1datareader_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

/* A failed create hands its handle back; the handle above holds nothing to free. */
JNIEXPORT void SUBSCRIBER(delete_1c_1datareader_1listener)(JNIEnv *env, jclass c, jlong l)
{
}

JNIEXPORT jlong SUBSCRIBER(create_1c_1subscriber_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

JNIEXPORT jlong DATAREADER(create_1c_1datareader_1listener)(JNIEnv *env, jclass c)
{
    return 1;      /* only non-zero matters: the listener impl passed with it is the target */
}

/* The topic QoS policies that a reader QoS also has. */
static void reader_qos_from_topic(DataReaderQos *q, const TopicQos *t)
{
    q->durability = t->durability;
    q->deadline = t->deadline;
    q->latency_budget = t->latency_budget;
    q->liveliness = t->liveliness;
    q->reliability = t->reliability;
    q->destination_order = t->destination_order;
    q->history = t->history;
    q->resource_limits = t->resource_limits;
    q->ownership = t->ownership;
}

JNIEXPORT jlong SUBSCRIBER(subscriber_1create_1datareader)(JNIEnv *env, jclass c, jlong s,
        jlong t, jboolean is_default, jboolean use_topic, jlong q, jlong listener, jobject peer,
        jobject listener_impl, jint mask)
{
    topicdesc *td = PTR(t);
    if (!s || !td || (td->e.kind != K_TOPIC && td->e.kind != K_CFT))
        return 0;
    DataReaderQos qos;
    DataReaderQos_init(&qos);
    lock();
    if (is_default || use_topic)
        DataReaderQos_copy(&qos, &SUB(s)->default_reader_qos);
    else
        DataReaderQos_copy(&qos, PTR(q));
    if (use_topic)
        reader_qos_from_topic(&qos, td->e.kind == K_CFT ? &((cft *)td)->related->qos
                                                        : &((topic *)td)->qos);
    unlock();
    reader *r = reader_create(env, SUB(s), td, &qos, peer, listener_impl, listener, mask);
    DataReaderQos_fini(&qos);
    return JPTR(r);
}

JNIEXPORT jint SUBSCRIBER(subscriber_1delete_1datareader)(JNIEnv *env, jclass c, jlong s, jlong r)
{
    return s ? reader_delete(env, SUB(s), RD(r), 0) : RC_BAD_PARAMETER;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1delete_1contained_1entities)(JNIEnv *env, jclass c, jlong s)
{
    return s ? subscriber_delete_readers(env, SUB(s)) : RC_BAD_PARAMETER;
}

JNIEXPORT jobject SUBSCRIBER(subscriber_1lookup_1datareader)(JNIEnv *env, jclass c, jlong s,
        jstring name)
{
    char *n = jstr_dup(env, name);
    jobject peer = NULL;
    lock();
    for (int i = 0; s && n && i < SUB(s)->readers.n && !peer; i++) {
        reader *r = SUB(s)->readers.v[i];
        if (!strcmp(r->topic->topic_name, n) && r->e.peer)
            peer = (*env)->NewLocalRef(env, r->e.peer);
    }
    unlock();
    free(n);
    return peer;
}

/* Readers holding a sample that the masks select. */
JNIEXPORT jint SUBSCRIBER(subscriber_1get_1datareaders)(JNIEnv *env, jclass c, jlong s,
        jlong out, jint smask, jint vmask, jint imask)
{
    if (!s || !out)
        return RC_BAD_PARAMETER;
    seq *q = PTR(out);
    lock();
    seq_set_length(q, 0);
    for (int i = 0; i < SUB(s)->readers.n; i++) {
        reader *r = SUB(s)->readers.v[i];
        if (reader_has_match(r, smask, vmask, imask, NULL))
            seq_append(q, &r);
    }
    unlock();
    return RC_OK;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1notify_1datareaders)(JNIEnv *env, jclass c, jlong s)
{
    if (!s)
        return RC_BAD_PARAMETER;
    plist ready = { 0 };
    lock();
    for (int i = 0; i < SUB(s)->readers.n; i++) {
        reader *r = SUB(s)->readers.v[i];
        if (r->e.status_changes & DATA_AVAILABLE)
            plist_add(&ready, r);
    }
    unlock();
    for (int i = 0; i < ready.n; i++) {
        reader *r = ready.v[i];
        jobject l = r->e.peer ? entity_listener_for(env, &r->e, DATA_AVAILABLE) : NULL;
        if (l) {
            call_void(env, l, "on_data_available", "(Ljava/lang/Object;)V", r->e.peer);
            (*env)->DeleteLocalRef(env, l);
        }
    }
    plist_free(&ready);
    return RC_OK;
}

/* After a partition change: the pairs that no longer match part, new pairs are made. */
static void rematch_reader(JNIEnv *env, reader *r)
{
    plist gone = { 0 };
    lock();
    for (int i = r->matched.n - 1; i >= 0; i--) {
        writer *w = r->matched.v[i];
        if (!endpoints_match(w, r)) {
            plist_remove(&w->matched, r);
            plist_remove(&r->matched, w);
            plist_add(&gone, w);
        }
    }
    unlock();
    for (int i = 0; i < gone.n; i++) {
        writer_matched(env, gone.v[i], r, -1);
        reader_matched(env, r, gone.v[i], -1);
    }
    plist_free(&gone);
    match_reader(env, r);
}

JNIEXPORT jint SUBSCRIBER(subscriber_1set_1qos)(JNIEnv *env, jclass c, jlong s, jlong q,
        jboolean is_default)
{
    if (!s || !q)
        return RC_BAD_PARAMETER;
    subscriber *sub = SUB(s);
    lock();
    SubscriberQos_copy(&sub->qos, is_default ? &sub->e.participant->default_subscriber_qos
                                             : (SubscriberQos *)PTR(q));
    plist readers = { 0 };
    for (int i = 0; i < sub->readers.n; i++)
        plist_add(&readers, sub->readers.v[i]);
    unlock();
    for (int i = 0; i < readers.n; i++)
        rematch_reader(env, readers.v[i]);
    plist_free(&readers);
    return RC_OK;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1get_1qos)(JNIEnv *env, jclass c, jlong s, jlong q)
{
    if (!s || !q)
        return RC_BAD_PARAMETER;
    lock();
    SubscriberQos_copy(PTR(q), &SUB(s)->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1set_1default_1datareader_1qos)(JNIEnv *env, jclass c,
        jlong s, jlong q, jboolean is_default)
{
    if (!s || !q)
        return RC_BAD_PARAMETER;
    DataReaderQos defaults;
    DataReaderQos_init(&defaults);
    const DataReaderQos *src = is_default ? &defaults : PTR(q);
    int rc = reader_qos_consistent(src) ? RC_OK : RC_INCONSISTENT;
    lock();
    if (rc == RC_OK)
        DataReaderQos_copy(&SUB(s)->default_reader_qos, src);
    unlock();
    DataReaderQos_fini(&defaults);
    return rc;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1get_1default_1datareader_1qos)(JNIEnv *env, jclass c,
        jlong s, jlong q)
{
    if (!s || !q)
        return RC_BAD_PARAMETER;
    lock();
    DataReaderQos_copy(PTR(q), &SUB(s)->default_reader_qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1copy_1from_1topic_1qos)(JNIEnv *env, jclass c, jlong s,
        jlong reader_qos, jlong topic_qos)
{
    if (!reader_qos || !topic_qos)
        return RC_BAD_PARAMETER;
    reader_qos_from_topic(PTR(reader_qos), PTR(topic_qos));
    return RC_OK;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1set_1listener)(JNIEnv *env, jclass c, jlong s, jlong l,
        jobject impl, jint mask)
{
    return entity_set_listener(env, PTR(s), l, impl, mask);
}

JNIEXPORT jint SUBSCRIBER(subscriber_1associate_1java_1object)(JNIEnv *env, jclass c, jlong s,
        jobject peer)
{
    if (!s)
        return RC_BAD_PARAMETER;
    lock();
    set_global(env, &SUB(s)->e.peer, peer);
    unlock();
    return RC_OK;
}

JNIEXPORT jobject SUBSCRIBER(get_1java_1object)(JNIEnv *env, jclass c, jlong s)
{
    return s && SUB(s)->e.peer ? (*env)->NewLocalRef(env, SUB(s)->e.peer) : NULL;
}

JNIEXPORT jlong SUBSCRIBER(subscriber_1as_1entity)(JNIEnv *env, jclass c, jlong s)
{
    return s;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1enable)(JNIEnv *env, jclass c, jlong s)
{
    if (!s)
        return RC_BAD_PARAMETER;
    SUB(s)->e.enabled = 1;
    return RC_OK;
}

/* Coherent access has nothing to group in-process: every sample is visible when queued. */
JNIEXPORT jint SUBSCRIBER(subscriber_1begin_1access)(JNIEnv *env, jclass c, jlong s)
{
    return s ? RC_OK : RC_BAD_PARAMETER;
}

JNIEXPORT jint SUBSCRIBER(subscriber_1end_1access)(JNIEnv *env, jclass c, jlong s)
{
    return s ? RC_OK : RC_BAD_PARAMETER;
}

/* The builtin reader of the builtin subscriber for one of the literal builtin topic names. */
static reader *builtin_reader(subscriber *sub, JNIEnv *env, jstring name)
{
    char *n = jstr_dup(env, name);
    int kind = builtin_kind_of(n);
    reader *found = NULL;
    for (int i = 0; sub && kind && i < sub->readers.n && !found; i++)
        if (((reader *)sub->readers.v[i])->builtin == kind)
            found = sub->readers.v[i];
    free(n);
    return found;
}

JNIEXPORT jlong SUBSCRIBER(get_1c_1builtin_1datareader)(JNIEnv *env, jclass c, jlong s,
        jstring name)
{
    lock();
    reader *r = builtin_reader(SUB(s), env, name);
    unlock();
    return JPTR(r);
}

JNIEXPORT void SUBSCRIBER(subscriber_1associate_1datareader)(JNIEnv *env, jclass c, jlong s,
        jstring name, jobject peer)
{
    lock();
    reader *r = builtin_reader(SUB(s), env, name);
    if (r)
        set_global(env, &r->e.peer, peer);
    unlock();
}

/* ---- DataReaderImpl ---- */

JNIEXPORT jlong DATAREADER(datareader_1as_1entity)(JNIEnv *env, jclass c, jlong p)
{
    /* initialize() has bound the peer: deliver what the create caused (match, incompatible QoS) */
    if (p && RD(p)->pending_matched) {
        RD(p)->pending_matched = 0;
        deliver_matched(env, RD(p));
    }
    if (p && RD(p)->pending_incompatible) {
        RD(p)->pending_incompatible = 0;
        deliver_incompatible(env, RD(p));
    }
    return p;
}

JNIEXPORT jint DATAREADER(datareader_1enable)(JNIEnv *env, jclass c, jlong p)
{
    if (!p)
        return RC_BAD_PARAMETER;
    RD(p)->e.enabled = 1;
    return RC_OK;
}

JNIEXPORT jint DATAREADER(datareader_1set_1listener)(JNIEnv *env, jclass c, jlong p, jlong l,
        jobject impl, jint mask)
{
    return entity_set_listener(env, PTR(p), l, impl, mask);
}

JNIEXPORT jint DATAREADER(datareader_1set_1qos)(JNIEnv *env, jclass c, jlong p, jlong q,
        jboolean is_default)
{
    if (!p || !q)
        return RC_BAD_PARAMETER;
    reader *r = RD(p);
    lock();
    const DataReaderQos *src = is_default ? &((subscriber *)r->e.parent)->default_reader_qos
                                          : PTR(q);
    int rc = RC_OK;
    if (!reader_qos_consistent(src))
        rc = RC_INCONSISTENT;
    else if (src->history.kind != r->qos.history.kind || src->history.depth != r->qos.history.depth
             || src->reliability.kind != r->qos.reliability.kind
             || src->durability.kind != r->qos.durability.kind
             || src->ownership.kind != r->qos.ownership.kind)
        rc = RC_IMMUTABLE_POLICY;   /* these are fixed once the reader is enabled */
    else
        DataReaderQos_copy(&r->qos, src);
    unlock();
    return rc;
}

JNIEXPORT jint DATAREADER(datareader_1get_1qos)(JNIEnv *env, jclass c, jlong p, jlong q)
{
    if (!p || !q)
        return RC_BAD_PARAMETER;
    lock();
    DataReaderQos_copy(PTR(q), &RD(p)->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint DATAREADER(datareader_1get_1subscription_1matched_1status)(JNIEnv *env, jclass c,
        jlong p, jlong out)
{
    if (!p || !out)
        return RC_BAD_PARAMETER;
    reader *r = RD(p);
    lock();
    *(SubscriptionMatchedStatus *)PTR(out) = r->subscription_matched;
    r->subscription_matched.total_count_change = r->subscription_matched.current_count_change = 0;
    r->e.status_changes &= ~SUBSCRIPTION_MATCHED;
    notify_changed();
    unlock();
    return RC_OK;
}

JNIEXPORT jint DATAREADER(datareader_1get_1requested_1incompatible_1qos_1status)(JNIEnv *env,
        jclass c, jlong p, jlong out)
{
    if (!p || !out)
        return RC_BAD_PARAMETER;
    reader *r = RD(p);
    lock();
    RequestedIncompatibleQosStatus_copy(PTR(out), &r->requested_incompatible);
    r->requested_incompatible.total_count_change = 0;
    r->e.status_changes &= ~REQUESTED_INCOMPATIBLE_QOS;
    notify_changed();
    unlock();
    return RC_OK;
}

/*
 * Deadlines, liveliness, sample loss and rejection never happen in-process: those statuses stay
 * as Java's fresh native object has them, all counts zero.
 */
#define ZERO_STATUS(name)                                                                        \
    JNIEXPORT jint DATAREADER(datareader_1get_1##name##_1status)(JNIEnv *env, jclass c,          \
            jlong p, jlong out) { return p && out ? RC_OK : RC_BAD_PARAMETER; }
ZERO_STATUS(sample_1rejected)
ZERO_STATUS(liveliness_1changed)
ZERO_STATUS(requested_1deadline_1missed)
ZERO_STATUS(sample_1lost)

JNIEXPORT jint DATAREADER(datareader_1get_1matched_1publications)(JNIEnv *env, jclass c, jlong p,
        jlong out)
{
    if (!p || !out)
        return RC_BAD_PARAMETER;
    seq *q = PTR(out);
    lock();
    seq_set_length(q, 0);
    for (int i = 0; i < RD(p)->matched.n; i++) {
        InstanceHandle_t h = InstanceHandle_of(&((writer *)RD(p)->matched.v[i])->e.handle);
        seq_append(q, &h);
    }
    unlock();
    return RC_OK;
}

JNIEXPORT jlong DATAREADER(datareader_1get_1topicdescription)(JNIEnv *env, jclass c, jlong p)
{
    return p ? JPTR(RD(p)->topic) : 0;
}

JNIEXPORT jlong DATAREADER(datareader_1get_1susbcriber)(JNIEnv *env, jclass c, jlong p)
{
    return p ? JPTR(RD(p)->e.parent) : 0;
}

/* In-process every sample is delivered when written: there is no history to wait for. */
JNIEXPORT jint DATAREADER(datareader_1wait_1for_1historical_1data)(JNIEnv *env, jclass c, jlong p,
        jint sec, jint nanosec)
{
    return p ? RC_OK : RC_BAD_PARAMETER;
}

/* ---- read conditions and query conditions ---- */

static condition *condition_new(reader *r, int kind, int smask, int vmask, int imask)
{
    condition *c = calloc(1, sizeof *c);
    c->kind = kind;
    c->owner = &r->e;
    c->sample_mask = smask;
    c->view_mask = vmask;
    c->instance_mask = imask;
    seq_init(&c->parameters, &seq_of_strings);
    plist_add(&r->conditions, c);
    return c;
}

static condition *condition_named(reader *r, const char *name)
{
    for (int i = 0; name && i < r->conditions.n; i++) {
        condition *c = r->conditions.v[i];
        if (c->name && !strcmp(c->name, name))
            return c;
    }
    return NULL;
}

static int condition_delete(JNIEnv *env, reader *r, condition *c)
{
    if (!c || plist_index(&r->conditions, c) < 0)
        return RC_PRECONDITION_NOT_MET;
    plist_remove(&r->conditions, c);
    condition_free(env, c);
    return RC_OK;
}

JNIEXPORT jlong DATAREADER(datareader_1create_1readcondition)(JNIEnv *env, jclass c, jlong p,
        jint smask, jint vmask, jint imask)
{
    if (!p)
        return 0;
    lock();
    condition *rc = condition_new(RD(p), C_READ, smask, vmask, imask);
    unlock();
    return JPTR(rc);
}

JNIEXPORT jlong DATAREADER(datareader_1create_1named_1readcondition)(JNIEnv *env, jclass c,
        jlong p, jobject peer, jstring name, jint smask, jint vmask, jint imask)
{
    char *n = jstr_dup(env, name);
    condition *rc = NULL;
    lock();
    if (p && n && !condition_named(RD(p), n)) {
        rc = condition_new(RD(p), C_READ, smask, vmask, imask);
        rc->name = n;
        rc->peer = global_or_null(env, peer);
        n = NULL;
    }
    unlock();
    free(n);
    return JPTR(rc);
}

JNIEXPORT jobject DATAREADER(datareader_1get_1named_1read_1condition)(JNIEnv *env, jclass c,
        jlong p, jstring name)
{
    char *n = jstr_dup(env, name);
    lock();
    condition *rc = p ? condition_named(RD(p), n) : NULL;
    jobject peer = rc && rc->peer ? (*env)->NewLocalRef(env, rc->peer) : NULL;
    unlock();
    free(n);
    return peer;
}

JNIEXPORT jint DATAREADER(datareader_1delete_1named_1readcondition)(JNIEnv *env, jclass c, jlong p,
        jstring name)
{
    if (!p)
        return RC_BAD_PARAMETER;
    char *n = jstr_dup(env, name);
    lock();
    int rc = condition_delete(env, RD(p), condition_named(RD(p), n));
    unlock();
    free(n);
    return rc;
}

JNIEXPORT jint DATAREADER(datareader_1delete_1readcondition)(JNIEnv *env, jclass c, jlong p,
        jlong cond)
{
    if (!p)
        return RC_BAD_PARAMETER;
    lock();
    int rc = condition_delete(env, RD(p), COND(cond));
    unlock();
    return rc;
}

JNIEXPORT jint DATAREADER(datareader_1delete_1contained_1entities)(JNIEnv *env, jclass c, jlong p)
{
    if (!p)
        return RC_BAD_PARAMETER;
    lock();
    while (RD(p)->conditions.n)
        condition_delete(env, RD(p), RD(p)->conditions.v[0]);
    unlock();
    return RC_OK;
}

/* A query condition: 0 when the expression does not parse for the reader's type. */
JNIEXPORT jlong DATAREADER(datareader_1create_1querycondition)(JNIEnv *env, jclass c, jlong p,
        jint smask, jint vmask, jint imask, jstring expression, jlong params)
{
    char *e = jstr_dup(env, expression);
    if (!p || !e || !RD(p)->type_support) {
        free(e);
        return 0;
    }
    struct filter *f = filter_parse(env, e, RD(p)->type_support);
    if (!f) {
        free(e);
        return 0;
    }
    lock();
    condition *qc = condition_new(RD(p), C_QUERY, smask, vmask, imask);
    qc->filter = f;
    qc->expression = e;
    if (params)
        seq_copy(&qc->parameters, PTR(params));
    unlock();
    return JPTR(qc);
}

#define READCONDITION(name) JNICALL Java_com_cyratro_subscription_ReadConditionImpl_##name
#define QUERYCONDITION(name) JNICALL Java_com_cyratro_subscription_QueryConditionImpl_##name

#define CONDITION_MASK(name, field)                                                              \
    JNIEXPORT jint READCONDITION(readConditionImpl_1get_1##name##_1state_1mask)(JNIEnv *env,     \
            jclass c, jlong p) { return p ? COND(p)->field : 0; }
CONDITION_MASK(sample, sample_mask)
CONDITION_MASK(view, view_mask)
CONDITION_MASK(instance, instance_mask)

JNIEXPORT jboolean READCONDITION(readConditionImpl_1get_1trigger_1value)(JNIEnv *env, jclass c,
        jlong p)
{
    return p && reader_condition_trigger(COND(p));
}

JNIEXPORT void QUERYCONDITION(queryCondition_1set_1name)(JNIEnv *env, jclass c, jlong p,
        jobject peer, jstring name)
{
    if (!p)
        return;
    lock();
    str_set(&COND(p)->name, NULL);
    COND(p)->name = jstr_dup(env, name);
    set_global(env, &COND(p)->peer, peer);
    unlock();
}

JNIEXPORT jint QUERYCONDITION(queryCondition_1set_1query_1argument)(JNIEnv *env, jclass c,
        jlong p, jlong params)
{
    if (!p || !params)
        return RC_BAD_PARAMETER;
    lock();
    seq_copy(&COND(p)->parameters, PTR(params));
    notify_changed();   /* other parameters may change what triggers */
    unlock();
    return RC_OK;
}

JNIEXPORT jint QUERYCONDITION(queryCondition_1get_1query_1argument)(JNIEnv *env, jclass c,
        jlong p, jlong params)
{
    if (!p || !params)
        return RC_BAD_PARAMETER;
    lock();
    seq_copy(PTR(params), &COND(p)->parameters);
    unlock();
    return RC_OK;
}

JNIEXPORT jstring QUERYCONDITION(queryCondition_1get_1query_1expression)(JNIEnv *env, jclass c,
        jlong p)
{
    return p ? jstr_new(env, COND(p)->expression) : NULL;
}

/* ---- instances by key ---- */

/* The reader's instance of the key holder's key (compared as serialized keys), or NULL. */
static instance *instance_of_key(JNIEnv *env, reader *r, jobject holder)
{
    if (!r->type_support || !holder)
        return NULL;
    cdr_stream *k = ts_key(env, r->type_support, holder);
    instance *found = NULL;
    for (int i = 0; k && i < r->instances.n && !found; i++) {
        instance *in = r->instances.v[i];
        if (in->key_cdr && in->key_length == k->length && !memcmp(in->key_cdr, k->buf, k->length))
            found = in;
    }
    if (k)
        cdr_free(k);
    return found;
}

/* The instance's InstanceHandle_t, which Java pulls and never frees: it lives in the instance. */
JNIEXPORT jlong DATAREADER(datareader_1lookup_1instance)(JNIEnv *env, jclass c, jlong p,
        jobject holder)
{
    if (!p)
        return 0;
    lock();
    instance *in = instance_of_key(env, RD(p), holder);
    unlock();
    return in ? JPTR(&in->jhandle) : 0;
}

JNIEXPORT jlong DATAREADER(datareader_1lookup_1instance_1untype)(JNIEnv *env, jclass c, jlong p,
        jobject holder)
{
    return DATAREADER(datareader_1lookup_1instance)(env, c, p, holder);
}

JNIEXPORT jint DATAREADER(datareader_1get_1key_1value_1untype)(JNIEnv *env, jclass c, jlong p,
        jobject holder, jlong h)
{
    if (!p || !h || !holder)
        return RC_BAD_PARAMETER;
    lock();
    instance *in = instance_find(RD(p), ((InstanceHandle_t *)PTR(h))->value);
    int rc = RC_BAD_PARAMETER;
    if (in && in->key_cdr)
        rc = ts_fill(env, RD(p)->type_support, "deserialize_keyI", holder, in->key_cdr,
                     in->key_length, in->big_endian) == 0 ? RC_OK : RC_ERROR;
    unlock();
    return rc;
}

/* ---- read and take ---- */

/*
 * The instance that read/take_next_instance serves: the one with the smallest handle above
 * `after` (NULL = from the start) holding a sample that the masks select.
 */
static instance *instance_next(reader *r, const uint8_t *after, int smask, int vmask, int imask,
                               const condition *c)
{
    instance *best = NULL;
    for (int i = 0; i < r->samples.n; i++) {
        sample *s = r->samples.v[i];
        if ((after && memcmp(s->inst->handle.value, after, 16) <= 0) ||
            (best && memcmp(s->inst->handle.value, best->handle.value, 16) >= 0) ||
            !sample_matches(s, smask, vmask, imask, c))
            continue;
        best = s->inst;
    }
    return best;
}

/* After a read or take: states change, taken samples go, emptied dead instances are purged. */
static void samples_consumed(reader *r, sample **chosen, int n, int take)
{
    for (int i = 0; i < n; i++)
        chosen[i]->inst->view_new = 0;
    for (int i = 0; i < n; i++) {
        if (take)
            sample_remove(r, chosen[i]);
        else
            chosen[i]->read = 1;
    }
    for (int i = 0; i < r->instances.n;) {
        instance *in = r->instances.v[i];
        if (in->count == 0 && in->state != INSTANCE_ALIVE) {
            plist_remove(&r->instances, in);
            instance_free(in);
        } else {
            i++;
        }
    }
    r->e.status_changes &= ~DATA_AVAILABLE;
    r->e.parent->status_changes &= ~DATA_ON_READERS;
    notify_changed();
}

JNIEXPORT jint DATAREADER(datareader_1read_1or_1take_1untype)(JNIEnv *env, jclass cls, jlong p,
        jobjectArray datas, jlongArray returns, jint len, jint max_len, jint owned, jlong infos,
        jint max_samples, jlong handle, jint is_next, jint smask, jint vmask, jint imask,
        jint take, jlong cond)
{
    reader *r = RD(p);
    condition *c = COND(cond);
    int loaning = max_len == 0;     /* an empty sequence gets a loan, else it is filled */
    if (!r || !infos)
        return RC_BAD_PARAMETER;
    if (!loaning && (!owned || !datas || (*env)->GetArrayLength(env, datas) < max_len))
        return RC_PRECONDITION_NOT_MET;
    lock();
    if (c && plist_index(&r->conditions, c) < 0) {
        unlock();
        return RC_PRECONDITION_NOT_MET;
    }
    const InstanceHandle_t *h = handle ? PTR(handle) : NULL;
    instance *only = NULL;
    if (is_next) {
        only = instance_next(r, h && h->valid ? h->value : NULL, smask, vmask, imask, c);
    } else if (h) {
        only = instance_find(r, h->value);
        if (!only) {
            unlock();
            return RC_BAD_PARAMETER;
        }
    }
    int limit = max_samples < 0 ? INT_MAX : max_samples;
    if (!loaning && limit > max_len)
        limit = max_len;
    sample **chosen = malloc((r->samples.n + 1) * sizeof *chosen);
    int n = 0;
    for (int i = 0; i < r->samples.n && n < limit && (only || !is_next); i++) {
        sample *s = r->samples.v[i];
        if ((!only || s->inst == only) && sample_matches(s, smask, vmask, imask, c))
            chosen[n++] = s;
    }
    if (n == 0) {
        free(chosen);
        unlock();
        return RC_NO_DATA;
    }

    SampleInfo *info = SampleInfoSeq_prepare(PTR(infos), n, loaning);
    for (int i = 0; i < n; i++) {
        info_fill(&info[i], chosen[i]);
        for (int j = i + 1; j < n; j++)     /* later samples of the same instance */
            info[i].sample_rank += chosen[j]->inst == chosen[i]->inst;
    }
    int rc = RC_OK;
    loan *l = NULL;
    if (loaning) {
        l = calloc(1, sizeof *l);
        l->items = calloc(n, sizeof *l->items);
        l->n = n;
        for (int i = 0; i < n && rc == RC_OK; i++) {
            if (r->builtin) {
                l->items[i] = builtin_dup(r->builtin, chosen[i]->builtin);
                continue;
            }
            jobject o = sample_new_java(env, r, chosen[i]);
            if (!o)
                rc = RC_ERROR;
            l->items[i] = global_or_null(env, o);
            (*env)->DeleteLocalRef(env, o);
        }
    } else {
        for (int i = 0; i < n && rc == RC_OK; i++) {
            jobject o = (*env)->GetObjectArrayElement(env, datas, i);
            if (!o) {
                o = sample_new_java(env, r, chosen[i]);
                if (o)
                    (*env)->SetObjectArrayElement(env, datas, i, o);
            } else if (sample_to_java(env, r, chosen[i], o) != 0) {
                rc = RC_ERROR;
            }
            if (!o)
                rc = RC_ERROR;
            (*env)->DeleteLocalRef(env, o);
        }
    }
    if (rc == RC_OK) {
        samples_consumed(r, chosen, n, take);
        if (l)
            plist_add(&r->loans, l);
        jlong out[4] = { loaning, n, l ? JPTR(l->items) : 0, 0 };
        (*env)->SetLongArrayRegion(env, returns, 0, 4, out);
    } else if (l) {
        loan_free(env, r, l);
    }
    free(chosen);
    unlock();
    return rc;
}

JNIEXPORT jint DATAREADER(datareader_1return_1loan_1untype)(JNIEnv *env, jclass c, jlong p,
        jlong token, jint count, jlong infos)
{
    if (!p)
        return RC_BAD_PARAMETER;
    reader *r = RD(p);
    lock();
    loan *l = NULL;
    for (int i = 0; i < r->loans.n && !l; i++)
        if (JPTR(((loan *)r->loans.v[i])->items) == token)
            l = r->loans.v[i];
    if (l) {
        plist_remove(&r->loans, l);
        loan_free(env, r, l);
    }
    unlock();
    return l ? RC_OK : RC_PRECONDITION_NOT_MET;
}

/* An element of a loan of user-type samples (builtin seqs use get_loaned of seq.c instead). */
JNIEXPORT jobject JNICALL Java_com_cyratro_infrastructure_ZRSequence_get_1loaned_1element(
        JNIEnv *env, jclass c, jlong token, jint i)
{
    return token ? (*env)->NewLocalRef(env, ((jobject *)PTR(token))[i]) : NULL;
}

/* read_next_sample / take_next_sample: the oldest sample not read yet, into the caller's object. */
JNIEXPORT jint DATAREADER(datareader_1read_1or_1take_1next_1sample_1untype)(JNIEnv *env, jclass c,
        jlong p, jobject obj, jlong cinfo, jint take)
{
    if (!p || !obj)
        return RC_BAD_PARAMETER;
    reader *r = RD(p);
    lock();
    sample *s = NULL;
    for (int i = 0; i < r->samples.n && !s; i++)
        if (!((sample *)r->samples.v[i])->read)
            s = r->samples.v[i];
    int rc = RC_NO_DATA;
    if (s) {
        if (cinfo)
            info_fill(PTR(cinfo), s);
        rc = sample_to_java(env, r, s, obj) == 0 ? RC_OK : RC_ERROR;
        if (rc == RC_OK)
            samples_consumed(r, &s, 1, take);
    }
    unlock();
    return rc;
}
