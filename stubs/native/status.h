/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * status.h: the value structs that are not QoS: instance handles, sequence numbers, builtin topic
 * keys, the statuses, SampleInfo, the send status of a writer, the security infos and the builtin
 * topic data. Named after the Java classes, members after the Java fields, nested members embedded
 * by value in the slot order of their get_member_pointerI-style native. status.c holds X_init (the
 * Java field initialisers) and the natives; X_fini and X_copy exist for the types that own memory,
 * the others are copied by assignment. seq.c holds the sequence natives and the helpers below.
 */
#ifndef STATUS_H
#define STATUS_H

#include "values.h"

/* ---- basic value types ---- */

/* A handle as Java sees it: 16 bytes and a valid flag. Default nil: zeros, not valid. */
typedef struct InstanceHandle_t {
    uint8_t value[16];
    uint8_t valid;
} InstanceHandle_t;
void InstanceHandle_t_init(InstanceHandle_t *v);
extern const seq_type seq_of_InstanceHandle_t;
/* The handle of an entity or instance; valid unless it is all zero. */
InstanceHandle_t InstanceHandle_of(const handle16 *h);

/* low is unsigned 32-bit; Java holds it in a long. Default (-1, 0xffffffff): unknown. */
typedef struct SequenceNumber_t {
    int32_t high;
    uint32_t low;
} SequenceNumber_t;
void SequenceNumber_t_init(SequenceNumber_t *v);

typedef struct BuiltinTopicKey_t {
    int32_t value[4];
} BuiltinTopicKey_t;

/* ---- statuses (counters default 0, handles nil) ---- */

typedef struct InconsistentTopicStatus {
    int32_t total_count;
    int32_t total_count_change;
} InconsistentTopicStatus;

typedef struct LivelinessLostStatus {
    int32_t total_count;
    int32_t total_count_change;
} LivelinessLostStatus;

typedef struct SampleLostStatus {
    int32_t total_count;
    int32_t total_count_change;
} SampleLostStatus;

typedef struct LivelinessChangedStatus {
    InstanceHandle_t last_publication_handle;   /* slot 0 */
    int32_t alive_count;
    int32_t not_alive_count;
    int32_t alive_count_change;
    int32_t not_alive_count_change;
} LivelinessChangedStatus;

typedef struct OfferedDeadlineMissedStatus {
    InstanceHandle_t last_instance_handle;      /* slot 0 */
    int32_t total_count;
    int32_t total_count_change;
} OfferedDeadlineMissedStatus;

typedef struct RequestedDeadlineMissedStatus {
    InstanceHandle_t last_instance_handle;      /* slot 0 */
    int32_t total_count;
    int32_t total_count_change;
} RequestedDeadlineMissedStatus;

/* QosPolicyCountSeq element; last_policy_id is a QosPolicyId_t (0 INVALID .. 23) */
typedef struct QosPolicyCount {
    int32_t last_policy_id;
    int32_t count;
} QosPolicyCount;
extern const seq_type seq_of_QosPolicyCount;

typedef struct OfferedIncompatibleQosStatus {
    seq policies;                   /* slot 0, QosPolicyCountSeq */
    int32_t total_count;
    int32_t total_count_change;
    int32_t last_policy_id;
} OfferedIncompatibleQosStatus;
VALUE_FUNCS(OfferedIncompatibleQosStatus)

typedef struct RequestedIncompatibleQosStatus {
    seq policies;                   /* slot 0, QosPolicyCountSeq */
    int32_t total_count;
    int32_t total_count_change;
    int32_t last_policy_id;
} RequestedIncompatibleQosStatus;
VALUE_FUNCS(RequestedIncompatibleQosStatus)
/*
 * One more incompatible pair in either status: bad holds a bit (1 << QosPolicyId_t) for each
 * policy that failed; each counts in policies, and the lowest is last_policy_id.
 */
void OfferedIncompatibleQosStatus_count(OfferedIncompatibleQosStatus *v, uint32_t bad);
void RequestedIncompatibleQosStatus_count(RequestedIncompatibleQosStatus *v, uint32_t bad);

typedef struct PublicationMatchedStatus {
    InstanceHandle_t last_subscription_handle;  /* slot 0 */
    int32_t total_count;
    int32_t total_count_change;
    int32_t current_count;
    int32_t current_count_change;
} PublicationMatchedStatus;

typedef struct SubscriptionMatchedStatus {
    InstanceHandle_t last_publication_handle;   /* slot 0 */
    int32_t total_count;
    int32_t total_count_change;
    int32_t current_count;
    int32_t current_count_change;
} SubscriptionMatchedStatus;

typedef struct SampleRejectedStatus {
    InstanceHandle_t last_instance_handle;      /* slot 0 */
    int32_t total_count;
    int32_t total_count_change;
    int32_t last_reason;            /* SampleRejectedStatusKind, NOT_REJECTED 0 */
} SampleRejectedStatus;

/* ---- SampleInfo ---- */

/* State bits as the Java kinds' ordinal() gives them */
enum { SAMPLE_READ = 1, SAMPLE_NOT_READ = 2 };
enum { VIEW_NEW = 1, VIEW_NOT_NEW = 2 };
enum { INSTANCE_ALIVE = 1, INSTANCE_NOT_ALIVE_DISPOSED = 2, INSTANCE_NOT_ALIVE_NO_WRITERS = 4 };

typedef struct SampleInfo {
    Duration_t source_timestamp;                /* slot 0 */
    SequenceNumber_t writer_sequence_number;    /* slot 1 */
    InstanceHandle_t instance_handle;           /* slot 2 */
    InstanceHandle_t publication_handle;        /* slot 3 */
    int32_t sample_state;
    int32_t view_state;
    int32_t instance_state;
    int32_t disposed_generation_count;
    int32_t no_writers_generation_count;
    int32_t sample_rank;
    int32_t generation_rank;
    int32_t absolute_generation_rank;
    uint8_t valid_data;
} SampleInfo;
void SampleInfo_init(SampleInfo *v);        /* NOT_READ, NEW, ALIVE, unknown sequence number */
extern const seq_type seq_of_SampleInfo;

/*
 * Sizes the SampleInfoSeq of a read or take for n samples and returns its first element (the
 * elements are reset to the defaults). On a loan: maximum = length = n, owned 0, as return_loan
 * expects. On a copy: length n, the caller's maximum kept (grown if short), owned 1.
 */
SampleInfo *SampleInfoSeq_prepare(seq *s, int n, int loan);

typedef struct SampleInfoValidMember {
    uint8_t source_timestamp;
    uint8_t valid_data;
    uint8_t instance_handle;
    uint8_t instance_state;
    uint8_t sample_state;
    uint8_t view_state;
} SampleInfoValidMember;

/* ---- send status of a writer ---- */

/* PublicationSendLocatorSeq element; kinds default 0 (TRANSPORT_RESERVED, NOT_VALID) */
typedef struct PublicationSendLocator_t {
    int32_t locator_type;
    int32_t locator_addr[4];
    int32_t locator_port;
    int32_t locator_status;
    int32_t locator_return_code;
} PublicationSendLocator_t;
extern const seq_type seq_of_PublicationSendLocator_t;

/* PublicationSendStatusSeq element */
typedef struct PublicationSendStatus_t {
    InstanceHandle_t subscription_handle;       /* slot 0 */
    seq send_locators;                          /* slot 1, PublicationSendLocatorSeq */
} PublicationSendStatus_t;
VALUE_FUNCS(PublicationSendStatus_t)
extern const seq_type seq_of_PublicationSendStatus_t;

/* ---- security infos (flags; defaults 0) ---- */

typedef struct EndpointSecurityInfo {
    uint32_t endpoint_security_attributes;
    uint32_t plugin_endpoint_security_attributes;
} EndpointSecurityInfo;

typedef struct ParticipantSecurityInfo {
    int32_t participant_security_attributes;
    int32_t plugin_participant_security_attributes;
} ParticipantSecurityInfo;

/* ---- builtin topic data (members in slot order, then the scalars) ---- */

typedef struct ParticipantBuiltinTopicData {
    BuiltinTopicKey_t key;                      /* 0 */
    UserDataQosPolicy user_data;                /* 1 */
    PropertyList propertyList;                  /* 2 */
    DataHolder identity_token;                  /* 3 */
    DataHolder permissions_token;               /* 4 */
    ParticipantSecurityInfo security_info;      /* 5 */
    int32_t domainId;
    uint8_t contains_security_data;
} ParticipantBuiltinTopicData;
VALUE_FUNCS(ParticipantBuiltinTopicData)
extern const seq_type seq_of_ParticipantBuiltinTopicData;

typedef struct PublicationBuiltinTopicData {
    BuiltinTopicKey_t key;                              /* 0 */
    BuiltinTopicKey_t participant_key;                  /* 1 */
    DurabilityQosPolicy durability;                     /* 2 */
    DurabilityServiceQosPolicy durability_service;      /* 3 */
    DeadlineQosPolicy deadline;                         /* 4 */
    LatencyBudgetQosPolicy latency_budget;              /* 5 */
    LivelinessQosPolicy liveliness;                     /* 6 */
    ReliabilityQosPolicy reliability;                   /* 7 */
    LifespanQosPolicy lifespan;                         /* 8 */
    UserDataQosPolicy user_data;                        /* 9 */
    OwnershipQosPolicy ownership;                       /* 10 */
    OwnershipStrengthQosPolicy ownership_strength;      /* 11 */
    DestinationOrderQosPolicy destination_order;        /* 12 */
    PresentationQosPolicy presention;                   /* 13 (sic, as in Java) */
    PartitionQosPolicy partition;                       /* 14 */
    TopicDataQosPolicy topic_data;                      /* 15 */
    GroupDataQosPolicy group_data;                      /* 16 */
    TypeObject type_object;                             /* 17 */
    DataTags data_tags;                                 /* 18 */
    EndpointSecurityInfo security_info;                 /* 19 */
    char *topic_name;                                   /* NULL by default, as in Java */
    char *type_name;
    uint8_t protected_discovery;
} PublicationBuiltinTopicData;
VALUE_FUNCS(PublicationBuiltinTopicData)
extern const seq_type seq_of_PublicationBuiltinTopicData;

typedef struct SubscriptionBuiltinTopicData {
    BuiltinTopicKey_t key;                              /* 0 */
    BuiltinTopicKey_t participant_key;                  /* 1 */
    ContentFilterProperty_t content_filter_property;    /* 2 */
    DurabilityQosPolicy durability;                     /* 3 */
    DeadlineQosPolicy deadline;                         /* 4 */
    LatencyBudgetQosPolicy latency_budget;              /* 5 */
    LivelinessQosPolicy liveliness;                     /* 6 */
    ReliabilityQosPolicy reliability;                   /* 7 */
    OwnershipQosPolicy ownership;                       /* 8 */
    DestinationOrderQosPolicy destination_order;        /* 9 */
    UserDataQosPolicy user_data;                        /* 10 */
    TimeBasedFilterQosPolicy time_based_filter;         /* 11 */
    PresentationQosPolicy presention;                   /* 12 */
    TypeConsistencyEnforcementQosPolicy type_compatibility;     /* 13 */
    PartitionQosPolicy partition;                       /* 14 */
    TopicDataQosPolicy topic_data;                      /* 15 */
    GroupDataQosPolicy group_data;                      /* 16 */
    TypeObject type_object;                             /* 17 */
    DataTags data_tags;                                 /* 18 */
    EndpointSecurityInfo security_info;                 /* 19 */
    PropertyList property_list;                         /* 20 */
    char *topic_name;
    char *type_name;
    uint8_t protected_discovery;
} SubscriptionBuiltinTopicData;
VALUE_FUNCS(SubscriptionBuiltinTopicData)
extern const seq_type seq_of_SubscriptionBuiltinTopicData;

#endif
