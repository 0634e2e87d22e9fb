/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * seq.c: the natives of the Java sequence classes, all over the generic seq of standin.h (value,
 * string, struct and entity-pointer elements), and SampleInfoSeq_prepare for read/take.
 */
#include "entities.h"
#include "com_cyratro_infrastructure_BooleanSeq.h"
#include "com_cyratro_infrastructure_ByteSeq.h"
#include "com_cyratro_infrastructure_ShortSeq.h"
#include "com_cyratro_infrastructure_LongSeq.h"
#include "com_cyratro_infrastructure_LongLongSeq.h"
#include "com_cyratro_infrastructure_FloatSeq.h"
#include "com_cyratro_infrastructure_DoubleSeq.h"
#include "com_cyratro_infrastructure_StringSeq.h"
#include "com_cyratro_infrastructure_InstanceHandleSeq.h"
#include "com_cyratro_infrastructure_QosPolicyCountSeq.h"
#include "com_cyratro_infrastructure_PropertySeq.h"
#include "com_cyratro_infrastructure_BinaryPropertySeq.h"
#include "com_cyratro_infrastructure_TagSeq.h"
#include "com_cyratro_infrastructure_DataHolderSeq.h"
#include "com_cyratro_infrastructure_RapidIOControllerConfigSeq.h"
#include "com_cyratro_infrastructure_SampleInfoSeq.h"
#include "com_cyratro_infrastructure_PublicationSendLocatorSeq.h"
#include "com_cyratro_infrastructure_PublicationSendStatusSeq.h"
#include "com_cyratro_infrastructure_ParticipantBuiltinTopicDataSeq.h"
#include "com_cyratro_infrastructure_PublicationBuiltinTopicDataSeq.h"
#include "com_cyratro_infrastructure_SubscriptionBuiltinTopicDataSeq.h"
#include "com_cyratro_infrastructure_ConditionSeq.h"
#include "com_cyratro_publication_PublisherSeq.h"
#include "com_cyratro_subscription_SubscriberSeq.h"
#include "com_cyratro_subscription_DataReaderSeq.h"

#define SEQ(p) ((seq *)PTR(p))

static jlong seq_new(const seq_type *t)
{
    seq *s = malloc(sizeof *s);
    seq_init(s, t);
    return JPTR(s);
}

static void seq_delete(jlong p)
{
    if (p) {
        seq_fini(SEQ(p));
        free(SEQ(p));
    }
}

/* create_native_objectI / delete_native_objectI of class CLS, elements of type T */
#define SEQ_CREATE_DELETE(CLS, T)                                                                \
    JNIEXPORT jlong JNICALL Java_##CLS##_create_1native_1objectI(JNIEnv *env, jclass c) {        \
        return seq_new(&T);                                                                      \
    }                                                                                            \
    JNIEXPORT void JNICALL Java_##CLS##_delete_1native_1objectI(JNIEnv *env, jclass c,           \
            jlong p) { seq_delete(p); }

/* A sequence of plain values: the element crosses as the JNI type J, stored as J. */
#define VALUE_SEQ(CLS, J, T)                                                                     \
    SEQ_CREATE_DELETE(CLS, T)                                                                    \
    SEQ_ATTRIBUTE_NATIVES(CLS)                                                                   \
    JNIEXPORT void JNICALL Java_##CLS##_push_1element_1to_1native(JNIEnv *env, jclass c,         \
            jlong p, J v, jint i) { ((J *)SEQ(p)->buffer)[i] = v; }                              \
    JNIEXPORT J JNICALL Java_##CLS##_pull_1element_1from_1native(JNIEnv *env, jclass c,          \
            jlong p, jint i) { return ((J *)SEQ(p)->buffer)[i]; }

VALUE_SEQ(com_cyratro_infrastructure_BooleanSeq, jboolean, seq_of_bools)
VALUE_SEQ(com_cyratro_infrastructure_ByteSeq, jbyte, seq_of_bytes)
VALUE_SEQ(com_cyratro_infrastructure_ShortSeq, jshort, seq_of_shorts)
VALUE_SEQ(com_cyratro_infrastructure_LongSeq, jint, seq_of_ints)
VALUE_SEQ(com_cyratro_infrastructure_LongLongSeq, jlong, seq_of_longs)
VALUE_SEQ(com_cyratro_infrastructure_FloatSeq, jfloat, seq_of_floats)
VALUE_SEQ(com_cyratro_infrastructure_DoubleSeq, jdouble, seq_of_doubles)

/* StringSeq: malloc'd UTF-8 copies; null crosses as NULL both ways. */
SEQ_CREATE_DELETE(com_cyratro_infrastructure_StringSeq, seq_of_strings)
SEQ_ATTRIBUTE_NATIVES(com_cyratro_infrastructure_StringSeq)

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_StringSeq_push_1element_1to_1native(
        JNIEnv *env, jclass c, jlong p, jstring v, jint i)
{
    char **e = seq_at(SEQ(p), i);
    free(*e);
    *e = jstr_dup(env, v);
}

JNIEXPORT jstring JNICALL Java_com_cyratro_infrastructure_StringSeq_pull_1element_1from_1native(
        JNIEnv *env, jclass c, jlong p, jint i)
{
    return jstr_new(env, *(char **)seq_at(SEQ(p), i));
}

/* A sequence of structs: the Java element pushes or pulls itself at get_element_pointer. */
#define STRUCT_SEQ(CLS)                                                                          \
    SEQ_ATTRIBUTE_NATIVES(CLS)                                                                   \
    JNIEXPORT jlong JNICALL Java_##CLS##_get_1element_1pointer(JNIEnv *env, jclass c, jlong p,   \
            jint i) { return i >= 0 && i < SEQ(p)->maximum ? JPTR(seq_at(SEQ(p), i)) : 0; }

/*
 * get_loaned of the seqs that override loan_discontiguous: p is a void*[n] of element addresses
 * (the loan token of a read or take), and a 0 entry gives a null slot.
 */
#define LOANED_SEQ(CLS)                                                                          \
    JNIEXPORT jlong JNICALL Java_##CLS##_get_1loaned(JNIEnv *env, jclass c, jlong p, jint i) {    \
        return p ? JPTR(((void **)PTR(p))[i]) : 0;                                               \
    }

STRUCT_SEQ(com_cyratro_infrastructure_InstanceHandleSeq)
SEQ_CREATE_DELETE(com_cyratro_infrastructure_InstanceHandleSeq, seq_of_InstanceHandle_t)
STRUCT_SEQ(com_cyratro_infrastructure_QosPolicyCountSeq)
STRUCT_SEQ(com_cyratro_infrastructure_PropertySeq)
STRUCT_SEQ(com_cyratro_infrastructure_BinaryPropertySeq)
STRUCT_SEQ(com_cyratro_infrastructure_TagSeq)
STRUCT_SEQ(com_cyratro_infrastructure_DataHolderSeq)
SEQ_CREATE_DELETE(com_cyratro_infrastructure_DataHolderSeq, seq_of_DataHolder)
STRUCT_SEQ(com_cyratro_infrastructure_RapidIOControllerConfigSeq)
STRUCT_SEQ(com_cyratro_infrastructure_SampleInfoSeq)
SEQ_CREATE_DELETE(com_cyratro_infrastructure_SampleInfoSeq, seq_of_SampleInfo)
STRUCT_SEQ(com_cyratro_infrastructure_PublicationSendLocatorSeq)
LOANED_SEQ(com_cyratro_infrastructure_PublicationSendLocatorSeq)
STRUCT_SEQ(com_cyratro_infrastructure_PublicationSendStatusSeq)
LOANED_SEQ(com_cyratro_infrastructure_PublicationSendStatusSeq)
SEQ_CREATE_DELETE(com_cyratro_infrastructure_PublicationSendStatusSeq,
                  seq_of_PublicationSendStatus_t)
STRUCT_SEQ(com_cyratro_infrastructure_ParticipantBuiltinTopicDataSeq)
LOANED_SEQ(com_cyratro_infrastructure_ParticipantBuiltinTopicDataSeq)
STRUCT_SEQ(com_cyratro_infrastructure_PublicationBuiltinTopicDataSeq)
LOANED_SEQ(com_cyratro_infrastructure_PublicationBuiltinTopicDataSeq)
STRUCT_SEQ(com_cyratro_infrastructure_SubscriptionBuiltinTopicDataSeq)
LOANED_SEQ(com_cyratro_infrastructure_SubscriptionBuiltinTopicDataSeq)

SampleInfo *SampleInfoSeq_prepare(seq *s, int n, int loan)
{
    if (loan || n > s->maximum)
        seq_resize(s, n);
    s->length = n;
    s->owned = !loan;
    for (int i = 0; i < n; i++)
        SampleInfo_init(seq_at(s, i));
    return s->buffer;
}

/*
 * Sequences of native pointers (seq_of_pointers): entities, or the conditions that WaitSet_wait
 * and WaitSet_get_conditions put in a ConditionSeq. Java gets back the element's Java peer.
 */
static jobject peer_at(JNIEnv *env, jlong p, jint i, int is_condition)
{
    jobject o = NULL;
    lock();
    if (i >= 0 && i < SEQ(p)->length) {
        void *e = *(void **)seq_at(SEQ(p), i);
        jobject peer = !e ? NULL : is_condition ? ((condition *)e)->peer : ((entity *)e)->peer;
        o = peer ? (*env)->NewLocalRef(env, peer) : NULL;
    }
    unlock();
    return o;
}

#define ENTITY_SEQ(CLS)                                                                          \
    SEQ_CREATE_DELETE(CLS, seq_of_pointers)                                                      \
    SEQ_ATTRIBUTE_NATIVES(CLS)                                                                   \
    JNIEXPORT jobject JNICALL Java_##CLS##_pull_1element_1pointer(JNIEnv *env, jclass c,         \
            jlong p, jint i) { return peer_at(env, p, i, 0); }                                   \
    JNIEXPORT void JNICALL Java_##CLS##_push_1element_1pointer(JNIEnv *env, jclass c, jlong p,   \
            jlong e, jint i) {                                                                   \
        if (i >= 0 && i < SEQ(p)->maximum)                                                       \
            *(void **)seq_at(SEQ(p), i) = PTR(e);                                                \
    }

ENTITY_SEQ(com_cyratro_publication_PublisherSeq)
ENTITY_SEQ(com_cyratro_subscription_SubscriberSeq)
ENTITY_SEQ(com_cyratro_subscription_DataReaderSeq)

/*
 * ConditionSeq: its allocators lack the I suffix; push_attribute is never called, and delete comes
 * from the Java sequence's cleaner once the sequence is unreachable.
 */
JNIEXPORT jlong JNICALL Java_com_cyratro_infrastructure_ConditionSeq_create_1native_1object(
        JNIEnv *env, jclass c)
{
    return seq_new(&seq_of_pointers);
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_ConditionSeq_delete_1native_1object(
        JNIEnv *env, jclass c, jlong p)
{
    seq_delete(p);
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_ConditionSeq_clear_1native(
        JNIEnv *env, jclass c, jlong p)
{
    lock();
    seq_resize(SEQ(p), 0);
    SEQ(p)->owned = 1;
    unlock();
}

JNIEXPORT jobject JNICALL Java_com_cyratro_infrastructure_ConditionSeq_get_1element_1pointer(
        JNIEnv *env, jclass c, jlong p, jint i)
{
    return peer_at(env, p, i, 1);
}

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_ConditionSeq_pull_1maximum_1from_1native(
        JNIEnv *env, jclass c, jlong p) { return SEQ(p)->maximum; }
JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_ConditionSeq_pull_1length_1from_1native(
        JNIEnv *env, jclass c, jlong p) { return SEQ(p)->length; }
JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_ConditionSeq_pull_1ownership_1from_1native(
        JNIEnv *env, jclass c, jlong p) { return SEQ(p)->owned; }
