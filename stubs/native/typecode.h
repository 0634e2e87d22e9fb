/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * typecode.h: the native TypeCode model (typecode.c) behind TypeCodeImpl, shared with filter.c,
 * and the CDR reading helper that filter.c borrows from cdr.c.
 */
#ifndef TYPECODE_H
#define TYPECODE_H

#include "standin.h"

/* TypeCodeKind codes */
enum {
    TK_NULL, TK_SHORT, TK_INT, TK_USHORT, TK_UINT, TK_FLOAT, TK_DOUBLE, TK_BOOLEAN, TK_CHAR,
    TK_UCHAR, TK_STRUCT, TK_UNION, TK_ENUM, TK_STRING, TK_SEQUENCE, TK_ARRAY, TK_ALIAS,
    TK_LONGLONG, TK_ULONGLONG, TK_VALUETYPE = 22
};

struct typecode;

/* A member of a struct or valuetype (name, id, type, key flag), a union branch or an enumerator. */
typedef struct tc_member {
    char *name;
    int32_t id;
    struct typecode *type;      /* an owned copy; NULL for enumerators */
    uint8_t is_key, is_optional;
    int32_t value;              /* enumerator value */
    int32_t label_count;        /* union branch labels */
    int32_t *labels;
} tc_member;

typedef struct typecode {
    int32_t kind;
    char *name;                 /* struct, union, enum, valuetype, alias; NULL otherwise */
    int32_t max_length;         /* string and sequence bound, as given (-1 or 0: unbounded) */
    struct typecode *element;   /* sequence and array element (owned copy) */
    struct typecode *base;      /* valuetype base (owned copy), or NULL */
    struct typecode *discriminator; /* union (owned copy) */
    int32_t modifier;           /* valuetype */
    int32_t default_index;      /* union: the default branch, -1 for none */
    int32_t dim_count;
    int32_t *dims;
    int32_t member_count;
    tc_member *members;
    uint8_t preallocated;       /* a factory primitive: shared, never freed */
    uint8_t contained;          /* owned by another type code: delete_TC refuses it */
} typecode;

typecode *tc_clone(const typecode *t);      /* deep; a primitive is returned itself */
void tc_free(typecode *t);                  /* no-op for primitives */
int tc_primitive_size(int kind);            /* CDR size of a primitive or enum, 0 otherwise */

/* Reads one primitive of `size` bytes (1, 2, 4 or 8) aligned to its size, in host order (cdr.c). */
int cdr_get(cdr_stream *s, void *dst, size_t size);

#endif
