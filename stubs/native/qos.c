/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * qos.c: the value structs of values.h (Duration_t, the property, tag and holder types, every QoS
 * policy and the seven QoS containers): X_init with the Java field initialisers, X_fini, X_copy,
 * the element types of their sequences, and the natives of those Java classes (create/delete,
 * member pointers in the slot order the Java reads, one-field push and pull).
 *
 * The natives take no lock: a value object belongs to the Java call that made it (a temporary
 * native QoS, or a member of one); entity code copies such a struct into an entity under the lock.
 */
#include "values.h"

#include "com_cyratro_infrastructure_AsynchronousPublisherQosPolicy.h"
#include "com_cyratro_infrastructure_BatchQosPolicy.h"
#include "com_cyratro_infrastructure_BinaryProperty_t.h"
#include "com_cyratro_infrastructure_ContentFilterProperty_t.h"
#include "com_cyratro_infrastructure_DataHolder.h"
#include "com_cyratro_infrastructure_DataTags.h"
#include "com_cyratro_infrastructure_DataWriterMessageModeQosPolicy.h"
#include "com_cyratro_infrastructure_DataWriterProtocolQosPolicy.h"
#include "com_cyratro_infrastructure_DataWriterResourceLimitsQosPolicy.h"
#include "com_cyratro_infrastructure_DeadlineQosPolicy.h"
#include "com_cyratro_infrastructure_DestinationOrderQosPolicy.h"
#include "com_cyratro_infrastructure_DiscoveryConfigQosPolicy.h"
#include "com_cyratro_infrastructure_DurabilityQosPolicy.h"
#include "com_cyratro_infrastructure_DurabilityServiceQosPolicy.h"
#include "com_cyratro_infrastructure_Duration_t.h"
#include "com_cyratro_infrastructure_EntityFactoryQosPolicy.h"
#include "com_cyratro_infrastructure_GroupDataQosPolicy.h"
#include "com_cyratro_infrastructure_HistoryQosPolicy.h"
#include "com_cyratro_infrastructure_LatencyBudgetQosPolicy.h"
#include "com_cyratro_infrastructure_LifespanQosPolicy.h"
#include "com_cyratro_infrastructure_LivelinessQosPolicy.h"
#include "com_cyratro_infrastructure_LogQosPolicy.h"
#include "com_cyratro_infrastructure_MsgStatisticsInfoQosPolicy.h"
#include "com_cyratro_infrastructure_OwnershipQosPolicy.h"
#include "com_cyratro_infrastructure_OwnershipStrengthQosPolicy.h"
#include "com_cyratro_infrastructure_PartitionQosPolicy.h"
#include "com_cyratro_infrastructure_PresentationQosPolicy.h"
#include "com_cyratro_infrastructure_Property.h"
#include "com_cyratro_infrastructure_PropertyList.h"
#include "com_cyratro_infrastructure_PropertyQosPolicy.h"
#include "com_cyratro_infrastructure_Property_t.h"
#include "com_cyratro_infrastructure_PublishModeQosPolicy.h"
#include "com_cyratro_infrastructure_QosProfileQosPolicy.h"
#include "com_cyratro_infrastructure_QualityEvaluationQosPolicy.h"
#include "com_cyratro_infrastructure_RapidIOConfigQosPolicy.h"
#include "com_cyratro_infrastructure_RapidIOControllerConfig.h"
#include "com_cyratro_infrastructure_RapidIOControllerQosPolicy.h"
#include "com_cyratro_infrastructure_ReaderDataLifecycleQosPolicy.h"
#include "com_cyratro_infrastructure_ReliabilityQosPolicy.h"
#include "com_cyratro_infrastructure_ResourceLimitsQosPolicy.h"
#include "com_cyratro_infrastructure_RtpsReliableWriterProtocol.h"
#include "com_cyratro_infrastructure_Tag.h"
#include "com_cyratro_infrastructure_ThreadCoreAffinityQosPolicy.h"
#include "com_cyratro_infrastructure_TimeBasedFilterQosPolicy.h"
#include "com_cyratro_infrastructure_TopicDataQosPolicy.h"
#include "com_cyratro_infrastructure_TransportConfigQosPolicy.h"
#include "com_cyratro_infrastructure_TransportPriorityQosPolicy.h"
#include "com_cyratro_infrastructure_TypeConsistencyEnforcementQosPolicy.h"
#include "com_cyratro_infrastructure_TypeObject.h"
#include "com_cyratro_infrastructure_UserDataQosPolicy.h"
#include "com_cyratro_infrastructure_WriterDataLifecycleQosPolicy.h"
#include "com_cyratro_domain_DomainParticipantFactoryQos.h"
#include "com_cyratro_domain_DomainParticipantQos.h"
#include "com_cyratro_publication_PublisherQos.h"
#include "com_cyratro_publication_DataWriterQos.h"
#include "com_cyratro_subscription_SubscriberQos.h"
#include "com_cyratro_subscription_DataReaderQos.h"
#include "com_cyratro_topic_TopicQos.h"

/* Kinds as their Java *Kind classes number them */
enum { BEST_EFFORT = 1, RELIABLE = 2 };
enum { THREAD_ALL_PORTS = 2 };
enum { ALLOW_TYPE_COERCION = 1 };

static Duration_t dur(int32_t sec, int32_t nanosec) { return (Duration_t){ sec, nanosec }; }
#define INFINITE dur(DURATION_INFINITE_SEC, DURATION_INFINITE_NSEC)
/* The few Java initialisers that write the seconds sentinel into nanosec too */
#define INFINITE_MAX dur(DURATION_INFINITE_SEC, DURATION_INFINITE_SEC)

/* A seq_type for an element type X with X_init/X_fini/X_copy. */
#define SEQ_TYPE(X)                                                                              \
    static void X##_init_e(void *e) { X##_init(e); }                                             \
    static void X##_fini_e(void *e) { X##_fini(e); }                                             \
    static void X##_copy_e(void *d, const void *s) { X##_copy(d, s); }                           \
    const seq_type seq_of_##X = { sizeof(X), X##_init_e, X##_fini_e, X##_copy_e };

/* ---- basic value types ---- */

void Duration_t_init(Duration_t *v) { *v = dur(0, 0); }
void Duration_t_fini(Duration_t *v) { (void)v; }
void Duration_t_copy(Duration_t *d, const Duration_t *s) { *d = *s; }

void Property_t_init(Property_t *v)
{
    v->name = str_dup("");
    v->value = str_dup("");
    v->propagate = 0;
}
void Property_t_fini(Property_t *v) { free(v->name); free(v->value); }
void Property_t_copy(Property_t *d, const Property_t *s)
{
    str_set(&d->name, s->name);
    str_set(&d->value, s->value);
    d->propagate = s->propagate;
}
SEQ_TYPE(Property_t)

void BinaryProperty_t_init(BinaryProperty_t *v)
{
    v->name = str_dup("");
    seq_init(&v->value, &seq_of_bytes);
    v->propagate = 0;
}
void BinaryProperty_t_fini(BinaryProperty_t *v) { free(v->name); seq_fini(&v->value); }
void BinaryProperty_t_copy(BinaryProperty_t *d, const BinaryProperty_t *s)
{
    str_set(&d->name, s->name);
    seq_copy(&d->value, &s->value);
    d->propagate = s->propagate;
}
SEQ_TYPE(BinaryProperty_t)

void Property_init(Property *v) { v->name = str_dup(""); v->value = str_dup(""); }
void Property_fini(Property *v) { free(v->name); free(v->value); }
void Property_copy(Property *d, const Property *s)
{
    str_set(&d->name, s->name);
    str_set(&d->value, s->value);
}

/* Sets the number of entries: new ones are "", dropped ones are freed. */
static void PropertyList_resize(PropertyList *v, int n)
{
    if (n < 0)
        n = 0;
    for (int i = n; i < v->size; i++)
        Property_fini(&v->buffer[i]);
    v->buffer = realloc(v->buffer, n ? (size_t)n * sizeof(Property) : 1);
    for (int i = v->size; i < n; i++)
        Property_init(&v->buffer[i]);
    v->size = n;
}
void PropertyList_init(PropertyList *v) { v->size = 0; v->buffer = NULL; }
void PropertyList_fini(PropertyList *v)
{
    PropertyList_resize(v, 0);
    free(v->buffer);
    v->buffer = NULL;
}
void PropertyList_copy(PropertyList *d, const PropertyList *s)
{
    PropertyList_resize(d, s->size);
    for (int i = 0; i < s->size; i++)
        Property_copy(&d->buffer[i], &s->buffer[i]);
}

void Tag_init(Tag *v) { v->name = str_dup(""); v->value = str_dup(""); }
void Tag_fini(Tag *v) { free(v->name); free(v->value); }
void Tag_copy(Tag *d, const Tag *s)
{
    str_set(&d->name, s->name);
    str_set(&d->value, s->value);
}
SEQ_TYPE(Tag)

void DataTags_init(DataTags *v) { seq_init(&v->tags, &seq_of_Tag); }
void DataTags_fini(DataTags *v) { seq_fini(&v->tags); }
void DataTags_copy(DataTags *d, const DataTags *s) { seq_copy(&d->tags, &s->tags); }

void DataHolder_init(DataHolder *v)
{
    v->class_id = str_dup("");
    seq_init(&v->properties, &seq_of_Property_t);
    seq_init(&v->binary_properties, &seq_of_BinaryProperty_t);
}
void DataHolder_fini(DataHolder *v)
{
    free(v->class_id);
    seq_fini(&v->properties);
    seq_fini(&v->binary_properties);
}
void DataHolder_copy(DataHolder *d, const DataHolder *s)
{
    str_set(&d->class_id, s->class_id);
    seq_copy(&d->properties, &s->properties);
    seq_copy(&d->binary_properties, &s->binary_properties);
}
SEQ_TYPE(DataHolder)

void ContentFilterProperty_t_init(ContentFilterProperty_t *v)
{
    v->content_filter_topic_name = str_dup("");
    v->related_topic_name = str_dup("");
    v->filter_class_name = str_dup("");
    v->filter_expression = str_dup("");
    seq_init(&v->expression_parameters, &seq_of_strings);
}
void ContentFilterProperty_t_fini(ContentFilterProperty_t *v)
{
    free(v->content_filter_topic_name);
    free(v->related_topic_name);
    free(v->filter_class_name);
    free(v->filter_expression);
    seq_fini(&v->expression_parameters);
}
void ContentFilterProperty_t_copy(ContentFilterProperty_t *d, const ContentFilterProperty_t *s)
{
    str_set(&d->content_filter_topic_name, s->content_filter_topic_name);
    str_set(&d->related_topic_name, s->related_topic_name);
    str_set(&d->filter_class_name, s->filter_class_name);
    str_set(&d->filter_expression, s->filter_expression);
    seq_copy(&d->expression_parameters, &s->expression_parameters);
}

/* The stand-in has no type objects: impl stays NULL and the printable string is empty. */
void TypeObject_init(TypeObject *v) { v->impl = NULL; }
void TypeObject_fini(TypeObject *v) { (void)v; }
void TypeObject_copy(TypeObject *d, const TypeObject *s) { d->impl = s->impl; }

void RapidIOControllerConfig_init(RapidIOControllerConfig *v) { memset(v, 0, sizeof *v); }
void RapidIOControllerConfig_fini(RapidIOControllerConfig *v) { (void)v; }
void RapidIOControllerConfig_copy(RapidIOControllerConfig *d, const RapidIOControllerConfig *s)
{
    *d = *s;
}
SEQ_TYPE(RapidIOControllerConfig)

void DDSSecurityPlugin_init(DDSSecurityPlugin *v)
{
    seq_init(&v->ref_name, &seq_of_bytes);
    seq_init(&v->lib_path, &seq_of_bytes);
    v->types = 0;
}
void DDSSecurityPlugin_fini(DDSSecurityPlugin *v) { seq_fini(&v->ref_name); seq_fini(&v->lib_path); }
void DDSSecurityPlugin_copy(DDSSecurityPlugin *d, const DDSSecurityPlugin *s)
{
    seq_copy(&d->ref_name, &s->ref_name);
    seq_copy(&d->lib_path, &s->lib_path);
    d->types = s->types;
}
SEQ_TYPE(DDSSecurityPlugin)

/* ---- policies that own a sequence ---- */

/* X_init/X_fini/X_copy of a policy holding one seq member M of element type T. */
#define SEQ_POLICY(X, M, T)                                                                      \
    void X##_init(X *v) { seq_init(&v->M, &T); }                                                 \
    void X##_fini(X *v) { seq_fini(&v->M); }                                                     \
    void X##_copy(X *d, const X *s) { seq_copy(&d->M, &s->M); }

SEQ_POLICY(DDSSecurityPluginQosPolicy, security_plugins, seq_of_DDSSecurityPlugin)
SEQ_POLICY(GroupDataQosPolicy, value, seq_of_bytes)
SEQ_POLICY(PartitionQosPolicy, name, seq_of_strings)
SEQ_POLICY(QosProfileQosPolicy, profile_paths, seq_of_strings)
SEQ_POLICY(RapidIOConfigQosPolicy, controllers_config, seq_of_RapidIOControllerConfig)
SEQ_POLICY(TopicDataQosPolicy, value, seq_of_bytes)
SEQ_POLICY(TransportConfigQosPolicy, addresses, seq_of_strings)
SEQ_POLICY(UserDataQosPolicy, value, seq_of_bytes)

void PropertyQosPolicy_init(PropertyQosPolicy *v)
{
    seq_init(&v->value, &seq_of_Property_t);
    seq_init(&v->binary_value, &seq_of_BinaryProperty_t);
}
void PropertyQosPolicy_fini(PropertyQosPolicy *v)
{
    seq_fini(&v->value);
    seq_fini(&v->binary_value);
}
void PropertyQosPolicy_copy(PropertyQosPolicy *d, const PropertyQosPolicy *s)
{
    seq_copy(&d->value, &s->value);
    seq_copy(&d->binary_value, &s->binary_value);
}

/* ---- plain policies: the Java field initialisers ---- */

void AsynchronousPublisherQosPolicy_init(AsynchronousPublisherQosPolicy *v)
{
    *v = (AsynchronousPublisherQosPolicy){ 0, 0 };
}
void BatchQosPolicy_init(BatchQosPolicy *v)
{
    *v = (BatchQosPolicy){ .enable = 0, .max_data_bytes = 1024, .max_meta_data_bytes = -1,
        .max_samples = -1, .thread_safe_write = 1, .max_flush_delay = INFINITE,
        .source_timestamp_resolution = INFINITE };
}
void DataWriterMessageModeQosPolicy_init(DataWriterMessageModeQosPolicy *v)
{
    memset(v, 0, sizeof *v);
}
void RtpsReliableWriterProtocol_init(RtpsReliableWriterProtocol *v) { memset(v, 0, sizeof *v); }
void DataWriterProtocolQosPolicy_init(DataWriterProtocolQosPolicy *v)
{
    RtpsReliableWriterProtocol_init(&v->rtps_reliable_writer);
    v->push_on_write = 0;
}
void DataWriterResourceLimitsQosPolicy_init(DataWriterResourceLimitsQosPolicy *v)
{
    memset(v, 0, sizeof *v);    /* instance_replacement UNREGISTERED 0 */
}
void DeadlineQosPolicy_init(DeadlineQosPolicy *v) { v->period = INFINITE; }
void DestinationOrderQosPolicy_init(DestinationOrderQosPolicy *v) { v->kind = 0; }
void DiscoveryConfigQosPolicy_init(DiscoveryConfigQosPolicy *v)
{
    v->participant_liveliness_assert_period = dur(0, 0);
    v->participant_liveliness_lease_duration = dur(0, 0);
}
void DurabilityQosPolicy_init(DurabilityQosPolicy *v) { v->kind = 0; }     /* VOLATILE */
void DurabilityServiceQosPolicy_init(DurabilityServiceQosPolicy *v)
{
    *v = (DurabilityServiceQosPolicy){ .service_cleanup_delay = INFINITE_MAX, .history_kind = 0,
        .history_depth = 1, .max_samples = 1, .max_instances = 1, .max_samples_per_instance = 1 };
}
void EntityFactoryQosPolicy_init(EntityFactoryQosPolicy *v) { v->autoenable_created_entities = 1; }
void GatewayQosPolicy_init(GatewayQosPolicy *v) { v->reserved = 0; }
void HistoryQosPolicy_init(HistoryQosPolicy *v) { v->kind = 0; v->depth = 1; }     /* KEEP_LAST 1 */
void LatencyBudgetQosPolicy_init(LatencyBudgetQosPolicy *v) { v->duration = dur(0, 0); }
void LifespanQosPolicy_init(LifespanQosPolicy *v) { v->duration = INFINITE_MAX; }
void LivelinessQosPolicy_init(LivelinessQosPolicy *v)
{
    v->kind = 0;                /* AUTOMATIC */
    v->lease_duration = INFINITE;
}
void LogQosPolicy_init(LogQosPolicy *v) { memset(v, 0, sizeof *v); }
void MsgStatisticsInfoQosPolicy_init(MsgStatisticsInfoQosPolicy *v)
{
    v->enable = 0;
    v->send_peroid = INFINITE;
}
void OwnershipQosPolicy_init(OwnershipQosPolicy *v) { v->kind = 0; }       /* SHARED */
void OwnershipStrengthQosPolicy_init(OwnershipStrengthQosPolicy *v) { v->value = 0; }
void PresentationQosPolicy_init(PresentationQosPolicy *v)
{
    *v = (PresentationQosPolicy){ 0, 0, 0 };      /* INSTANCE, no coherent or ordered access */
}
void PublishModeQosPolicy_init(PublishModeQosPolicy *v) { v->kind = 0; }   /* SYNCHRONOUS */
void QualityEvaluationQosPolicy_init(QualityEvaluationQosPolicy *v)
{
    /* Java pulls period into a copy of DURATION_INFINITE: keep it infinite by default */
    *v = (QualityEvaluationQosPolicy){ .period = INFINITE, .batch = -1, .adjust_time = 0,
        .initial_samples = 1024, .max_samples = 1024 };
}
void RapidIOControllerQosPolicy_init(RapidIOControllerQosPolicy *v) { v->controller_id = 0; }
void ReaderDataLifecycleQosPolicy_init(ReaderDataLifecycleQosPolicy *v)
{
    v->autopurge_nowriter_samples_delay = INFINITE;
    v->autopurge_disposed_samples_delay = INFINITE;
}
void ReliabilityQosPolicy_init(ReliabilityQosPolicy *v)
{
    v->kind = BEST_EFFORT;
    v->max_blocking_time = dur(0, 100000000);
}
void ResourceLimitsQosPolicy_init(ResourceLimitsQosPolicy *v)
{
    *v = (ResourceLimitsQosPolicy){ .max_samples = -1, .max_instances = -1,
        .max_samples_per_instance = -1, .initial_samples = 0, .max_prealloc_sample_size = 0 };
}
void ThreadCoreAffinityQosPolicy_init(ThreadCoreAffinityQosPolicy *v) { memset(v, 0, sizeof *v); }
void TimeBasedFilterQosPolicy_init(TimeBasedFilterQosPolicy *v) { v->minimum_separation = dur(0, 0); }
void TransportPriorityQosPolicy_init(TransportPriorityQosPolicy *v) { v->value = 0; }
void TypeConsistencyEnforcementQosPolicy_init(TypeConsistencyEnforcementQosPolicy *v)
{
    v->kind = ALLOW_TYPE_COERCION;
}
void WriterDataLifecycleQosPolicy_init(WriterDataLifecycleQosPolicy *v)
{
    v->autodispose_unregistered_instances = 1;
    v->autopurge_unregistered_instance_delay = dur(0, 0);
    v->autopurge_disposed_instance_delay = dur(0, 0);
}

/* ---- QoS containers ---- */

/*
 * X_copy of a container: plain policies by one struct assignment, then each policy that owns a
 * sequence gets dst's own seq back and is deep-copied into it (OWN(T, m) for member m of type T).
 */
#define COPY_BEGIN(X)                                                                            \
    void X##_copy(X *d, const X *s)                                                              \
    {                                                                                            \
        if (d == s)                                                                              \
            return;                                                                              \
        X keep = *d;                                                                             \
        *d = *s;
#define OWN(T, m) d->m = keep.m; T##_copy(&d->m, &s->m);
#define COPY_END }

void DomainParticipantFactoryQos_init(DomainParticipantFactoryQos *v)
{
    EntityFactoryQosPolicy_init(&v->entity_factory);
    LogQosPolicy_init(&v->dds_log);
    RapidIOConfigQosPolicy_init(&v->rapidio_config);
    QosProfileQosPolicy_init(&v->qos_profile);
    PropertyQosPolicy_init(&v->property);
    v->min_dma_copy_size = 0;
}
void DomainParticipantFactoryQos_fini(DomainParticipantFactoryQos *v)
{
    RapidIOConfigQosPolicy_fini(&v->rapidio_config);
    QosProfileQosPolicy_fini(&v->qos_profile);
    PropertyQosPolicy_fini(&v->property);
}
COPY_BEGIN(DomainParticipantFactoryQos)
    OWN(RapidIOConfigQosPolicy, rapidio_config)
    OWN(QosProfileQosPolicy, qos_profile)
    OWN(PropertyQosPolicy, property)
COPY_END

/* The eight address lists of a participant QoS, in one place for init, fini and copy. */
#define PARTICIPANT_ADDRESSES(F)                                                                 \
    F(domain_destination_addresses) F(domain_receive_addresses) F(pdp_destination_addresses)     \
    F(pdp_receive_addresses) F(metatraffic_receive_addresses) F(usertraffic_receive_addresses)   \
    F(pdp_send_addresses)
#define ADDR_INIT(m) TransportConfigQosPolicy_init(&v->m);
#define ADDR_FINI(m) TransportConfigQosPolicy_fini(&v->m);
#define ADDR_COPY(m) OWN(TransportConfigQosPolicy, m)

void DomainParticipantQos_init(DomainParticipantQos *v)
{
    UserDataQosPolicy_init(&v->user_data);
    EntityFactoryQosPolicy_init(&v->entity_factory);
    PARTICIPANT_ADDRESSES(ADDR_INIT)
    ThreadCoreAffinityQosPolicy_init(&v->thread_core_affinity);
    DiscoveryConfigQosPolicy_init(&v->discovery_config);
    MsgStatisticsInfoQosPolicy_init(&v->message_staticstics_info_config);
    RapidIOControllerQosPolicy_init(&v->rapidio_controller);
    PropertyQosPolicy_init(&v->property);
    GatewayQosPolicy_init(&v->gateway);
    v->receiver_thread_config = THREAD_ALL_PORTS;
    v->rtps_message_little_endian = 1;
}
void DomainParticipantQos_fini(DomainParticipantQos *v)
{
    UserDataQosPolicy_fini(&v->user_data);
    PARTICIPANT_ADDRESSES(ADDR_FINI)
    PropertyQosPolicy_fini(&v->property);
}
COPY_BEGIN(DomainParticipantQos)
    OWN(UserDataQosPolicy, user_data)
    PARTICIPANT_ADDRESSES(ADDR_COPY)
    OWN(PropertyQosPolicy, property)
COPY_END

void PublisherQos_init(PublisherQos *v)
{
    PresentationQosPolicy_init(&v->presentation);
    PartitionQosPolicy_init(&v->partition);
    GroupDataQosPolicy_init(&v->group_data);
    EntityFactoryQosPolicy_init(&v->entity_factory);
    AsynchronousPublisherQosPolicy_init(&v->asynchronous_publisher);
}
void PublisherQos_fini(PublisherQos *v)
{
    PartitionQosPolicy_fini(&v->partition);
    GroupDataQosPolicy_fini(&v->group_data);
}
COPY_BEGIN(PublisherQos)
    OWN(PartitionQosPolicy, partition)
    OWN(GroupDataQosPolicy, group_data)
COPY_END

void SubscriberQos_init(SubscriberQos *v)
{
    PresentationQosPolicy_init(&v->presentation);
    PartitionQosPolicy_init(&v->partition);
    GroupDataQosPolicy_init(&v->group_data);
    EntityFactoryQosPolicy_init(&v->entity_factory);
}
void SubscriberQos_fini(SubscriberQos *v)
{
    PartitionQosPolicy_fini(&v->partition);
    GroupDataQosPolicy_fini(&v->group_data);
}
COPY_BEGIN(SubscriberQos)
    OWN(PartitionQosPolicy, partition)
    OWN(GroupDataQosPolicy, group_data)
COPY_END

void TopicQos_init(TopicQos *v)
{
    TopicDataQosPolicy_init(&v->topic_data);
    DurabilityQosPolicy_init(&v->durability);
    DurabilityServiceQosPolicy_init(&v->durability_service);
    DeadlineQosPolicy_init(&v->deadline);
    LatencyBudgetQosPolicy_init(&v->latency_budget);
    LivelinessQosPolicy_init(&v->liveliness);
    ReliabilityQosPolicy_init(&v->reliability);             /* BEST_EFFORT */
    DestinationOrderQosPolicy_init(&v->destination_order);
    HistoryQosPolicy_init(&v->history);
    ResourceLimitsQosPolicy_init(&v->resource_limits);
    TransportPriorityQosPolicy_init(&v->transport_priority);
    LifespanQosPolicy_init(&v->lifespan);
    OwnershipQosPolicy_init(&v->ownership);
}
void TopicQos_fini(TopicQos *v) { TopicDataQosPolicy_fini(&v->topic_data); }
COPY_BEGIN(TopicQos)
    OWN(TopicDataQosPolicy, topic_data)
COPY_END

void DataWriterQos_init(DataWriterQos *v)
{
    DurabilityQosPolicy_init(&v->durability);
    DurabilityServiceQosPolicy_init(&v->durability_service);
    DeadlineQosPolicy_init(&v->deadline);
    LatencyBudgetQosPolicy_init(&v->latency_budget);
    LivelinessQosPolicy_init(&v->liveliness);
    ReliabilityQosPolicy_init(&v->reliability);
    v->reliability.kind = RELIABLE;                         /* the DDS writer default */
    DestinationOrderQosPolicy_init(&v->destination_order);
    HistoryQosPolicy_init(&v->history);
    ResourceLimitsQosPolicy_init(&v->resource_limits);
    TransportPriorityQosPolicy_init(&v->transport_priority);
    LifespanQosPolicy_init(&v->lifespan);
    UserDataQosPolicy_init(&v->user_data);
    OwnershipQosPolicy_init(&v->ownership);
    OwnershipStrengthQosPolicy_init(&v->ownership_strength);
    WriterDataLifecycleQosPolicy_init(&v->writer_data_lifecycle);
    BatchQosPolicy_init(&v->batch);
    PublishModeQosPolicy_init(&v->publish_mode);
    DataWriterProtocolQosPolicy_init(&v->protocol);
    DataWriterResourceLimitsQosPolicy_init(&v->writer_resource_limits);
    DataWriterMessageModeQosPolicy_init(&v->message_mode);
    TransportConfigQosPolicy_init(&v->receive_addresses);
    PropertyQosPolicy_init(&v->property);
    TransportConfigQosPolicy_init(&v->send_addresses);
}
void DataWriterQos_fini(DataWriterQos *v)
{
    UserDataQosPolicy_fini(&v->user_data);
    TransportConfigQosPolicy_fini(&v->receive_addresses);
    PropertyQosPolicy_fini(&v->property);
    TransportConfigQosPolicy_fini(&v->send_addresses);
}
COPY_BEGIN(DataWriterQos)
    OWN(UserDataQosPolicy, user_data)
    OWN(TransportConfigQosPolicy, receive_addresses)
    OWN(PropertyQosPolicy, property)
    OWN(TransportConfigQosPolicy, send_addresses)
COPY_END

void DataReaderQos_init(DataReaderQos *v)
{
    DurabilityQosPolicy_init(&v->durability);
    DeadlineQosPolicy_init(&v->deadline);
    LatencyBudgetQosPolicy_init(&v->latency_budget);
    LivelinessQosPolicy_init(&v->liveliness);
    ReliabilityQosPolicy_init(&v->reliability);             /* BEST_EFFORT */
    DestinationOrderQosPolicy_init(&v->destination_order);
    HistoryQosPolicy_init(&v->history);
    ResourceLimitsQosPolicy_init(&v->resource_limits);
    UserDataQosPolicy_init(&v->user_data);
    OwnershipQosPolicy_init(&v->ownership);
    TimeBasedFilterQosPolicy_init(&v->time_based_filter);
    ReaderDataLifecycleQosPolicy_init(&v->reader_data_lifecycle);
    TypeConsistencyEnforcementQosPolicy_init(&v->type_compatibility);
    TransportConfigQosPolicy_init(&v->receive_addresses);
    PropertyQosPolicy_init(&v->property);
    QualityEvaluationQosPolicy_init(&v->quality_evaluation);
}
void DataReaderQos_fini(DataReaderQos *v)
{
    UserDataQosPolicy_fini(&v->user_data);
    TransportConfigQosPolicy_fini(&v->receive_addresses);
    PropertyQosPolicy_fini(&v->property);
}
COPY_BEGIN(DataReaderQos)
    OWN(UserDataQosPolicy, user_data)
    OWN(TransportConfigQosPolicy, receive_addresses)
    OWN(PropertyQosPolicy, property)
COPY_END

/* ---- natives ---- */

#define INF(name) Java_com_cyratro_infrastructure_##name
#define JBOOL(x) ((x) ? JNI_TRUE : JNI_FALSE)

/* Writes the member addresses into out[], as many as both sides have. */
static void put_members(JNIEnv *env, jlongArray out, void *const *addr, int n)
{
    jlong v[32];
    int len = (*env)->GetArrayLength(env, out);
    if (len > n)
        len = n;
    for (int i = 0; i < len; i++)
        v[i] = JPTR(addr[i]);
    (*env)->SetLongArrayRegion(env, out, 0, len, v);
}

/* A get_member_pointerI-style native FN of struct T: the ... are &v->member in slot order. */
#define MEMBERS(FN, T, ...)                                                                      \
    JNIEXPORT void JNICALL FN(JNIEnv *env, jclass c, jlong p, jlongArray out)                   \
    {                                                                                            \
        T *v = PTR(p);                                                                           \
        void *a[] = { __VA_ARGS__ };                                                             \
        put_members(env, out, a, (int)(sizeof a / sizeof a[0]));                                 \
    }

/* A one-field pull FN returning JT: EXPR reads the struct T through v. */
#define PULL(FN, JT, T, EXPR)                                                                    \
    JNIEXPORT JT JNICALL FN(JNIEnv *env, jclass c, jlong p)                                     \
    {                                                                                            \
        const T *v = PTR(p);                                                                     \
        return (JT)(EXPR);                                                                       \
    }

/* A one-field push FN taking a JT into member M of struct T. */
#define PUSH1(FN, T, M, JT)                                                                      \
    JNIEXPORT void JNICALL FN(JNIEnv *env, jclass c, jlong p, JT x) { ((T *)PTR(p))->M = x; }

/* create_native_objectI/delete_native_objectI of class CLS (JNI-mangled, after com_cyratro_). */
#define CREATE_DELETE(CLS, T)                                                                    \
    JNIEXPORT jlong JNICALL Java_com_cyratro_##CLS##_create_1native_1objectI(JNIEnv *env,      \
            jclass c)                                                                            \
    {                                                                                            \
        T *v = malloc(sizeof *v);                                                                \
        T##_init(v);                                                                             \
        return JPTR(v);                                                                          \
    }                                                                                            \
    JNIEXPORT void JNICALL Java_com_cyratro_##CLS##_delete_1native_1objectI(JNIEnv *env,       \
            jclass c, jlong p)                                                                   \
    {                                                                                            \
        if (p) {                                                                                 \
            T##_fini(PTR(p));                                                                    \
            free(PTR(p));                                                                        \
        }                                                                                        \
    }

/* Replaces a string member with a copy of a Java string (NULL for null). */
/* Duration_t */
CREATE_DELETE(infrastructure_Duration_1t, Duration_t)
JNIEXPORT void JNICALL INF(Duration_1t_push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint sec, jint nanosec)
{
    *(Duration_t *)PTR(p) = dur(sec, nanosec);
}
PULL(INF(Duration_1t_pull_1sec_1from_1nativeI), jint, Duration_t, v->sec)
PULL(INF(Duration_1t_pull_1nanosec_1from_1nativeI), jint, Duration_t, v->nanosec)

/* Property_t (instance natives) */
JNIEXPORT void JNICALL INF(Property_1t_push_1primitive_1to_1nativeI)(JNIEnv *env, jobject o,
        jlong p, jstring name, jstring value, jboolean propagate)
{
    Property_t *v = PTR(p);
    jstr_set(env, &v->name, name);
    jstr_set(env, &v->value, value);
    v->propagate = propagate ? 1 : 0;
}
PULL(INF(Property_1t_pull_1name_1from_1nativeI), jstring, Property_t, jstr_new(env, v->name))
PULL(INF(Property_1t_pull_1valuE_1from_1nativeI), jstring, Property_t, jstr_new(env, v->value))
PULL(INF(Property_1t_pull_1propagate_1from_1propagate), jboolean, Property_t, JBOOL(v->propagate))

/* BinaryProperty_t */
MEMBERS(INF(BinaryProperty_1t_get_1value_1point_1from_1nativeI), BinaryProperty_t, &v->value)
JNIEXPORT void JNICALL INF(BinaryProperty_1t_push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jstring name, jboolean propagate)
{
    BinaryProperty_t *v = PTR(p);
    jstr_set(env, &v->name, name);
    v->propagate = propagate ? 1 : 0;
}
PULL(INF(BinaryProperty_1t_pull_1name_1from_1nativeI), jstring, BinaryProperty_t,
     jstr_new(env, v->name))
PULL(INF(BinaryProperty_1t_pull_1propagate_1from_1nativeI), jboolean, BinaryProperty_t,
     JBOOL(v->propagate))

/* Property and PropertyList */
JNIEXPORT void JNICALL INF(Property_get_1number_1from_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jobjectArray out)
{
    const Property *v = PTR(p);
    (*env)->SetObjectArrayElement(env, out, 0, jstr_new(env, v->name));
    (*env)->SetObjectArrayElement(env, out, 1, jstr_new(env, v->value));
}
JNIEXPORT void JNICALL INF(Property_push_1number_1to_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jstring name, jstring value)
{
    Property *v = PTR(p);
    jstr_set(env, &v->name, name);
    jstr_set(env, &v->value, value);
}
PULL(INF(PropertyList_pull_1size_1nativeI), jint, PropertyList, v->size)
/* Java pushes the size first, then fetches one element address per entry. */
JNIEXPORT void JNICALL INF(PropertyList_push_1size_1nativeI)(JNIEnv *env, jclass c, jlong p,
        jint size)
{
    PropertyList_resize(PTR(p), size);
}
JNIEXPORT void JNICALL INF(PropertyList_get_1element_1cponit)(JNIEnv *env, jclass c, jlong p,
        jlongArray out)
{
    PropertyList *v = PTR(p);
    int n = (*env)->GetArrayLength(env, out);
    if (n > v->size)
        n = v->size;
    for (int i = 0; i < n; i++) {
        jlong a = JPTR(&v->buffer[i]);
        (*env)->SetLongArrayRegion(env, out, i, 1, &a);
    }
}

/* Tag (instance natives) and DataTags */
JNIEXPORT void JNICALL INF(Tag_push_1primitive_1to_1nativeI)(JNIEnv *env, jobject o, jlong p,
        jstring name, jstring value)
{
    Tag *v = PTR(p);
    jstr_set(env, &v->name, name);
    jstr_set(env, &v->value, value);
}
PULL(INF(Tag_pull_1name_1from_1nativeI), jstring, Tag, jstr_new(env, v->name))
PULL(INF(Tag_pull_1value_1from_1nativeI), jstring, Tag, jstr_new(env, v->value))
MEMBERS(INF(DataTags_get_1native_1pointerI), DataTags, &v->tags)

/* DataHolder */
MEMBERS(INF(DataHolder_get_1native_1pointers), DataHolder, &v->properties, &v->binary_properties)
JNIEXPORT void JNICALL INF(DataHolder_push_1primitive_1to_1native)(JNIEnv *env, jclass c, jlong p,
        jstring class_id)
{
    jstr_set(env, &((DataHolder *)PTR(p))->class_id, class_id);
}
PULL(INF(DataHolder_pull_1class_1id_1from_1native), jstring, DataHolder, jstr_new(env, v->class_id))

/* ContentFilterProperty_t */
MEMBERS(INF(ContentFilterProperty_1t_get_1native_1pointerI), ContentFilterProperty_t,
        &v->expression_parameters)
JNIEXPORT void JNICALL INF(ContentFilterProperty_1t_push_1primitive_1to_1native)(JNIEnv *env,
        jclass c, jlong p, jstring cft_name, jstring related_name, jstring class_name,
        jstring expression)
{
    ContentFilterProperty_t *v = PTR(p);
    jstr_set(env, &v->content_filter_topic_name, cft_name);
    jstr_set(env, &v->related_topic_name, related_name);
    jstr_set(env, &v->filter_class_name, class_name);
    jstr_set(env, &v->filter_expression, expression);
}
PULL(INF(ContentFilterProperty_1t_pull_1content_1filter_1topic_1name_1from_1native), jstring,
     ContentFilterProperty_t, jstr_new(env, v->content_filter_topic_name))
PULL(INF(ContentFilterProperty_1t_pull_1related_1topic_1name_1from_1native), jstring,
     ContentFilterProperty_t, jstr_new(env, v->related_topic_name))
PULL(INF(ContentFilterProperty_1t_pull_1filter_1class_1name_1from_1native), jstring,
     ContentFilterProperty_t, jstr_new(env, v->filter_class_name))
PULL(INF(ContentFilterProperty_1t_pull_1filter_1expression_1from_1native), jstring,
     ContentFilterProperty_t, jstr_new(env, v->filter_expression))

/* TypeObject (instance native): the stand-in holds no type objects, so the text is empty. */
JNIEXPORT jstring JNICALL INF(TypeObject_TypeObject_1get_1printable_1string)(JNIEnv *env,
        jobject o, jlong p)
{
    return jstr_new(env, "");
}

/* RapidIOControllerConfig */
JNIEXPORT void JNICALL INF(RapidIOControllerConfig_push_1element_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint controller, jint address, jint base, jint size, jint subsize)
{
    *(RapidIOControllerConfig *)PTR(p) = (RapidIOControllerConfig){ controller, address, base,
        size, subsize };
}
PULL(INF(RapidIOControllerConfig_pull_1rapidio_1controller_1from), jint, RapidIOControllerConfig,
     v->rapidio_controller)
PULL(INF(RapidIOControllerConfig_pull_1rapidio_1address), jint, RapidIOControllerConfig,
     v->rapidio_address)
PULL(INF(RapidIOControllerConfig_pull_1receive_1window_1base_1address), jint,
     RapidIOControllerConfig, v->receive_window_base_address)
PULL(INF(RapidIOControllerConfig_pull_1receive_1window_1size), jint, RapidIOControllerConfig,
     v->receive_window_size)
PULL(INF(RapidIOControllerConfig_pull_1receive_1subwindow_1size), jint, RapidIOControllerConfig,
     v->receive_subwindow_size)

/* ---- policy natives, in alphabetical order ---- */

JNIEXPORT void JNICALL INF(AsynchronousPublisherQosPolicy_push_1primitive_1to_1nativeI)(
        JNIEnv *env, jclass c, jlong p, jboolean write, jboolean batch)
{
    *(AsynchronousPublisherQosPolicy *)PTR(p) = (AsynchronousPublisherQosPolicy){ write, batch };
}
PULL(INF(AsynchronousPublisherQosPolicy_pull_1disable_1asynchronous_1write_1from_1nativeI),
     jboolean, AsynchronousPublisherQosPolicy, JBOOL(v->disable_asynchronous_write))
PULL(INF(AsynchronousPublisherQosPolicy_pull_1disable_1asynchronous_1batch_1from_1nativeI),
     jboolean, AsynchronousPublisherQosPolicy, JBOOL(v->disable_asynchronous_batch))

MEMBERS(INF(BatchQosPolicy_get_1member_1pointerI), BatchQosPolicy, &v->max_flush_delay,
        &v->source_timestamp_resolution)
JNIEXPORT void JNICALL INF(BatchQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jboolean enable, jint max_data_bytes, jint max_meta_data_bytes, jint max_samples,
        jboolean thread_safe_write)
{
    BatchQosPolicy *v = PTR(p);
    v->enable = enable;
    v->max_data_bytes = max_data_bytes;
    v->max_meta_data_bytes = max_meta_data_bytes;
    v->max_samples = max_samples;
    v->thread_safe_write = thread_safe_write;
}
PULL(INF(BatchQosPolicy_pull_1enable_1from_1nativeI), jboolean, BatchQosPolicy, JBOOL(v->enable))
PULL(INF(BatchQosPolicy_pull_1max_1data_1bytes_1from_1nativeI), jint, BatchQosPolicy,
     v->max_data_bytes)
PULL(INF(BatchQosPolicy_pull_1max_1meta_1data_1bytes_1from_1nativeI), jint, BatchQosPolicy,
     v->max_meta_data_bytes)
PULL(INF(BatchQosPolicy_pull_1max_1samples_1from_1nativeI), jint, BatchQosPolicy, v->max_samples)
PULL(INF(BatchQosPolicy_pull_1thread_1safe_1write_1from_1nativeI), jboolean, BatchQosPolicy,
     JBOOL(v->thread_safe_write))

JNIEXPORT void JNICALL INF(DataWriterMessageModeQosPolicy_push_1primitive_1to_1nativeI)(
        JNIEnv *env, jclass c, jlong p, jboolean without_timestamp, jboolean without_inlineQos,
        jboolean disallow_message_coalesce, jboolean message_header_coalesce,
        jboolean enable_raw_transfer)
{
    *(DataWriterMessageModeQosPolicy *)PTR(p) = (DataWriterMessageModeQosPolicy){
        without_timestamp, without_inlineQos, disallow_message_coalesce, message_header_coalesce,
        enable_raw_transfer };
}
PULL(INF(DataWriterMessageModeQosPolicy_pull_1without_1timestamp_1from_1nativeI), jboolean,
     DataWriterMessageModeQosPolicy, JBOOL(v->without_timestamp))
PULL(INF(DataWriterMessageModeQosPolicy_pull_1without_1inlineQos_1from_1nativeI), jboolean,
     DataWriterMessageModeQosPolicy, JBOOL(v->without_inlineQos))
PULL(INF(DataWriterMessageModeQosPolicy_pull_1disallow_1message_1coalesce_1from_1nativeI),
     jboolean, DataWriterMessageModeQosPolicy, JBOOL(v->disallow_message_coalesce))
PULL(INF(DataWriterMessageModeQosPolicy_pull_1message_1header_1coalesce_1from_1nativeI),
     jboolean, DataWriterMessageModeQosPolicy, JBOOL(v->message_header_coalesce))
PULL(INF(DataWriterMessageModeQosPolicy_pull_1enable_1raw_1transfer_1from_1nativeI), jboolean,
     DataWriterMessageModeQosPolicy, JBOOL(v->enable_raw_transfer))

MEMBERS(INF(DataWriterProtocolQosPolicy_get_1member_1pointerI), DataWriterProtocolQosPolicy,
        &v->rtps_reliable_writer)
PUSH1(INF(DataWriterProtocolQosPolicy_push_1primitive_1to_1nativeI), DataWriterProtocolQosPolicy,
      push_on_write, jboolean)
PULL(INF(DataWriterProtocolQosPolicy_pull_1push_1on_1writer_1from_1nativeI), jboolean,
     DataWriterProtocolQosPolicy, JBOOL(v->push_on_write))

JNIEXPORT void JNICALL INF(DataWriterResourceLimitsQosPolicy_push_1primitive_1to_1nativeI)(
        JNIEnv *env, jclass c, jlong p, jint initial_threads, jint max_threads,
        jint instance_replacement, jboolean replace_empty, jboolean autoregister, jint max_batches)
{
    *(DataWriterResourceLimitsQosPolicy *)PTR(p) = (DataWriterResourceLimitsQosPolicy){
        initial_threads, max_threads, instance_replacement, replace_empty, autoregister,
        max_batches };
}
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1initial_1concurrent_1blocking_1threads_1from_1nativeI),
     jint, DataWriterResourceLimitsQosPolicy, v->initial_concurrent_blocking_threads)
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1max_1concurrent_1blocking_1thread_1from_1nativeI),
     jint, DataWriterResourceLimitsQosPolicy, v->max_concurrent_blocking_threads)
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1instance_1replacement_1from_1nativeI), jint,
     DataWriterResourceLimitsQosPolicy, v->instance_replacement)
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1replace_1empty_1instances_1from_1nativeI),
     jboolean, DataWriterResourceLimitsQosPolicy, JBOOL(v->replace_empty_instances))
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1autoregister_1instances_1from_1nativeI),
     jboolean, DataWriterResourceLimitsQosPolicy, JBOOL(v->autoregister_instances))
PULL(INF(DataWriterResourceLimitsQosPolicy_pull_1max_1batches_1from_1nativeI), jint,
     DataWriterResourceLimitsQosPolicy, v->max_batches)

MEMBERS(INF(DeadlineQosPolicy_get_1member_1pointerI), DeadlineQosPolicy, &v->period)

PUSH1(INF(DestinationOrderQosPolicy_push_1primitive_1to_1nativeI), DestinationOrderQosPolicy,
      kind, jint)
PULL(INF(DestinationOrderQosPolicy_pull_1kind_1from_1nativeI), jint, DestinationOrderQosPolicy,
     v->kind)

MEMBERS(INF(DiscoveryConfigQosPolicy_get_1member_1pointer_1from_1nativeI),
        DiscoveryConfigQosPolicy, &v->participant_liveliness_assert_period,
        &v->participant_liveliness_lease_duration)

PUSH1(INF(DurabilityQosPolicy_push_1primitive_1to_1nativeI), DurabilityQosPolicy, kind, jint)
PULL(INF(DurabilityQosPolicy_pull_1kind_1from_1nativeI), jint, DurabilityQosPolicy, v->kind)

MEMBERS(INF(DurabilityServiceQosPolicy_get_1member_1pointerI), DurabilityServiceQosPolicy,
        &v->service_cleanup_delay)
JNIEXPORT void JNICALL INF(DurabilityServiceQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint history_kind, jint history_depth, jint max_samples,
        jint max_instances, jint max_samples_per_instance)
{
    DurabilityServiceQosPolicy *v = PTR(p);
    v->history_kind = history_kind;
    v->history_depth = history_depth;
    v->max_samples = max_samples;
    v->max_instances = max_instances;
    v->max_samples_per_instance = max_samples_per_instance;
}
PULL(INF(DurabilityServiceQosPolicy_pull_1history_1kind_1from_1nativeI), jint,
     DurabilityServiceQosPolicy, v->history_kind)
PULL(INF(DurabilityServiceQosPolicy_pull_1history_1depth_1from_1nativeI), jint,
     DurabilityServiceQosPolicy, v->history_depth)
PULL(INF(DurabilityServiceQosPolicy_pull_1max_1samples_1from_1nativeI), jint,
     DurabilityServiceQosPolicy, v->max_samples)
PULL(INF(DurabilityServiceQosPolicy_pull_1max_1instance_1from_1nativeI), jint,
     DurabilityServiceQosPolicy, v->max_instances)
PULL(INF(DurabilityServiceQosPolicy_pull_1max_1samples_1per_1instance_1from_1nativeI), jint,
     DurabilityServiceQosPolicy, v->max_samples_per_instance)

PUSH1(INF(EntityFactoryQosPolicy_set_1native_1autoenableI), EntityFactoryQosPolicy,
      autoenable_created_entities, jboolean)
PULL(INF(EntityFactoryQosPolicy_get_1native_1autoenableI), jboolean, EntityFactoryQosPolicy,
     JBOOL(v->autoenable_created_entities))

MEMBERS(INF(GroupDataQosPolicy_get_1member_1pointerI), GroupDataQosPolicy, &v->value)

JNIEXPORT void JNICALL INF(HistoryQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint kind, jint depth)
{
    *(HistoryQosPolicy *)PTR(p) = (HistoryQosPolicy){ kind, depth };
}
PULL(INF(HistoryQosPolicy_pull_1kind_1from_1nativeI), jint, HistoryQosPolicy, v->kind)
PULL(INF(HistoryQosPolicy_pull_1depth_1from_1nativeI), jint, HistoryQosPolicy, v->depth)

MEMBERS(INF(LatencyBudgetQosPolicy_get_1member_1pointerI), LatencyBudgetQosPolicy, &v->duration)
MEMBERS(INF(LifespanQosPolicy_get_1member_1pointerI), LifespanQosPolicy, &v->duration)

MEMBERS(INF(LivelinessQosPolicy_get_1member_1pointerI), LivelinessQosPolicy, &v->lease_duration)
PUSH1(INF(LivelinessQosPolicy_push_1primitive_1to_1nativeI), LivelinessQosPolicy, kind, jint)
PULL(INF(LivelinessQosPolicy_pull_1kind_1from_1nativeI), jint, LivelinessQosPolicy, v->kind)

JNIEXPORT void JNICALL INF(LogQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env, jclass c,
        jlong p, jint console_mask, jint file_mask, jint local_level_mask,
        jboolean enable_distributed_log, jint writer_domain_id, jint level_mask)
{
    *(LogQosPolicy *)PTR(p) = (LogQosPolicy){ console_mask, file_mask, local_level_mask,
        enable_distributed_log, writer_domain_id, level_mask };
}
PULL(INF(LogQosPolicy_pull_1console_1mask_1from_1nativeI), jint, LogQosPolicy, v->console_mask)
PULL(INF(LogQosPolicy_pull_1file_1mask_1from_1nativeI), jint, LogQosPolicy, v->file_mask)
PULL(INF(LogQosPolicy_pull_1local_1level_1mask_1from_1nativeI), jint, LogQosPolicy,
     v->local_level_mask)
PULL(INF(LogQosPolicy_pull_1enable_1distributed_1log_1from_1nativeI), jint, LogQosPolicy,
     v->enable_distributed_log)
PULL(INF(LogQosPolicy_pull_1distributed_1log_1writer_1domain_1id_1from_1nativeI), jint,
     LogQosPolicy, v->distributed_log_writer_domain_id)
PULL(INF(LogQosPolicy_pull_1distributed_1log_1level_1mask_1from_1nativeI), jint, LogQosPolicy,
     v->distributed_log_level_mask)

MEMBERS(INF(MsgStatisticsInfoQosPolicy_get_1member_1pointerI), MsgStatisticsInfoQosPolicy,
        &v->send_peroid)
PUSH1(INF(MsgStatisticsInfoQosPolicy_push_1primitive_1to_1nativeI), MsgStatisticsInfoQosPolicy,
      enable, jboolean)
PULL(INF(MsgStatisticsInfoQosPolicy_pull_1enable_1from_1nativeI), jint, MsgStatisticsInfoQosPolicy,
     v->enable)

PUSH1(INF(OwnershipQosPolicy_push_1primitive_1to_1nativeI), OwnershipQosPolicy, kind, jint)
PULL(INF(OwnershipQosPolicy_pull_1kind_1from_1nativeI), jint, OwnershipQosPolicy, v->kind)

PUSH1(INF(OwnershipStrengthQosPolicy_push_1primitive_1to_1nativeI), OwnershipStrengthQosPolicy,
      value, jint)
PULL(INF(OwnershipStrengthQosPolicy_pull_1value_1from_1nativeI), jint, OwnershipStrengthQosPolicy,
     v->value)

MEMBERS(INF(PartitionQosPolicy_get_1member_1pointerI), PartitionQosPolicy, &v->name)

JNIEXPORT void JNICALL INF(PresentationQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint access_scope, jboolean coherent_access, jboolean ordered_access)
{
    *(PresentationQosPolicy *)PTR(p) = (PresentationQosPolicy){ access_scope, coherent_access,
        ordered_access };
}
PULL(INF(PresentationQosPolicy_pull_1access_1scope_1from_1nativeI), jint, PresentationQosPolicy,
     v->access_scope)
PULL(INF(PresentationQosPolicy_pull_1coherent_1access_1from_1nativeI), jboolean,
     PresentationQosPolicy, JBOOL(v->coherent_access))
PULL(INF(PresentationQosPolicy_pull_1ordered_1access_1from_1nativeI), jboolean,
     PresentationQosPolicy, JBOOL(v->ordered_access))

MEMBERS(INF(PropertyQosPolicy_get_1native_1pointeerI), PropertyQosPolicy, &v->value,
        &v->binary_value)

PUSH1(INF(PublishModeQosPolicy_push_1primitive_1to_1nativeI), PublishModeQosPolicy, kind, jint)
PULL(INF(PublishModeQosPolicy_pull_1kind_1from_1nativeI), jint, PublishModeQosPolicy, v->kind)

MEMBERS(INF(QosProfileQosPolicy_get_1element_1pointer_1from_1nativeI), QosProfileQosPolicy,
        &v->profile_paths)

MEMBERS(INF(QualityEvaluationQosPolicy_get_1member_1pointerI), QualityEvaluationQosPolicy,
        &v->period)
JNIEXPORT void JNICALL INF(QualityEvaluationQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint batch, jboolean adjust_time, jint initial_samples,
        jint max_samples)
{
    QualityEvaluationQosPolicy *v = PTR(p);
    v->batch = batch;
    v->adjust_time = adjust_time;
    v->initial_samples = initial_samples;
    v->max_samples = max_samples;
}
PULL(INF(QualityEvaluationQosPolicy_pull_1batch_1from_1nativeI), jint, QualityEvaluationQosPolicy,
     v->batch)
PULL(INF(QualityEvaluationQosPolicy_pull_1adjust_1time_1from_1nativeI), jboolean,
     QualityEvaluationQosPolicy, JBOOL(v->adjust_time))
PULL(INF(QualityEvaluationQosPolicy_pull_1initial_1samples_1from_1nativeI), jint,
     QualityEvaluationQosPolicy, v->initial_samples)
PULL(INF(QualityEvaluationQosPolicy_pull_1max_1samples_1form_1nativeI), jint,
     QualityEvaluationQosPolicy, v->max_samples)

MEMBERS(INF(RapidIOConfigQosPolicy_get_1native_1pointerI), RapidIOConfigQosPolicy,
        &v->controllers_config)

PUSH1(INF(RapidIOControllerQosPolicy_push_1element_1to_1native), RapidIOControllerQosPolicy,
      controller_id, jint)
PULL(INF(RapidIOControllerQosPolicy_pull_1controller_1id_1from_1native), jint,
     RapidIOControllerQosPolicy, v->controller_id)

MEMBERS(INF(ReaderDataLifecycleQosPolicy_get_1member_1pointerI), ReaderDataLifecycleQosPolicy,
        &v->autopurge_nowriter_samples_delay, &v->autopurge_disposed_samples_delay)

MEMBERS(INF(ReliabilityQosPolicy_get_1member_1pointerI), ReliabilityQosPolicy,
        &v->max_blocking_time)
PUSH1(INF(ReliabilityQosPolicy_push_1primitive_1to_1nativeI), ReliabilityQosPolicy, kind, jint)
PULL(INF(ReliabilityQosPolicy_pull_1kind_1from_1nativeI), jint, ReliabilityQosPolicy, v->kind)

JNIEXPORT void JNICALL INF(ResourceLimitsQosPolicy_push_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint max_samples, jint max_instances, jint max_samples_per_instance,
        jint initial_samples, jint max_prealloc_sample_size)
{
    *(ResourceLimitsQosPolicy *)PTR(p) = (ResourceLimitsQosPolicy){ max_samples, max_instances,
        max_samples_per_instance, initial_samples, max_prealloc_sample_size };
}
PULL(INF(ResourceLimitsQosPolicy_pull_1max_1samples_1from_1nativeI), jint,
     ResourceLimitsQosPolicy, v->max_samples)
PULL(INF(ResourceLimitsQosPolicy_pull_1max_1instance_1from_1nativeI), jint,
     ResourceLimitsQosPolicy, v->max_instances)
PULL(INF(ResourceLimitsQosPolicy_pull_1max_1samples_1per_1instance_1from_1nativeI), jint,
     ResourceLimitsQosPolicy, v->max_samples_per_instance)
PULL(INF(ResourceLimitsQosPolicy_pull_1initial_1samples_1from_1nativeI), jint,
     ResourceLimitsQosPolicy, v->initial_samples)
PULL(INF(ResourceLimitsQosPolicy_pull_1max_1prealloc_1sample_1size_1from_1nativeI), jint,
     ResourceLimitsQosPolicy, v->max_prealloc_sample_size)

MEMBERS(INF(RtpsReliableWriterProtocol_get_1member_1pointerI), RtpsReliableWriterProtocol,
        &v->heartbeat_period, &v->fastheartbeat_period)
JNIEXPORT void JNICALL INF(RtpsReliableWriterProtocol_push_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint max_heartbeat_retries, jint heartbeats_per_max_samples)
{
    RtpsReliableWriterProtocol *v = PTR(p);
    v->max_heartbeat_retries = max_heartbeat_retries;
    v->heartbeats_per_max_samples = heartbeats_per_max_samples;
}
PULL(INF(RtpsReliableWriterProtocol_pull_1max_1heartbeat_1retries_1from_1nativeI), jint,
     RtpsReliableWriterProtocol, v->max_heartbeat_retries)
PULL(INF(RtpsReliableWriterProtocol_pull_1heartbeats_1per_1max_1samples_1from_1nativeI), jint,
     RtpsReliableWriterProtocol, v->heartbeats_per_max_samples)

/* The setter is named pull_primitive_to_nativeI in Java. */
JNIEXPORT void JNICALL INF(ThreadCoreAffinityQosPolicy_pull_1primitive_1to_1nativeI)(JNIEnv *env,
        jclass c, jlong p, jint receive, jint user, jint builtin, jint timer, jint async)
{
    *(ThreadCoreAffinityQosPolicy *)PTR(p) = (ThreadCoreAffinityQosPolicy){ receive, user,
        builtin, timer, async };
}
PULL(INF(ThreadCoreAffinityQosPolicy_pull_1receive_1from_1nativeI), jint,
     ThreadCoreAffinityQosPolicy, v->receive_thread_default_affinity_mask)
PULL(INF(ThreadCoreAffinityQosPolicy_pull_1user_1from_1nativeI), jint,
     ThreadCoreAffinityQosPolicy, v->user_data_receive_thread_affinity_mask)
PULL(INF(ThreadCoreAffinityQosPolicy_pull_1builtin_1from_1nativeI), jint,
     ThreadCoreAffinityQosPolicy, v->builtin_data_receive_thread_affinity_mask)
PULL(INF(ThreadCoreAffinityQosPolicy_pull_1timer_1from_1nativeI), jint,
     ThreadCoreAffinityQosPolicy, v->timer_thread_affinity_mask)
PULL(INF(ThreadCoreAffinityQosPolicy_pull_1async_1from_1nativeI), jint,
     ThreadCoreAffinityQosPolicy, v->async_send_thread_affinity_mask)

MEMBERS(INF(TimeBasedFilterQosPolicy_get_1member_1pointerI), TimeBasedFilterQosPolicy,
        &v->minimum_separation)
MEMBERS(INF(TopicDataQosPolicy_get_1member_1pointerI), TopicDataQosPolicy, &v->value)
MEMBERS(INF(TransportConfigQosPolicy_get_1member_1pointerI), TransportConfigQosPolicy,
        &v->addresses)

PUSH1(INF(TransportPriorityQosPolicy_push_1primitive_1to_1nativeI), TransportPriorityQosPolicy,
      value, jint)
PULL(INF(TransportPriorityQosPolicy_pull_1transport_1priority_1from_1nativeI), jint,
     TransportPriorityQosPolicy, v->value)

PUSH1(INF(TypeConsistencyEnforcementQosPolicy_push_1primitive_1to_1native),
      TypeConsistencyEnforcementQosPolicy, kind, jint)
PULL(INF(TypeConsistencyEnforcementQosPolicy_pull_1kind_1from_1native), jint,
     TypeConsistencyEnforcementQosPolicy, v->kind)

MEMBERS(INF(UserDataQosPolicy_get_1member_1pointerI), UserDataQosPolicy, &v->value)

MEMBERS(INF(WriterDataLifecycleQosPolicy_get_1members_1pointer_1nativeI),
        WriterDataLifecycleQosPolicy, &v->autopurge_unregistered_instance_delay,
        &v->autopurge_disposed_instance_delay)
PUSH1(INF(WriterDataLifecycleQosPolicy_push_1primitive_1to_1nativeI), WriterDataLifecycleQosPolicy,
      autodispose_unregistered_instances, jboolean)
PULL(INF(WriterDataLifecycleQosPolicy_pull_1auto_1dispose_1unregistered_1instances_1from_1nativeI),
     jboolean, WriterDataLifecycleQosPolicy, JBOOL(v->autodispose_unregistered_instances))

/* ---- container natives ---- */

CREATE_DELETE(domain_DomainParticipantFactoryQos, DomainParticipantFactoryQos)
MEMBERS(Java_com_cyratro_domain_DomainParticipantFactoryQos_get_1entity_1factory_1pointerI,
        DomainParticipantFactoryQos, &v->entity_factory, &v->dds_log, &v->rapidio_config,
        &v->qos_profile, &v->property)
PUSH1(Java_com_cyratro_domain_DomainParticipantFactoryQos_push_1min_1dma_1to_1nativeI,
      DomainParticipantFactoryQos, min_dma_copy_size, jint)
PULL(Java_com_cyratro_domain_DomainParticipantFactoryQos_pull_1min_1dma_1from_1nativeI, jint,
     DomainParticipantFactoryQos, v->min_dma_copy_size)

CREATE_DELETE(domain_DomainParticipantQos, DomainParticipantQos)
MEMBERS(Java_com_cyratro_domain_DomainParticipantQos_get_1member_1pointerI, DomainParticipantQos,
        &v->user_data, &v->entity_factory, &v->domain_destination_addresses,
        &v->domain_receive_addresses, &v->pdp_destination_addresses, &v->pdp_receive_addresses,
        &v->metatraffic_receive_addresses, &v->usertraffic_receive_addresses,
        &v->thread_core_affinity, &v->discovery_config, &v->message_staticstics_info_config,
        &v->rapidio_controller, &v->property, &v->gateway, &v->pdp_send_addresses)
PUSH1(Java_com_cyratro_domain_DomainParticipantQos_push_1kind_1to_1nativeI, DomainParticipantQos,
      receiver_thread_config, jint)
PULL(Java_com_cyratro_domain_DomainParticipantQos_get_1kind_1from_1nativeI, jint,
     DomainParticipantQos, v->receiver_thread_config)
PUSH1(Java_com_cyratro_domain_DomainParticipantQos_push_1endian_1to_1nativeI, DomainParticipantQos,
      rtps_message_little_endian, jboolean)
PULL(Java_com_cyratro_domain_DomainParticipantQos_pull_1endian_1from_1nativeI, jboolean,
     DomainParticipantQos, JBOOL(v->rtps_message_little_endian))

CREATE_DELETE(publication_PublisherQos, PublisherQos)
MEMBERS(Java_com_cyratro_publication_PublisherQos_get_1member_1pointerI, PublisherQos,
        &v->presentation, &v->partition, &v->group_data, &v->entity_factory,
        &v->asynchronous_publisher)

CREATE_DELETE(subscription_SubscriberQos, SubscriberQos)
MEMBERS(Java_com_cyratro_subscription_SubscriberQos_get_1member_1pointerI, SubscriberQos,
        &v->presentation, &v->partition, &v->group_data, &v->entity_factory)

CREATE_DELETE(topic_TopicQos, TopicQos)
MEMBERS(Java_com_cyratro_topic_TopicQos_get_1member_1pointerI, TopicQos, &v->topic_data,
        &v->durability, &v->durability_service, &v->deadline, &v->latency_budget, &v->liveliness,
        &v->reliability, &v->destination_order, &v->history, &v->resource_limits,
        &v->transport_priority, &v->lifespan, &v->ownership)

CREATE_DELETE(publication_DataWriterQos, DataWriterQos)
MEMBERS(Java_com_cyratro_publication_DataWriterQos_get_1member_1pointerI, DataWriterQos,
        &v->durability, &v->durability_service, &v->deadline, &v->latency_budget, &v->liveliness,
        &v->reliability, &v->destination_order, &v->history, &v->resource_limits,
        &v->transport_priority, &v->lifespan, &v->user_data, &v->ownership,
        &v->ownership_strength, &v->writer_data_lifecycle, &v->batch, &v->publish_mode,
        &v->protocol, &v->writer_resource_limits, &v->message_mode, &v->receive_addresses,
        &v->property, &v->send_addresses)

CREATE_DELETE(subscription_DataReaderQos, DataReaderQos)
MEMBERS(Java_com_cyratro_subscription_DataReaderQos_get_1member_1pointerI, DataReaderQos,
        &v->durability, &v->deadline, &v->latency_budget, &v->liveliness, &v->reliability,
        &v->destination_order, &v->history, &v->resource_limits, &v->user_data, &v->ownership,
        &v->time_based_filter, &v->reader_data_lifecycle, &v->type_compatibility,
        &v->receive_addresses, &v->property, &v->quality_evaluation)
