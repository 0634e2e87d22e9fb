/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * topic.c: topics (with the inconsistent-topic status), content-filtered topics, registered types;
 * the natives of TopicImpl, TopicDescriptionImpl, ContentFilteredTopicImpl and TypeSupport, and
 * those of DomainParticipantImpl that create, find and delete topics.
 */
#include "entities.h"
#include <errno.h>
#include <time.h>
#include "com_cyratro_domain_DomainParticipantImpl.h"
#include "com_cyratro_topic_TopicImpl.h"
#include "com_cyratro_topic_TopicDescriptionImpl.h"
#include "com_cyratro_topic_ContentFilteredTopicImpl.h"
#include "com_cyratro_topic_TypeSupport.h"

#define DP(name) Java_com_cyratro_domain_DomainParticipantImpl_participant_1##name
#define INCONSISTENT_TOPIC_STATUS 1u

/* A topic or CFT of the participant with that name (builtin topics too), or NULL. */
static topicdesc *find_description(participant *p, const char *name, int with_cfts)
{
    for (int i = 0; name && i < p->topics.n; i++)
        if (strcmp(((topicdesc *)p->topics.v[i])->topic_name, name) == 0)
            return p->topics.v[i];
    for (int i = 0; name && with_cfts && i < p->cfts.n; i++)
        if (strcmp(((topicdesc *)p->cfts.v[i])->topic_name, name) == 0)
            return p->cfts.v[i];
    for (int i = 0; name && i < 3; i++)
        if (p->builtin_topics[i] && strcmp(p->builtin_topics[i]->d.topic_name, name) == 0)
            return &p->builtin_topics[i]->d;
    return NULL;
}

static topic *topic_new(JNIEnv *env, participant *p, const char *name, const char *type_name,
                        const TopicQos *qos)
{
    topic *t = calloc(1, sizeof *t);
    entity_init(&t->d.e, K_TOPIC, &p->e);
    t->d.topic_name = str_dup(name);
    t->d.type_name = str_dup(type_name);
    TopicQos_init(&t->qos);
    if (qos)
        TopicQos_copy(&t->qos, qos);
    return t;
}

topic *builtin_topic_create(JNIEnv *env, participant *p, const char *name, const char *type_name)
{
    lock();
    topic *t = topic_new(env, p, name, type_name, NULL);
    unlock();
    return t;
}

/* Calls on_inconsistent_topic of the listener that takes it, with the status read (reset). */
static void notify_inconsistent(JNIEnv *env, topic *t)
{
    jobject l = entity_listener_for(env, &t->d.e, INCONSISTENT_TOPIC_STATUS);
    if (!l)
        return;
    lock();
    InconsistentTopicStatus st = t->inconsistent;
    t->inconsistent.total_count_change = 0;
    t->d.e.status_changes &= ~INCONSISTENT_TOPIC_STATUS;
    jobject peer = (*env)->NewLocalRef(env, t->d.e.peer);
    unlock();
    call_void(env, l, "on_inconsistent_topic", "(Ljava/lang/Object;J)V", peer, JPTR(&st));
    (*env)->DeleteLocalRef(env, peer);
    (*env)->DeleteLocalRef(env, l);
}

topic *topic_create(JNIEnv *env, participant *p, const char *name, const char *type_name,
                    const TopicQos *qos, jobject peer, jobject listener_impl, jlong listener,
                    int mask)
{
    if (!name || !type_name)
        return NULL;
    lock();
    /* the type must be registered, and the name free in this participant */
    if (!participant_find_registration(p, type_name) || find_description(p, name, 1)) {
        unlock();
        return NULL;
    }
    topic *t = topic_new(env, p, name, type_name, qos);
    t->d.e.peer = global_or_null(env, peer);
    t->d.e.listener_impl = global_or_null(env, listener_impl);
    t->d.e.listener = listener;
    t->d.e.mask = mask;

    /* a topic of the same name with another type in the domain: inconsistent on both sides */
    plist others = { 0 };
    for (int i = 0; i < g_participants.n; i++) {
        participant *q = g_participants.v[i];
        for (int j = 0; q->e.domain_id == p->e.domain_id && j < q->topics.n; j++) {
            topic *o = q->topics.v[j];
            if (strcmp(o->d.topic_name, name) != 0 || strcmp(o->d.type_name, type_name) == 0)
                continue;
            o->inconsistent.total_count++;
            o->inconsistent.total_count_change++;
            t->inconsistent.total_count++;
            t->inconsistent.total_count_change++;
            entity_set_status(&o->d.e, INCONSISTENT_TOPIC_STATUS);
            entity_set_status(&t->d.e, INCONSISTENT_TOPIC_STATUS);
            plist_add(&others, o);
        }
    }
    plist_add(&p->topics, t);
    notify_changed();
    unlock();
    /* the new topic's peer gets no call: it has no pointer until this create returns */
    for (int i = 0; i < others.n; i++)
        notify_inconsistent(env, others.v[i]);
    plist_free(&others);
    return t;
}

void topic_delete(JNIEnv *env, topic *t)
{
    lock();
    TopicQos_fini(&t->qos);
    if (t->d.desc_peer)
        (*env)->DeleteGlobalRef(env, t->d.desc_peer);
    free(t->d.topic_name);
    free(t->d.type_name);
    entity_fini(env, &t->d.e);
    free(t);
    unlock();
}

void cft_delete(JNIEnv *env, cft *c)
{
    lock();
    c->related->d.use_count--;
    filter_free(c->filter);
    seq_fini(&c->parameters);
    free(c->expression);
    free(c->d.topic_name);
    free(c->d.type_name);
    entity_fini(env, &c->d.e);
    free(c);
    unlock();
}

/* ---- DomainParticipantImpl: topics ---- */

JNIEXPORT jlong JNICALL DP(create_1topic)(JNIEnv *env, jclass c, jlong pp, jstring name,
        jstring type_name, jboolean is_default, jlong qos, jlong listener, jobject peer,
        jobject desc_peer, jobject listener_impl, jint mask)
{
    participant *p = PTR(pp);
    char *n = jstr_dup(env, name), *tn = jstr_dup(env, type_name);
    TopicQos q;
    TopicQos_init(&q);
    lock();
    TopicQos_copy(&q, is_default ? &p->default_topic_qos : PTR(qos));
    unlock();
    topic *t = topic_create(env, p, n, tn, &q, peer, listener_impl, listener, mask);
    if (t) {
        lock();
        t->d.desc_peer = global_or_null(env, desc_peer);
        unlock();
    }
    TopicQos_fini(&q);
    free(n);
    free(tn);
    return JPTR(t);
}

/* DDS: only a topic of this participant that no writer, reader or CFT uses. */
JNIEXPORT jint JNICALL DP(delete_1topic)(JNIEnv *env, jclass c, jlong pp, jlong tp)
{
    participant *p = PTR(pp);
    topic *t = PTR(tp);
    lock();
    int rc = !t || plist_index(&p->topics, t) < 0 || t->d.use_count ? RC_PRECONDITION_NOT_MET
        : RC_OK;
    if (rc == RC_OK) {
        plist_remove(&p->topics, t);
        topic_delete(env, t);
    }
    unlock();
    return rc;
}

/* find_topic: waits up to the timeout for a topic of that name in this participant. */
JNIEXPORT jlong JNICALL DP(look_1topic)(JNIEnv *env, jclass c, jlong pp, jstring name, jint sec,
                                        jint nsec)
{
    participant *p = PTR(pp);
    char *n = jstr_dup(env, name);
    struct timespec deadline;
    clock_gettime(CLOCK_REALTIME, &deadline);
    deadline.tv_sec += sec;
    deadline.tv_nsec += (uint32_t)nsec % 1000000000u;
    if (deadline.tv_nsec >= 1000000000) {
        deadline.tv_sec++;
        deadline.tv_nsec -= 1000000000;
    }
    topicdesc *d;
    lock();
    while (!(d = find_description(p, n, 0))) {
        if (sec == DURATION_INFINITE_SEC)
            pthread_cond_wait(&g_changed, &g_lock);
        else if (pthread_cond_timedwait(&g_changed, &g_lock, &deadline) == ETIMEDOUT) {
            d = find_description(p, n, 0);
            break;
        }
    }
    unlock();
    free(n);
    return JPTR(d);
}

JNIEXPORT jlong JNICALL DP(look_1topic_1description)(JNIEnv *env, jclass c, jlong pp,
                                                     jstring name)
{
    char *n = jstr_dup(env, name);
    lock();
    topicdesc *d = find_description(PTR(pp), n, 1);
    unlock();
    free(n);
    return JPTR(d);
}

/* ---- DomainParticipantImpl: content-filtered topics ---- */

JNIEXPORT jlong JNICALL DP(create_1contentfilteredtopic)(JNIEnv *env, jclass c, jlong pp,
        jstring name, jlong related, jstring expression, jlong params, jobject peer)
{
    participant *p = PTR(pp);
    topic *t = PTR(related);
    char *n = jstr_dup(env, name), *expr = jstr_dup(env, expression);
    lock();
    int ok = n && expr && t && plist_index(&p->topics, t) >= 0 && !find_description(p, n, 1);
    jobject ts = ok ? participant_find_type(p, t->d.type_name) : NULL;
    ts = ts ? (*env)->NewLocalRef(env, ts) : NULL;
    unlock();
    /* the filter reads the type's TypeCode through Java: parse without the lock */
    struct filter *f = ts ? filter_parse(env, expr, ts) : NULL;
    cft *x = NULL;
    if (f) {
        x = calloc(1, sizeof *x);
        lock();
        entity_init(&x->d.e, K_CFT, &p->e);
        x->d.topic_name = n;
        x->d.type_name = str_dup(t->d.type_name);
        x->d.e.peer = global_or_null(env, peer);
        x->related = t;
        t->d.use_count++;
        x->expression = expr;
        x->filter = f;
        seq_init(&x->parameters, &seq_of_strings);
        if (params)
            seq_copy(&x->parameters, PTR(params));
        plist_add(&p->cfts, x);
        unlock();
        n = expr = NULL;
    }
    if (ts)
        (*env)->DeleteLocalRef(env, ts);
    free(n);
    free(expr);
    return JPTR(x);
}

JNIEXPORT jint JNICALL DP(delete_1contentfilteredtopic)(JNIEnv *env, jclass c, jlong pp, jlong cp)
{
    participant *p = PTR(pp);
    cft *x = PTR(cp);
    lock();
    int rc = !x || plist_index(&p->cfts, x) < 0 || x->d.use_count ? RC_PRECONDITION_NOT_MET
        : RC_OK;
    if (rc == RC_OK) {
        plist_remove(&p->cfts, x);
        cft_delete(env, x);
    }
    unlock();
    return rc;
}

/* ---- TopicImpl ---- */

#define TI(name) Java_com_cyratro_topic_TopicImpl_##name

JNIEXPORT jlong JNICALL TI(topic_1as_1entity)(JNIEnv *env, jclass c, jlong t)
{
    return t;
}

JNIEXPORT jobject JNICALL TI(topic_1get_1java_1object)(JNIEnv *env, jclass c, jlong t)
{
    lock();
    jobject r = t ? (*env)->NewLocalRef(env, ((topic *)PTR(t))->d.e.peer) : NULL;
    unlock();
    return r;
}

JNIEXPORT jlong JNICALL TI(create_1c_1topic_1listener)(JNIEnv *env, jclass c)
{
    return 1;       /* only non-zero matters: the listener impl passed with it is the target */
}

JNIEXPORT jint JNICALL TI(topic_1set_1listener)(JNIEnv *env, jclass c, jlong t, jlong listener,
                                               jobject listener_impl, jint mask)
{
    return entity_set_listener(env, PTR(t), listener, listener_impl, mask);
}

JNIEXPORT jint JNICALL TI(topic_1get_1inconsistent_1topic_1status)(JNIEnv *env, jclass c,
                                                                  jlong tp, jlong status)
{
    topic *t = PTR(tp);
    lock();
    *(InconsistentTopicStatus *)PTR(status) = t->inconsistent;
    t->inconsistent.total_count_change = 0;
    t->d.e.status_changes &= ~INCONSISTENT_TOPIC_STATUS;
    notify_changed();
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL TI(topic_1get_1qos)(JNIEnv *env, jclass c, jlong t, jlong qos)
{
    lock();
    TopicQos_copy(PTR(qos), &((topic *)PTR(t))->qos);
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL TI(topic_1set_1qos)(JNIEnv *env, jclass c, jlong tp, jlong qos,
                                          jboolean is_default)
{
    topic *t = PTR(tp);
    lock();
    TopicQos_copy(&t->qos, is_default ? &t->d.e.participant->default_topic_qos : PTR(qos));
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL TI(topic_1enable)(JNIEnv *env, jclass c, jlong t)
{
    ((topic *)PTR(t))->d.e.enabled = 1;
    return RC_OK;
}

/* Binds a builtin TopicImpl (this) and its description to the builtin topic of that name. */
JNIEXPORT jint JNICALL TI(associate_1builtin_1topic)(JNIEnv *env, jobject self, jlong pp,
                                                    jobject desc, jstring name)
{
    participant *p = PTR(pp);
    char *n = jstr_dup(env, name);
    int rc = RC_BAD_PARAMETER;
    lock();
    for (int i = 0; p && n && i < 3; i++) {
        topic *t = p->builtin_topics[i];
        if (t && strcmp(t->d.topic_name, n) == 0 && !t->d.e.peer) {
            t->d.e.peer = (*env)->NewGlobalRef(env, self);
            t->d.desc_peer = global_or_null(env, desc);
            rc = RC_OK;
        }
    }
    unlock();
    free(n);
    return rc;
}

/* ---- TopicDescriptionImpl: topics and CFTs alike ---- */

#define TD(name) Java_com_cyratro_topic_TopicDescriptionImpl_##name

JNIEXPORT jstring JNICALL TD(topicdescription_1get_1type_1name)(JNIEnv *env, jclass c, jlong d)
{
    return d ? jstr_new(env, ((topicdesc *)PTR(d))->type_name) : NULL;
}

JNIEXPORT jstring JNICALL TD(topicdescription_1get_1name)(JNIEnv *env, jclass c, jlong d)
{
    return d ? jstr_new(env, ((topicdesc *)PTR(d))->topic_name) : NULL;
}

/* The TopicImpl of a topic (so create_datareader gets a topic), the CFT's own peer for a CFT. */
JNIEXPORT jobject JNICALL TD(get_1java_1object)(JNIEnv *env, jclass c, jlong d)
{
    lock();
    jobject r = d ? (*env)->NewLocalRef(env, ((topicdesc *)PTR(d))->e.peer) : NULL;
    unlock();
    return r;
}

/* ---- ContentFilteredTopicImpl ---- */

#define CFT(name) Java_com_cyratro_topic_ContentFilteredTopicImpl_contentfilteredtopic_1##name

JNIEXPORT jlong JNICALL CFT(as_1topicdescription)(JNIEnv *env, jclass c, jlong x)
{
    return x;
}

JNIEXPORT jstring JNICALL CFT(get_1filter_1expression)(JNIEnv *env, jclass c, jlong x)
{
    return x ? jstr_new(env, ((cft *)PTR(x))->expression) : NULL;
}

JNIEXPORT jint JNICALL CFT(get_1expression_1parameters)(JNIEnv *env, jclass c, jlong x,
                                                        jlong params)
{
    lock();
    seq_copy(PTR(params), &((cft *)PTR(x))->parameters);
    unlock();
    return RC_OK;
}

/*
 * Later samples are filtered with the new parameters (filter_match takes them each time). As the
 * remark on ContentFilteredTopic says, the new ones replace the first ones, up to the original
 * count: fewer leave the rest in force, more are cut at that count.
 */
JNIEXPORT jint JNICALL CFT(set_1expression_1parameters)(JNIEnv *env, jclass c, jlong x,
                                                        jlong params)
{
    lock();
    seq *old = &((cft *)PTR(x))->parameters, *given = PTR(params);
    for (int i = 0; i < old->length && i < given->length; i++)
        str_set(seq_at(old, i), *(char **)seq_at(given, i));
    unlock();
    return RC_OK;
}

JNIEXPORT jobject JNICALL CFT(get_1related_1topic)(JNIEnv *env, jclass c, jlong x)
{
    lock();
    jobject r = x ? (*env)->NewLocalRef(env, ((cft *)PTR(x))->related->d.e.peer) : NULL;
    unlock();
    return r;
}

/* ---- TypeSupport ---- */

/*
 * The TypeSupport object itself is what the stand-in calls back (bound at register_type), so
 * the plugin needs no state: any non-zero value will do.
 */
JNIEXPORT jlong JNICALL Java_com_cyratro_topic_TypeSupport_create_1c_1plugin(JNIEnv *env,
                                                                           jobject self)
{
    return 1;
}

/* The same TypeSupport again is fine (create_topic_w_type_support repeats it); another is not. */
JNIEXPORT jint JNICALL Java_com_cyratro_topic_TypeSupport_typesupport_1register_1type(
        JNIEnv *env, jobject self, jlong plugin, jlong pp, jstring type_name)
{
    participant *p = PTR(pp);
    char *n = jstr_dup(env, type_name);
    if (!p || !n) {
        free(n);
        return RC_BAD_PARAMETER;
    }
    int rc = RC_OK;
    lock();
    registered_type *t = participant_find_registration(p, n);
    if (t) {
        if (!t->type_support || !(*env)->IsSameObject(env, t->type_support, self))
            rc = RC_PRECONDITION_NOT_MET;
        free(n);
    } else {
        t = calloc(1, sizeof *t);
        t->name = n;
        t->type_support = (*env)->NewGlobalRef(env, self);
        plist_add(&p->types, t);
    }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL Java_com_cyratro_topic_TypeSupport_typesupport_1unregister_1type(
        JNIEnv *env, jobject self, jlong pp, jstring type_name)
{
    if (!pp)
        return RC_BAD_PARAMETER;
    return Java_com_cyratro_domain_DomainParticipantImpl_participant_1unregister_1type(
        env, NULL, pp, type_name);
}
