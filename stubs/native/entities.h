/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * entities.h: the entity structs (participant, topic, publisher, writer, subscriber, reader),
 * conditions and waitsets, and the functions one area calls in another.
 */
#ifndef ENTITIES_H
#define ENTITIES_H

#include "standin.h"
#include "values.h"

enum entity_kind {
    K_PARTICIPANT = 1, K_TOPIC, K_CFT, K_PUBLISHER, K_SUBSCRIBER, K_WRITER, K_READER
};

struct condition;

/* The header every entity starts with; *_as_entity returns the entity pointer itself. */
typedef struct entity {
    int kind;
    struct entity *parent;          /* participant, or the writer's publisher / reader's subscriber */
    struct participant *participant;
    int domain_id;
    handle16 handle;
    int enabled;
    uint32_t status_changes;        /* StatusKind bits */
    struct condition *statuscondition;  /* made on first entity_get_statuscondition */
    char *name;                     /* the entity name (XML entities), may be NULL */
    jobject peer;                   /* global refs, or NULL */
    jobject listener_impl;
    jlong listener;                 /* create_c_*_listener handle, 0 = none */
    int mask;
} entity;

void entity_init(entity *e, int kind, entity *parent);
void entity_fini(JNIEnv *env, entity *e);   /* drops the global refs and the status condition */

/*
 * The listener that gets a status of this entity, in the DDS order: the entity's own, else its
 * publisher's or subscriber's, else its participant's. Attached = listener handle != 0, the bit in
 * its mask and a non-null m_user_listener. Returns a local ref to the *ListenerImpl, or NULL.
 */
jobject entity_listener_for(JNIEnv *env, entity *e, uint32_t status_bit);
/* 1 when the entity's own listener is attached for that bit (the first step of that order). */
int listener_attached(JNIEnv *env, entity *e, uint32_t bit);
/* The set_listener natives of every entity: a listener handle of 0 detaches. */
int entity_set_listener(JNIEnv *env, entity *e, jlong listener, jobject listener_impl, jint mask);
/* Sets the status bits and wakes waiters. */
void entity_set_status(entity *e, uint32_t bits);

/* Topic descriptions: topics and content-filtered topics start with this. */
typedef struct topicdesc {
    entity e;
    char *topic_name;
    char *type_name;
    jobject desc_peer;              /* the TopicDescriptionImpl (global ref) */
    int use_count;                  /* writers, readers and CFTs on it */
} topicdesc;

typedef struct topic {
    topicdesc d;
    TopicQos qos;
    InconsistentTopicStatus inconsistent;
} topic;

typedef struct cft {
    topicdesc d;
    topic *related;
    char *expression;
    seq parameters;                 /* of strings */
    struct filter *filter;          /* parsed expression; see filter.c */
} cft;

/* A type registered in a participant. */
typedef struct registered_type {
    char *name;
    jobject type_support;           /* global ref to the Java TypeSupport */
} registered_type;

typedef struct participant {
    entity e;
    DomainParticipantQos qos;
    TopicQos default_topic_qos;
    PublisherQos default_publisher_qos;
    SubscriberQos default_subscriber_qos;
    plist types;                    /* registered_type* */
    plist topics, cfts, publishers, subscribers;
    topic *builtin_topics[3];       /* participant, publication, subscription */
    struct subscriber *builtin_subscriber;
    struct publisher *auto_publisher;
    struct subscriber *auto_subscriber;
    plist ignored;                  /* handle16* of ignored entities */
} participant;

/* Every participant of the process, in creation order. */
extern plist g_participants;
/* The Java TypeSupport registered under type_name; NULL when unknown (or a type-library type). */
jobject participant_find_type(participant *p, const char *type_name);
/* The registration itself; a type-library type (xml.c) is one whose type_support is NULL. */
registered_type *participant_find_registration(participant *p, const char *type_name);
int participant_ignores(participant *p, const handle16 *h);
/* Deletes a participant that holds no user entities, with its builtin and auto-created ones. */
int participant_delete(JNIEnv *env, participant *p);
/* Deletes what a participant contains, depth first (DomainParticipant.delete_contained_entities). */
int participant_delete_contained(JNIEnv *env, participant *p);

/* The factory singleton (factory.c); NULL before get_instance and after finalize_instance. */
typedef struct factory {
    DomainParticipantFactoryQos qos;
    DomainParticipantQos default_participant_qos;
} factory;
extern factory *g_factory;
factory *factory_get(void);                 /* makes the singleton when there is none */

typedef struct publisher {
    entity e;
    PublisherQos qos;
    DataWriterQos default_writer_qos;
    plist writers;
    int suspended, coherent;        /* nesting of suspend_publications / begin_coherent_changes */
} publisher;

typedef struct subscriber {
    entity e;
    SubscriberQos qos;
    DataReaderQos default_reader_qos;
    plist readers;
} subscriber;

typedef struct writer {
    entity e;
    topic *topic;
    DataWriterQos qos;
    jobject type_support;           /* global ref */
    PublicationMatchedStatus publication_matched;
    OfferedIncompatibleQosStatus offered_incompatible;
    plist matched;                  /* reader* */
    plist instances;                /* struct winstance* (publication.c), kept until deleted */
    int keyed;                      /* 0 not asked yet, 1 no key, 2 keyed (has_keyI) */
    int pending_matched;            /* a match event not yet given to a listener */
    int pending_incompatible;       /* the same for an incompatible-QoS event */
    int deleting;
} writer;

typedef struct reader {
    entity e;
    topicdesc *topic;               /* a topic or a cft */
    DataReaderQos qos;
    jobject type_support;           /* global ref */
    SubscriptionMatchedStatus subscription_matched;
    RequestedIncompatibleQosStatus requested_incompatible;
    plist matched;                  /* writer* */
    plist samples;                  /* queued samples, oldest first */
    plist conditions;               /* read and query conditions */
    int builtin;                    /* BUILTIN_* of a builtin reader, else 0 */
    plist instances;                /* instances known to the reader (subscription.c) */
    plist loans;                    /* outstanding loans (subscription.c) */
    int pending_matched;            /* a match during the create, delivered on initialize */
    int pending_incompatible;       /* the same for an incompatible-QoS event */
} reader;

/*
 * Builtin readers. A reader whose topic has one of the three builtin names needs no registered
 * type: its samples hold a ParticipantBuiltinTopicData, PublicationBuiltinTopicData or
 * SubscriptionBuiltinTopicData (status.h). reader_receive_builtin queues a copy of *data as a
 * sample of the instance `key` (change CHANGE_DATA; CHANGE_DISPOSE with data NULL disposes it);
 * it takes the lock itself and calls listeners, so callers must not hold it.
 * A loan token (returns[2] of read/take) is an array of n element pointers: jobject (global refs)
 * of the Java samples for user types, builtin topic data struct addresses for builtin readers;
 * ZRSequence.get_loaned_element and *BuiltinTopicDataSeq.get_loaned index it.
 */
enum { BUILTIN_PARTICIPANT = 1, BUILTIN_PUBLICATION, BUILTIN_SUBSCRIPTION };
int builtin_kind_of(const char *topic_name);   /* BUILTIN_* for the literal names, else 0 */
void reader_receive_builtin(JNIEnv *env, struct reader *r, int change, const handle16 *key,
                            const void *data);
/*
 * Discovery (discovery.c). discovery_announce gives the builtin readers of the other participants
 * of e's domain the builtin topic data of e (a participant, writer or user reader) when it
 * appears (alive 1), a disposed sample when it goes (alive 0); a new participant also learns of
 * those already there. Call it without the lock: at the end of a create, before a delete frees.
 * security_plugins_finalize calls finalize on every loaded security plugin and unloads them
 * (the factory's finalize_instance).
 */
void discovery_announce(JNIEnv *env, entity *e, int alive);
void security_plugins_finalize(void);

/*
 * Creates and deletes used across areas (plain creates, *_with_qos_profile and *_from_xml_string
 * in xml.c, the builtin subscriber, delete_contained_entities). Each create takes the QoS to use
 * (already resolved from any default sentinel or profile), the Java peer and listener impl (local
 * refs; the create keeps global refs), the listener handle and mask, and returns NULL on failure.
 * A writer or reader takes its type support from the participant's registered type of its topic
 * (a builtin reader needs none).
 */
participant *participant_create(JNIEnv *env, int domain_id, const DomainParticipantQos *qos,
                                jobject peer, jobject listener_impl, jlong listener, int mask);
topic *topic_create(JNIEnv *env, participant *p, const char *name, const char *type_name,
                    const TopicQos *qos, jobject peer, jobject listener_impl, jlong listener,
                    int mask);
publisher *publisher_create(JNIEnv *env, participant *p, const PublisherQos *qos, jobject peer,
                            jobject listener_impl, jlong listener, int mask);
/* subscriber_create adds it to p->subscribers; reader_create matches the reader (match_reader). */
subscriber *subscriber_create(JNIEnv *env, participant *p, const SubscriberQos *qos, jobject peer,
                              jobject listener_impl, jlong listener, int mask);
struct writer *writer_create(JNIEnv *env, publisher *pub, topic *t, const DataWriterQos *qos,
                             jobject peer, jobject listener_impl, jlong listener, int mask);
struct reader *reader_create(JNIEnv *env, subscriber *sub, topicdesc *t, const DataReaderQos *qos,
                             jobject peer, jobject listener_impl, jlong listener, int mask);
int publisher_delete(JNIEnv *env, publisher *pub);          /* with its writers */
int subscriber_delete(JNIEnv *env, subscriber *sub);        /* with its readers */
/*
 * Topics (topic.c). topic_create fails for an unregistered type or a name already used in the
 * participant, adds the topic to p->topics and counts inconsistent topics in the domain; call it
 * without the lock held (it calls on_inconsistent_topic). builtin_topic_create makes a topic that
 * is in no list and needs no registered type. The deletes free a topic or CFT that nothing uses
 * and that its participant has already let go of.
 */
topic *builtin_topic_create(JNIEnv *env, participant *p, const char *name, const char *type_name);
void topic_delete(JNIEnv *env, topic *t);
void cft_delete(JNIEnv *env, cft *c);

/*
 * Matching and delivery between publication.c and subscription.c. These take the lock themselves
 * and call listeners with it released, so callers must not hold it.
 */
int endpoints_match(writer *w, reader *r);      /* STANDIN.md "Matching and delivery" */
/* The policies in which w offers less than r requests: a bit (1 << QosPolicyId_t) each. */
uint32_t qos_incompatible(const DataWriterQos *w, const DataReaderQos *r);
void match_writer(JNIEnv *env, writer *w);      /* a new writer meets the readers in its domain */
void match_reader(JNIEnv *env, reader *r);      /* a new reader meets the writers in its domain */
void unmatch_writer(JNIEnv *env, writer *w);    /* a writer goes: its readers lose it */
void unmatch_reader(JNIEnv *env, reader *r);    /* a reader goes: its writers lose it */
/* Count and listener calls on each side when a pair (un)matches; delta is +1 or -1. */
void writer_matched(JNIEnv *env, writer *w, reader *r, int delta);
void reader_matched(JNIEnv *env, reader *r, writer *w, int delta);
/* Count and listener calls on each side when a pair fails only the QoS rule. */
void writer_incompatible(JNIEnv *env, writer *w, reader *r);
void reader_incompatible(JNIEnv *env, reader *r, writer *w);
/* The instance handle of a key (publication.c): its CDR bytes if they fit in 16, else a digest. */
void key_handle(const uint8_t *key, size_t n, handle16 *h);

/* One change that a writer hands to a matching reader. */
enum change_kind { CHANGE_DATA, CHANGE_DISPOSE, CHANGE_UNREGISTER };
typedef struct incoming {
    int change;
    const uint8_t *cdr;             /* the serialized sample (CHANGE_DATA), else NULL */
    size_t length;
    int big_endian;
    const uint8_t *key_cdr;         /* the serialized key of a keyed type, else NULL */
    size_t key_length;
    handle16 instance;              /* nil for a type without key */
    handle16 publication;           /* the writer's handle */
    dds_time source_timestamp;
} incoming;
/* Queues the change in the reader (filter, history, states) and calls its listeners. */
void reader_receive(JNIEnv *env, reader *r, const incoming *in);

/* Conditions: status, read and query conditions share this header. */
enum condition_kind { C_STATUS = 1, C_READ, C_QUERY };
typedef struct condition {
    int kind;
    entity *owner;                  /* status condition: its entity; read condition: its reader */
    uint32_t enabled_statuses;
    int sample_mask, view_mask, instance_mask;
    char *name;                     /* named read conditions */
    struct filter *filter;          /* query conditions */
    char *expression;
    seq parameters;
    jobject peer;                   /* global ref to the Java condition, once known */
} condition;

condition *statuscondition_of(entity *e);    /* lazily made, the same each time */
int condition_trigger(condition *c);         /* the trigger value */
/* Detaches a condition from every waitset; call before freeing a read or query condition. */
void condition_detach_all(JNIEnv *env, condition *c);
int reader_condition_trigger(condition *c);  /* read/query condition: a sample matches */

#endif
