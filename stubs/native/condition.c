/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * condition.c: what every entity shares (its header, listener choice and status bits, the natives
 * of EntityImpl), status conditions (StatusConditionImpl) and waitsets (WaitSet).
 */
#include "entities.h"
#include <errno.h>
#include <time.h>
#include "com_cyratro_infrastructure_EntityImpl.h"
#include "com_cyratro_infrastructure_StatusConditionImpl.h"
#include "com_cyratro_infrastructure_WaitSet.h"

/* ---- the entity header ---- */

void entity_init(entity *e, int kind, entity *parent)
{
    e->kind = kind;
    e->parent = parent;
    e->participant = parent ? parent->participant : (participant *)e;
    e->domain_id = parent ? parent->domain_id : 0;
    e->enabled = 1;
    handle_new(&e->handle);
}

void entity_fini(JNIEnv *env, entity *e)
{
    if (e->peer)
        (*env)->DeleteGlobalRef(env, e->peer);
    if (e->listener_impl)
        (*env)->DeleteGlobalRef(env, e->listener_impl);
    condition *c = e->statuscondition;
    if (c) {
        condition_detach_all(env, c);
        if (c->peer)
            (*env)->DeleteGlobalRef(env, c->peer);
        free(c);
    }
    free(e->name);
    e->peer = e->listener_impl = NULL;
    e->statuscondition = NULL;
    e->name = NULL;
}

/* The type of m_user_listener in the *ListenerImpl of each kind of entity. */
static const char *user_listener_type(int kind)
{
    switch (kind) {
    case K_PARTICIPANT: return "Lcom/cyratro/domain/DomainParticipantListener;";
    case K_TOPIC: return "Lcom/cyratro/topic/TopicListener;";
    case K_PUBLISHER: return "Lcom/cyratro/publication/PublisherListener;";
    case K_SUBSCRIBER: return "Lcom/cyratro/subscription/SubscriberListener;";
    case K_WRITER: return "Lcom/cyratro/publication/DataWriterListener;";
    case K_READER: return "Lcom/cyratro/subscription/DataReaderListener;";
    }
    return NULL;
}

/* Attached: a listener handle, the bit in the mask and a user listener behind the bridge. */
int listener_attached(JNIEnv *env, entity *e, uint32_t bit)
{
    const char *type = user_listener_type(e->kind);
    if (!e->listener || !((uint32_t)e->mask & bit) || !e->listener_impl || !type)
        return 0;
    jclass c = (*env)->GetObjectClass(env, e->listener_impl);
    jfieldID f = (*env)->GetFieldID(env, c, "m_user_listener", type);
    (*env)->DeleteLocalRef(env, c);
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jobject user = (*env)->GetObjectField(env, e->listener_impl, f);
    int r = user != NULL;
    (*env)->DeleteLocalRef(env, user);
    return r;
}

int entity_set_listener(JNIEnv *env, entity *e, jlong listener, jobject listener_impl, jint mask)
{
    if (!e)
        return RC_BAD_PARAMETER;
    lock();
    set_global(env, &e->listener_impl, listener_impl);
    e->listener = listener;
    e->mask = mask;
    unlock();
    return RC_OK;
}

jobject entity_listener_for(JNIEnv *env, entity *e, uint32_t status_bit)
{
    jobject r = NULL;
    lock();
    /* entity, then its publisher or subscriber, then its participant: the chain of parents */
    for (entity *x = e; x && !r; x = x->parent)
        if (listener_attached(env, x, status_bit))
            r = (*env)->NewLocalRef(env, x->listener_impl);
    unlock();
    return r;
}

void entity_set_status(entity *e, uint32_t bits)
{
    lock();
    e->status_changes |= bits;
    notify_changed();
    unlock();
}

/* ---- EntityImpl ---- */

JNIEXPORT jlong JNICALL Java_com_cyratro_infrastructure_EntityImpl_entity_1get_1statuscondition(
        JNIEnv *env, jclass c, jlong e)
{
    return e ? JPTR(statuscondition_of(PTR(e))) : 0;
}

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_EntityImpl_entity_1get_1status_1changes(
        JNIEnv *env, jclass c, jlong e)
{
    lock();
    jint r = e ? (jint)((entity *)PTR(e))->status_changes : 0;
    unlock();
    return r;
}

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_EntityImpl_entity_1get_1instance_1handle(
        JNIEnv *env, jclass c, jlong e, jlong handle)
{
    InstanceHandle_t *h = PTR(handle);
    if (!e || !h)
        return RC_BAD_PARAMETER;
    memcpy(h->value, ((entity *)PTR(e))->handle.value, 16);
    h->valid = 1;
    return RC_OK;
}

/* ---- conditions ---- */

condition *statuscondition_of(entity *e)
{
    lock();
    if (!e->statuscondition) {
        condition *c = calloc(1, sizeof *c);
        c->kind = C_STATUS;
        c->owner = e;
        c->enabled_statuses = 0xffffffff;     /* DDS: all statuses enabled */
        e->statuscondition = c;
    }
    unlock();
    return e->statuscondition;
}

int condition_trigger(condition *c)
{
    if (c->kind == C_STATUS)
        return (c->owner->status_changes & c->enabled_statuses) != 0;
    return reader_condition_trigger(c);
}

#define SC(name) Java_com_cyratro_infrastructure_StatusConditionImpl_statusCondition_1##name

JNIEXPORT jint JNICALL SC(get_1enabled_1status)(JNIEnv *env, jobject self, jlong c)
{
    return c ? (jint)((condition *)PTR(c))->enabled_statuses : 0;
}

JNIEXPORT jint JNICALL SC(set_1enabled_1statuses)(JNIEnv *env, jobject self, jlong c, jint mask)
{
    if (!c)
        return RC_BAD_PARAMETER;
    lock();
    ((condition *)PTR(c))->enabled_statuses = (uint32_t)mask;
    notify_changed();
    unlock();
    return RC_OK;
}

JNIEXPORT jboolean JNICALL SC(get_1trigger_1value)(JNIEnv *env, jobject self, jlong c)
{
    lock();
    int r = c && condition_trigger(PTR(c));
    unlock();
    return r ? JNI_TRUE : JNI_FALSE;
}

/* ---- waitsets ---- */

typedef struct waitset {
    plist conditions;       /* condition*, each with its Java peer in condition.peer */
} waitset;

static plist g_waitsets;

void condition_detach_all(JNIEnv *env, condition *c)
{
    lock();
    for (int i = 0; i < g_waitsets.n; i++)
        plist_remove(&((waitset *)g_waitsets.v[i])->conditions, c);
    unlock();
}

#define WS(name) Java_com_cyratro_infrastructure_WaitSet_WaitSet_1##name

/* Java keeps the pointer of a deleted waitset: each native checks that it still lives. */
static waitset *live(jlong ws)
{
    return plist_index(&g_waitsets, PTR(ws)) >= 0 ? PTR(ws) : NULL;
}

JNIEXPORT jlong JNICALL WS(new)(JNIEnv *env, jobject self)
{
    waitset *w = calloc(1, sizeof *w);
    lock();
    plist_add(&g_waitsets, w);
    unlock();
    return JPTR(w);
}

JNIEXPORT jint JNICALL WS(delete)(JNIEnv *env, jobject self, jlong ws)
{
    waitset *w = PTR(ws);
    lock();
    int known = plist_remove(&g_waitsets, w);
    if (known) {
        plist_free(&w->conditions);
        free(w);
    }
    unlock();
    return known ? RC_OK : RC_PRECONDITION_NOT_MET;
}

/* Keeps the Java condition with the native one, so a wait returns the very object attached. */
JNIEXPORT jint JNICALL WS(attach_1condition)(JNIEnv *env, jobject self, jlong ws, jlong nc,
                                              jobject cond)
{
    condition *c = PTR(nc);
    if (!c)
        return RC_BAD_PARAMETER;
    lock();
    waitset *w = live(ws);
    int rc = !w ? RC_ALREADY_DELETED
        : RC_ERROR;         /* already attached (WaitSet.attach_condition's documentation) */
    if (w && plist_index(&w->conditions, c) < 0) {
        if (!c->peer || !(*env)->IsSameObject(env, c->peer, cond)) {
            if (c->peer)
                (*env)->DeleteGlobalRef(env, c->peer);
            c->peer = (*env)->NewGlobalRef(env, cond);
        }
        plist_add(&w->conditions, c);
        notify_changed();
        rc = RC_OK;
    }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL WS(detach_1condition)(JNIEnv *env, jobject self, jlong ws, jlong nc)
{
    if (!nc)
        return RC_BAD_PARAMETER;
    lock();
    waitset *w = live(ws);
    int rc = !w ? RC_ALREADY_DELETED
        : plist_remove(&w->conditions, PTR(nc)) ? RC_OK
        : RC_ERROR;         /* not attached: ERROR, as documented in WaitSet */
    unlock();
    return rc;
}

/* Fills the ConditionSeq (condition pointers) with the attached conditions that trigger. */
static int collect(waitset *w, seq *s, int all)
{
    seq_set_length(s, 0);
    for (int i = 0; i < w->conditions.n; i++) {
        condition *c = w->conditions.v[i];
        if (all || condition_trigger(c))
            seq_append(s, &c);
    }
    return s->length;
}

JNIEXPORT jint JNICALL WS(wait)(JNIEnv *env, jobject self, jlong ws, jlong sp, jint sec, jint nsec)
{
    seq *s = PTR(sp);
    struct timespec deadline;
    clock_gettime(CLOCK_REALTIME, &deadline);   /* the clock of g_changed */
    deadline.tv_sec += sec;
    deadline.tv_nsec += (uint32_t)nsec % 1000000000u;
    if (deadline.tv_nsec >= 1000000000) {
        deadline.tv_sec++;
        deadline.tv_nsec -= 1000000000;
    }
    int infinite = sec == DURATION_INFINITE_SEC;
    int rc = RC_OK;
    lock();
    waitset *w = live(ws);
    if (!w || w->conditions.n == 0) {
        seq_set_length(s, 0);
        /* nothing attached: PRECONDITION_NOT_MET, as WaitSet.wait documents */
        rc = w ? RC_PRECONDITION_NOT_MET : RC_ALREADY_DELETED;
    }
    while (rc == RC_OK && !collect(w, s, 0)) {
        if (infinite)
            pthread_cond_wait(&g_changed, &g_lock);
        else if (pthread_cond_timedwait(&g_changed, &g_lock, &deadline) == ETIMEDOUT
                 && !collect(w, s, 0))
            rc = RC_TIMEOUT;
    }
    unlock();
    return rc;
}

JNIEXPORT jint JNICALL WS(get_1conditions)(JNIEnv *env, jobject self, jlong ws, jlong sp)
{
    lock();
    waitset *w = live(ws);
    if (w)
        collect(w, PTR(sp), 1);
    unlock();
    return w ? RC_OK : RC_ALREADY_DELETED;
}
