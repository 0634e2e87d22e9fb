/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * xml.c: the XML work (STANDIN.md "XML"): QoS profiles read with libxml2 from the files of the
 * factory QoS and resolved into QoS values, entities created from XML strings and found by name,
 * the type library, to_xml of writers and readers, and the sample-info XML helpers.
 */
#include "entities.h"
#include <ctype.h>
#include <fnmatch.h>
#include <stddef.h>
#include <stdio.h>
#include <libxml/parser.h>
#include <libxml/tree.h>
#include "com_cyratro_domain_DomainParticipantFactoryImpl.h"
#include "com_cyratro_domain_DomainParticipantImpl.h"
#include "com_cyratro_publication_PublisherImpl.h"
#include "com_cyratro_publication_DataWriterImpl.h"
#include "com_cyratro_subscription_SubscriberImpl.h"
#include "com_cyratro_subscription_DataReaderImpl.h"
#include "com_cyratro_topic_TopicImpl.h"

#define XML_OPTIONS (XML_PARSE_NOBLANKS | XML_PARSE_NONET | XML_PARSE_NOERROR | XML_PARSE_NOWARNING)

/* The loaded qos_library elements, children of one <dds> root; NULL until the first load. */
static xmlDocPtr g_profiles;
/* The type library: named type definitions, children of one <types> root. */
static xmlDocPtr g_types;

/* ---- small libxml2 helpers ---- */

static xmlNodePtr store_root(xmlDocPtr *doc, const char *root)
{
    if (!*doc) {
        *doc = xmlNewDoc(BAD_CAST "1.0");
        xmlDocSetRootElement(*doc, xmlNewNode(NULL, BAD_CAST root));
    }
    return xmlDocGetRootElement(*doc);
}

static int is_elem(xmlNodePtr n, const char *tag)
{
    return n && n->type == XML_ELEMENT_NODE && (!tag || !strcmp((const char *)n->name, tag));
}

/* The first child element with this tag, or NULL. */
static xmlNodePtr elem(xmlNodePtr parent, const char *tag)
{
    for (xmlNodePtr c = parent ? parent->children : NULL; c; c = c->next)
        if (is_elem(c, tag))
            return c;
    return NULL;
}

/* An attribute as a malloc'd string (NULL when absent). */
static char *attr(xmlNodePtr n, const char *name)
{
    xmlChar *v = xmlGetProp(n, BAD_CAST name);
    char *s = str_dup((const char *)v);
    xmlFree(v);
    return s;
}

/* The child element with this tag whose name attribute is name; name NULL = the one without. */
static xmlNodePtr named(xmlNodePtr parent, const char *tag, const char *name)
{
    for (xmlNodePtr c = parent ? parent->children : NULL; c; c = c->next) {
        if (!is_elem(c, tag))
            continue;
        char *n = attr(c, "name");
        int same = name ? n && !strcmp(n, name) : !n;
        free(n);
        if (same)
            return c;
    }
    return NULL;
}

/* Parses XML text; NULL when it is not well-formed. */
static xmlDocPtr parse_jstr(JNIEnv *env, jstring text)
{
    char *s = jstr_dup(env, text);
    xmlDocPtr d = s ? xmlReadMemory(s, (int)strlen(s), NULL, NULL, XML_OPTIONS) : NULL;
    free(s);
    return d;
}

/* Writes the node's XML into a ByteSeq native (no NUL). */
static void node_to_bytes(xmlNodePtr n, seq *out)
{
    xmlBufferPtr b = xmlBufferCreate();
    xmlNodeDump(b, n->doc, n, 0, 1);
    seq_set_length(out, xmlBufferLength(b));
    memcpy(out->buffer, xmlBufferContent(b), xmlBufferLength(b));
    xmlBufferFree(b);
}

/* Appends the name attribute of every child element with this tag that matches pattern. */
static void names_matching(xmlNodePtr parent, const char *tag, const char *pattern, seq *out)
{
    for (xmlNodePtr c = parent ? parent->children : NULL; c; c = c->next) {
        char *n = is_elem(c, tag) ? attr(c, "name") : NULL;
        if (n && !fnmatch(pattern ? pattern : "*", n, 0))
            seq_append(out, &n);
        free(n);
    }
}

/* ---- QoS values in the profile format ---- */

/* Kind names by the integer that the Java *Kind classes give them. */
static const char *const reliability_kinds[] =
    { "", "BEST_EFFORT_RELIABILITY_QOS", "RELIABLE_RELIABILITY_QOS", NULL };
static const char *const durability_kinds[] = { "VOLATILE_DURABILITY_QOS",
    "TRANSIENT_LOCAL_DURABILITY_QOS", "TRANSIENT_DURABILITY_QOS", "PERSISTENT_DURABILITY_QOS",
    NULL };
static const char *const history_kinds[] =
    { "KEEP_LAST_HISTORY_QOS", "KEEP_ALL_HISTORY_QOS", NULL };
static const char *const ownership_kinds[] =
    { "SHARED_OWNERSHIP_QOS", "EXCLUSIVE_OWNERSHIP_QOS", NULL };

/* Other names a value may take. */
static const struct { const char *name; int32_t value; } constants[] = {
    { "true", 1 }, { "false", 0 }, { "LENGTH_UNLIMITED", -1 },
    { "DURATION_INFINITE_SEC", DURATION_INFINITE_SEC },
    { "DURATION_INFINITE_NSEC", DURATION_INFINITE_NSEC },
};

/* Reads the text of n into *out: a name of kinds, a constant or a number. No n: left alone. */
static void int_in(xmlNodePtr n, const char *const *kinds, int32_t *out)
{
    if (!n)
        return;
    xmlChar *t = xmlNodeGetContent(n);
    char *s = (char *)t, *end = s + strlen(s);
    while (isspace((unsigned char)*s))
        s++;
    while (end > s && isspace((unsigned char)end[-1]))
        *--end = 0;
    for (int i = 0; kinds && kinds[i]; i++)
        if (*kinds[i] && !strcmp(s, kinds[i])) {
            *out = i;
            goto done;
        }
    for (size_t i = 0; i < sizeof constants / sizeof constants[0]; i++)
        if (!strcmp(s, constants[i].name)) {
            *out = constants[i].value;
            goto done;
        }
    long v = strtol(s, &end, 0);
    if (*s && !*end)    /* a value that is none of these is ignored */
        *out = (int32_t)v;
done:
    xmlFree(t);
}

/* Writes v as the element tag: its kind name when kinds has one, else the number. */
static void int_out(xmlNodePtr parent, const char *tag, const char *const *kinds, int32_t v)
{
    char buf[16];
    const char *s = buf;
    snprintf(buf, sizeof buf, "%d", (int)v);
    for (int i = 0; kinds && kinds[i]; i++)
        if (i == v && *kinds[i])
            s = kinds[i];
    xmlNewTextChild(parent, NULL, BAD_CAST tag, BAD_CAST s);
}

static void duration_in(xmlNodePtr n, Duration_t *d)
{
    int_in(elem(n, "sec"), NULL, &d->sec);
    int_in(elem(n, "nanosec"), NULL, &d->nanosec);
}

static void duration_out(xmlNodePtr parent, const char *tag, const Duration_t *d)
{
    xmlNodePtr n = xmlNewChild(parent, NULL, BAD_CAST tag, NULL);
    int_out(n, "sec", NULL, d->sec);
    int_out(n, "nanosec", NULL, d->nanosec);
}

/* The applied policies, and where each sits in a QoS container. */
enum policy_type { P_RELIABILITY = 1, P_DURABILITY, P_HISTORY, P_DEADLINE, P_OWNERSHIP,
                   P_STRENGTH, P_LIMITS, P_PARTITION, P_ENTITY_FACTORY };
typedef struct policy_slot {
    const char *tag;            /* the Java field name */
    int type;
    size_t offset;
} policy_slot;

/* The QoS element of one container type: its tag in a profile and its applied policies. */
typedef struct qos_kind {
    const char *tag;
    const policy_slot *slots;
} qos_kind;

#define SLOT(Q, field, type) { #field, type, offsetof(Q, field) }
#define ENDPOINT_SLOTS(Q) SLOT(Q, durability, P_DURABILITY), SLOT(Q, deadline, P_DEADLINE),      \
    SLOT(Q, reliability, P_RELIABILITY), SLOT(Q, history, P_HISTORY),                             \
    SLOT(Q, resource_limits, P_LIMITS), SLOT(Q, ownership, P_OWNERSHIP)
static const policy_slot factory_slots[] =
    { SLOT(DomainParticipantFactoryQos, entity_factory, P_ENTITY_FACTORY), { 0 } };
static const policy_slot participant_slots[] =
    { SLOT(DomainParticipantQos, entity_factory, P_ENTITY_FACTORY), { 0 } };
static const policy_slot topic_slots[] = { ENDPOINT_SLOTS(TopicQos), { 0 } };
static const policy_slot writer_slots[] = { ENDPOINT_SLOTS(DataWriterQos),
    SLOT(DataWriterQos, ownership_strength, P_STRENGTH), { 0 } };
static const policy_slot reader_slots[] = { ENDPOINT_SLOTS(DataReaderQos), { 0 } };
static const policy_slot publisher_slots[] = { SLOT(PublisherQos, partition, P_PARTITION), { 0 } };
static const policy_slot subscriber_slots[] =
    { SLOT(SubscriberQos, partition, P_PARTITION), { 0 } };

static const qos_kind FACTORY_QOS = { "participant_factory_qos", factory_slots },
    PARTICIPANT_QOS = { "participant_qos", participant_slots },
    TOPIC_QOS = { "topic_qos", topic_slots },
    PUBLISHER_QOS = { "publisher_qos", publisher_slots },
    SUBSCRIBER_QOS = { "subscriber_qos", subscriber_slots },
    WRITER_QOS = { "datawriter_qos", writer_slots },
    READER_QOS = { "datareader_qos", reader_slots };

static const char *const limit_names[] = { "max_samples", "max_instances",
    "max_samples_per_instance", "initial_samples", "max_prealloc_sample_size" };

/* Applies the policy element n to the policy at p. */
static void policy_in(xmlNodePtr n, int type, void *p)
{
    switch (type) {
    case P_RELIABILITY: {
        ReliabilityQosPolicy *r = p;
        int_in(elem(n, "kind"), reliability_kinds, &r->kind);
        if (elem(n, "max_blocking_time"))
            duration_in(elem(n, "max_blocking_time"), &r->max_blocking_time);
        break;
    }
    case P_DURABILITY: int_in(elem(n, "kind"), durability_kinds, p); break;
    case P_HISTORY:
        int_in(elem(n, "kind"), history_kinds, &((HistoryQosPolicy *)p)->kind);
        int_in(elem(n, "depth"), NULL, &((HistoryQosPolicy *)p)->depth);
        break;
    case P_DEADLINE:
        if (elem(n, "period"))
            duration_in(elem(n, "period"), p);
        break;
    case P_OWNERSHIP: int_in(elem(n, "kind"), ownership_kinds, p); break;
    case P_STRENGTH: int_in(elem(n, "value"), NULL, p); break;
    case P_LIMITS:      /* five int32 fields in the order of limit_names */
        for (int i = 0; i < 5; i++)
            int_in(elem(n, limit_names[i]), NULL, (int32_t *)p + i);
        break;
    case P_PARTITION: {
        seq *names = &((PartitionQosPolicy *)p)->name;
        seq_set_length(names, 0);
        for (xmlNodePtr e = elem(elem(n, "name"), "element"); e; e = e->next) {
            xmlChar *t = xmlNodeGetContent(e);
            const char *s = (const char *)t;
            seq_append(names, &s);
            xmlFree(t);
        }
        break;
    }
    case P_ENTITY_FACTORY: {    /* one boolean, stored in a byte */
        int32_t v = ((EntityFactoryQosPolicy *)p)->autoenable_created_entities;
        int_in(elem(n, "autoenable_created_entities"), NULL, &v);
        ((EntityFactoryQosPolicy *)p)->autoenable_created_entities = v != 0;
        break;
    }
    }
}

/* Writes the policy at p as the element tag under parent. */
static void policy_out(xmlNodePtr parent, const char *tag, int type, const void *p)
{
    xmlNodePtr n = xmlNewChild(parent, NULL, BAD_CAST tag, NULL);
    switch (type) {
    case P_RELIABILITY:
        int_out(n, "kind", reliability_kinds, ((const ReliabilityQosPolicy *)p)->kind);
        duration_out(n, "max_blocking_time", &((const ReliabilityQosPolicy *)p)->max_blocking_time);
        break;
    case P_DURABILITY: int_out(n, "kind", durability_kinds, *(const int32_t *)p); break;
    case P_HISTORY:
        int_out(n, "kind", history_kinds, ((const HistoryQosPolicy *)p)->kind);
        int_out(n, "depth", NULL, ((const HistoryQosPolicy *)p)->depth);
        break;
    case P_DEADLINE: duration_out(n, "period", p); break;
    case P_OWNERSHIP: int_out(n, "kind", ownership_kinds, *(const int32_t *)p); break;
    case P_STRENGTH: int_out(n, "value", NULL, *(const int32_t *)p); break;
    case P_LIMITS:
        for (int i = 0; i < 5; i++)
            int_out(n, limit_names[i], NULL, ((const int32_t *)p)[i]);
        break;
    case P_PARTITION: {
        const seq *names = &((const PartitionQosPolicy *)p)->name;
        xmlNodePtr l = xmlNewChild(n, NULL, BAD_CAST "name", NULL);
        for (int i = 0; i < names->length; i++)
            xmlNewTextChild(l, NULL, BAD_CAST "element", BAD_CAST *(char **)seq_at(names, i));
        break;
    }
    }
}

/* Applies a QoS element (of kind k) to the container qos; other children are ignored. */
static void qos_in(xmlNodePtr e, const qos_kind *k, void *qos)
{
    for (const policy_slot *s = k->slots; s->tag; s++)
        if (elem(e, s->tag))
            policy_in(elem(e, s->tag), s->type, (char *)qos + s->offset);
}

static void qos_out(xmlNodePtr parent, const qos_kind *k, const void *qos)
{
    xmlNodePtr e = xmlNewChild(parent, NULL, BAD_CAST k->tag, NULL);
    for (const policy_slot *s = k->slots; s->tag; s++)
        policy_out(e, s->tag, s->type, (const char *)qos + s->offset);
}

/* The loaded library of that name, or NULL; with the lock held. */
static xmlNodePtr lib_named(const char *name)
{
    return name && g_profiles ? named(xmlDocGetRootElement(g_profiles), "qos_library", name) : NULL;
}

/*
 * Resolves (library, profile, qos name) of kind k into qos, which holds the built-in defaults:
 * the element with that name, else the one without a name, else nothing is applied. An unknown
 * (or null) library or profile is RC_BAD_PARAMETER. Takes the lock.
 */
static int resolve(JNIEnv *env, const qos_kind *k, jstring jlib, jstring jprof, jstring jname,
                   void *qos)
{
    char *lib = jstr_dup(env, jlib), *prof = jstr_dup(env, jprof), *name = jstr_dup(env, jname);
    int rc = RC_BAD_PARAMETER;
    lock();
    xmlNodePtr p = prof ? named(lib_named(lib), "qos_profile", prof) : NULL;
    if (p) {
        xmlNodePtr e = name ? named(p, k->tag, name) : NULL;
        if (!e)
            e = named(p, k->tag, NULL);
        if (e)
            qos_in(e, k, qos);
        rc = RC_OK;
    }
    unlock();
    free(lib);
    free(prof);
    free(name);
    return rc;
}

/* ---- loading and managing profiles (DomainParticipantFactoryImpl) ---- */

#define FACTORY(name) \
    Java_com_cyratro_domain_DomainParticipantFactoryImpl_DDS_1DomainParticipantFactory_1##name

/* Adds a qos_library element to the store doc d; one of the same name there is an error. */
static int add_library(xmlDocPtr *d, xmlNodePtr lib)
{
    char *name = attr(lib, "name");
    xmlNodePtr root = store_root(d, "dds");
    int rc = !is_elem(lib, "qos_library") || !name ? RC_BAD_PARAMETER
           : named(root, "qos_library", name) ? RC_PRECONDITION_NOT_MET : RC_OK;
    if (rc == RC_OK)
        xmlAddChild(root, xmlDocCopyNode(lib, *d, 1));
    free(name);
    return rc;
}

/* Reads every file named in the factory QoS (qos_profile.profile_paths) and keeps its libraries. */
JNIEXPORT jint JNICALL FACTORY(reload_1qos_1profile)(JNIEnv *env, jclass c, jlong f)
{
    seq paths;
    seq_init(&paths, &seq_of_strings);
    lock();
    seq_copy(&paths, &factory_get()->qos.qos_profile.profile_paths);
    unlock();
    xmlDocPtr loaded = NULL;
    store_root(&loaded, "dds");
    int rc = RC_OK;
    for (int i = 0; i < paths.length && rc == RC_OK; i++) {
        xmlDocPtr file = xmlReadFile(*(char **)seq_at(&paths, i), NULL, XML_OPTIONS);
        xmlNodePtr root = file ? xmlDocGetRootElement(file) : NULL;
        if (!root)
            rc = RC_ERROR;
        else if (is_elem(root, "qos_library"))
            rc = add_library(&loaded, root);
        else if (!is_elem(root, "dds"))
            rc = RC_ERROR;
        for (xmlNodePtr l = is_elem(root, "dds") ? root->children : NULL; l && rc == RC_OK;
             l = l->next)
            if (is_elem(l, "qos_library"))
                rc = add_library(&loaded, l);
        if (file)
            xmlFreeDoc(file);
    }
    seq_fini(&paths);
    if (rc != RC_OK) {      /* a file that fails leaves the profiles as they were */
        xmlFreeDoc(loaded);
        return rc;
    }
    lock();
    if (g_profiles)
        xmlFreeDoc(g_profiles);
    g_profiles = loaded;
    unlock();
    return RC_OK;
}

JNIEXPORT void JNICALL FACTORY(unload_1qos_1profiles)(JNIEnv *env, jclass c, jlong f)
{
    lock();
    if (g_profiles)
        xmlFreeDoc(g_profiles);
    g_profiles = NULL;
    unlock();
}

/* The factory QoS from a profile; the profile files in use stay named in it. */
JNIEXPORT jint JNICALL FACTORY(set_1qos_1with_1profile)(JNIEnv *env, jclass c, jlong f,
        jstring lib, jstring prof, jstring name)
{
    DomainParticipantFactoryQos q;
    DomainParticipantFactoryQos_init(&q);
    int rc = resolve(env, &FACTORY_QOS, lib, prof, name, &q);
    if (rc == RC_OK) {
        lock();
        factory *fa = factory_get();
        QosProfileQosPolicy_copy(&q.qos_profile, &fa->qos.qos_profile);
        DomainParticipantFactoryQos_copy(&fa->qos, &q);
        unlock();
    }
    DomainParticipantFactoryQos_fini(&q);
    return rc;
}

/* get_X_qos_from_profile: the native QoS object is reset to the defaults, then resolved. */
#define GET_FROM_PROFILE(jname, X, kind)                                                          \
    JNIEXPORT jint JNICALL FACTORY(get_1##jname##_1qos_1from_1profile)(JNIEnv *env, jclass c,   \
            jlong f, jlong q, jstring lib, jstring prof, jstring name) {                         \
        X##_fini(PTR(q));                                                                         \
        X##_init(PTR(q));                                                                         \
        return resolve(env, &kind, lib, prof, name, PTR(q));                                      \
    }
GET_FROM_PROFILE(participant_1factory, DomainParticipantFactoryQos, FACTORY_QOS)
GET_FROM_PROFILE(participant, DomainParticipantQos, PARTICIPANT_QOS)
GET_FROM_PROFILE(publisher, PublisherQos, PUBLISHER_QOS)
GET_FROM_PROFILE(subscriber, SubscriberQos, SUBSCRIBER_QOS)
GET_FROM_PROFILE(topic, TopicQos, TOPIC_QOS)
GET_FROM_PROFILE(datawriter, DataWriterQos, WRITER_QOS)
GET_FROM_PROFILE(datareader, DataReaderQos, READER_QOS)

JNIEXPORT jint JNICALL FACTORY(add_1qos_1library)(JNIEnv *env, jclass c, jlong f, jstring xml)
{
    xmlDocPtr d = parse_jstr(env, xml);
    if (!d)
        return RC_BAD_PARAMETER;
    lock();
    int rc = add_library(&g_profiles, xmlDocGetRootElement(d));
    unlock();
    xmlFreeDoc(d);
    return rc;
}

/* The library element named jlib, or NULL; call with the lock held. */
static xmlNodePtr library(JNIEnv *env, jstring jlib)
{
    char *lib = jstr_dup(env, jlib);
    xmlNodePtr l = lib_named(lib);
    free(lib);
    return l;
}

JNIEXPORT jint JNICALL FACTORY(remove_1qos_1library)(JNIEnv *env, jclass c, jlong f, jstring jlib)
{
    lock();
    xmlNodePtr l = library(env, jlib);
    if (l) {
        xmlUnlinkNode(l);
        xmlFreeNode(l);
    }
    unlock();
    return l ? RC_OK : RC_BAD_PARAMETER;
}

JNIEXPORT jint JNICALL FACTORY(add_1qos_1profile)(JNIEnv *env, jclass c, jlong f, jstring jlib,
        jstring xml)
{
    xmlDocPtr d = parse_jstr(env, xml);
    xmlNodePtr p = d ? xmlDocGetRootElement(d) : NULL;
    char *name = p ? attr(p, "name") : NULL;
    int rc = RC_BAD_PARAMETER;
    lock();
    xmlNodePtr l = library(env, jlib);
    if (l && is_elem(p, "qos_profile") && name)
        rc = named(l, "qos_profile", name) ? RC_PRECONDITION_NOT_MET : RC_OK;
    if (rc == RC_OK)
        xmlAddChild(l, xmlDocCopyNode(p, g_profiles, 1));
    unlock();
    free(name);
    if (d)
        xmlFreeDoc(d);
    return rc;
}

JNIEXPORT jint JNICALL FACTORY(remove_1qos_1profile)(JNIEnv *env, jclass c, jlong f, jstring jlib,
        jstring jprof)
{
    char *prof = jstr_dup(env, jprof);
    lock();
    xmlNodePtr p = prof ? named(library(env, jlib), "qos_profile", prof) : NULL;
    if (p) {
        xmlUnlinkNode(p);
        xmlFreeNode(p);
    }
    unlock();
    free(prof);
    return p ? RC_OK : RC_BAD_PARAMETER;
}

JNIEXPORT jint JNICALL FACTORY(qos_1library_1to_1xml)(JNIEnv *env, jclass c, jlong f, jstring jlib,
        jlong out)
{
    lock();
    xmlNodePtr l = library(env, jlib);
    if (l)
        node_to_bytes(l, PTR(out));
    unlock();
    return l ? RC_OK : RC_BAD_PARAMETER;
}

JNIEXPORT jint JNICALL FACTORY(qos_1profile_1to_1xml)(JNIEnv *env, jclass c, jlong f, jstring jlib,
        jstring jprof, jlong out)
{
    char *prof = jstr_dup(env, jprof);
    lock();
    xmlNodePtr p = prof ? named(library(env, jlib), "qos_profile", prof) : NULL;
    if (p)
        node_to_bytes(p, PTR(out));
    unlock();
    free(prof);
    return p ? RC_OK : RC_BAD_PARAMETER;
}

JNIEXPORT jint JNICALL FACTORY(lookup_1qos_1libraries)(JNIEnv *env, jclass c, jlong f,
        jstring jpattern, jlong out)
{
    char *pattern = jstr_dup(env, jpattern);
    lock();
    if (g_profiles)
        names_matching(xmlDocGetRootElement(g_profiles), "qos_library", pattern, PTR(out));
    unlock();
    free(pattern);
    return RC_OK;
}

JNIEXPORT jint JNICALL FACTORY(lookup_1qos_1profiles)(JNIEnv *env, jclass c, jlong f, jstring jlib,
        jstring jpattern, jlong out)
{
    char *pattern = jstr_dup(env, jpattern);
    lock();
    xmlNodePtr l = library(env, jlib);
    names_matching(l, "qos_profile", pattern, PTR(out));
    unlock();
    free(pattern);
    return l ? RC_OK : RC_BAD_PARAMETER;
}

/* ---- applying profiles to entities ---- */

/*
 * X_set_qos_with_profile and the set_default_*_qos_with_profile natives: the resolved QoS goes
 * through the entity's own set_qos/set_default native (other areas), which checks and applies it.
 */
#define SET_WITH_PROFILE(FN, X, kind, SETTER)                                                     \
    JNIEXPORT jint JNICALL FN(JNIEnv *env, jclass c, jlong e, jstring lib, jstring prof,         \
            jstring name) {                                                                       \
        X q;                                                                                      \
        X##_init(&q);                                                                             \
        int rc = resolve(env, &kind, lib, prof, name, &q);                                        \
        if (rc == RC_OK)                                                                          \
            rc = SETTER(env, c, e, JPTR(&q), JNI_FALSE);                                          \
        X##_fini(&q);                                                                             \
        return rc;                                                                                \
    }
#define PART(name) Java_com_cyratro_domain_DomainParticipantImpl_participant_1##name
#define PUB(name) Java_com_cyratro_publication_PublisherImpl_publisher_1##name
#define SUB(name) Java_com_cyratro_subscription_SubscriberImpl_subscriber_1##name
#define DW(name) Java_com_cyratro_publication_DataWriterImpl_datawriter_1##name
#define DR(name) Java_com_cyratro_subscription_DataReaderImpl_datareader_1##name
SET_WITH_PROFILE(PART(set_1qos_1with_1profile), DomainParticipantQos, PARTICIPANT_QOS,
                 PART(set_1qos))
SET_WITH_PROFILE(PART(set_1default_1topic_1qos_1with_1profile), TopicQos, TOPIC_QOS,
                 PART(set_1default_1topic_1qos))
SET_WITH_PROFILE(PART(set_1default_1publisher_1qos_1with_1profile), PublisherQos, PUBLISHER_QOS,
                 PART(set_1default_1publisher_1qos))
SET_WITH_PROFILE(PART(set_1default_1subscriber_1qos_1with_1profile), SubscriberQos,
                 SUBSCRIBER_QOS, PART(set_1default_1subscriber_1qos))
SET_WITH_PROFILE(PUB(set_1qos_1with_1profile), PublisherQos, PUBLISHER_QOS, PUB(set_1qos))
SET_WITH_PROFILE(PUB(set_1default_1datawriter_1qos_1with_1profile), DataWriterQos, WRITER_QOS,
                 PUB(set_1default_1datawriter_1qos))
SET_WITH_PROFILE(SUB(set_1qos_1with_1profile), SubscriberQos, SUBSCRIBER_QOS, SUB(set_1qos))
SET_WITH_PROFILE(SUB(set_1default_1datareader_1qos_1with_1profile), DataReaderQos, READER_QOS,
                 SUB(set_1default_1datareader_1qos))
SET_WITH_PROFILE(DW(set_1qos_1with_1profile), DataWriterQos, WRITER_QOS, DW(set_1qos))
SET_WITH_PROFILE(DR(set_1qos_1with_1profile), DataReaderQos, READER_QOS, DR(set_1qos))
SET_WITH_PROFILE(Java_com_cyratro_topic_TopicImpl_topic_1set_1qos_1with_1profile, TopicQos,
                 TOPIC_QOS, Java_com_cyratro_topic_TopicImpl_topic_1set_1qos)

/*
 * participant_create_X_qos_with_qos_profile: a new QoS object, which Java pulls and then deletes
 * with X's delete_native_objectI. 0 when the profile is unknown.
 */
#define QOS_WITH_PROFILE(name, X, kind)                                                           \
    JNIEXPORT jlong JNICALL PART(create_1##name##_1qos_1with_1qos_1profile)(JNIEnv *env,        \
            jclass c, jlong f, jstring lib, jstring prof, jstring qos_name) {                    \
        X *q = malloc(sizeof *q);                                                                 \
        X##_init(q);                                                                              \
        if (resolve(env, &kind, lib, prof, qos_name, q) == RC_OK)                                 \
            return JPTR(q);                                                                       \
        X##_fini(q);                                                                              \
        free(q);                                                                                  \
        return 0;                                                                                 \
    }
QOS_WITH_PROFILE(publisher, PublisherQos, PUBLISHER_QOS)
QOS_WITH_PROFILE(subscriber, SubscriberQos, SUBSCRIBER_QOS)
QOS_WITH_PROFILE(topic, TopicQos, TOPIC_QOS)

JNIEXPORT jlong JNICALL FACTORY(create_1participant_1with_1qos_1profile)(JNIEnv *env, jclass c,
        jlong f, jint domain_id, jstring lib, jstring prof, jstring name, jlong listener,
        jobject peer, jobject listener_impl, jint mask)
{
    DomainParticipantQos q;
    DomainParticipantQos_init(&q);
    participant *p = NULL;
    if (domain_id >= 0 && resolve(env, &PARTICIPANT_QOS, lib, prof, name, &q) == RC_OK)
        p = participant_create(env, domain_id, &q, peer, listener_impl, listener, mask);
    DomainParticipantQos_fini(&q);
    return JPTR(p);
}

JNIEXPORT jlong JNICALL PUB(create_1datawriter_1with_1qos_1profile)(JNIEnv *env, jclass c,
        jlong pub, jlong t, jstring lib, jstring prof, jstring name, jlong listener, jobject peer,
        jobject listener_impl, jint mask)
{
    DataWriterQos q;
    DataWriterQos_init(&q);
    writer *w = NULL;
    if (resolve(env, &WRITER_QOS, lib, prof, name, &q) == RC_OK)
        w = writer_create(env, PTR(pub), PTR(t), &q, peer, listener_impl, listener, mask);
    DataWriterQos_fini(&q);
    return JPTR(w);
}

JNIEXPORT jlong JNICALL SUB(create_1datareader_1with_1qos_1profile)(JNIEnv *env, jclass c,
        jlong sub, jlong t, jstring lib, jstring prof, jstring name, jlong listener, jobject peer,
        jobject listener_impl, jint mask)
{
    DataReaderQos q;
    DataReaderQos_init(&q);
    reader *r = NULL;
    if (resolve(env, &READER_QOS, lib, prof, name, &q) == RC_OK)
        r = reader_create(env, PTR(sub), PTR(t), &q, peer, listener_impl, listener, mask);
    DataReaderQos_fini(&q);
    return JPTR(r);
}

/* ---- entities from XML strings, and their names ---- */

/*
 * Names the entity, and its Java peer's EntityImpl too (m_entity.m_entityname), which is what
 * DataWriter/DataReader get_entity_name read.
 */
static void set_name(JNIEnv *env, entity *e, jobject peer, const char *name)
{
    if (!name)
        return;
    lock();
    str_set(&e->name, name);
    unlock();
    jclass c = (*env)->GetObjectClass(env, peer);
    jfieldID f = (*env)->GetFieldID(env, c, "m_entity", "Lcom/cyratro/infrastructure/EntityImpl;");
    jobject impl = f ? (*env)->GetObjectField(env, peer, f) : NULL;
    if (impl) {
        jclass ic = (*env)->GetObjectClass(env, impl);
        jfieldID nf = (*env)->GetFieldID(env, ic, "m_entityname", "Ljava/lang/String;");
        if (nf)
            (*env)->SetObjectField(env, impl, nf, jstr_new(env, name));
    }
    (*env)->ExceptionClear(env);
}

/* An entity's name: a topic's is its topic name; others have one only when XML gave it. */
static const char *name_of(void *v)
{
    entity *e = v;
    return e->kind == K_TOPIC ? ((topic *)e)->d.topic_name : e->name;
}

/* The entity of list l named name, or NULL; with the lock held. */
static entity *by_name(const plist *l, const char *name)
{
    for (int i = 0; name && i < l->n; i++)
        if (name_of(l->v[i]) && !strcmp(name_of(l->v[i]), name))
            return l->v[i];
    return NULL;
}

/* Appends the names of the entities of l that match the pattern. */
static void named_in(JNIEnv *env, const plist *l, jstring jpattern, jlong out)
{
    char *pattern = jstr_dup(env, jpattern);
    lock();
    for (int i = 0; i < l->n; i++) {
        const char *n = name_of(l->v[i]);
        if (n && !fnmatch(pattern ? pattern : "*", n, 0))
            seq_append(PTR(out), &n);
    }
    unlock();
    free(pattern);
}

/* The Java peer of e (a new local ref), or NULL. */
static jobject peer_of(JNIEnv *env, entity *e)
{
    return e && e->peer ? (*env)->NewLocalRef(env, e->peer) : NULL;
}

/*
 * An entity element: the XML text parsed, its root checked to be tag, and the QoS element of kind
 * k inside it applied to qos (which holds the defaults). NULL when the text is not such an element.
 */
static xmlDocPtr entity_xml(JNIEnv *env, jstring xml, const char *tag, const qos_kind *k,
                            void *qos, xmlNodePtr *root)
{
    xmlDocPtr d = parse_jstr(env, xml);
    *root = d ? xmlDocGetRootElement(d) : NULL;
    if (!is_elem(*root, tag)) {
        if (d)
            xmlFreeDoc(d);
        return NULL;
    }
    if (elem(*root, k->tag))
        qos_in(elem(*root, k->tag), k, qos);
    return d;
}

/* The topic (or, for readers, content-filtered topic) of participant p with that topic name. */
static topicdesc *topic_ref(participant *p, const char *name, int cfts_too)
{
    lock();
    topicdesc *t = (topicdesc *)by_name(&p->topics, name);
    for (int i = 0; !t && cfts_too && name && i < p->cfts.n; i++)
        if (!strcmp(((topicdesc *)p->cfts.v[i])->topic_name, name))
            t = p->cfts.v[i];
    unlock();
    return t;
}

/*
 * The create_*_from_xml_string natives: declare the QoS, parse the element, create the entity
 * (no listener: Java passes none), name it, free. CREATE is the create call, using env, q, e
 * (the root element) and peer.
 */
#define FROM_XML(X, kind, tag, type, CREATE)                                                      \
    {                                                                                             \
        X q;                                                                                      \
        X##_init(&q);                                                                             \
        xmlNodePtr e;                                                                             \
        type *made = NULL;                                                                        \
        xmlDocPtr d = entity_xml(env, xml, tag, &kind, &q, &e);                                   \
        if (d) {                                                                                  \
            char *name = attr(e, "name");                                                         \
            made = CREATE;                                                                        \
            if (made)                                                                             \
                set_name(env, (entity *)made, peer, name);                                        \
            free(name);                                                                           \
            xmlFreeDoc(d);                                                                        \
        }                                                                                         \
        X##_fini(&q);                                                                             \
        return JPTR(made);                                                                        \
    }

/* An int attribute, 0 when absent. */
static int int_attr(xmlNodePtr e, const char *name)
{
    char *v = attr(e, name);
    int i = v ? atoi(v) : 0;
    free(v);
    return i;
}

/* The topic (or, for readers, content-filtered topic) named by the topic_ref attribute. */
static topicdesc *topic_attr(participant *p, xmlNodePtr e, int cfts_too)
{
    char *name = attr(e, "topic_ref");
    topicdesc *t = topic_ref(p, name, cfts_too);
    free(name);
    return t;
}

static writer *writer_from(JNIEnv *env, publisher *pub, xmlNodePtr e, const DataWriterQos *q,
                           jobject peer)
{
    topic *t = (topic *)topic_attr(pub->e.participant, e, 0);
    return t ? writer_create(env, pub, t, q, peer, NULL, 0, 0) : NULL;
}

static reader *reader_from(JNIEnv *env, subscriber *sub, xmlNodePtr e, const DataReaderQos *q,
                           jobject peer)
{
    topicdesc *t = topic_attr(sub->e.participant, e, 1);
    return t ? reader_create(env, sub, t, q, peer, NULL, 0, 0) : NULL;
}

/* Puts a new publisher or subscriber in its participant's list, as the plain creates do. */
static void *add_to(plist *l, void *e)
{
    lock();
    if (e && plist_index(l, e) < 0)
        plist_add(l, e);
    unlock();
    return e;
}

/* A topic from its name and type_name attributes. */
static topic *topic_from(JNIEnv *env, participant *p, xmlNodePtr e, const TopicQos *q,
                         jobject peer)
{
    char *name = attr(e, "name"), *type = attr(e, "type_name");
    topic *t = name && type ? topic_create(env, p, name, type, q, peer, NULL, 0, 0) : NULL;
    free(name);
    free(type);
    return t;
}

JNIEXPORT jlong JNICALL FACTORY(create_1participant_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong f, jobject peer, jstring xml)
FROM_XML(DomainParticipantQos, PARTICIPANT_QOS, "domain_participant", participant,
         int_attr(e, "domain_id") < 0 ? NULL
             : participant_create(env, int_attr(e, "domain_id"), &q, peer, NULL, 0, 0))

JNIEXPORT jlong JNICALL PART(create_1publisher_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong p, jobject peer, jstring xml)
FROM_XML(PublisherQos, PUBLISHER_QOS, "publisher", publisher,
         add_to(&((participant *)PTR(p))->publishers,
                publisher_create(env, PTR(p), &q, peer, NULL, 0, 0)))

JNIEXPORT jlong JNICALL PART(create_1subscriber_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong p, jobject peer, jstring xml)
FROM_XML(SubscriberQos, SUBSCRIBER_QOS, "subscriber", subscriber,
         add_to(&((participant *)PTR(p))->subscribers,
                subscriber_create(env, PTR(p), &q, peer, NULL, 0, 0)))

JNIEXPORT jlong JNICALL PART(create_1topic_1from_1xml)(JNIEnv *env, jclass c, jlong p,
        jobject peer, jstring xml)
FROM_XML(TopicQos, TOPIC_QOS, "topic", topic, topic_from(env, PTR(p), e, &q, peer))

JNIEXPORT jlong JNICALL PUB(create_1datawriter_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong pub, jobject peer, jstring xml)
FROM_XML(DataWriterQos, WRITER_QOS, "data_writer", writer, writer_from(env, PTR(pub), e, &q, peer))

JNIEXPORT jlong JNICALL SUB(create_1datareader_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong sub, jobject peer, jstring xml)
FROM_XML(DataReaderQos, READER_QOS, "data_reader", reader, reader_from(env, PTR(sub), e, &q, peer))

/* ---- lookups by name ---- */

JNIEXPORT jlong JNICALL FACTORY(lookup_1participant_1by_1name)(JNIEnv *env, jclass c, jlong f,
        jstring jname)
{
    char *name = jstr_dup(env, jname);
    lock();
    entity *p = by_name(&g_participants, name);
    unlock();
    free(name);
    return JPTR(p);
}

/* Any participant, topic, publisher, writer, subscriber or reader of that name. */
JNIEXPORT jobject JNICALL FACTORY(lookup_1entity_1by_1name)(JNIEnv *env, jclass c, jlong f,
        jstring jname)
{
    char *name = jstr_dup(env, jname);
    entity *found = NULL;
    lock();
    found = by_name(&g_participants, name);
    for (int i = 0; !found && i < g_participants.n; i++) {
        participant *p = g_participants.v[i];
        found = by_name(&p->topics, name) ?: by_name(&p->publishers, name)
             ?: by_name(&p->subscribers, name);
        for (int j = 0; !found && j < p->publishers.n; j++)
            found = by_name(&((publisher *)p->publishers.v[j])->writers, name);
        for (int j = 0; !found && j < p->subscribers.n; j++)
            found = by_name(&((subscriber *)p->subscribers.v[j])->readers, name);
        if (!found && p->auto_publisher)
            found = by_name(&p->auto_publisher->writers, name);
        if (!found && p->auto_subscriber)
            found = by_name(&p->auto_subscriber->readers, name);
    }
    jobject peer = peer_of(env, found);
    unlock();
    free(name);
    return peer;
}

/* The natives that find one entity of a list by name: FN(pointer, name). */
#define BY_NAME(FN, rtype, type, list, RESULT)                                                    \
    JNIEXPORT rtype JNICALL FN(JNIEnv *env, jclass c, jlong owner, jstring jname) {              \
        char *name = jstr_dup(env, jname);                                                        \
        lock();                                                                                   \
        entity *e = by_name(&((type *)PTR(owner))->list, name);                                   \
        rtype r = RESULT;                                                                         \
        unlock();                                                                                 \
        free(name);                                                                               \
        return r;                                                                                 \
    }
BY_NAME(PART(lookup_1subscriber_1by_1name), jobject, participant, subscribers, peer_of(env, e))
BY_NAME(PART(lookup_1publisher_1by_1name), jobject, participant, publishers, peer_of(env, e))
BY_NAME(PART(lookup_1topic_1by_1name), jlong, participant, topics, JPTR(e))
BY_NAME(PUB(lookup_1datawriter_1by_1name), jobject, publisher, writers, peer_of(env, e))
BY_NAME(SUB(lookup_1datareader_1by_1name), jobject, subscriber, readers, peer_of(env, e))

/* The natives that list the names matching a pattern: FN(pointer, pattern, StringSeq). */
#define NAMED(FN, type, list)                                                                     \
    JNIEXPORT jint JNICALL FN(JNIEnv *env, jclass c, jlong owner, jstring pattern, jlong out) {  \
        named_in(env, &((type *)PTR(owner))->list, pattern, out);                                 \
        return RC_OK;                                                                             \
    }
NAMED(PART(lookup_1named_1publihers), participant, publishers)
NAMED(PART(lookup_1named_1subscriber), participant, subscribers)
NAMED(PART(lookup_1named_1topics), participant, topics)
NAMED(PUB(lookup_1named_1datawriters), publisher, writers)
NAMED(SUB(lookup_1named_1datareraders), subscriber, readers)

JNIEXPORT jint JNICALL FACTORY(lookup_1named_1participants)(JNIEnv *env, jclass c, jlong f,
        jstring pattern, jlong out)
{
    named_in(env, &g_participants, pattern, out);
    return RC_OK;
}

/* ---- the type library ---- */

/*
 * Adds the named type definitions of a <types> element (or of the <types> inside a <dds>) to the
 * library, replacing any of the same name, and registers each in participant p when p is given.
 * A definition without a name makes the whole text BAD_PARAMETER. With the lock held.
 */
static int add_types(xmlDocPtr d, participant *p)
{
    xmlNodePtr types = d ? xmlDocGetRootElement(d) : NULL;
    if (is_elem(types, "dds"))
        types = elem(types, "types");
    if (!is_elem(types, "types"))
        return RC_BAD_PARAMETER;
    for (xmlNodePtr t = types->children; t; t = t->next)
        if (t->type == XML_ELEMENT_NODE && !xmlHasProp(t, BAD_CAST "name"))
            return RC_BAD_PARAMETER;
    xmlNodePtr root = store_root(&g_types, "types");
    for (xmlNodePtr t = types->children; t; t = t->next) {
        if (t->type != XML_ELEMENT_NODE)
            continue;
        char *name = attr(t, "name");
        xmlNodePtr old = named(root, NULL, name);
        if (old) {
            xmlUnlinkNode(old);
            xmlFreeNode(old);
        }
        xmlAddChild(root, xmlDocCopyNode(t, g_types, 1));
        if (p && !participant_find_registration(p, name)) {
            registered_type *r = calloc(1, sizeof *r);
            r->name = str_dup(name);     /* no Java TypeSupport: a type-library type */
            plist_add(&p->types, r);
        }
        free(name);
    }
    return RC_OK;
}

JNIEXPORT jint JNICALL FACTORY(add_1to_1type_1library_1from_1xml_1string)(JNIEnv *env, jclass c,
        jlong f, jstring xml)
{
    xmlDocPtr d = parse_jstr(env, xml);
    lock();
    int rc = add_types(d, NULL);
    unlock();
    if (d)
        xmlFreeDoc(d);
    return rc;
}

JNIEXPORT jint JNICALL PART(regisrer_1type_1from_1xml_1string)(JNIEnv *env, jclass c, jlong p,
        jstring xml)
{
    xmlDocPtr d = parse_jstr(env, xml);
    lock();
    int rc = add_types(d, PTR(p));
    unlock();
    if (d)
        xmlFreeDoc(d);
    return rc;
}

/* referenceDepth is not used: a name is listed whatever types it refers to. */
JNIEXPORT jint JNICALL FACTORY(lookup_1named_1types)(JNIEnv *env, jclass c, jlong f,
        jstring jpattern, jint depth, jlong out)
{
    char *pattern = jstr_dup(env, jpattern);
    lock();
    if (g_types)
        names_matching(xmlDocGetRootElement(g_types), NULL, pattern, PTR(out));
    unlock();
    free(pattern);
    return RC_OK;
}

/* The library's definition of a type, or NULL; with the lock held. */
static xmlNodePtr library_type(const char *name)
{
    return name && g_types ? named(xmlDocGetRootElement(g_types), NULL, name) : NULL;
}

JNIEXPORT jint JNICALL FACTORY(type_1to_1xml)(JNIEnv *env, jclass c, jlong f, jstring jname,
        jlong out)
{
    char *name = jstr_dup(env, jname);
    lock();
    xmlNodePtr t = library_type(name);
    if (t)
        node_to_bytes(t, PTR(out));
    unlock();
    free(name);
    return t ? RC_OK : RC_BAD_PARAMETER;
}

/* Makes a library type known to the participant's topic creation, under registered_name. */
JNIEXPORT jint JNICALL PART(register_1type_1from_1type_1library)(JNIEnv *env, jclass c, jlong jp,
        jstring jtype, jstring jregistered)
{
    char *type = jstr_dup(env, jtype), *name = jstr_dup(env, jregistered);
    participant *p = PTR(jp);
    int rc = RC_OK;
    lock();
    registered_type *r = participant_find_registration(p, name ? name : type);
    if (!library_type(type))
        rc = RC_BAD_PARAMETER;
    else if (r && r->type_support)     /* the name is taken by a Java type */
        rc = RC_PRECONDITION_NOT_MET;
    else if (!r) {
        r = calloc(1, sizeof *r);
        r->name = str_dup(name ? name : type);
        plist_add(&p->types, r);
    }
    unlock();
    free(type);
    free(name);
    return rc;
}

JNIEXPORT jint JNICALL PART(unregister_1type_1from_1type_1library)(JNIEnv *env, jclass c,
        jlong jp, jstring jname)
{
    char *name = jstr_dup(env, jname);
    participant *p = PTR(jp);
    lock();
    registered_type *r = participant_find_registration(p, name);
    int rc = !r || r->type_support ? RC_BAD_PARAMETER : RC_OK;
    for (int i = 0; rc == RC_OK && i < p->topics.n; i++)
        if (!strcmp(((topic *)p->topics.v[i])->d.type_name, name))
            rc = RC_PRECONDITION_NOT_MET;      /* a topic still uses it */
    if (rc == RC_OK) {
        plist_remove(&p->types, r);
        free(r->name);
        free(r);
    }
    unlock();
    free(name);
    return rc;
}

/* ---- to_xml and the sample-info XML ---- */

/*
 * A writer or reader as the element tag: its name, topic and type, and with contained_qos its
 * QoS element. With the lock held.
 */
static void endpoint_to_xml(const char *tag, entity *e, topicdesc *t, const qos_kind *k,
                            const void *qos, int contained_qos, seq *out)
{
    xmlDocPtr d = NULL;
    xmlNodePtr n = store_root(&d, tag);
    if (e->name)
        xmlSetProp(n, BAD_CAST "name", BAD_CAST e->name);
    xmlSetProp(n, BAD_CAST "topic_ref", BAD_CAST t->topic_name);
    xmlSetProp(n, BAD_CAST "type_name", BAD_CAST t->type_name);
    if (contained_qos)
        qos_out(n, k, qos);
    node_to_bytes(n, out);
    xmlFreeDoc(d);
}

JNIEXPORT jint JNICALL DW(to_1xml)(JNIEnv *env, jclass c, jlong jw, jlong out, jboolean qos)
{
    writer *w = PTR(jw);
    lock();
    endpoint_to_xml("data_writer", &w->e, &w->topic->d, &WRITER_QOS, &w->qos, qos, PTR(out));
    unlock();
    return RC_OK;
}

JNIEXPORT jint JNICALL DR(to_1xml)(JNIEnv *env, jclass c, jlong jr, jlong out, jboolean qos)
{
    reader *r = PTR(jr);
    lock();
    endpoint_to_xml("data_reader", &r->e, r->topic, &READER_QOS, &r->qos, qos, PTR(out));
    unlock();
    return RC_OK;
}

/*
 * The sample-info XML: <sample_info> with one element per valid member, named after the Java
 * fields; states and valid_data as integers (valid_data also true/false), the instance handle as
 * 32 hex digits, the timestamp as <sec>/<nanosec>.
 */
JNIEXPORT jint JNICALL DR(read_1sample_1info_1to_1xml_1string)(JNIEnv *env, jclass c, jlong r,
        jlong jinfo, jlong jvalid, jlong out)
{
    const SampleInfo *info = PTR(jinfo);
    const SampleInfoValidMember *valid = PTR(jvalid);
    xmlDocPtr d = NULL;
    xmlNodePtr n = store_root(&d, "sample_info");
    if (valid->source_timestamp)
        duration_out(n, "source_timestamp", &info->source_timestamp);
    if (valid->valid_data)
        xmlNewChild(n, NULL, BAD_CAST "valid_data", BAD_CAST(info->valid_data ? "true" : "false"));
    if (valid->instance_handle) {
        char hex[33];
        for (int i = 0; i < 16; i++)
            sprintf(hex + 2 * i, "%02x", info->instance_handle.value[i]);
        xmlNewChild(n, NULL, BAD_CAST "instance_handle", BAD_CAST hex);
    }
    if (valid->instance_state)
        int_out(n, "instance_state", NULL, info->instance_state);
    if (valid->sample_state)
        int_out(n, "sample_state", NULL, info->sample_state);
    if (valid->view_state)
        int_out(n, "view_state", NULL, info->view_state);
    node_to_bytes(n, PTR(out));
    xmlFreeDoc(d);
    return RC_OK;
}

/* Parses the sample-info XML above: each element present sets its field and its valid member. */
JNIEXPORT jint JNICALL DW(parse_1write_1sample_1info_1xml)(JNIEnv *env, jclass c, jlong w,
        jstring xml, jlong jinfo, jlong jvalid)
{
    SampleInfo *info = PTR(jinfo);
    SampleInfoValidMember *valid = PTR(jvalid);
    xmlDocPtr d = parse_jstr(env, xml);
    xmlNodePtr n = d ? xmlDocGetRootElement(d) : NULL, e;
    if (!is_elem(n, "sample_info")) {
        if (d)
            xmlFreeDoc(d);
        return RC_BAD_PARAMETER;
    }
    if ((valid->source_timestamp = (e = elem(n, "source_timestamp")) != NULL))
        duration_in(e, &info->source_timestamp);
    if ((valid->valid_data = (e = elem(n, "valid_data")) != NULL)) {
        int32_t v = 0;
        int_in(e, NULL, &v);
        info->valid_data = v != 0;
    }
    if ((valid->instance_handle = (e = elem(n, "instance_handle")) != NULL)) {
        xmlChar *t = xmlNodeGetContent(e);
        unsigned b;
        memset(&info->instance_handle, 0, sizeof info->instance_handle);
        for (int i = 0; i < 16 && sscanf((char *)t + 2 * i, "%2x", &b) == 1; i++)
            info->instance_handle.value[i] = (uint8_t)b;
        info->instance_handle.valid = !handle_is_nil((handle16 *)info->instance_handle.value);
        xmlFree(t);
    }
    if ((valid->instance_state = (e = elem(n, "instance_state")) != NULL))
        int_in(e, NULL, &info->instance_state);
    if ((valid->sample_state = (e = elem(n, "sample_state")) != NULL))
        int_in(e, NULL, &info->sample_state);
    if ((valid->view_state = (e = elem(n, "view_state")) != NULL))
        int_in(e, NULL, &info->view_state);
    xmlFreeDoc(d);
    return RC_OK;
}
