/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * standin.c: the shared helpers declared in standin.h: the VM, the lock, strings, lists, the
 * generic sequence, handles and time.
 */
#include "standin.h"
#include <stdarg.h>
#include <time.h>

JavaVM *g_vm;
pthread_mutex_t g_lock;
pthread_cond_t g_changed = PTHREAD_COND_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&g_lock, &a);
    g_vm = vm;
    return JNI_VERSION_1_8;
}

JNIEnv *jenv(void)
{
    JNIEnv *env;
    if ((*g_vm)->GetEnv(g_vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK)
        (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL);
    return env;
}

void lock(void) { pthread_mutex_lock(&g_lock); }
void unlock(void) { pthread_mutex_unlock(&g_lock); }
void notify_changed(void) { pthread_cond_broadcast(&g_changed); }

/* ---- strings ---- */

char *jstr_dup(JNIEnv *env, jstring s)
{
    if (!s)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = str_dup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

jstring jstr_new(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

char *str_dup(const char *s)
{
    return s ? strdup(s) : NULL;
}

void str_set(char **dst, const char *src)
{
    char *c = str_dup(src);
    free(*dst);
    *dst = c;
}

void jstr_set(JNIEnv *env, char **dst, jstring s)
{
    char *c = jstr_dup(env, s);
    free(*dst);
    *dst = c;
}

/* ---- pointer lists ---- */

void plist_add(plist *l, void *p)
{
    if (l->n == l->cap) {
        l->cap = l->cap ? 2 * l->cap : 8;
        l->v = realloc(l->v, l->cap * sizeof(void *));
    }
    l->v[l->n++] = p;
}

int plist_index(const plist *l, const void *p)
{
    for (int i = 0; i < l->n; i++)
        if (l->v[i] == p)
            return i;
    return -1;
}

int plist_remove(plist *l, void *p)
{
    int i = plist_index(l, p);
    if (i < 0)
        return 0;
    memmove(&l->v[i], &l->v[i + 1], (l->n - i - 1) * sizeof(void *));
    l->n--;
    return 1;
}

void plist_free(plist *l)
{
    free(l->v);
    memset(l, 0, sizeof *l);
}

/* ---- the generic sequence ---- */

static void string_fini(void *e) { free(*(char **)e); }
static void string_copy(void *d, const void *s) { str_set((char **)d, *(char *const *)s); }

const seq_type seq_of_bytes = { 1 }, seq_of_bools = { 1 }, seq_of_shorts = { 2 },
    seq_of_ints = { 4 }, seq_of_longs = { 8 }, seq_of_floats = { 4 }, seq_of_doubles = { 8 },
    seq_of_pointers = { sizeof(void *) },
    seq_of_strings = { sizeof(char *), NULL, string_fini, string_copy };

void seq_init(seq *s, const seq_type *t)
{
    memset(s, 0, sizeof *s);
    s->type = t;
    s->owned = 1;
}

void *seq_at(const seq *s, int i)
{
    return (char *)s->buffer + (size_t)i * s->type->size;
}

void seq_resize(seq *s, int n)
{
    if (n < 0)
        n = 0;
    const seq_type *t = s->type;
    for (int i = n; i < s->maximum; i++)
        if (t->fini)
            t->fini(seq_at(s, i));
    s->buffer = realloc(s->buffer, n ? (size_t)n * t->size : 1);
    for (int i = s->maximum; i < n; i++) {
        memset(seq_at(s, i), 0, t->size);
        if (t->init)
            t->init(seq_at(s, i));
    }
    s->maximum = n;
    if (s->length > n)
        s->length = n;
}

void seq_fini(seq *s)
{
    seq_resize(s, 0);
    free(s->buffer);
    s->buffer = NULL;
}

void seq_set_length(seq *s, int n)
{
    if (n > s->maximum)
        seq_resize(s, n);
    s->length = n;
}

void seq_copy(seq *dst, const seq *src)
{
    seq_resize(dst, src->length);
    dst->length = src->length;
    for (int i = 0; i < src->length; i++) {
        if (dst->type->copy)
            dst->type->copy(seq_at(dst, i), seq_at(src, i));
        else
            memcpy(seq_at(dst, i), seq_at(src, i), dst->type->size);
    }
}

void seq_append(seq *s, const void *elem)
{
    int n = s->length;
    seq_set_length(s, n + 1);
    if (s->type->copy)
        s->type->copy(seq_at(s, n), elem);
    else
        memcpy(seq_at(s, n), elem, s->type->size);
}

/* ---- handles and time ---- */

void handle_new(handle16 *h)
{
    /* a process-wide counter in the last bytes, a fixed prefix so that no handle is all zero */
    static uint64_t counter;
    uint64_t n = ++counter;
    memset(h->value, 0, 16);
    h->value[0] = 0x01;
    for (int i = 0; i < 8; i++)
        h->value[15 - i] = (uint8_t)(n >> (8 * i));
}

int handle_is_nil(const handle16 *h)
{
    for (int i = 0; i < 16; i++)
        if (h->value[i])
            return 0;
    return 1;
}

dds_time time_now(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (dds_time){ (int32_t)ts.tv_sec, (uint32_t)ts.tv_nsec };
}

/* ---- calls into Java ---- */

jobject global_or_null(JNIEnv *env, jobject o)
{
    return o ? (*env)->NewGlobalRef(env, o) : NULL;
}

void set_global(JNIEnv *env, jobject *slot, jobject o)
{
    if (*slot)
        (*env)->DeleteGlobalRef(env, *slot);
    *slot = global_or_null(env, o);
}

int peer_ready(JNIEnv *env, jobject peer)
{
    if (!peer)
        return 0;
    jclass c = (*env)->GetObjectClass(env, peer);
    jfieldID f = (*env)->GetFieldID(env, c, "_nativePointer", "J");
    (*env)->DeleteLocalRef(env, c);
    if (!f) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetLongField(env, peer, f) != 0;
}

void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    jclass c = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (m) {
        va_list ap;
        va_start(ap, sig);
        (*env)->CallVoidMethodV(env, obj, m, ap);
        va_end(ap);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}
