/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * filter.c: the SQL subset of content-filtered topics and query conditions. An expression is
 * `member op value` (op one of = <> != < > <= >= LIKE; value a number, a 'quoted string', TRUE,
 * FALSE, an enumerator name or %n, the n-th parameter) joined by AND, OR, NOT and parentheses.
 * Members are the top-level members of the type's TypeCode (the one member `value` when the type
 * is not a struct); their values are decoded from the sample's CDR bytes with that TypeCode.
 */
#include <ctype.h>
#include <errno.h>
#include <strings.h>
#include "typecode.h"

enum { N_CMP, N_AND, N_OR, N_NOT };
enum { OP_EQ, OP_NE, OP_LT, OP_GT, OP_LE, OP_GE, OP_LIKE };
enum { L_NUM, L_STR, L_PARAM };

/* A decoded member value or a literal: a number (integral or not) or a string. */
typedef struct value {
    int is_str, integral;
    int64_t i;
    double d;
    const char *s;
} value;

typedef struct node {
    int type;
    struct node *a, *b;     /* AND, OR: both; NOT: a */
    int member, op, lit;    /* N_CMP: member index, operator, literal kind */
    value v;                /* L_NUM, L_STR (v.s owned) */
    int param;              /* L_PARAM: the parameter index */
} node;

struct filter {
    typecode *tc;           /* a copy of the type's TypeCode */
    int count;              /* members: the struct's top-level ones, or the one `value` */
    node *root;
    int last;               /* the highest member index the expression uses */
};

static const typecode *member_type(const struct filter *f, int i)
{
    return f->tc->kind == TK_STRUCT ? f->tc->members[i].type : f->tc;
}

static int is_string(const typecode *t)
{
    return t && t->kind == TK_STRING;
}

static int is_number(const typecode *t)
{
    return t && (tc_primitive_size(t->kind) > 0);
}

/* ---- the parser ---- */

typedef struct parser {
    const char *p;
    struct filter *f;
    int error;
} parser;

static void skip_space(parser *ps)
{
    while (isspace((unsigned char)*ps->p))
        ps->p++;
}

/* Consumes the keyword kw (case-insensitive, whole word) when it comes next. */
static int keyword(parser *ps, const char *kw)
{
    skip_space(ps);
    size_t n = strlen(kw);
    if (strncasecmp(ps->p, kw, n) || isalnum((unsigned char)ps->p[n]) || ps->p[n] == '_')
        return 0;
    ps->p += n;
    return 1;
}

static int punct(parser *ps, char c)
{
    skip_space(ps);
    if (*ps->p != c)
        return 0;
    ps->p++;
    return 1;
}

/* An identifier into buf (NUL-terminated), or 0. */
static int ident(parser *ps, char *buf, size_t size)
{
    skip_space(ps);
    size_t n = 0;
    if (!isalpha((unsigned char)*ps->p) && *ps->p != '_')
        return 0;
    while ((isalnum((unsigned char)ps->p[n]) || ps->p[n] == '_') && n + 1 < size)
        n++;
    memcpy(buf, ps->p, n);
    buf[n] = 0;
    ps->p += n;
    return 1;
}

static int parse_op(parser *ps)
{
    static const struct { const char *s; int op; } ops[] = {
        { "<>", OP_NE }, { "!=", OP_NE }, { "<=", OP_LE }, { ">=", OP_GE }, { "=", OP_EQ },
        { "<", OP_LT }, { ">", OP_GT }
    };
    skip_space(ps);
    for (size_t i = 0; i < sizeof ops / sizeof ops[0]; i++)
        if (!strncmp(ps->p, ops[i].s, strlen(ops[i].s))) {
            ps->p += strlen(ops[i].s);
            return ops[i].op;
        }
    return keyword(ps, "LIKE") ? OP_LIKE : -1;
}

/* A number from text, integral when it has no fraction or exponent; 0 when it is not one. */
static int number(const char *s, const char **end, value *v)
{
    char *e;
    errno = 0;
    v->d = strtod(s, &e);
    if (e == s || errno)
        return 0;
    v->integral = !memchr(s, '.', e - s) && !memchr(s, 'e', e - s) && !memchr(s, 'E', e - s);
    v->i = v->integral ? strtoll(s, NULL, 10) : (int64_t)v->d;
    v->is_str = 0;
    *end = e;
    return 1;
}

/* TRUE, FALSE or an enumerator of t, as a number. */
static int named_number(const char *name, const typecode *t, value *v)
{
    v->is_str = 0;
    v->integral = 1;
    if (!strcasecmp(name, "TRUE") || !strcasecmp(name, "FALSE")) {
        v->i = !strcasecmp(name, "TRUE");
    } else {
        int k = t && t->kind == TK_ENUM ? -1 : -2;
        for (int i = 0; k == -1 && i < t->member_count; i++)
            if (!strcmp(t->members[i].name, name))
                k = i;
        if (k < 0)
            return 0;
        v->i = t->members[k].value;
    }
    v->d = (double)v->i;
    return 1;
}

/* The literal side of a comparison with a member of type t. */
static int literal(parser *ps, node *n, const typecode *t)
{
    char name[256];
    skip_space(ps);
    if (*ps->p == '%') {
        char *e;
        long k = strtol(ps->p + 1, &e, 10);
        if (e == ps->p + 1 || k < 0 || k > 99)
            return 0;
        ps->p = e;
        n->lit = L_PARAM;
        n->param = (int)k;
        return 1;
    }
    if (*ps->p == '\'' || *ps->p == '"') {     /* a quote inside is doubled: 'it''s' */
        char q = *ps->p++, *s = malloc(strlen(ps->p) + 1), *o = s;
        for (;; ps->p++) {
            if (!*ps->p) {
                free(s);
                return 0;
            }
            if (*ps->p == q && ps->p[1] != q)
                break;
            if (*ps->p == q)
                ps->p++;
            *o++ = *ps->p;
        }
        ps->p++;
        *o = 0;
        n->lit = L_STR;
        n->v.is_str = 1;
        n->v.s = s;
        return is_string(t);
    }
    n->lit = L_NUM;
    if (ident(ps, name, sizeof name))
        return is_number(t) && named_number(name, t, &n->v);
    return is_number(t) && number(ps->p, &ps->p, &n->v);
}

/* The index of a member named name, or -1. */
static int find_member(struct filter *f, const char *name)
{
    if (f->tc->kind != TK_STRUCT)
        return strcmp(name, "value") ? -1 : 0;
    for (int i = 0; i < f->tc->member_count; i++)
        if (!strcmp(f->tc->members[i].name, name))
            return i;
    return -1;
}

static node *new_node(int type, node *a, node *b)
{
    node *n = calloc(1, sizeof *n);
    n->type = type;
    n->a = a;
    n->b = b;
    return n;
}

static node *parse_or(parser *ps);

/* member op literal */
static node *parse_cmp(parser *ps)
{
    char name[256];
    node *n = new_node(N_CMP, NULL, NULL);
    if (!ident(ps, name, sizeof name) || (n->member = find_member(ps->f, name)) < 0
            || (n->op = parse_op(ps)) < 0 || !literal(ps, n, member_type(ps->f, n->member))
            || (n->op == OP_LIKE && !is_string(member_type(ps->f, n->member))))
        ps->error = 1;
    return n;
}

static node *parse_primary(parser *ps)
{
    if (keyword(ps, "NOT"))
        return new_node(N_NOT, parse_primary(ps), NULL);
    if (punct(ps, '(')) {
        node *n = parse_or(ps);
        if (!punct(ps, ')'))
            ps->error = 1;
        return n;
    }
    return parse_cmp(ps);
}

static node *parse_and(parser *ps)
{
    node *n = parse_primary(ps);
    while (!ps->error && keyword(ps, "AND"))
        n = new_node(N_AND, n, parse_primary(ps));
    return n;
}

static node *parse_or(parser *ps)
{
    node *n = parse_and(ps);
    while (!ps->error && keyword(ps, "OR"))
        n = new_node(N_OR, n, parse_and(ps));
    return n;
}

static void free_node(node *n)
{
    if (!n)
        return;
    free_node(n->a);
    free_node(n->b);
    if (n->type == N_CMP && n->lit == L_STR)
        free((char *)n->v.s);
    free(n);
}

static int last_member(const node *n)
{
    if (!n)
        return -1;
    if (n->type == N_CMP)
        return n->member;
    int a = last_member(n->a), b = last_member(n->b);
    return a > b ? a : b;
}

/* The TypeCode's native pointer, from the Java TypeSupport's get_typecode(). */
static typecode *type_of(JNIEnv *env, jobject type_support)
{
    jclass c = (*env)->GetObjectClass(env, type_support);
    jmethodID m = (*env)->GetMethodID(env, c, "get_typecode", "()Lcom/cyratro/infrastructure/TypeCode;");
    jobject tc = m ? (*env)->CallObjectMethod(env, type_support, m) : NULL;
    typecode *t = NULL;
    if (tc && !(*env)->ExceptionCheck(env)) {
        jclass tcc = (*env)->GetObjectClass(env, tc);
        jmethodID g = (*env)->GetMethodID(env, tcc, "get_native_pointer", "()J");
        if (g)
            t = PTR((*env)->CallLongMethod(env, tc, g));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return t;
}

struct filter *filter_parse(JNIEnv *env, const char *expression, jobject type_support)
{
    typecode *t = expression && type_support ? type_of(env, type_support) : NULL;
    if (!t)
        return NULL;
    struct filter *f = calloc(1, sizeof *f);
    f->tc = tc_clone(t);
    f->count = f->tc->kind == TK_STRUCT ? f->tc->member_count : 1;
    parser ps = { expression, f, 0 };
    f->root = parse_or(&ps);
    skip_space(&ps);
    if (ps.error || *ps.p) {
        filter_free(f);
        return NULL;
    }
    f->last = last_member(f->root);
    return f;
}

void filter_free(struct filter *f)
{
    if (!f)
        return;
    free_node(f->root);
    tc_free(f->tc);
    free(f);
}

/* ---- decoding the sample ---- */

static int skip(cdr_stream *s, const typecode *t);

/* Reads a primitive, enum or string of type t into v. */
static int decode(cdr_stream *s, const typecode *t, value *v)
{
    int size = tc_primitive_size(t->kind);
    memset(v, 0, sizeof *v);
    if (t->kind == TK_STRING) {
        uint32_t n;
        if (!cdr_get(s, &n, 4) || n == 0 || n > s->length - s->pos || s->buf[s->pos + n - 1])
            return 0;
        v->is_str = 1;
        v->s = (const char *)s->buf + s->pos;
        s->pos += n;
        return 1;
    }
    union { int8_t b; uint8_t ub; int16_t h; uint16_t uh; int32_t w; uint32_t uw; int64_t l;
            uint64_t ul; float f; double d; } u;
    if (!size || !cdr_get(s, &u, size))
        return 0;
    v->integral = 1;
    switch (t->kind) {
    case TK_SHORT: v->i = u.h; break;
    case TK_USHORT: v->i = u.uh; break;
    case TK_INT: case TK_ENUM: v->i = u.w; break;
    case TK_UINT: v->i = u.uw; break;
    case TK_LONGLONG: v->i = u.l; break;
    case TK_ULONGLONG: v->i = (int64_t)u.ul; break;
    case TK_CHAR: v->i = u.b; break;
    case TK_UCHAR: v->i = u.ub; break;
    case TK_BOOLEAN: v->i = u.ub != 0; break;
    case TK_FLOAT: v->d = u.f; v->integral = 0; break;
    case TK_DOUBLE: v->d = u.d; v->integral = 0; break;
    }
    if (v->integral)
        v->d = (double)v->i;
    return 1;
}

/* n elements of type t */
static int skip_n(cdr_stream *s, const typecode *t, uint64_t n)
{
    int size = tc_primitive_size(t->kind);
    if (size) {             /* aligned once, then packed */
        uint8_t tmp[8];
        if (!n)
            return 1;
        if (!cdr_get(s, tmp, size) || (n - 1) > (s->length - s->pos) / size)
            return 0;
        s->pos += (n - 1) * size;
        return 1;
    }
    for (uint64_t i = 0; i < n; i++)
        if (!skip(s, t))
            return 0;
    return 1;
}

/* Moves past one value of type t. */
static int skip(cdr_stream *s, const typecode *t)
{
    value v;
    uint32_t n;
    uint64_t count = 1;
    if (!t)
        return 0;
    switch (t->kind) {
    case TK_STRING:
        return decode(s, t, &v);
    case TK_SEQUENCE:
        return cdr_get(s, &n, 4) && skip_n(s, t->element, n);
    case TK_ARRAY:
        for (int i = 0; i < t->dim_count; i++)
            count *= t->dims[i];
        return skip_n(s, t->element, count);
    case TK_VALUETYPE:
        if (t->base && !skip(s, t->base))
            return 0;
        /* fall through - then its own members */
    case TK_STRUCT:
        for (int i = 0; i < t->member_count; i++)
            if (!skip(s, t->members[i].type))
                return 0;
        return 1;
    case TK_UNION:
        if (!decode(s, t->discriminator, &v))
            return 0;
        for (int i = 0; i < t->member_count; i++)
            for (int j = 0; j < t->members[i].label_count; j++)
                if (t->members[i].labels[j] == v.i)
                    return skip(s, t->members[i].type);
        return t->default_index < 0 || (t->default_index < t->member_count
                                        && skip(s, t->members[t->default_index].type));
    default:
        return tc_primitive_size(t->kind) && decode(s, t, &v);
    }
}

/* SQL LIKE: % any run of characters, _ any one character. */
static int like(const char *s, const char *p)
{
    for (; *p; s++, p++) {
        if (*p == '%') {
            for (const char *t = s;; t++) {
                if (like(t, p + 1))
                    return 1;
                if (!*t)
                    return 0;
            }
        }
        if (!*s || (*p != '_' && *p != *s))
            return 0;
    }
    return !*s;
}

/* The literal of n for a member of type t: a parameter is read by the member's type. */
static int literal_value(const node *n, const typecode *t, const seq *params, value *v)
{
    if (n->lit != L_PARAM) {
        *v = n->v;
        return 1;
    }
    if (!params || n->param >= params->length)
        return 0;
    const char *p = *(char **)seq_at(params, n->param), *end;
    if (!p)
        return 0;
    size_t len = strlen(p);
    memset(v, 0, sizeof *v);
    if (is_string(t)) {         /* a parameter may come quoted: 'abc' */
        v->is_str = 1;
        v->s = p;
        if (len >= 2 && (p[0] == '\'' || p[0] == '"') && p[len - 1] == p[0]) {
            char *u = malloc(len - 1);
            memcpy(u, p + 1, len - 2);
            u[len - 2] = 0;
            v->s = u;
            v->integral = 1;    /* marks v->s as a copy to free */
        }
        return 1;
    }
    while (isspace((unsigned char)*p))
        p++;
    if (number(p, &end, v))
        return 1;
    return named_number(p, t, v);
}

static int compare(const value *a, const value *b, int op)
{
    int c;
    if (op == OP_LIKE)
        return a->is_str && like(a->s, b->s);
    if (a->is_str)
        c = strcmp(a->s, b->s);
    else if (a->integral && b->integral)
        c = (a->i > b->i) - (a->i < b->i);
    else
        c = (a->d > b->d) - (a->d < b->d);
    switch (op) {
    case OP_EQ: return c == 0;
    case OP_NE: return c != 0;
    case OP_LT: return c < 0;
    case OP_GT: return c > 0;
    case OP_LE: return c <= 0;
    default: return c >= 0;
    }
}

static int eval(const struct filter *f, const node *n, const value *members, const seq *params)
{
    switch (n->type) {
    case N_AND: return eval(f, n->a, members, params) && eval(f, n->b, members, params);
    case N_OR: return eval(f, n->a, members, params) || eval(f, n->b, members, params);
    case N_NOT: return !eval(f, n->a, members, params);
    }
    value lit;
    const typecode *t = member_type(f, n->member);
    if (!literal_value(n, t, params, &lit))
        return 0;
    int r = compare(&members[n->member], &lit, n->op);
    if (n->lit == L_PARAM && lit.is_str && lit.integral)
        free((char *)lit.s);
    return r;
}

/*
 * Decodes the members up to the last one the expression uses (those of other kinds are skipped)
 * and evaluates the expression on them. A sample that does not decode does not match.
 */
int filter_match(struct filter *f, const seq *parameters, const uint8_t *cdr, size_t length,
                 int big_endian)
{
    if (!f || !cdr)
        return 0;
    cdr_stream *s = cdr_reader_new(cdr, length, big_endian);
    value *members = calloc(f->last + 1, sizeof(value));
    int ok = 1;
    for (int i = 0; ok && i <= f->last; i++) {
        const typecode *t = member_type(f, i);
        ok = is_string(t) || is_number(t) ? decode(s, t, &members[i]) : skip(s, t);
    }
    int r = ok && eval(f, f->root, members, parameters);
    free(members);
    cdr_free(s);
    return r;
}
