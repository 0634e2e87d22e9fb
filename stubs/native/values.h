/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * values.h: the value structs behind the Java QoS classes: Duration_t, every *QosPolicy, their
 * nested types (RtpsReliableWriterProtocol, Property_t, BinaryProperty_t, Tag, DataHolder, ...) and
 * the seven QoS containers. Each struct is named after its Java class and its members after the
 * Java fields; kinds are int32_t (the Java ordinal()), booleans uint8_t, strings owned char *,
 * sequences the generic seq of standin.h. Nested members are embedded by value, in the slot order
 * that the class's get_member_pointerI-style native returns. qos.c holds X_init (the Java field
 * initialisers), X_fini, X_copy (deep, into an initialised dst) and the natives.
 * Statuses, SampleInfo, handles and builtin topic data come from status.h, included at the end.
 */
#ifndef VALUES_H
#define VALUES_H

#include "standin.h"

/* Declares the three functions every value type has. */
#define VALUE_FUNCS(X)                                                                           \
    void X##_init(X *v);                                                                         \
    void X##_fini(X *v);                                                                         \
    void X##_copy(X *dst, const X *src);

/* ---- basic value types ---- */

/* Stored raw: infinite is (0x7fffffff, -1) in most policies, (0x7fffffff, 0x7fffffff) in a few. */
typedef struct Duration_t {
    int32_t sec;
    int32_t nanosec;
} Duration_t;
#define DURATION_INFINITE_SEC 0x7fffffff
#define DURATION_INFINITE_NSEC (-1)
VALUE_FUNCS(Duration_t)

/* PropertySeq element */
typedef struct Property_t {
    char *name;
    char *value;
    uint8_t propagate;
} Property_t;
VALUE_FUNCS(Property_t)
extern const seq_type seq_of_Property_t;

/* BinaryPropertySeq element */
typedef struct BinaryProperty_t {
    char *name;
    seq value;                      /* slot 0, ByteSeq */
    uint8_t propagate;
} BinaryProperty_t;
VALUE_FUNCS(BinaryProperty_t)
extern const seq_type seq_of_BinaryProperty_t;

/* PropertyList element */
typedef struct Property {
    char *name;
    char *value;
} Property;
VALUE_FUNCS(Property)

/* Java buffers 16 entries and keeps the rest in a Vector; the native list holds size entries. */
typedef struct PropertyList {
    int32_t size;
    Property *buffer;               /* size entries, malloc'd */
} PropertyList;
VALUE_FUNCS(PropertyList)

/* TagSeq element */
typedef struct Tag {
    char *name;
    char *value;
} Tag;
VALUE_FUNCS(Tag)
extern const seq_type seq_of_Tag;

typedef struct DataTags {
    seq tags;                       /* slot 0, TagSeq */
} DataTags;
VALUE_FUNCS(DataTags)

/* DataHolderSeq element; identity and permissions tokens */
typedef struct DataHolder {
    char *class_id;
    seq properties;                 /* slot 0, PropertySeq */
    seq binary_properties;          /* slot 1, BinaryPropertySeq */
} DataHolder;
VALUE_FUNCS(DataHolder)
extern const seq_type seq_of_DataHolder;

typedef struct ContentFilterProperty_t {
    char *content_filter_topic_name;
    char *related_topic_name;
    char *filter_class_name;
    char *filter_expression;
    seq expression_parameters;      /* slot 0, StringSeq */
} ContentFilterProperty_t;
VALUE_FUNCS(ContentFilterProperty_t)

/* Opaque in Java (it only keeps the address); the stand-in has no type objects. */
typedef struct TypeObject {
    void *impl;
} TypeObject;
VALUE_FUNCS(TypeObject)

/* RapidIOControllerConfigSeq element */
typedef struct RapidIOControllerConfig {
    int32_t rapidio_controller;
    int32_t rapidio_address;
    int32_t receive_window_base_address;
    int32_t receive_window_size;
    int32_t receive_subwindow_size;
} RapidIOControllerConfig;
VALUE_FUNCS(RapidIOControllerConfig)
extern const seq_type seq_of_RapidIOControllerConfig;

/* DDSSecurityPluginSeq element (no QoS container holds the policy) */
typedef struct DDSSecurityPlugin {
    seq ref_name;                   /* slot 0, ByteSeq */
    seq lib_path;                   /* slot 1, ByteSeq */
    int32_t types;
} DDSSecurityPlugin;
VALUE_FUNCS(DDSSecurityPlugin)
extern const seq_type seq_of_DDSSecurityPlugin;

/* ---- QoS policies ---- */

typedef struct AsynchronousPublisherQosPolicy {
    uint8_t disable_asynchronous_write;
    uint8_t disable_asynchronous_batch;
} AsynchronousPublisherQosPolicy;

typedef struct BatchQosPolicy {
    uint8_t enable;
    int32_t max_data_bytes;
    int32_t max_meta_data_bytes;
    int32_t max_samples;
    uint8_t thread_safe_write;
    Duration_t max_flush_delay;                 /* slot 0 */
    Duration_t source_timestamp_resolution;     /* slot 1 */
} BatchQosPolicy;

typedef struct DataWriterMessageModeQosPolicy {
    uint8_t without_timestamp;
    uint8_t without_inlineQos;
    uint8_t disallow_message_coalesce;
    uint8_t message_header_coalesce;
    uint8_t enable_raw_transfer;
} DataWriterMessageModeQosPolicy;

typedef struct RtpsReliableWriterProtocol {
    Duration_t heartbeat_period;                /* slot 0 */
    Duration_t fastheartbeat_period;            /* slot 1 */
    int32_t max_heartbeat_retries;
    int32_t heartbeats_per_max_samples;
} RtpsReliableWriterProtocol;

typedef struct DataWriterProtocolQosPolicy {
    RtpsReliableWriterProtocol rtps_reliable_writer;    /* slot 0 */
    uint8_t push_on_write;
} DataWriterProtocolQosPolicy;

typedef struct DataWriterResourceLimitsQosPolicy {
    int32_t initial_concurrent_blocking_threads;
    int32_t max_concurrent_blocking_threads;
    int32_t instance_replacement;
    uint8_t replace_empty_instances;
    uint8_t autoregister_instances;
    int32_t max_batches;
} DataWriterResourceLimitsQosPolicy;

typedef struct DDSSecurityPluginQosPolicy {
    seq security_plugins;           /* slot 0, DDSSecurityPluginSeq */
} DDSSecurityPluginQosPolicy;
VALUE_FUNCS(DDSSecurityPluginQosPolicy)

typedef struct DeadlineQosPolicy {
    Duration_t period;              /* slot 0 */
} DeadlineQosPolicy;

typedef struct DestinationOrderQosPolicy {
    int32_t kind;
} DestinationOrderQosPolicy;

typedef struct DiscoveryConfigQosPolicy {
    Duration_t participant_liveliness_assert_period;    /* slot 0 */
    Duration_t participant_liveliness_lease_duration;   /* slot 1 */
} DiscoveryConfigQosPolicy;

typedef struct DurabilityQosPolicy {
    int32_t kind;
} DurabilityQosPolicy;

typedef struct DurabilityServiceQosPolicy {
    Duration_t service_cleanup_delay;           /* slot 0 */
    int32_t history_kind;
    int32_t history_depth;
    int32_t max_samples;
    int32_t max_instances;
    int32_t max_samples_per_instance;
} DurabilityServiceQosPolicy;

typedef struct EntityFactoryQosPolicy {
    uint8_t autoenable_created_entities;
} EntityFactoryQosPolicy;

/* Java mirrors no member: a placeholder so that its slot is a valid address. */
typedef struct GatewayQosPolicy {
    int32_t reserved;
} GatewayQosPolicy;

typedef struct GroupDataQosPolicy {
    seq value;                      /* slot 0, ByteSeq */
} GroupDataQosPolicy;

typedef struct HistoryQosPolicy {
    int32_t kind;                   /* KEEP_LAST 0, KEEP_ALL 1 */
    int32_t depth;
} HistoryQosPolicy;

typedef struct LatencyBudgetQosPolicy {
    Duration_t duration;            /* slot 0 */
} LatencyBudgetQosPolicy;

typedef struct LifespanQosPolicy {
    Duration_t duration;            /* slot 0 */
} LifespanQosPolicy;

typedef struct LivelinessQosPolicy {
    int32_t kind;
    Duration_t lease_duration;      /* slot 0 */
} LivelinessQosPolicy;

typedef struct LogQosPolicy {
    int32_t console_mask;
    int32_t file_mask;
    int32_t local_level_mask;
    uint8_t enable_distributed_log;
    int32_t distributed_log_writer_domain_id;
    int32_t distributed_log_level_mask;
} LogQosPolicy;

typedef struct MsgStatisticsInfoQosPolicy {
    uint8_t enable;
    Duration_t send_peroid;         /* slot 0 */
} MsgStatisticsInfoQosPolicy;

typedef struct OwnershipQosPolicy {
    int32_t kind;
} OwnershipQosPolicy;

typedef struct OwnershipStrengthQosPolicy {
    int32_t value;
} OwnershipStrengthQosPolicy;

typedef struct PartitionQosPolicy {
    seq name;                       /* slot 0, StringSeq */
} PartitionQosPolicy;

typedef struct PresentationQosPolicy {
    int32_t access_scope;
    uint8_t coherent_access;
    uint8_t ordered_access;
} PresentationQosPolicy;

typedef struct PropertyQosPolicy {
    seq value;                      /* slot 0, PropertySeq */
    seq binary_value;               /* slot 1, BinaryPropertySeq */
} PropertyQosPolicy;

typedef struct PublishModeQosPolicy {
    int32_t kind;
} PublishModeQosPolicy;

typedef struct QosProfileQosPolicy {
    seq profile_paths;              /* slot 0, StringSeq */
} QosProfileQosPolicy;

typedef struct QualityEvaluationQosPolicy {
    Duration_t period;              /* slot 0 */
    int32_t batch;
    uint8_t adjust_time;
    int32_t initial_samples;
    int32_t max_samples;
} QualityEvaluationQosPolicy;

typedef struct RapidIOConfigQosPolicy {
    seq controllers_config;         /* slot 0, RapidIOControllerConfigSeq */
} RapidIOConfigQosPolicy;

typedef struct RapidIOControllerQosPolicy {
    int32_t controller_id;
} RapidIOControllerQosPolicy;

typedef struct ReaderDataLifecycleQosPolicy {
    Duration_t autopurge_nowriter_samples_delay;    /* slot 0 */
    Duration_t autopurge_disposed_samples_delay;    /* slot 1 */
} ReaderDataLifecycleQosPolicy;

typedef struct ReliabilityQosPolicy {
    int32_t kind;                   /* BEST_EFFORT 1, RELIABLE 2 (0 is invalid) */
    Duration_t max_blocking_time;   /* slot 0 */
} ReliabilityQosPolicy;

typedef struct ResourceLimitsQosPolicy {
    int32_t max_samples;
    int32_t max_instances;
    int32_t max_samples_per_instance;
    int32_t initial_samples;
    int32_t max_prealloc_sample_size;
} ResourceLimitsQosPolicy;

typedef struct ThreadCoreAffinityQosPolicy {
    int32_t receive_thread_default_affinity_mask;
    int32_t user_data_receive_thread_affinity_mask;
    int32_t builtin_data_receive_thread_affinity_mask;
    int32_t timer_thread_affinity_mask;
    int32_t async_send_thread_affinity_mask;
} ThreadCoreAffinityQosPolicy;

typedef struct TimeBasedFilterQosPolicy {
    Duration_t minimum_separation;  /* slot 0 */
} TimeBasedFilterQosPolicy;

typedef struct TopicDataQosPolicy {
    seq value;                      /* slot 0, ByteSeq */
} TopicDataQosPolicy;

typedef struct TransportConfigQosPolicy {
    seq addresses;                  /* slot 0, StringSeq */
} TransportConfigQosPolicy;

typedef struct TransportPriorityQosPolicy {
    int32_t value;
} TransportPriorityQosPolicy;

typedef struct TypeConsistencyEnforcementQosPolicy {
    int32_t kind;                   /* DISALLOW 0, ALLOW 1 */
} TypeConsistencyEnforcementQosPolicy;

typedef struct UserDataQosPolicy {
    seq value;                      /* slot 0, ByteSeq */
} UserDataQosPolicy;

typedef struct WriterDataLifecycleQosPolicy {
    uint8_t autodispose_unregistered_instances;
    Duration_t autopurge_unregistered_instance_delay;   /* slot 0 */
    Duration_t autopurge_disposed_instance_delay;       /* slot 1 */
} WriterDataLifecycleQosPolicy;

/*
 * Policies that own memory (a seq) have init/fini/copy; plain policies are set by the container's
 * init and copied by assignment.
 */
VALUE_FUNCS(GroupDataQosPolicy)
VALUE_FUNCS(PartitionQosPolicy)
VALUE_FUNCS(PropertyQosPolicy)
VALUE_FUNCS(QosProfileQosPolicy)
VALUE_FUNCS(RapidIOConfigQosPolicy)
VALUE_FUNCS(TopicDataQosPolicy)
VALUE_FUNCS(TransportConfigQosPolicy)
VALUE_FUNCS(UserDataQosPolicy)

/* ---- QoS containers (members in get_member_pointerI slot order) ---- */

typedef struct DomainParticipantFactoryQos {
    EntityFactoryQosPolicy entity_factory;      /* 0 */
    LogQosPolicy dds_log;                       /* 1 */
    RapidIOConfigQosPolicy rapidio_config;      /* 2 */
    QosProfileQosPolicy qos_profile;            /* 3 */
    PropertyQosPolicy property;                 /* 4 */
    int32_t min_dma_copy_size;
} DomainParticipantFactoryQos;
VALUE_FUNCS(DomainParticipantFactoryQos)

typedef struct DomainParticipantQos {
    UserDataQosPolicy user_data;                                /* 0 */
    EntityFactoryQosPolicy entity_factory;                      /* 1 */
    TransportConfigQosPolicy domain_destination_addresses;      /* 2 */
    TransportConfigQosPolicy domain_receive_addresses;          /* 3 */
    TransportConfigQosPolicy pdp_destination_addresses;         /* 4 */
    TransportConfigQosPolicy pdp_receive_addresses;             /* 5 */
    TransportConfigQosPolicy metatraffic_receive_addresses;     /* 6 */
    TransportConfigQosPolicy usertraffic_receive_addresses;     /* 7 */
    ThreadCoreAffinityQosPolicy thread_core_affinity;           /* 8 */
    DiscoveryConfigQosPolicy discovery_config;                  /* 9 */
    MsgStatisticsInfoQosPolicy message_staticstics_info_config; /* 10 */
    RapidIOControllerQosPolicy rapidio_controller;              /* 11 */
    PropertyQosPolicy property;                                 /* 12 */
    GatewayQosPolicy gateway;                                   /* 13 */
    TransportConfigQosPolicy pdp_send_addresses;                /* 14 */
    int32_t receiver_thread_config;     /* ReceiverThreadConfigQosPolicyKind, THREAD_ALL_PORTS 2 */
    uint8_t rtps_message_little_endian;
} DomainParticipantQos;
VALUE_FUNCS(DomainParticipantQos)

typedef struct PublisherQos {
    PresentationQosPolicy presentation;                 /* 0 */
    PartitionQosPolicy partition;                       /* 1 */
    GroupDataQosPolicy group_data;                      /* 2 */
    EntityFactoryQosPolicy entity_factory;              /* 3 */
    AsynchronousPublisherQosPolicy asynchronous_publisher;  /* 4 */
} PublisherQos;
VALUE_FUNCS(PublisherQos)

typedef struct SubscriberQos {
    PresentationQosPolicy presentation;         /* 0 */
    PartitionQosPolicy partition;               /* 1 */
    GroupDataQosPolicy group_data;              /* 2 */
    EntityFactoryQosPolicy entity_factory;      /* 3 */
} SubscriberQos;
VALUE_FUNCS(SubscriberQos)

typedef struct TopicQos {
    TopicDataQosPolicy topic_data;                  /* 0 */
    DurabilityQosPolicy durability;                 /* 1 */
    DurabilityServiceQosPolicy durability_service;  /* 2 */
    DeadlineQosPolicy deadline;                     /* 3 */
    LatencyBudgetQosPolicy latency_budget;          /* 4 */
    LivelinessQosPolicy liveliness;                 /* 5 */
    ReliabilityQosPolicy reliability;               /* 6 */
    DestinationOrderQosPolicy destination_order;    /* 7 */
    HistoryQosPolicy history;                       /* 8 */
    ResourceLimitsQosPolicy resource_limits;        /* 9 */
    TransportPriorityQosPolicy transport_priority;  /* 10 */
    LifespanQosPolicy lifespan;                     /* 11 */
    OwnershipQosPolicy ownership;                   /* 12 */
} TopicQos;
VALUE_FUNCS(TopicQos)

typedef struct DataWriterQos {
    DurabilityQosPolicy durability;                         /* 0 */
    DurabilityServiceQosPolicy durability_service;          /* 1 */
    DeadlineQosPolicy deadline;                             /* 2 */
    LatencyBudgetQosPolicy latency_budget;                  /* 3 */
    LivelinessQosPolicy liveliness;                         /* 4 */
    ReliabilityQosPolicy reliability;                       /* 5 */
    DestinationOrderQosPolicy destination_order;            /* 6 */
    HistoryQosPolicy history;                               /* 7 */
    ResourceLimitsQosPolicy resource_limits;                /* 8 */
    TransportPriorityQosPolicy transport_priority;          /* 9 */
    LifespanQosPolicy lifespan;                             /* 10 */
    UserDataQosPolicy user_data;                            /* 11 */
    OwnershipQosPolicy ownership;                           /* 12 */
    OwnershipStrengthQosPolicy ownership_strength;          /* 13 */
    WriterDataLifecycleQosPolicy writer_data_lifecycle;     /* 14 */
    BatchQosPolicy batch;                                   /* 15 */
    PublishModeQosPolicy publish_mode;                      /* 16 */
    DataWriterProtocolQosPolicy protocol;                   /* 17 */
    DataWriterResourceLimitsQosPolicy writer_resource_limits;   /* 18 */
    DataWriterMessageModeQosPolicy message_mode;            /* 19 */
    TransportConfigQosPolicy receive_addresses;             /* 20 */
    PropertyQosPolicy property;                             /* 21 */
    TransportConfigQosPolicy send_addresses;                /* 22 */
} DataWriterQos;
VALUE_FUNCS(DataWriterQos)

typedef struct DataReaderQos {
    DurabilityQosPolicy durability;                         /* 0 */
    DeadlineQosPolicy deadline;                             /* 1 */
    LatencyBudgetQosPolicy latency_budget;                  /* 2 */
    LivelinessQosPolicy liveliness;                         /* 3 */
    ReliabilityQosPolicy reliability;                       /* 4 */
    DestinationOrderQosPolicy destination_order;            /* 5 */
    HistoryQosPolicy history;                               /* 6 */
    ResourceLimitsQosPolicy resource_limits;                /* 7 */
    UserDataQosPolicy user_data;                            /* 8 */
    OwnershipQosPolicy ownership;                           /* 9 */
    TimeBasedFilterQosPolicy time_based_filter;             /* 10 */
    ReaderDataLifecycleQosPolicy reader_data_lifecycle;     /* 11 */
    TypeConsistencyEnforcementQosPolicy type_compatibility; /* 12 */
    TransportConfigQosPolicy receive_addresses;             /* 13 */
    PropertyQosPolicy property;                             /* 14 */
    QualityEvaluationQosPolicy quality_evaluation;          /* 15 */
} DataReaderQos;
VALUE_FUNCS(DataReaderQos)

/*
 * The defaults (Java field initialisers) of the plain policies, which own no memory and are
 * copied by assignment. ReliabilityQosPolicy_init gives BEST_EFFORT; DataWriterQos_init then sets
 * RELIABLE.
 */
void AsynchronousPublisherQosPolicy_init(AsynchronousPublisherQosPolicy *v);
void BatchQosPolicy_init(BatchQosPolicy *v);
void DataWriterMessageModeQosPolicy_init(DataWriterMessageModeQosPolicy *v);
void RtpsReliableWriterProtocol_init(RtpsReliableWriterProtocol *v);
void DataWriterProtocolQosPolicy_init(DataWriterProtocolQosPolicy *v);
void DataWriterResourceLimitsQosPolicy_init(DataWriterResourceLimitsQosPolicy *v);
void DeadlineQosPolicy_init(DeadlineQosPolicy *v);
void DestinationOrderQosPolicy_init(DestinationOrderQosPolicy *v);
void DiscoveryConfigQosPolicy_init(DiscoveryConfigQosPolicy *v);
void DurabilityQosPolicy_init(DurabilityQosPolicy *v);
void DurabilityServiceQosPolicy_init(DurabilityServiceQosPolicy *v);
void EntityFactoryQosPolicy_init(EntityFactoryQosPolicy *v);
void GatewayQosPolicy_init(GatewayQosPolicy *v);
void HistoryQosPolicy_init(HistoryQosPolicy *v);
void LatencyBudgetQosPolicy_init(LatencyBudgetQosPolicy *v);
void LifespanQosPolicy_init(LifespanQosPolicy *v);
void LivelinessQosPolicy_init(LivelinessQosPolicy *v);
void LogQosPolicy_init(LogQosPolicy *v);
void MsgStatisticsInfoQosPolicy_init(MsgStatisticsInfoQosPolicy *v);
void OwnershipQosPolicy_init(OwnershipQosPolicy *v);
void OwnershipStrengthQosPolicy_init(OwnershipStrengthQosPolicy *v);
void PresentationQosPolicy_init(PresentationQosPolicy *v);
void PublishModeQosPolicy_init(PublishModeQosPolicy *v);
void QualityEvaluationQosPolicy_init(QualityEvaluationQosPolicy *v);
void RapidIOControllerQosPolicy_init(RapidIOControllerQosPolicy *v);
void ReaderDataLifecycleQosPolicy_init(ReaderDataLifecycleQosPolicy *v);
void ReliabilityQosPolicy_init(ReliabilityQosPolicy *v);
void ResourceLimitsQosPolicy_init(ResourceLimitsQosPolicy *v);
void ThreadCoreAffinityQosPolicy_init(ThreadCoreAffinityQosPolicy *v);
void TimeBasedFilterQosPolicy_init(TimeBasedFilterQosPolicy *v);
void TransportPriorityQosPolicy_init(TransportPriorityQosPolicy *v);
void TypeConsistencyEnforcementQosPolicy_init(TypeConsistencyEnforcementQosPolicy *v);
void WriterDataLifecycleQosPolicy_init(WriterDataLifecycleQosPolicy *v);

#include "status.h"

#endif
