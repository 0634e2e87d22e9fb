/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * typecode.c: the native TypeCode model (typecode.h) behind TypeCodeFactoryImpl and TypeCodeImpl:
 * creating, cloning, comparing and deleting type codes, adding and querying members, and rendering
 * them as IDL text.
 */
#include <stdarg.h>
#include <stdio.h>
#include "typecode.h"
#include "com_cyratro_infrastructure_TypeCodeFactoryImpl.h"
#include "com_cyratro_infrastructure_TypeCodeImpl.h"

/* ---- the model ---- */

/* The factory's preallocated primitives, in the order get_primitive_TC hands them to Java. */
static const int prim_kinds[12] = {
    TK_NULL, TK_SHORT, TK_INT, TK_USHORT, TK_UINT, TK_FLOAT, TK_DOUBLE, TK_BOOLEAN, TK_CHAR,
    TK_UCHAR, TK_LONGLONG, TK_ULONGLONG
};
static typecode prims[12];
static int factory;             /* the factory singleton is this address; it holds nothing else */

static typecode *primitive(int kind)
{
    for (int i = 0; i < 12; i++)
        if (prim_kinds[i] == kind) {
            prims[i].kind = kind;
            prims[i].preallocated = 1;
            prims[i].default_index = -1;
            return &prims[i];
        }
    return NULL;
}

int tc_primitive_size(int kind)
{
    switch (kind) {
    case TK_BOOLEAN: case TK_CHAR: case TK_UCHAR: return 1;
    case TK_SHORT: case TK_USHORT: return 2;
    case TK_INT: case TK_UINT: case TK_FLOAT: case TK_ENUM: return 4;
    case TK_DOUBLE: case TK_LONGLONG: case TK_ULONGLONG: return 8;
    default: return 0;
    }
}

static typecode *tc_new(int kind, const char *name)
{
    typecode *t = calloc(1, sizeof *t);
    t->kind = kind;
    t->name = str_dup(name);
    t->default_index = -1;
    return t;
}

/* A copy owned by another type code (member, element, base, discriminator). */
static typecode *tc_contained(const typecode *t)
{
    typecode *c = tc_clone(t);
    if (c && !c->preallocated)
        c->contained = 1;
    return c;
}

typecode *tc_clone(const typecode *t)
{
    if (!t || t->preallocated)
        return (typecode *)t;
    typecode *c = malloc(sizeof *c);
    *c = *t;
    c->contained = 0;
    c->name = str_dup(t->name);
    c->element = tc_contained(t->element);
    c->base = tc_contained(t->base);
    c->discriminator = tc_contained(t->discriminator);
    c->dims = t->dim_count ? malloc(t->dim_count * sizeof(int32_t)) : NULL;
    if (t->dim_count)
        memcpy(c->dims, t->dims, t->dim_count * sizeof(int32_t));
    c->members = t->member_count ? calloc(t->member_count, sizeof(tc_member)) : NULL;
    for (int i = 0; i < t->member_count; i++) {
        tc_member *m = &c->members[i];
        *m = t->members[i];
        m->name = str_dup(m->name);
        m->type = tc_contained(m->type);
        m->labels = m->label_count ? malloc(m->label_count * sizeof(int32_t)) : NULL;
        if (m->label_count)
            memcpy(m->labels, t->members[i].labels, m->label_count * sizeof(int32_t));
    }
    return c;
}

void tc_free(typecode *t)
{
    if (!t || t->preallocated)
        return;
    free(t->name);
    tc_free(t->element);
    tc_free(t->base);
    tc_free(t->discriminator);
    free(t->dims);
    for (int i = 0; i < t->member_count; i++) {
        free(t->members[i].name);
        tc_free(t->members[i].type);
        free(t->members[i].labels);
    }
    free(t->members);
    free(t);
}

static int str_eq(const char *a, const char *b)
{
    return a == b || (a && b && !strcmp(a, b));
}

/* Deep structural equality. */
static int tc_equal(const typecode *a, const typecode *b)
{
    if (a == b)
        return 1;
    if (!a || !b || a->kind != b->kind || !str_eq(a->name, b->name)
            || a->max_length != b->max_length || a->modifier != b->modifier
            || a->default_index != b->default_index || a->dim_count != b->dim_count
            || a->member_count != b->member_count || !tc_equal(a->element, b->element)
            || !tc_equal(a->base, b->base) || !tc_equal(a->discriminator, b->discriminator))
        return 0;
    if (a->dim_count && memcmp(a->dims, b->dims, a->dim_count * sizeof(int32_t)))
        return 0;
    for (int i = 0; i < a->member_count; i++) {
        const tc_member *m = &a->members[i], *n = &b->members[i];
        if (!str_eq(m->name, n->name) || m->id != n->id || m->is_key != n->is_key
                || m->is_optional != n->is_optional || m->value != n->value
                || m->label_count != n->label_count || !tc_equal(m->type, n->type)
                || (m->label_count && memcmp(m->labels, n->labels, m->label_count * sizeof(int32_t))))
            return 0;
    }
    return 1;
}

static tc_member *member(const typecode *t, int i)
{
    return t && i >= 0 && i < t->member_count ? &t->members[i] : NULL;
}

static int index_by_name(const typecode *t, const char *name)
{
    for (int i = 0; t && name && i < t->member_count; i++)
        if (!strcmp(t->members[i].name, name))
            return i;
    return -1;
}

/*
 * Inserts a member at index (== count appends) and returns it, or NULL when the type code is not
 * of the kind, the index is out of range, or the name is missing or taken.
 */
static tc_member *insert(typecode *t, int kind, int index, const char *name)
{
    if (!t || t->kind != kind || index < 0 || index > t->member_count || !name || !*name
            || index_by_name(t, name) >= 0)
        return NULL;
    t->members = realloc(t->members, (t->member_count + 1) * sizeof(tc_member));
    memmove(&t->members[index + 1], &t->members[index],
            (t->member_count - index) * sizeof(tc_member));
    t->member_count++;
    tc_member *m = &t->members[index];
    memset(m, 0, sizeof *m);
    m->name = str_dup(name);
    return m;
}

/* ---- IDL text ---- */

typedef struct text {
    char *s;
    size_t n, cap;
} text;

static void put(text *b, const char *fmt, ...) __attribute__((format(printf, 2, 3)));
static void put(text *b, const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    int k = vsnprintf(NULL, 0, fmt, ap);
    va_end(ap);
    if (b->n + k + 1 > b->cap) {
        b->cap = (b->n + k + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    va_start(ap, fmt);
    vsnprintf(b->s + b->n, k + 1, fmt, ap);
    va_end(ap);
    b->n += k;
}

/* How a type is named where it is used: a primitive, string<N>, sequence<T, N> or the name. */
static void type_ref(text *b, const typecode *t)
{
    static const char *names[] = {
        "null", "short", "long", "unsigned short", "unsigned long", "float", "double", "boolean",
        "char", "octet"
    };
    if (!t) {
        put(b, "void");
    } else if (t->kind <= TK_UCHAR) {
        put(b, "%s", names[t->kind]);
    } else if (t->kind == TK_LONGLONG || t->kind == TK_ULONGLONG) {
        put(b, t->kind == TK_LONGLONG ? "long long" : "unsigned long long");
    } else if (t->kind == TK_STRING) {
        put(b, t->max_length > 0 ? "string<%d>" : "string", t->max_length);
    } else if (t->kind == TK_SEQUENCE) {
        put(b, "sequence<");
        type_ref(b, t->element);
        put(b, t->max_length > 0 ? ", %d>" : ">", t->max_length);
    } else if (t->kind == TK_ARRAY) {
        type_ref(b, t->element);    /* the dimensions follow the member name */
    } else {
        put(b, "%s", t->name ? t->name : "");
    }
}

static void dims(text *b, const typecode *t)
{
    for (int i = 0; t && t->kind == TK_ARRAY && i < t->dim_count; i++)
        put(b, "[%d]", t->dims[i]);
}

static int is_named(const typecode *t)
{
    return t && (t->kind == TK_STRUCT || t->kind == TK_UNION || t->kind == TK_ENUM
                 || t->kind == TK_VALUETYPE);
}

static void idl(text *b, const typecode *t, plist *done);

/* Defines the named types that t uses (once each) before t itself. */
static void used_types(text *b, const typecode *t, plist *done)
{
    const typecode *parts[3] = { t->element, t->base, t->discriminator };
    for (int i = 0; i < 3; i++)
        if (parts[i])
            used_types(b, parts[i], done), idl(b, parts[i], done);
    for (int i = 0; i < t->member_count; i++)
        if (t->members[i].type)
            used_types(b, t->members[i].type, done), idl(b, t->members[i].type, done);
}

/* Writes the definition of a named type (once), else nothing. */
static void idl(text *b, const typecode *t, plist *done)
{
    if (!is_named(t))
        return;
    for (int i = 0; i < done->n; i++)
        if (str_eq(((typecode *)done->v[i])->name, t->name))
            return;
    plist_add(done, (void *)t);
    if (t->kind == TK_ENUM) {
        put(b, "enum %s {\n", t->name);
        for (int i = 0; i < t->member_count; i++)
            put(b, "    @value(%d) %s%s\n", t->members[i].value, t->members[i].name,
                i + 1 < t->member_count ? "," : "");
        put(b, "};\n");
        return;
    }
    if (t->kind == TK_UNION) {
        put(b, "union %s switch (", t->name);
        type_ref(b, t->discriminator);
        put(b, ") {\n");
    } else if (t->kind == TK_VALUETYPE) {
        put(b, "valuetype %s", t->name);
        if (t->base && t->base->kind == TK_VALUETYPE)
            put(b, " : %s", t->base->name);
        put(b, " {\n");
    } else {
        put(b, "struct %s {\n", t->name);
    }
    for (int i = 0; i < t->member_count; i++) {
        const tc_member *m = &t->members[i];
        for (int j = 0; t->kind == TK_UNION && j < m->label_count; j++)
            put(b, "    case %d:\n", m->labels[j]);
        if (t->kind == TK_UNION && i == t->default_index)
            put(b, "    default:\n");
        put(b, t->kind == TK_UNION ? "        " : "    ");
        if (t->kind == TK_VALUETYPE)
            put(b, "public ");
        if (m->is_key)
            put(b, "@key ");
        if (m->is_optional)
            put(b, "@optional ");
        type_ref(b, m->type);
        put(b, " %s", m->name);
        dims(b, m->type);
        put(b, ";\n");
    }
    put(b, "};\n");
}

/* The IDL of t and of the named types it uses; a type without a definition gives its name. */
static char *tc_idl(const typecode *t)
{
    text b = { 0 };
    plist done = { 0 };
    put(&b, "%s", "");
    used_types(&b, t, &done);
    if (is_named(t)) {
        idl(&b, t, &done);
    } else {
        type_ref(&b, t);
        dims(&b, t);
        put(&b, "\n");
    }
    plist_free(&done);
    return b.s;
}

/* ---- Java helpers ---- */

/* A new TypeCodeImpl for a type code held by another one (member, element, base). */
static jobject java_tc(JNIEnv *env, jclass cls, const typecode *t)
{
    if (!t)
        return NULL;
    jobject o = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (o)
        (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, cls, "set_native_pointer", "(J)V"),
                               JPTR(t));
    return o;
}

/*
 * Reports OK (0) or ERROR (1) through a TypeCodeExceptionCode. The shared TC_EC_OK and TC_EC_ERROR
 * constants are left alone: writing into them would change every later use of the constant.
 */
static void report(JNIEnv *env, jobject exp, int error)
{
    if (!exp)
        return;
    jclass c = (*env)->GetObjectClass(env, exp);
    const char *shared[] = { "TC_EC_OK", "TC_EC_ERROR" };
    for (int i = 0; i < 2; i++) {
        jfieldID f = (*env)->GetStaticFieldID(env, c, shared[i],
                                              "Lcom/cyratro/infrastructure/TypeCodeExceptionCode;");
        if (!f) {
            (*env)->ExceptionClear(env);
            continue;
        }
        jobject o = (*env)->GetStaticObjectField(env, c, f);
        int same = (*env)->IsSameObject(env, o, exp);
        (*env)->DeleteLocalRef(env, o);
        if (same)
            return;
    }
    (*env)->SetIntField(env, exp, (*env)->GetFieldID(env, c, "_ordinal", "I"), error ? 1 : 0);
}

/* ---- TypeCodeFactoryImpl ---- */

#define FACTORY(NAME) Java_com_cyratro_infrastructure_TypeCodeFactoryImpl_typecodeFactory_1##NAME

JNIEXPORT jlong JNICALL FACTORY(get_1instance)(JNIEnv *env, jclass c)
{
    return JPTR(&factory);
}

/* The static factory holds nothing to release; the primitives live as long as the library. */
JNIEXPORT void JNICALL FACTORY(finalize)(JNIEnv *env, jclass c, jlong f)
{
}

/* Java keeps its wrappers itself and sets their pointers from get_primitive_TC. */
JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_TypeCodeFactoryImpl_set_1primitive_1TC(
        JNIEnv *env, jclass c, jlong f, jobjectArray wrappers)
{
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_TypeCodeFactoryImpl_get_1primitive_1TC(
        JNIEnv *env, jclass c, jlong f, jlongArray out)
{
    jlong p[12];
    jsize n = out ? (*env)->GetArrayLength(env, out) : 0;
    for (int i = 0; i < 12; i++)
        p[i] = JPTR(primitive(prim_kinds[i]));
    if (n)
        (*env)->SetLongArrayRegion(env, out, 0, n < 12 ? n : 12, p);
}

JNIEXPORT jlong JNICALL FACTORY(get_1primitive_1TC)(JNIEnv *env, jclass c, jlong f, jint kind,
        jobject o)
{
    return JPTR(primitive(kind));
}

/* Named kinds: a missing name is an error. */
static jlong create_named(JNIEnv *env, int kind, jstring name)
{
    char *n = jstr_dup(env, name);
    typecode *t = n ? tc_new(kind, n) : NULL;
    free(n);
    return JPTR(t);
}

JNIEXPORT jlong JNICALL FACTORY(create_1struct_1TC)(JNIEnv *env, jclass c, jlong f, jstring name,
        jobject o)
{
    return create_named(env, TK_STRUCT, name);
}

JNIEXPORT jlong JNICALL FACTORY(create_1enum_1TC)(JNIEnv *env, jclass c, jlong f, jstring name,
        jobject o)
{
    return create_named(env, TK_ENUM, name);
}

/* base 0 is allowed: a valuetype without a base. */
JNIEXPORT jlong JNICALL FACTORY(create_1valueType_1TC)(JNIEnv *env, jclass c, jlong f, jstring name,
        jint modifier, jlong base, jobject o)
{
    typecode *t = PTR(create_named(env, TK_VALUETYPE, name));
    if (t) {
        t->modifier = modifier;
        t->base = tc_contained(PTR(base));
    }
    return JPTR(t);
}

/* The discriminator must be an integral, char, boolean or enum type. */
JNIEXPORT jlong JNICALL FACTORY(create_1union_1TC)(JNIEnv *env, jclass c, jlong f, jstring name,
        jlong disc, jint default_index, jobject o)
{
    typecode *d = PTR(disc);
    if (!d || !tc_primitive_size(d->kind) || d->kind == TK_FLOAT || d->kind == TK_DOUBLE)
        return 0;
    typecode *t = PTR(create_named(env, TK_UNION, name));
    if (t) {
        t->discriminator = tc_contained(d);
        t->default_index = default_index < 0 ? -1 : default_index;
    }
    return JPTR(t);
}

/* A bound of -1 or 0 means unbounded; it is stored as given. */
JNIEXPORT jlong JNICALL FACTORY(create_1string_1TC)(JNIEnv *env, jclass c, jlong f, jint length,
        jobject o)
{
    typecode *t = tc_new(TK_STRING, NULL);
    t->max_length = length;
    return JPTR(t);
}

JNIEXPORT jlong JNICALL FACTORY(create_1sequence_1TC)(JNIEnv *env, jclass c, jlong f, jint length,
        jlong element, jobject o)
{
    if (!element)
        return 0;
    typecode *t = tc_new(TK_SEQUENCE, NULL);
    t->max_length = length;
    t->element = tc_contained(PTR(element));
    return JPTR(t);
}

/* dimension_count dimensions, each positive, read from the Java array. */
JNIEXPORT jlong JNICALL FACTORY(create_1array_1TC)(JNIEnv *env, jclass c, jlong f, jint count,
        jintArray dimensions, jlong element, jobject o)
{
    if (!element || !dimensions || count <= 0 || count > (*env)->GetArrayLength(env, dimensions))
        return 0;
    int32_t *d = malloc(count * sizeof(int32_t));
    (*env)->GetIntArrayRegion(env, dimensions, 0, count, (jint *)d);
    for (int i = 0; i < count; i++)
        if (d[i] <= 0) {
            free(d);
            return 0;
        }
    typecode *t = tc_new(TK_ARRAY, NULL);
    t->dim_count = count;
    t->dims = d;
    t->element = tc_contained(PTR(element));
    return JPTR(t);
}

JNIEXPORT jlong JNICALL FACTORY(clone_1TC)(JNIEnv *env, jclass c, jlong f, jlong tc, jobject o)
{
    return JPTR(tc_clone(PTR(tc)));
}

/* false for 0, a primitive, or a type code that belongs to another one */
JNIEXPORT jboolean JNICALL FACTORY(delete_1TC)(JNIEnv *env, jclass c, jlong f, jlong tc)
{
    typecode *t = PTR(tc);
    if (!t || t->preallocated || t->contained)
        return JNI_FALSE;
    tc_free(t);
    return JNI_TRUE;
}

/* ---- TypeCodeImpl ---- */

#define TC(NAME) Java_com_cyratro_infrastructure_TypeCodeImpl_typecode_1##NAME
#define T ((typecode *)PTR(p))

JNIEXPORT jint JNICALL TC(get_1kind)(JNIEnv *env, jclass c, jlong p)
{
    return T ? T->kind : TK_NULL;
}

JNIEXPORT jboolean JNICALL TC(compare)(JNIEnv *env, jclass c, jlong p, jlong rhs)
{
    return T && rhs && tc_equal(T, PTR(rhs));
}

JNIEXPORT jstring JNICALL TC(get_1name)(JNIEnv *env, jclass c, jlong p)
{
    return T ? jstr_new(env, T->name) : NULL;
}

JNIEXPORT jint JNICALL TC(get_1member_1count)(JNIEnv *env, jclass c, jlong p)
{
    return T ? T->member_count : 0;
}

JNIEXPORT jstring JNICALL TC(get_1member_1name)(JNIEnv *env, jclass c, jlong p, jint i)
{
    tc_member *m = member(T, i);
    return m ? jstr_new(env, m->name) : NULL;
}

JNIEXPORT jint JNICALL TC(get_1index_1by_1name)(JNIEnv *env, jclass c, jlong p, jstring name)
{
    char *n = jstr_dup(env, name);
    int i = index_by_name(T, n);
    free(n);
    return i;
}

JNIEXPORT jobject JNICALL TC(get_1member_1type)(JNIEnv *env, jclass c, jlong p, jint i)
{
    tc_member *m = member(T, i);
    return java_tc(env, c, m ? m->type : NULL);
}

JNIEXPORT jobject JNICALL TC(get_1element_1type)(JNIEnv *env, jclass c, jlong p)
{
    return java_tc(env, c, T ? T->element : NULL);
}

JNIEXPORT jobject JNICALL TC(get_1base_1type)(JNIEnv *env, jclass c, jlong p)
{
    return java_tc(env, c, T ? T->base : NULL);
}

/* -1 when the type code is not a union or the index is out of range */
JNIEXPORT jint JNICALL TC(get_1label_1count)(JNIEnv *env, jclass c, jlong p, jint i)
{
    tc_member *m = T && T->kind == TK_UNION ? member(T, i) : NULL;
    return m ? m->label_count : -1;
}

JNIEXPORT jint JNICALL TC(get_1label)(JNIEnv *env, jclass c, jlong p, jint i, jint j, jobject exp)
{
    tc_member *m = T && T->kind == TK_UNION ? member(T, i) : NULL;
    int ok = m && j >= 0 && j < m->label_count;
    report(env, exp, !ok);
    return ok ? m->labels[j] : 0;
}

JNIEXPORT jint JNICALL TC(get_1default_1index)(JNIEnv *env, jclass c, jlong p)
{
    return T && T->kind == TK_UNION ? T->default_index : -1;
}

JNIEXPORT jint JNICALL TC(get_1enum_1val)(JNIEnv *env, jclass c, jlong p, jint i, jobject exp)
{
    tc_member *m = T && T->kind == TK_ENUM ? member(T, i) : NULL;
    report(env, exp, !m);
    return m ? m->value : 0;
}

JNIEXPORT jstring JNICALL TC(get_1enum_1string)(JNIEnv *env, jclass c, jlong p, jint value,
        jobject exp)
{
    for (int i = 0; T && T->kind == TK_ENUM && i < T->member_count; i++)
        if (T->members[i].value == value) {
            report(env, exp, 0);
            return jstr_new(env, T->members[i].name);
        }
    report(env, exp, 1);
    return NULL;
}

JNIEXPORT jboolean JNICALL TC(is_1member_1key)(JNIEnv *env, jclass c, jlong p, jint i, jobject exp)
{
    tc_member *m = T && (T->kind == TK_STRUCT || T->kind == TK_VALUETYPE) ? member(T, i) : NULL;
    report(env, exp, !m);
    return m && m->is_key;
}

JNIEXPORT jint JNICALL TC(get_1array_1dimension_1count)(JNIEnv *env, jclass c, jlong p)
{
    return T && T->kind == TK_ARRAY ? T->dim_count : 0;
}

/* -1 when not an array or out of range */
JNIEXPORT jint JNICALL TC(get_1array_1dimension)(JNIEnv *env, jclass c, jlong p, jint i)
{
    return T && T->kind == TK_ARRAY && i >= 0 && i < T->dim_count ? T->dims[i] : -1;
}

/* the bound of a string or sequence as given; -1 for other kinds */
JNIEXPORT jint JNICALL TC(get_1max_1length)(JNIEnv *env, jclass c, jlong p)
{
    return T && (T->kind == TK_STRING || T->kind == TK_SEQUENCE) ? T->max_length : -1;
}

/* The add_member natives return 0, or -1 on error; an enumerator value must be new. */
JNIEXPORT jint JNICALL TC(add_1member_1to_1enum)(JNIEnv *env, jclass c, jlong p, jint index,
        jstring name, jint value)
{
    for (int i = 0; T && i < T->member_count; i++)
        if (T->members[i].value == value)
            return -1;
    char *n = jstr_dup(env, name);
    tc_member *m = insert(T, TK_ENUM, index, n);
    free(n);
    if (!m)
        return -1;
    m->id = index;
    m->value = value;
    return 0;
}

/* At least one label (unless it is the default branch) and none used by another branch. */
JNIEXPORT jint JNICALL TC(add_1member_1to_1union)(JNIEnv *env, jclass c, jlong p, jint index,
        jstring name, jint count, jintArray labels, jlong tc)
{
    if (!tc || count < 0 || (count && (!labels || count > (*env)->GetArrayLength(env, labels)))
            || (!count && index != (T ? T->default_index : -1)))
        return -1;
    int32_t *l = malloc((count + 1) * sizeof(int32_t));
    if (count)
        (*env)->GetIntArrayRegion(env, labels, 0, count, (jint *)l);
    for (int i = 0; T && i < T->member_count; i++)
        for (int j = 0; j < T->members[i].label_count; j++)
            for (int k = 0; k < count; k++)
                if (T->members[i].labels[j] == l[k]) {
                    free(l);
                    return -1;
                }
    char *n = jstr_dup(env, name);
    tc_member *m = insert(T, TK_UNION, index, n);
    free(n);
    if (!m) {
        free(l);
        return -1;
    }
    m->id = index;
    m->type = tc_contained(PTR(tc));
    m->label_count = count;
    m->labels = l;
    return 0;
}

/* The member's type code is copied in: callers delete theirs afterwards. */
static jint add_member(JNIEnv *env, typecode *t, int kind, jint index, jint id, jstring name,
        jlong tc, jboolean is_key, jboolean is_optional)
{
    if (!tc)
        return -1;
    char *n = jstr_dup(env, name);
    tc_member *m = insert(t, kind, index, n);
    free(n);
    if (!m)
        return -1;
    m->id = id;
    m->type = tc_contained(PTR(tc));
    m->is_key = is_key ? 1 : 0;
    m->is_optional = is_optional ? 1 : 0;
    return 0;
}

JNIEXPORT jint JNICALL TC(add_1member_1to_1struct)(JNIEnv *env, jclass c, jlong p, jint index,
        jint id, jstring name, jlong tc, jboolean is_key, jboolean is_optional)
{
    return add_member(env, T, TK_STRUCT, index, id, name, tc, is_key, is_optional);
}

JNIEXPORT jint JNICALL TC(add_1member_1to_1value_1type)(JNIEnv *env, jclass c, jlong p, jint index,
        jint id, jstring name, jlong tc, jboolean is_key, jboolean is_optional)
{
    return add_member(env, T, TK_VALUETYPE, index, id, name, tc, is_key, is_optional);
}

JNIEXPORT jint JNICALL TC(print_1IDL)(JNIEnv *env, jclass c, jlong p)
{
    if (!T)
        return -1;
    char *s = tc_idl(T);
    fputs(s, stdout);
    fflush(stdout);
    free(s);
    return 0;
}

JNIEXPORT jstring JNICALL TC(get_1printable_1string)(JNIEnv *env, jclass c, jlong p)
{
    if (!T)
        return NULL;
    char *s = tc_idl(T);
    jstring r = jstr_new(env, s);
    free(s);
    return r;
}

/* The text was handed over as a Java String, which the collector frees. */
JNIEXPORT void JNICALL TC(release_1printable_1string)(JNIEnv *env, jclass c, jstring s)
{
}

/* A key member of the type (or of a valuetype's base). */
static int has_key(const typecode *t)
{
    for (int i = 0; t && i < t->member_count; i++)
        if (t->members[i].is_key)
            return 1;
    return t && t->kind == TK_VALUETYPE && has_key(t->base);
}

JNIEXPORT jboolean JNICALL TC(has_1key)(JNIEnv *env, jclass c, jlong p)
{
    return T && (T->kind == TK_STRUCT || T->kind == TK_VALUETYPE) && has_key(T);
}
