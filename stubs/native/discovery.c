/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * discovery.c: discovery inside the process: the builtin topic data of participants, writers and
 * readers handed to the builtin readers of the other participants of their domain, the
 * discovered and matched data natives, ignore_*, and the security plugins of the factory.
 */
#include <dlfcn.h>
#include "entities.h"
#include "com_cyratro_domain_DomainParticipantImpl.h"
#include "com_cyratro_domain_DomainParticipantFactoryImpl.h"
#include "com_cyratro_publication_DataWriterImpl.h"
#include "com_cyratro_subscription_DataReaderImpl.h"

#define DP(name) Java_com_cyratro_domain_DomainParticipantImpl_##name

/* ---- builtin topic data of an entity ---- */

static void key_of(BuiltinTopicKey_t *k, const entity *e)
{
    memcpy(k->value, e->handle.value, sizeof k->value);
}

/* The properties of a QoS that are marked to propagate, as discovery data carries them. */
static void properties_fill(PropertyList *d, const PropertyQosPolicy *q)
{
    PropertyList l = { 0, calloc(q->value.length + 1, sizeof(Property)) };
    for (int i = 0; i < q->value.length; i++) {
        Property_t *x = seq_at(&q->value, i);
        if (x->propagate)
            l.buffer[l.size++] = (Property){ x->name, x->value };
    }
    PropertyList_copy(d, &l);   /* copies the strings; l only borrows them */
    free(l.buffer);
}

static void participant_fill(ParticipantBuiltinTopicData *d, const participant *p)
{
    key_of(&d->key, &p->e);
    UserDataQosPolicy_copy(&d->user_data, &p->qos.user_data);
    properties_fill(&d->propertyList, &p->qos.property);
    d->domainId = p->e.domain_id;
}

static void publication_fill(PublicationBuiltinTopicData *d, const writer *w)
{
    const DataWriterQos *q = &w->qos;
    const PublisherQos *pq = &((publisher *)w->e.parent)->qos;
    key_of(&d->key, &w->e);
    key_of(&d->participant_key, &w->e.participant->e);
    d->durability = q->durability;
    d->durability_service = q->durability_service;
    d->deadline = q->deadline;
    d->latency_budget = q->latency_budget;
    d->liveliness = q->liveliness;
    d->reliability = q->reliability;
    d->lifespan = q->lifespan;
    UserDataQosPolicy_copy(&d->user_data, &q->user_data);
    d->ownership = q->ownership;
    d->ownership_strength = q->ownership_strength;
    d->destination_order = q->destination_order;
    d->presention = pq->presentation;
    PartitionQosPolicy_copy(&d->partition, &pq->partition);
    TopicDataQosPolicy_copy(&d->topic_data, &w->topic->qos.topic_data);
    GroupDataQosPolicy_copy(&d->group_data, &pq->group_data);
    str_set(&d->topic_name, w->topic->d.topic_name);
    str_set(&d->type_name, w->topic->d.type_name);
}

/* A reader on a content-filtered topic is announced on its related topic, with the filter. */
static void subscription_fill(SubscriptionBuiltinTopicData *d, const reader *r)
{
    const DataReaderQos *q = &r->qos;
    const SubscriberQos *sq = &((subscriber *)r->e.parent)->qos;
    topic *t = (topic *)r->topic;
    if (r->topic->e.kind == K_CFT) {
        const cft *f = (const cft *)r->topic;
        ContentFilterProperty_t *cf = &d->content_filter_property;
        t = f->related;
        str_set(&cf->content_filter_topic_name, f->d.topic_name);
        str_set(&cf->related_topic_name, t->d.topic_name);
        str_set(&cf->filter_class_name, "DDSSQL");
        str_set(&cf->filter_expression, f->expression);
        seq_copy(&cf->expression_parameters, &f->parameters);
    }
    key_of(&d->key, &r->e);
    key_of(&d->participant_key, &r->e.participant->e);
    d->durability = q->durability;
    d->deadline = q->deadline;
    d->latency_budget = q->latency_budget;
    d->liveliness = q->liveliness;
    d->reliability = q->reliability;
    d->ownership = q->ownership;
    d->destination_order = q->destination_order;
    UserDataQosPolicy_copy(&d->user_data, &q->user_data);
    d->time_based_filter = q->time_based_filter;
    d->presention = sq->presentation;
    d->type_compatibility = q->type_compatibility;
    PartitionQosPolicy_copy(&d->partition, &sq->partition);
    TopicDataQosPolicy_copy(&d->topic_data, &t->qos.topic_data);
    GroupDataQosPolicy_copy(&d->group_data, &sq->group_data);
    properties_fill(&d->property_list, &q->property);
    str_set(&d->topic_name, t->d.topic_name);
    str_set(&d->type_name, t->d.type_name);
}

static int builtin_of(const entity *e)
{
    return e->kind == K_PARTICIPANT ? BUILTIN_PARTICIPANT
        : e->kind == K_WRITER ? BUILTIN_PUBLICATION : BUILTIN_SUBSCRIPTION;
}

/* A new builtin topic data struct describing e. */
static void *data_of(const entity *e)
{
    switch (builtin_of(e)) {
    case BUILTIN_PARTICIPANT: {
        ParticipantBuiltinTopicData *d = malloc(sizeof *d);
        ParticipantBuiltinTopicData_init(d);
        participant_fill(d, (const participant *)e);
        return d;
    }
    case BUILTIN_PUBLICATION: {
        PublicationBuiltinTopicData *d = malloc(sizeof *d);
        PublicationBuiltinTopicData_init(d);
        publication_fill(d, (const writer *)e);
        return d;
    }
    default: {
        SubscriptionBuiltinTopicData *d = malloc(sizeof *d);
        SubscriptionBuiltinTopicData_init(d);
        subscription_fill(d, (const reader *)e);
        return d;
    }
    }
}

static void data_free(int kind, void *d)
{
    if (!d)
        return;
    if (kind == BUILTIN_PARTICIPANT)
        ParticipantBuiltinTopicData_fini(d);
    else if (kind == BUILTIN_PUBLICATION)
        PublicationBuiltinTopicData_fini(d);
    else
        SubscriptionBuiltinTopicData_fini(d);
    free(d);
}

/* ---- who tells whom ---- */

/* 1 when q ignores e: e itself, its participant or (an endpoint) its topic. */
static int hides(participant *q, const entity *e)
{
    if (participant_ignores(q, &e->handle) || participant_ignores(q, &e->participant->e.handle))
        return 1;
    if (e->kind == K_WRITER)
        return participant_ignores(q, &((const writer *)e)->topic->d.e.handle);
    if (e->kind == K_READER) {
        const topicdesc *t = ((const reader *)e)->topic;
        return participant_ignores(q, &t->e.handle)
            || (t->e.kind == K_CFT && participant_ignores(q, &((cft *)t)->related->d.e.handle));
    }
    return 0;
}

/* The user writers and readers of a participant (the auto-created groups included). */
static void endpoints_of(participant *p, plist *out)
{
    for (int i = -1; i < p->publishers.n; i++) {
        publisher *pub = i < 0 ? p->auto_publisher : p->publishers.v[i];
        for (int j = 0; pub && j < pub->writers.n; j++)
            plist_add(out, pub->writers.v[j]);
    }
    for (int i = -1; i < p->subscribers.n; i++) {
        subscriber *sub = i < 0 ? p->auto_subscriber : p->subscribers.v[i];
        for (int j = 0; sub && j < sub->readers.n; j++)
            plist_add(out, sub->readers.v[j]);
    }
}

/* One builtin sample, made under the lock and handed over once it is released. */
typedef struct note {
    reader *r;
    int change;
    handle16 key;
    void *data;
} note;

/* Notes for q's builtin reader that e appeared (its data) or goes (a dispose). */
static void tell(plist *notes, participant *q, const entity *e, int alive)
{
    if (q == e->participant || q->e.domain_id != e->domain_id || hides(q, e)
            || !q->builtin_subscriber)
        return;
    int kind = builtin_of(e);
    subscriber *s = q->builtin_subscriber;
    for (int i = 0; i < s->readers.n; i++) {
        reader *r = s->readers.v[i];
        if (r->builtin != kind)
            continue;
        note *n = calloc(1, sizeof *n);
        n->r = r;
        n->change = alive ? CHANGE_DATA : CHANGE_DISPOSE;
        n->key = e->handle;
        n->data = alive ? data_of(e) : NULL;
        plist_add(notes, n);
    }
}

void discovery_announce(JNIEnv *env, entity *e, int alive)
{
    if (e->kind == K_READER && ((reader *)e)->builtin)
        return;     /* builtin readers are not announced */
    plist notes = { 0 };
    lock();
    for (int i = 0; i < g_participants.n; i++)
        tell(&notes, g_participants.v[i], e, alive);
    if (e->kind == K_PARTICIPANT && alive) {
        /* a newcomer learns of the participants and endpoints already in its domain */
        participant *p = (participant *)e;
        plist eps = { 0 };
        for (int i = 0; i < g_participants.n; i++) {
            participant *q = g_participants.v[i];
            tell(&notes, p, &q->e, 1);
            endpoints_of(q, &eps);
        }
        for (int i = 0; i < eps.n; i++)
            tell(&notes, p, eps.v[i], 1);
        plist_free(&eps);
    }
    unlock();
    for (int i = 0; i < notes.n; i++) {
        note *n = notes.v[i];
        reader_receive_builtin(env, n->r, n->change, &n->key, n->data);
        data_free(n->r->builtin, n->data);
        free(n);
    }
    plist_free(&notes);
}

/* ---- discovered participants and topics ---- */

/* The participants that p has discovered: the others of its domain that it does not ignore. */
static participant *discovered(participant *p, int i)
{
    participant *q = g_participants.v[i];
    return q != p && q->e.domain_id == p->e.domain_id && !participant_ignores(p, &q->e.handle)
        ? q : NULL;
}

static void handles_add(seq *s, const handle16 *h)
{
    seq_set_length(s, s->length + 1);
    *(InstanceHandle_t *)seq_at(s, s->length - 1) = InstanceHandle_of(h);
}

static int same_handle(const InstanceHandle_t *h, const entity *e)
{
    return h && h->valid && memcmp(h->value, e->handle.value, 16) == 0;
}

JNIEXPORT jint JNICALL DP(participant_1get_1discovered_1participants)(JNIEnv *env, jclass c,
        jlong pp, jlong handles)
{
    seq *s = PTR(handles);
    lock();
    seq_set_length(s, 0);
    for (int i = 0; i < g_participants.n; i++)
        if (discovered(PTR(pp), i))
            handles_add(s, &((participant *)g_participants.v[i])->e.handle);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DP(participant_1get_1discovered_1participant_1data)(JNIEnv *env, jclass c,
        jlong pp, jlong data, jlong handle)
{
    int rc = RC_PRECONDITION_NOT_MET;    /* DDS: a handle of no discovered participant */
    lock();
    for (int i = 0; i < g_participants.n && rc != RC_OK; i++) {
        participant *q = discovered(PTR(pp), i);
        if (q && same_handle(PTR(handle), &q->e)) {
            participant_fill(PTR(data), q);
            rc = RC_OK;
        }
    }
    unlock();
    return rc;
}

/* The topics of the discovered participants that p does not ignore. */
JNIEXPORT jint JNICALL DP(participant_1get_1discovered_1topics)(JNIEnv *env, jclass c, jlong pp,
                                                               jlong handles)
{
    seq *s = PTR(handles);
    lock();
    seq_set_length(s, 0);
    for (int i = 0; i < g_participants.n; i++) {
        participant *q = discovered(PTR(pp), i);
        for (int j = 0; q && j < q->topics.n; j++) {
            topic *t = q->topics.v[j];
            if (!participant_ignores(PTR(pp), &t->d.e.handle))
                handles_add(s, &t->d.e.handle);
        }
    }
    unlock();
    return RC_OK;
}

/* ---- ignore ---- */

/*
 * p ignores the entity of that handle from now on: it is dropped from p's matching and discovery.
 * Pairs of p's endpoints that no longer match are undone at once (endpoints_match consults the
 * ignore list).
 */
static jint ignore(JNIEnv *env, participant *p, const InstanceHandle_t *h)
{
    if (!h || !h->valid)
        return RC_BAD_PARAMETER;
    plist eps = { 0 }, gone = { 0 };   /* gone: writer, reader, writer, reader, ... */
    lock();
    if (!participant_ignores(p, (const handle16 *)h->value)) {
        handle16 *x = malloc(sizeof *x);
        memcpy(x->value, h->value, 16);
        plist_add(&p->ignored, x);
    }
    endpoints_of(p, &eps);
    for (int i = 0; i < eps.n; i++) {
        entity *e = eps.v[i];
        plist *matched = e->kind == K_WRITER ? &((writer *)e)->matched : &((reader *)e)->matched;
        for (int j = matched->n - 1; j >= 0; j--) {
            writer *w = e->kind == K_WRITER ? (writer *)e : matched->v[j];
            reader *r = e->kind == K_WRITER ? matched->v[j] : (reader *)e;
            if (!endpoints_match(w, r)) {
                plist_remove(&w->matched, r);
                plist_remove(&r->matched, w);
                plist_add(&gone, w);
                plist_add(&gone, r);
            }
        }
    }
    unlock();
    for (int i = 0; i < gone.n; i += 2) {
        writer_matched(env, gone.v[i], gone.v[i + 1], -1);
        reader_matched(env, gone.v[i + 1], gone.v[i], -1);
    }
    plist_free(&eps);
    plist_free(&gone);
    return RC_OK;
}

/* DDS ignores by handle alone; one list serves participants, topics and endpoints. */
#define IGNORE_NATIVE(what)                                                                      \
    JNIEXPORT jint JNICALL DP(participant_1ignore_1##what)(JNIEnv *env, jclass c, jlong p,      \
                                                          jlong handle) {                      \
        return ignore(env, PTR(p), PTR(handle));                                                 \
    }
IGNORE_NATIVE(participant)
IGNORE_NATIVE(topic)
IGNORE_NATIVE(publication)
IGNORE_NATIVE(subscription)

/* ---- matched endpoint data ---- */

JNIEXPORT jint JNICALL Java_com_cyratro_publication_DataWriterImpl_datawriter_1get_1matched_1subscription_1data(
        JNIEnv *env, jclass c, jlong pw, jlong handle, jlong data)
{
    writer *w = PTR(pw);
    int rc = RC_BAD_PARAMETER;  /* DDS: a handle of no matched subscription */
    lock();
    for (int i = 0; i < w->matched.n && rc != RC_OK; i++)
        if (same_handle(PTR(handle), w->matched.v[i])) {
            subscription_fill(PTR(data), w->matched.v[i]);
            rc = RC_OK;
        }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL Java_com_cyratro_subscription_DataReaderImpl_datareader_1get_1matched_1publication_1data(
        JNIEnv *env, jclass c, jlong pr, jlong data, jlong handle)
{
    reader *r = PTR(pr);
    int rc = RC_BAD_PARAMETER;
    lock();
    for (int i = 0; i < r->matched.n && rc != RC_OK; i++)
        if (same_handle(PTR(handle), r->matched.v[i])) {
            publication_fill(PTR(data), r->matched.v[i]);
            rc = RC_OK;
        }
    unlock();
    return rc;
}

/* ---- security plugins ---- */

/*
 * A plugin is a shared object with two functions named by the caller: `void *retrieve(void)`
 * gives the plugin instance (NULL = failure) and `void finalize(void *instance)` releases it.
 */
typedef struct plugin {
    char *name;
    void *lib;
    void *instance;
    void (*finalize)(void *instance);
} plugin;

static plist g_plugins;

static plugin *plugin_find(const char *name)
{
    for (int i = 0; i < g_plugins.n; i++)
        if (!strcmp(((plugin *)g_plugins.v[i])->name, name))
            return g_plugins.v[i];
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_cyratro_domain_DomainParticipantFactoryImpl_DDS_1DomainParticipantFactory_1load_1security_1plugin(
        JNIEnv *env, jclass c, jlong f, jstring plugin_name, jstring file_name, jstring retrieve,
        jstring finalize)
{
    char *name = jstr_dup(env, plugin_name), *file = jstr_dup(env, file_name);
    char *get_name = jstr_dup(env, retrieve), *fini_name = jstr_dup(env, finalize);
    int rc = RC_ERROR;
    lock();
    if (!name || !file || !get_name || !fini_name) {
        rc = RC_BAD_PARAMETER;
    } else if (plugin_find(name)) {
        rc = RC_PRECONDITION_NOT_MET;   /* a name is loaded once */
    } else {
        void *lib = dlopen(file, RTLD_NOW | RTLD_LOCAL);
        void *(*get)(void) = lib ? dlsym(lib, get_name) : NULL;
        void (*fini)(void *) = lib ? dlsym(lib, fini_name) : NULL;
        void *instance = get && fini ? get() : NULL;
        if (instance) {
            plugin *p = malloc(sizeof *p);
            *p = (plugin){ name, lib, instance, fini };
            plist_add(&g_plugins, p);
            name = NULL;
            rc = RC_OK;
        } else if (lib) {
            dlclose(lib);
        }
    }
    unlock();
    free(name);
    free(file);
    free(get_name);
    free(fini_name);
    return rc;
}

void security_plugins_finalize(void)
{
    lock();
    for (int i = 0; i < g_plugins.n; i++) {
        plugin *p = g_plugins.v[i];
        p->finalize(p->instance);
        dlclose(p->lib);
        free(p->name);
        free(p);
    }
    plist_free(&g_plugins);
    unlock();
}
