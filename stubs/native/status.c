/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * status.c: the value structs of status.h (instance handles, sequence numbers, builtin topic
 * keys, the statuses, SampleInfo, send status, security infos, builtin topic data): their
 * defaults, copies and element descriptors, and the natives of their Java classes.
 */
#include "status.h"

/* ---- defaults, copies and element descriptors ---- */

void InstanceHandle_t_init(InstanceHandle_t *v) { memset(v, 0, sizeof *v); }

InstanceHandle_t InstanceHandle_of(const handle16 *h)
{
    InstanceHandle_t v;
    memcpy(v.value, h->value, 16);
    v.valid = !handle_is_nil(h);
    return v;
}

void SequenceNumber_t_init(SequenceNumber_t *v)
{
    v->high = -1;
    v->low = 0xffffffffu;
}

void SampleInfo_init(SampleInfo *v)
{
    memset(v, 0, sizeof *v);
    SequenceNumber_t_init(&v->writer_sequence_number);
    v->sample_state = SAMPLE_NOT_READ;
    v->view_state = VIEW_NEW;
    v->instance_state = INSTANCE_ALIVE;
}

/* One more count for the policy id in a QosPolicyCountSeq. */
static void policy_count(seq *policies, int32_t id)
{
    for (int i = 0; i < policies->length; i++)
        if (((QosPolicyCount *)seq_at(policies, i))->last_policy_id == id) {
            ((QosPolicyCount *)seq_at(policies, i))->count++;
            return;
        }
    QosPolicyCount c = { id, 1 };
    seq_append(policies, &c);
}

/* The two incompatible-QoS statuses share one layout. */
#define INCOMPATIBLE_QOS_FUNCS(X)                                                                \
    void X##_init(X *v) {                                                                        \
        memset(v, 0, sizeof *v);                                                                 \
        seq_init(&v->policies, &seq_of_QosPolicyCount);                                          \
    }                                                                                            \
    void X##_fini(X *v) { seq_fini(&v->policies); }                                              \
    void X##_copy(X *dst, const X *src) {                                                        \
        seq policies = dst->policies;                                                            \
        *dst = *src;                                                                             \
        dst->policies = policies;                                                                \
        seq_copy(&dst->policies, &src->policies);                                                \
    }                                                                                            \
    void X##_count(X *v, uint32_t bad) {                                                         \
        v->total_count++;                                                                        \
        v->total_count_change++;                                                                 \
        for (int id = 31; id > 0; id--)     /* downwards: the lowest id is the last one set */   \
            if (bad & (1u << id)) {                                                              \
                v->last_policy_id = id;                                                          \
                policy_count(&v->policies, id);                                                  \
            }                                                                                    \
    }
INCOMPATIBLE_QOS_FUNCS(OfferedIncompatibleQosStatus)
INCOMPATIBLE_QOS_FUNCS(RequestedIncompatibleQosStatus)

void PublicationSendStatus_t_init(PublicationSendStatus_t *v)
{
    memset(v, 0, sizeof *v);
    seq_init(&v->send_locators, &seq_of_PublicationSendLocator_t);
}

void PublicationSendStatus_t_fini(PublicationSendStatus_t *v) { seq_fini(&v->send_locators); }

void PublicationSendStatus_t_copy(PublicationSendStatus_t *dst, const PublicationSendStatus_t *src)
{
    dst->subscription_handle = src->subscription_handle;
    seq_copy(&dst->send_locators, &src->send_locators);
}

void ParticipantBuiltinTopicData_init(ParticipantBuiltinTopicData *v)
{
    memset(v, 0, sizeof *v);
    UserDataQosPolicy_init(&v->user_data);
    PropertyList_init(&v->propertyList);
    DataHolder_init(&v->identity_token);
    DataHolder_init(&v->permissions_token);
}

void ParticipantBuiltinTopicData_fini(ParticipantBuiltinTopicData *v)
{
    UserDataQosPolicy_fini(&v->user_data);
    PropertyList_fini(&v->propertyList);
    DataHolder_fini(&v->identity_token);
    DataHolder_fini(&v->permissions_token);
}

void ParticipantBuiltinTopicData_copy(ParticipantBuiltinTopicData *dst,
                                      const ParticipantBuiltinTopicData *src)
{
    dst->key = src->key;
    UserDataQosPolicy_copy(&dst->user_data, &src->user_data);
    PropertyList_copy(&dst->propertyList, &src->propertyList);
    DataHolder_copy(&dst->identity_token, &src->identity_token);
    DataHolder_copy(&dst->permissions_token, &src->permissions_token);
    dst->security_info = src->security_info;
    dst->domainId = src->domainId;
    dst->contains_security_data = src->contains_security_data;
}

/*
 * The QoS members that both endpoint builtin topic data hold: OWNED(P, type, member) is applied to
 * those that own memory (X_init/X_fini/X_copy), PLAIN to those that only have an init and are
 * copied by assignment.
 */
#define ENDPOINT_MEMBERS(P, OWNED, PLAIN)                                                        \
    PLAIN(P, DurabilityQosPolicy, durability)                                                    \
    PLAIN(P, DeadlineQosPolicy, deadline)                                                        \
    PLAIN(P, LatencyBudgetQosPolicy, latency_budget)                                             \
    PLAIN(P, LivelinessQosPolicy, liveliness)                                                    \
    PLAIN(P, ReliabilityQosPolicy, reliability)                                                  \
    PLAIN(P, OwnershipQosPolicy, ownership)                                                      \
    PLAIN(P, DestinationOrderQosPolicy, destination_order)                                       \
    PLAIN(P, PresentationQosPolicy, presention)                                                  \
    OWNED(P, UserDataQosPolicy, user_data)                                                       \
    OWNED(P, PartitionQosPolicy, partition)                                                      \
    OWNED(P, TopicDataQosPolicy, topic_data)                                                     \
    OWNED(P, GroupDataQosPolicy, group_data)                                                     \
    OWNED(P, TypeObject, type_object)                                                            \
    OWNED(P, DataTags, data_tags)

#define M_INIT(P, T, m) T##_init(&P->m);
#define M_NONE(P, T, m)
#define M_FINI(P, T, m) T##_fini(&P->m);
#define M_COPY(P, T, m) T##_copy(&dst->m, &src->m);

/*
 * Copies the plain members and scalars by assignment, duplicates the names, then deep-copies the
 * owned members (X_OWNED lists them) into dst's own, which the assignment must not overwrite.
 */
#define COPY_PLAIN_THEN_OWNED(X)                                                                 \
    do {                                                                                         \
        X keep = *dst;                                                                           \
        *dst = *src;                                                                             \
        dst->topic_name = str_dup(src->topic_name);                                              \
        dst->type_name = str_dup(src->type_name);                                                \
        free(keep.topic_name);                                                                   \
        free(keep.type_name);                                                                    \
        X##_OWNED(M_KEEP)                                                                        \
        X##_OWNED(M_COPY)                                                                        \
    } while (0)
#define M_KEEP(P, T, m) dst->m = keep.m;

#define PublicationBuiltinTopicData_OWNED(F)                                                     \
    ENDPOINT_MEMBERS(v, F, M_NONE)
#define SubscriptionBuiltinTopicData_OWNED(F)                                                    \
    ENDPOINT_MEMBERS(v, F, M_NONE)                                                               \
    F(v, ContentFilterProperty_t, content_filter_property)                                       \
    F(v, PropertyList, property_list)

void PublicationBuiltinTopicData_init(PublicationBuiltinTopicData *v)
{
    memset(v, 0, sizeof *v);
    ENDPOINT_MEMBERS(v, M_INIT, M_INIT)
    DurabilityServiceQosPolicy_init(&v->durability_service);
    LifespanQosPolicy_init(&v->lifespan);
    OwnershipStrengthQosPolicy_init(&v->ownership_strength);
}

void PublicationBuiltinTopicData_fini(PublicationBuiltinTopicData *v)
{
    PublicationBuiltinTopicData_OWNED(M_FINI)
    free(v->topic_name);
    free(v->type_name);
}

void PublicationBuiltinTopicData_copy(PublicationBuiltinTopicData *dst,
                                      const PublicationBuiltinTopicData *src)
{
    COPY_PLAIN_THEN_OWNED(PublicationBuiltinTopicData);
}

void SubscriptionBuiltinTopicData_init(SubscriptionBuiltinTopicData *v)
{
    memset(v, 0, sizeof *v);
    ENDPOINT_MEMBERS(v, M_INIT, M_INIT)
    ContentFilterProperty_t_init(&v->content_filter_property);
    TimeBasedFilterQosPolicy_init(&v->time_based_filter);
    TypeConsistencyEnforcementQosPolicy_init(&v->type_compatibility);
    PropertyList_init(&v->property_list);
}

void SubscriptionBuiltinTopicData_fini(SubscriptionBuiltinTopicData *v)
{
    SubscriptionBuiltinTopicData_OWNED(M_FINI)
    free(v->topic_name);
    free(v->type_name);
}

void SubscriptionBuiltinTopicData_copy(SubscriptionBuiltinTopicData *dst,
                                       const SubscriptionBuiltinTopicData *src)
{
    COPY_PLAIN_THEN_OWNED(SubscriptionBuiltinTopicData);
}

/* Element descriptors of the Seq classes (seq.c) whose elements live here. */
#define ELEMENT(X, INIT, FINI, COPY)                                                             \
    static void X##_e_init(void *e) { INIT((X *)e); }                                            \
    static void X##_e_fini(void *e) { FINI((X *)e); }                                            \
    static void X##_e_copy(void *d, const void *s) { COPY((X *)d, (const X *)s); }               \
    const seq_type seq_of_##X = { sizeof(X), X##_e_init, X##_e_fini, X##_e_copy };
static void SampleInfo_e_init(void *e) { SampleInfo_init(e); }

const seq_type seq_of_InstanceHandle_t = { sizeof(InstanceHandle_t) };
const seq_type seq_of_QosPolicyCount = { sizeof(QosPolicyCount) };
const seq_type seq_of_PublicationSendLocator_t = { sizeof(PublicationSendLocator_t) };
const seq_type seq_of_SampleInfo = { sizeof(SampleInfo), SampleInfo_e_init };
ELEMENT(PublicationSendStatus_t, PublicationSendStatus_t_init, PublicationSendStatus_t_fini,
        PublicationSendStatus_t_copy)
ELEMENT(ParticipantBuiltinTopicData, ParticipantBuiltinTopicData_init,
        ParticipantBuiltinTopicData_fini, ParticipantBuiltinTopicData_copy)
ELEMENT(PublicationBuiltinTopicData, PublicationBuiltinTopicData_init,
        PublicationBuiltinTopicData_fini, PublicationBuiltinTopicData_copy)
ELEMENT(SubscriptionBuiltinTopicData, SubscriptionBuiltinTopicData_init,
        SubscriptionBuiltinTopicData_fini, SubscriptionBuiltinTopicData_copy)

/* ---- natives ---- */

/*
 * The natives below work on value structs that the caller owns (a Java object's native mirror, or
 * the copy an entity native fills), so they take no lock.
 */
#define JN(C, M) JNICALL Java_com_cyratro_infrastructure_##C##_##M
#define ZERO(v) memset(v, 0, sizeof *(v))
#define NO_FINI(v) (void)(v)

/* create_native_objectI (defaults) and delete_native_objectI (0 is a no-op) of class C on X. */
#define CREATE_DELETE(C, X, INIT, FINI)                                                          \
    JNIEXPORT jlong JN(C, create_1native_1objectI)(JNIEnv *env, jclass c) {                     \
        X *v = malloc(sizeof *v);                                                                \
        INIT(v);                                                                                 \
        return JPTR(v);                                                                          \
    }                                                                                            \
    JNIEXPORT void JN(C, delete_1native_1objectI)(JNIEnv *env, jclass c, jlong p) {             \
        if (p) {                                                                                 \
            FINI((X *)PTR(p));                                                                   \
            free(PTR(p));                                                                        \
        }                                                                                        \
    }

/* A one-field pull: native M of class C returns EXPR of the X *v at p. */
#define GET(C, M, X, JT, EXPR)                                                                   \
    JNIEXPORT JT JN(C, M)(JNIEnv *env, jclass c, jlong p) {                                      \
        X *v = PTR(p);                                                                           \
        return (JT)(EXPR);                                                                       \
    }

/* A member-pointer native: slot k of the Java long[] gets the k-th address listed. */
static void put_members(JNIEnv *env, jlongArray out, void *const *m, int n)
{
    jlong a[32];
    int len = (*env)->GetArrayLength(env, out);
    if (len > n)
        len = n;
    for (int i = 0; i < len; i++)
        a[i] = JPTR(m[i]);
    (*env)->SetLongArrayRegion(env, out, 0, len, a);
}
#define MEMBERS(C, M, X, ...)                                                                    \
    JNIEXPORT void JN(C, M)(JNIEnv *env, jclass c, jlong p, jlongArray out) {                   \
        X *v = PTR(p);                                                                           \
        void *const m[] = { __VA_ARGS__ };                                                       \
        put_members(env, out, m, sizeof m / sizeof *m);                                          \
    }

/* Copies up to n ints between a Java int[] and C (the Java arrays are fixed-size, final). */
static void ints_in(JNIEnv *env, jintArray a, int32_t *dst, int n)
{
    int len = (*env)->GetArrayLength(env, a);
    (*env)->GetIntArrayRegion(env, a, 0, len < n ? len : n, (jint *)dst);
}
static void ints_out(JNIEnv *env, jintArray a, const int32_t *src, int n)
{
    int len = (*env)->GetArrayLength(env, a);
    (*env)->SetIntArrayRegion(env, a, 0, len < n ? len : n, (const jint *)src);
}

/* ---- InstanceHandle_t: a pull from address 0 gives the nil handle ---- */

#include "com_cyratro_infrastructure_InstanceHandle_t.h"
CREATE_DELETE(InstanceHandle_1t, InstanceHandle_t, InstanceHandle_t_init, NO_FINI)
GET(InstanceHandle_1t, pull_1valid_1from_1nativeI, InstanceHandle_t, jboolean, v && v->valid)

JNIEXPORT void JN(InstanceHandle_1t, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jbyteArray value, jboolean valid)
{
    InstanceHandle_t *v = PTR(p);
    if (!v)
        return;
    memset(v->value, 0, 16);
    int len = (*env)->GetArrayLength(env, value);
    (*env)->GetByteArrayRegion(env, value, 0, len < 16 ? len : 16, (jbyte *)v->value);
    v->valid = valid ? 1 : 0;
}

JNIEXPORT void JN(InstanceHandle_1t, pull_1value_1from_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jbyteArray value)
{
    static const InstanceHandle_t nil;
    const InstanceHandle_t *v = p ? PTR(p) : &nil;
    int len = (*env)->GetArrayLength(env, value);
    (*env)->SetByteArrayRegion(env, value, 0, len < 16 ? len : 16, (const jbyte *)v->value);
}

/* ---- SequenceNumber_t (low is unsigned: zero-extended into the Java long) ---- */

#include "com_cyratro_infrastructure_SequenceNumber_t.h"
GET(SequenceNumber_1t, pull_1high_1from_1nativeI, SequenceNumber_t, jint, v->high)
GET(SequenceNumber_1t, pull_1low_1from_1nativeI, SequenceNumber_t, jlong, v->low)

JNIEXPORT void JN(SequenceNumber_1t, push_1element_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jint high, jlong low)
{
    SequenceNumber_t *v = PTR(p);
    v->high = high;
    v->low = (uint32_t)low;
}

/* ---- BuiltinTopicKey_t ---- */

#include "com_cyratro_infrastructure_BuiltinTopicKey_t.h"

JNIEXPORT jint JN(BuiltinTopicKey_1t, pull_1element_1from_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jintArray value)
{
    ints_out(env, value, ((BuiltinTopicKey_t *)PTR(p))->value, 4);
    return 0;
}

JNIEXPORT void JN(BuiltinTopicKey_1t, push_1element_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jintArray value)
{
    ints_in(env, value, ((BuiltinTopicKey_t *)PTR(p))->value, 4);
}

/* ---- statuses ---- */

/* (total_count, total_count_change): push and the two pulls */
#define TOTAL_COUNTS(C)                                                                          \
    GET(C, pull_1total_1count_1from_1nativeI, C, jint, v->total_count)                          \
    GET(C, pull_1total_1count_1change_1from_1nativeI, C, jint, v->total_count_change)           \
    JNIEXPORT void JN(C, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,          \
            jint total_count, jint total_count_change) {                                         \
        C *v = PTR(p);                                                                           \
        v->total_count = total_count;                                                            \
        v->total_count_change = total_count_change;                                              \
    }

#include "com_cyratro_infrastructure_InconsistentTopicStatus.h"
CREATE_DELETE(InconsistentTopicStatus, InconsistentTopicStatus, ZERO, NO_FINI)
TOTAL_COUNTS(InconsistentTopicStatus)

#include "com_cyratro_infrastructure_LivelinessLostStatus.h"
CREATE_DELETE(LivelinessLostStatus, LivelinessLostStatus, ZERO, NO_FINI)
TOTAL_COUNTS(LivelinessLostStatus)

#include "com_cyratro_infrastructure_SampleLostStatus.h"
CREATE_DELETE(SampleLostStatus, SampleLostStatus, ZERO, NO_FINI)
TOTAL_COUNTS(SampleLostStatus)

/* The deadline-missed statuses: the counts and the last instance handle in slot 0. */
#define DEADLINE_MISSED(C)                                                                       \
    CREATE_DELETE(C, C, ZERO, NO_FINI)                                                           \
    TOTAL_COUNTS(C)                                                                              \
    MEMBERS(C, get_1member_1pointerI, C, &v->last_instance_handle)

#include "com_cyratro_infrastructure_OfferedDeadlineMissedStatus.h"
DEADLINE_MISSED(OfferedDeadlineMissedStatus)
#include "com_cyratro_infrastructure_RequestedDeadlineMissedStatus.h"
DEADLINE_MISSED(RequestedDeadlineMissedStatus)

#include "com_cyratro_infrastructure_SampleRejectedStatus.h"
CREATE_DELETE(SampleRejectedStatus, SampleRejectedStatus, ZERO, NO_FINI)
MEMBERS(SampleRejectedStatus, get_1member_1pointerI, SampleRejectedStatus,
        &v->last_instance_handle)
GET(SampleRejectedStatus, pull_1total_1count_1from_1nativeI, SampleRejectedStatus, jint,
    v->total_count)
GET(SampleRejectedStatus, pull_1total_1count_1change_1from_1nativeI, SampleRejectedStatus, jint,
    v->total_count_change)
GET(SampleRejectedStatus, pull_1last_1reason_1from_1nativeI, SampleRejectedStatus, jint,
    v->last_reason)

JNIEXPORT void JN(SampleRejectedStatus, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint total_count, jint total_count_change, jint last_reason)
{
    SampleRejectedStatus *v = PTR(p);
    v->total_count = total_count;
    v->total_count_change = total_count_change;
    v->last_reason = last_reason;
}

#include "com_cyratro_infrastructure_LivelinessChangedStatus.h"
CREATE_DELETE(LivelinessChangedStatus, LivelinessChangedStatus, ZERO, NO_FINI)
MEMBERS(LivelinessChangedStatus, get_1member_1pointerI, LivelinessChangedStatus,
        &v->last_publication_handle)
GET(LivelinessChangedStatus, pull_1alive_1count_1from_1nativeI, LivelinessChangedStatus, jint,
    v->alive_count)
GET(LivelinessChangedStatus, pull_1not_1alive_1count_1from_1nativeI, LivelinessChangedStatus,
    jint, v->not_alive_count)
GET(LivelinessChangedStatus, pull_1alive_1count_1change_1from_1nativeI, LivelinessChangedStatus,
    jint, v->alive_count_change)
GET(LivelinessChangedStatus, pull_1not_1alive_1count_1change_1from_1nativeI,
    LivelinessChangedStatus, jint, v->not_alive_count_change)

JNIEXPORT void JN(LivelinessChangedStatus, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint alive_count, jint not_alive_count, jint alive_count_change,
        jint not_alive_count_change)
{
    LivelinessChangedStatus *v = PTR(p);
    v->alive_count = alive_count;
    v->not_alive_count = not_alive_count;
    v->alive_count_change = alive_count_change;
    v->not_alive_count_change = not_alive_count_change;
}

/* The matched statuses: four counts and the last handle of the other side in slot 0. */
#define MATCHED(C, HANDLE)                                                                       \
    CREATE_DELETE(C, C, ZERO, NO_FINI)                                                           \
    MEMBERS(C, get_1member_1pointerI, C, &v->HANDLE)                                             \
    GET(C, pull_1total_1count_1from_1nativeI, C, jint, v->total_count)                          \
    GET(C, pull_1total_1count_1change_1from_1nativeI, C, jint, v->total_count_change)           \
    GET(C, pull_1current_1count_1from_1nativeI, C, jint, v->current_count)                      \
    GET(C, pull_1current_1count_1change_1from_1nativeI, C, jint, v->current_count_change)       \
    JNIEXPORT void JN(C, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,          \
            jint total_count, jint total_count_change, jint current_count,                       \
            jint current_count_change) {                                                         \
        C *v = PTR(p);                                                                           \
        v->total_count = total_count;                                                            \
        v->total_count_change = total_count_change;                                              \
        v->current_count = current_count;                                                        \
        v->current_count_change = current_count_change;                                          \
    }

#include "com_cyratro_infrastructure_PublicationMatchedStatus.h"
MATCHED(PublicationMatchedStatus, last_subscription_handle)
#include "com_cyratro_infrastructure_SubscriptionMatchedStatus.h"
MATCHED(SubscriptionMatchedStatus, last_publication_handle)

/* QosPolicyCount: only as a QosPolicyCountSeq element (its create/delete have no Java caller) */
#include "com_cyratro_infrastructure_QosPolicyCount.h"
GET(QosPolicyCount, pull_1last_1policy_1id_1from_1native, QosPolicyCount, jint, v->last_policy_id)
GET(QosPolicyCount, pull_1count_1from_1native, QosPolicyCount, jint, v->count)

JNIEXPORT void JN(QosPolicyCount, push_1pimitive_1to_1native)(JNIEnv *env, jclass c, jlong p,
        jint last_policy_id, jint count)
{
    QosPolicyCount *v = PTR(p);
    v->last_policy_id = last_policy_id;
    v->count = count;
}

/* The incompatible-QoS statuses: three ints and the QosPolicyCountSeq in slot 0. */
#define INCOMPATIBLE_QOS(C)                                                                      \
    CREATE_DELETE(C, C, C##_init, C##_fini)                                                      \
    MEMBERS(C, get_1member_1pointerI, C, &v->policies)                                           \
    GET(C, pull_1total_1count_1from_1nativeI, C, jint, v->total_count)                          \
    GET(C, pull_1total_1count_1change_1from_1nativeI, C, jint, v->total_count_change)           \
    GET(C, pull_1last_1policy_1id_1from_1nativeI, C, jint, v->last_policy_id)                   \
    JNIEXPORT void JN(C, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,          \
            jint total_count, jint total_count_change, jint last_policy_id) {                    \
        C *v = PTR(p);                                                                           \
        v->total_count = total_count;                                                            \
        v->total_count_change = total_count_change;                                              \
        v->last_policy_id = last_policy_id;                                                      \
    }

#include "com_cyratro_infrastructure_OfferedIncompatibleQosStatus.h"
INCOMPATIBLE_QOS(OfferedIncompatibleQosStatus)
#include "com_cyratro_infrastructure_RequestedIncompatibleQosStatus.h"
INCOMPATIBLE_QOS(RequestedIncompatibleQosStatus)

/* ---- SampleInfo ---- */

#include "com_cyratro_infrastructure_SampleInfo.h"
CREATE_DELETE(SampleInfo, SampleInfo, SampleInfo_init, NO_FINI)
MEMBERS(SampleInfo, get_1member_1pointerI, SampleInfo, &v->source_timestamp,
        &v->writer_sequence_number, &v->instance_handle, &v->publication_handle)
#define SAMPLE_INFO_GET(M, F) GET(SampleInfo, pull_1##M##_1from_1nativeI, SampleInfo, jint, v->F)
SAMPLE_INFO_GET(sample_1state, sample_state)
SAMPLE_INFO_GET(view_1state, view_state)
SAMPLE_INFO_GET(instance_1state, instance_state)
SAMPLE_INFO_GET(disposed_1generation_1count, disposed_generation_count)
SAMPLE_INFO_GET(no_1writers_1generation_1count, no_writers_generation_count)
SAMPLE_INFO_GET(sample_1rank, sample_rank)
SAMPLE_INFO_GET(generation_1rank, generation_rank)
SAMPLE_INFO_GET(absolute_1generation_1rank, absolute_generation_rank)
GET(SampleInfo, pull_1valid_1data_1from_1nativeI, SampleInfo, jboolean, v->valid_data != 0)

JNIEXPORT void JN(SampleInfo, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jint sample_state, jint view_state, jint instance_state, jint disposed_generation_count,
        jint no_writers_generation_count, jint sample_rank, jint generation_rank,
        jint absolute_generation_rank, jboolean valid_data)
{
    SampleInfo *v = PTR(p);
    v->sample_state = sample_state;
    v->view_state = view_state;
    v->instance_state = instance_state;
    v->disposed_generation_count = disposed_generation_count;
    v->no_writers_generation_count = no_writers_generation_count;
    v->sample_rank = sample_rank;
    v->generation_rank = generation_rank;
    v->absolute_generation_rank = absolute_generation_rank;
    v->valid_data = valid_data ? 1 : 0;
}

#include "com_cyratro_infrastructure_SampleInfoValidMember.h"
CREATE_DELETE(SampleInfoValidMember, SampleInfoValidMember, ZERO, NO_FINI)
#define VALID_MEMBER_GET(M, F)                                                                   \
    GET(SampleInfoValidMember, pull_1##M##_1from_1nativeI, SampleInfoValidMember, jboolean,       \
        v->F != 0)
VALID_MEMBER_GET(source_1timestamp, source_timestamp)
VALID_MEMBER_GET(valid_1data, valid_data)
VALID_MEMBER_GET(instance_1handle, instance_handle)
VALID_MEMBER_GET(instance_1state, instance_state)
VALID_MEMBER_GET(sample_1state, sample_state)
VALID_MEMBER_GET(view_1state, view_state)

JNIEXPORT void JN(SampleInfoValidMember, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jboolean source_timestamp, jboolean valid_data, jboolean instance_handle,
        jboolean instance_state, jboolean sample_state, jboolean view_state)
{
    SampleInfoValidMember *v = PTR(p);
    v->source_timestamp = source_timestamp != 0;
    v->valid_data = valid_data != 0;
    v->instance_handle = instance_handle != 0;
    v->instance_state = instance_state != 0;
    v->sample_state = sample_state != 0;
    v->view_state = view_state != 0;
}

/* ---- send status of a writer ---- */

#include "com_cyratro_infrastructure_PublicationSendLocator_t.h"
#define LOCATOR_GET(M, F)                                                                        \
    GET(PublicationSendLocator_1t, pull_1##M##_1from_1nativeI, PublicationSendLocator_t, jint, v->F)
LOCATOR_GET(locator_1type, locator_type)
LOCATOR_GET(locator_1port, locator_port)
LOCATOR_GET(locator_1status, locator_status)
LOCATOR_GET(locator_1return_1code, locator_return_code)

JNIEXPORT void JN(PublicationSendLocator_1t, get_1locator_1addr_1from_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jintArray addr)
{
    ints_out(env, addr, ((PublicationSendLocator_t *)PTR(p))->locator_addr, 4);
}

JNIEXPORT void JN(PublicationSendLocator_1t, push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint locator_type, jintArray locator_addr, jint locator_port, jint locator_status,
        jint locator_return_code)
{
    PublicationSendLocator_t *v = PTR(p);
    v->locator_type = locator_type;
    ints_in(env, locator_addr, v->locator_addr, 4);
    v->locator_port = locator_port;
    v->locator_status = locator_status;
    v->locator_return_code = locator_return_code;
}

#include "com_cyratro_infrastructure_PublicationSendStatus_t.h"
CREATE_DELETE(PublicationSendStatus_1t, PublicationSendStatus_t, PublicationSendStatus_t_init,
              PublicationSendStatus_t_fini)
MEMBERS(PublicationSendStatus_1t, get_1member_1pointerI, PublicationSendStatus_t,
        &v->subscription_handle, &v->send_locators)

/* ---- security infos (EndpointSecurityInfo flags are unsigned: zero-extended) ---- */

#include "com_cyratro_infrastructure_EndpointSecurityInfo.h"
GET(EndpointSecurityInfo, pull_1endpoint_1security_1attributes_1from_1native,
    EndpointSecurityInfo, jlong, v->endpoint_security_attributes)
GET(EndpointSecurityInfo, pull_1plugin_1endpoint_1security_1attributes_1from_1native,
    EndpointSecurityInfo, jlong, v->plugin_endpoint_security_attributes)

JNIEXPORT void JN(EndpointSecurityInfo, push_1primitive_1to_1native)(JNIEnv *env, jclass c,
        jlong p, jlong endpoint_security_attributes, jlong plugin_endpoint_security_attributes)
{
    EndpointSecurityInfo *v = PTR(p);
    v->endpoint_security_attributes = (uint32_t)endpoint_security_attributes;
    v->plugin_endpoint_security_attributes = (uint32_t)plugin_endpoint_security_attributes;
}

#include "com_cyratro_infrastructure_ParticipantSecurityInfo.h"
GET(ParticipantSecurityInfo, pull_1participant_1security_1attributes_1from_1native,
    ParticipantSecurityInfo, jint, v->participant_security_attributes)
GET(ParticipantSecurityInfo, pull_1plugin_1participant_1security_1attributes_1from_1native,
    ParticipantSecurityInfo, jint, v->plugin_participant_security_attributes)

/* the setter, despite its name */
JNIEXPORT void JN(ParticipantSecurityInfo, pull_1primitive_1to_1native)(JNIEnv *env, jclass c,
        jlong p, jint participant_security_attributes, jint plugin_participant_security_attributes)
{
    ParticipantSecurityInfo *v = PTR(p);
    v->participant_security_attributes = participant_security_attributes;
    v->plugin_participant_security_attributes = plugin_participant_security_attributes;
}

/* ---- builtin topic data ---- */

#include "com_cyratro_infrastructure_ParticipantBuiltinTopicData.h"
CREATE_DELETE(ParticipantBuiltinTopicData, ParticipantBuiltinTopicData,
              ParticipantBuiltinTopicData_init, ParticipantBuiltinTopicData_fini)
MEMBERS(ParticipantBuiltinTopicData, get_1member_1pointerI, ParticipantBuiltinTopicData, &v->key,
        &v->user_data, &v->propertyList, &v->identity_token, &v->permissions_token,
        &v->security_info)
GET(ParticipantBuiltinTopicData, pull_1domainId_1from_1native, ParticipantBuiltinTopicData, jint,
    v->domainId)
GET(ParticipantBuiltinTopicData, pull_1contains_1security_1data_1from_1native,
    ParticipantBuiltinTopicData, jboolean, v->contains_security_data != 0)

JNIEXPORT void JN(ParticipantBuiltinTopicData, push_1primitive_1to_1naitve)(JNIEnv *env, jclass c,
        jlong p, jint domainId, jboolean contains_security_data)
{
    ParticipantBuiltinTopicData *v = PTR(p);
    v->domainId = domainId;
    v->contains_security_data = contains_security_data != 0;
}

/* The names and the flag of both endpoint builtin topic data. */
#define ENDPOINT_SCALARS(C)                                                                      \
    CREATE_DELETE(C, C, C##_init, C##_fini)                                                      \
    GET(C, pull_1topic_1name_1from_1native, C, jstring, jstr_new(env, v->topic_name))            \
    GET(C, pull_1type_1name_1from_1native, C, jstring, jstr_new(env, v->type_name))              \
    GET(C, pull_1protected_1discovery, C, jboolean, v->protected_discovery != 0)                 \
    JNIEXPORT void JN(C, push_1primitive_1to_1native)(JNIEnv *env, jclass c, jlong p,           \
            jstring topic_name, jstring type_name, jboolean protected_discovery) {               \
        C *v = PTR(p);                                                                           \
        jstr_set(env, &v->topic_name, topic_name);                                               \
        jstr_set(env, &v->type_name, type_name);                                                 \
        v->protected_discovery = protected_discovery != 0;                                       \
    }

#include "com_cyratro_infrastructure_PublicationBuiltinTopicData.h"
ENDPOINT_SCALARS(PublicationBuiltinTopicData)
MEMBERS(PublicationBuiltinTopicData, get_1native_1pointerI, PublicationBuiltinTopicData, &v->key,
        &v->participant_key, &v->durability, &v->durability_service, &v->deadline,
        &v->latency_budget, &v->liveliness, &v->reliability, &v->lifespan, &v->user_data,
        &v->ownership, &v->ownership_strength, &v->destination_order, &v->presention,
        &v->partition, &v->topic_data, &v->group_data, &v->type_object, &v->data_tags,
        &v->security_info)

#include "com_cyratro_infrastructure_SubscriptionBuiltinTopicData.h"
ENDPOINT_SCALARS(SubscriptionBuiltinTopicData)
MEMBERS(SubscriptionBuiltinTopicData, get_1native_1pointer, SubscriptionBuiltinTopicData, &v->key,
        &v->participant_key, &v->content_filter_property, &v->durability, &v->deadline,
        &v->latency_budget, &v->liveliness, &v->reliability, &v->ownership,
        &v->destination_order, &v->user_data, &v->time_based_filter, &v->presention,
        &v->type_compatibility, &v->partition, &v->topic_data, &v->group_data, &v->type_object,
        &v->data_tags, &v->security_info, &v->property_list)
