/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only: it does the work of
 * the DDS core inside the Java process (no network, no wire protocol). See README.md.
 *
 * standin.h: what every C file of the stand-in shares: the cached JavaVM, the one lock, return
 * codes, strings, pointer lists, the generic sequence, and the structs and functions that cross
 * from one area to another. Value structs (QoS policies, statuses, ...) live in values.h, entity
 * structs in entities.h.
 */
#ifndef STANDIN_H
#define STANDIN_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

/* A jlong crossing JNI is a plain C address. */
#define PTR(j) ((void *)(intptr_t)(j))
#define JPTR(p) ((jlong)(intptr_t)(p))

/* ReturnCode_t, as ReturnCode_t.OrdialOf reads them */
enum {
    RC_OK, RC_ERROR, RC_UNSUPPORTED, RC_BAD_PARAMETER, RC_PRECONDITION_NOT_MET,
    RC_OUT_OF_RESOURCES, RC_NOT_ENABLED, RC_IMMUTABLE_POLICY, RC_INCONSISTENT,
    RC_ALREADY_DELETED, RC_TIMEOUT, RC_NO_DATA, RC_ILLEGAL_OPERATION
};

/* The VM, cached by JNI_OnLoad; jenv() gives this thread's env, attaching it if needed. */
extern JavaVM *g_vm;
JNIEnv *jenv(void);

/*
 * One process-wide recursive lock guards all native state. Listeners are called with it released.
 * g_changed is broadcast whenever a trigger value may have changed; WaitSet_wait waits on it.
 */
void lock(void);
void unlock(void);
extern pthread_mutex_t g_lock;
extern pthread_cond_t g_changed;
void notify_changed(void);

/* Strings: malloc'd UTF-8 copies, NULL for a Java null. */
char *jstr_dup(JNIEnv *env, jstring s);
jstring jstr_new(JNIEnv *env, const char *s);
char *str_dup(const char *s);
void str_set(char **dst, const char *src);   /* frees the old value, copies src (NULL stays NULL) */
void jstr_set(JNIEnv *env, char **dst, jstring s);  /* the same from a Java string */

/* A growable list of pointers (children of an entity, attached conditions, ...). */
typedef struct plist {
    void **v;
    int n, cap;
} plist;
void plist_add(plist *l, void *p);
int plist_remove(plist *l, void *p);         /* 1 when p was there */
int plist_index(const plist *l, const void *p);  /* -1 when absent */
void plist_free(plist *l);

/*
 * The generic sequence, embedded by value wherever a Java *Seq is a member. Each Seq class's
 * natives know its element type: its size and how to set the defaults of, copy and free one
 * element.
 */
typedef struct seq_type {
    size_t size;
    void (*init)(void *elem);                    /* defaults; NULL = zeroes */
    void (*fini)(void *elem);                    /* frees what the element owns; NULL = nothing */
    void (*copy)(void *dst, const void *src);    /* deep copy into an initialised dst; NULL = memcpy */
} seq_type;

typedef struct seq {
    int32_t maximum;
    int32_t length;
    uint8_t owned;
    const seq_type *type;
    void *buffer;
} seq;

extern const seq_type seq_of_bytes, seq_of_bools, seq_of_shorts, seq_of_ints, seq_of_longs,
    seq_of_floats, seq_of_doubles, seq_of_strings, seq_of_pointers;

void seq_init(seq *s, const seq_type *t);     /* empty, owned */
void seq_fini(seq *s);
void seq_resize(seq *s, int n);               /* capacity exactly n; keeps, inits and frees elements */
void seq_set_length(seq *s, int n);           /* grows the capacity when needed */
void seq_copy(seq *dst, const seq *src);      /* deep copy; dst must be initialised */
void *seq_at(const seq *s, int i);
void seq_append(seq *s, const void *elem);    /* copies the element in */

/* The natives that every Seq class has, written once: JNI functions of class CLS. */
#define SEQ_ATTRIBUTE_NATIVES(CLS)                                                               \
    JNIEXPORT void JNICALL Java_##CLS##_push_1attribute_1to_1native(JNIEnv *env, jclass c,       \
            jlong p, jint maximum, jint length, jboolean owned) {                               \
        seq *s = PTR(p);                                                                         \
        seq_resize(s, maximum > length ? maximum : length);                                     \
        s->length = length;                                                                      \
        s->owned = owned ? 1 : 0;                                                                \
    }                                                                                            \
    JNIEXPORT jint JNICALL Java_##CLS##_pull_1maximum_1from_1native(JNIEnv *env, jclass c,      \
            jlong p) { return ((seq *)PTR(p))->maximum; }                                        \
    JNIEXPORT jint JNICALL Java_##CLS##_pull_1length_1from_1native(JNIEnv *env, jclass c,       \
            jlong p) { return ((seq *)PTR(p))->length; }                                         \
    JNIEXPORT jint JNICALL Java_##CLS##_pull_1ownership_1from_1native(JNIEnv *env, jclass c,    \
            jlong p) { return ((seq *)PTR(p))->owned; }

/* 16-byte instance handles; all zero = HANDLE_NIL. */
typedef struct handle16 {
    uint8_t value[16];
} handle16;
void handle_new(handle16 *h);                 /* a fresh unique handle (entities) */
int handle_is_nil(const handle16 *h);

/* Time as DDS counts it. */
typedef struct dds_time {
    int32_t sec;
    uint32_t nanosec;
} dds_time;
dds_time time_now(void);

/*
 * A CDR stream (cdr.c). The pointer handed to TypeSupport.serializeI/deserializeI and to the
 * CDRSerializer/CDRDeserializer natives is a cdr_stream*. Alignment counts from the start of buf.
 */
typedef struct cdr_stream {
    uint8_t *buf;
    size_t length;          /* bytes written (writer) or readable (reader) */
    size_t capacity;        /* writer: allocated bytes; reader: 0, buf is not owned */
    size_t pos;             /* reader: next byte to read */
    uint8_t big_endian;
    int depth;              /* push_state/pop_state: saved (length, pos) pairs */
    size_t saved[8][2];
} cdr_stream;
cdr_stream *cdr_writer_new(size_t capacity);
cdr_stream *cdr_reader_new(const uint8_t *buf, size_t length, int big_endian);
void cdr_free(cdr_stream *s);

/*
 * Filters (filter.c): the SQL subset of content-filtered topics and query conditions, evaluated on
 * a sample's CDR bytes with the type's TypeCode (from the Java TypeSupport's get_typecode()).
 * filter_parse returns NULL when the expression does not parse or names no member of the type.
 */
struct filter;
struct filter *filter_parse(JNIEnv *env, const char *expression, jobject type_support);
int filter_match(struct filter *f, const seq *parameters, const uint8_t *cdr, size_t length,
                 int big_endian);
void filter_free(struct filter *f);

/* JNI global refs of Java peers and listeners; a Java null stays NULL. */
jobject global_or_null(JNIEnv *env, jobject o);
void set_global(JNIEnv *env, jobject *slot, jobject o);   /* drops the old ref */
/* A peer may get events once Java has set its pointer, i.e. after its create returned. */
int peer_ready(JNIEnv *env, jobject peer);

/* Calls a void Java method, describing and clearing any exception it throws (listener calls). */
void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...);

#endif
