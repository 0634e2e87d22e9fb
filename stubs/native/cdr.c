/*
 * Part of the stand-in for the native library CYRATRO_JAVA, in-process only.
 *
 * cdr.c: the CDR stream (plain CDR, XCDR1) behind CDRSerializer and CDRDeserializer and the
 * TypeSupport callbacks: every primitive aligned to its size from the start of the stream,
 * little-endian unless the stream is big-endian, strings as a 4-byte length counting the NUL, the
 * UTF-8 bytes and the NUL. Writer streams grow as needed.
 */
#include <stdio.h>
#include "typecode.h"
#include "entities.h"
#include "com_cyratro_infrastructure_CDRSerializer.h"
#include "com_cyratro_infrastructure_CDRDeserializer.h"

#define HOST_BIG (__BYTE_ORDER__ == __ORDER_BIG_ENDIAN__)

cdr_stream *cdr_writer_new(size_t capacity)
{
    cdr_stream *s = calloc(1, sizeof *s);
    s->capacity = capacity ? capacity : 64;
    s->buf = calloc(1, s->capacity);
    return s;
}

cdr_stream *cdr_reader_new(const uint8_t *buf, size_t length, int big_endian)
{
    cdr_stream *s = calloc(1, sizeof *s);
    s->buf = (uint8_t *)buf;
    s->length = length;
    s->big_endian = big_endian ? 1 : 0;
    return s;
}

void cdr_free(cdr_stream *s)
{
    if (!s)
        return;
    if (s->capacity)
        free(s->buf);
    free(s);
}

static size_t pad(size_t at, size_t align)
{
    return align > 1 ? (align - at % align) % align : 0;
}

/* Makes room for n more bytes at the end of a writer; a reader (capacity 0) cannot grow. */
static int reserve(cdr_stream *s, size_t n)
{
    if (!s || !s->capacity)
        return 0;
    if (s->length + n > s->capacity) {
        size_t cap = s->capacity * 2;
        if (cap < s->length + n)
            cap = s->length + n;
        uint8_t *b = realloc(s->buf, cap);
        if (!b)
            return 0;
        memset(b + s->capacity, 0, cap - s->capacity);
        s->buf = b;
        s->capacity = cap;
    }
    return 1;
}

/* Copies count elements of size bytes, swapping each when the stream's order is not the host's. */
static void copy_elems(uint8_t *dst, const uint8_t *src, size_t size, size_t count, int swap)
{
    if (!swap || size == 1) {
        memcpy(dst, src, size * count);
        return;
    }
    for (size_t i = 0; i < count; i++)
        for (size_t b = 0; b < size; b++)
            dst[i * size + b] = src[i * size + size - 1 - b];
}

/* Writes count elements of size bytes, aligned once to size (zero padding). */
static int put(cdr_stream *s, const void *src, size_t size, size_t count)
{
    if (!s)
        return 0;
    size_t p = pad(s->length, size);
    if (!reserve(s, p + size * count))
        return 0;
    memset(s->buf + s->length, 0, p);
    s->length += p;
    copy_elems(s->buf + s->length, src, size, count, s->big_endian != HOST_BIG);
    s->length += size * count;
    return 1;
}

/* Reads count elements of size bytes, aligned once to size; 0 and nothing moved on underflow. */
static int get(cdr_stream *s, void *dst, size_t size, size_t count)
{
    if (!s)
        return 0;
    size_t p = pad(s->pos, size);
    if (s->pos + p > s->length || (s->length - s->pos - p) / size < count)
        return 0;
    s->pos += p;
    copy_elems(dst, s->buf + s->pos, size, count, s->big_endian != HOST_BIG);
    s->pos += size * count;
    return 1;
}

int cdr_get(cdr_stream *s, void *dst, size_t size)
{
    return get(s, dst, size, 1);
}

/* ---- strings: standard UTF-8 on the wire, UTF-16 in Java ---- */

static int put_utf8(cdr_stream *s, const char *u, uint32_t n)
{
    uint32_t len = n + 1;
    if (!put(s, &len, 4, 1) || !reserve(s, len))
        return 0;
    memcpy(s->buf + s->length, u, n);
    s->buf[s->length + n] = 0;
    s->length += len;
    return 1;
}

/* UTF-16 to standard UTF-8 (not JNI's modified UTF-8); a lone surrogate becomes U+FFFD. */
static char *utf16_to_utf8(const jchar *c, jsize n, uint32_t *out_len)
{
    char *u = malloc((size_t)n * 3 + 1), *o = u;
    for (jsize i = 0; i < n; i++) {
        uint32_t cp = c[i];
        if (cp >= 0xD800 && cp <= 0xDBFF && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] <= 0xDFFF)
            cp = 0x10000 + ((cp - 0xD800) << 10) + (c[++i] - 0xDC00);
        else if (cp >= 0xD800 && cp <= 0xDFFF)
            cp = 0xFFFD;
        if (cp < 0x80) {
            *o++ = (char)cp;
        } else if (cp < 0x800) {
            *o++ = (char)(0xC0 | cp >> 6);
            *o++ = (char)(0x80 | (cp & 0x3F));
        } else if (cp < 0x10000) {
            *o++ = (char)(0xE0 | cp >> 12);
            *o++ = (char)(0x80 | ((cp >> 6) & 0x3F));
            *o++ = (char)(0x80 | (cp & 0x3F));
        } else {
            *o++ = (char)(0xF0 | cp >> 18);
            *o++ = (char)(0x80 | ((cp >> 12) & 0x3F));
            *o++ = (char)(0x80 | ((cp >> 6) & 0x3F));
            *o++ = (char)(0x80 | (cp & 0x3F));
        }
    }
    *out_len = (uint32_t)(o - u);
    return u;
}

/* Standard UTF-8 to a Java String; a malformed byte becomes U+FFFD. */
static jstring utf8_to_jstring(JNIEnv *env, const uint8_t *u, size_t n)
{
    jchar *c = malloc((n + 1) * sizeof(jchar));
    jsize k = 0;
    for (size_t i = 0; i < n;) {
        uint32_t cp = u[i];
        int more = cp < 0x80 ? 0 : (cp >> 5) == 6 ? 1 : (cp >> 4) == 14 ? 2 : (cp >> 3) == 30 ? 3 : -1;
        for (int j = 1; more > 0 && j <= more; j++)
            if (i + j >= n || (u[i + j] & 0xC0) != 0x80)
                more = -1;
        if (more < 0) {
            cp = 0xFFFD, more = 0;
        } else if (more) {
            cp &= 0x3F >> more;
            for (int j = 1; j <= more; j++)
                cp = cp << 6 | (u[i + j] & 0x3F);
        }
        i += more + 1;
        if (cp >= 0x10000) {
            c[k++] = (jchar)(0xD800 + ((cp - 0x10000) >> 10));
            c[k++] = (jchar)(0xDC00 + ((cp - 0x10000) & 0x3FF));
        } else {
            c[k++] = (jchar)cp;
        }
    }
    jstring r = (*env)->NewString(env, c, k);
    free(c);
    return r;
}

/* The Java callers pass the UTF-16 length as src_len, so it is ignored: the whole string is
 * written. A null string is written as the empty string. */
JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRSerializer_put_1string(JNIEnv *env,
        jclass c, jlong p, jstring src, jint src_len)
{
    if (!src)
        return put_utf8(PTR(p), "", 0);
    jsize n = (*env)->GetStringLength(env, src);
    const jchar *chars = (*env)->GetStringChars(env, src, NULL);
    uint32_t len;
    char *u = utf16_to_utf8(chars, n, &len);
    (*env)->ReleaseStringChars(env, src, chars);
    int ok = put_utf8(PTR(p), u, len);
    free(u);
    return ok;
}

/* null on underflow, a zero length or a missing NUL */
JNIEXPORT jstring JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_get_1string(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_stream *s = PTR(p);
    uint32_t len;
    if (!s)
        return NULL;
    size_t at = s->pos;
    if (!get(s, &len, 4, 1))
        return NULL;
    if (len == 0 || len > s->length - s->pos || s->buf[s->pos + len - 1] != 0) {
        s->pos = at;
        return NULL;
    }
    jstring r = utf8_to_jstring(env, s->buf + s->pos, len - 1);
    s->pos += len;
    return r;
}

/* ---- scalars ---- */

#define PUT_SCALAR(NAME, JTYPE, CTYPE)                                                             \
    JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRSerializer_put_1##NAME(          \
            JNIEnv *env, jclass c, jlong p, JTYPE value) {                                         \
        CTYPE v = (CTYPE)value;                                                                    \
        return put(PTR(p), &v, sizeof v, 1);                                                       \
    }
PUT_SCALAR(byte, jbyte, int8_t)
PUT_SCALAR(char, jchar, uint8_t)        /* IDL char: the low byte */
PUT_SCALAR(short, jshort, int16_t)
PUT_SCALAR(int, jint, int32_t)
PUT_SCALAR(long, jlong, int64_t)
PUT_SCALAR(float, jfloat, float)
PUT_SCALAR(double, jdouble, double)
PUT_SCALAR(boolean, jboolean, uint8_t)

/* ---- arrays: src_len elements (not more than the array holds), aligned once ---- */

/* Elements whose CDR form is the Java form; char and boolean take one byte each. */
#define PUT_ARRAY(NAME, JTYPE, JNAME)                                                              \
    JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRSerializer_put_1##NAME##_1array( \
            JNIEnv *env, jclass c, jlong p, JTYPE##Array a, jint n) {                              \
        if (!a || n < 0 || n > (*env)->GetArrayLength(env, a))                                     \
            return JNI_FALSE;                                                                      \
        JTYPE *e = (*env)->Get##JNAME##ArrayElements(env, a, NULL);                                \
        int ok = put(PTR(p), e, sizeof(JTYPE), n);                                                 \
        (*env)->Release##JNAME##ArrayElements(env, a, e, JNI_ABORT);                               \
        return ok;                                                                                 \
    }
PUT_ARRAY(byte, jbyte, Byte)
PUT_ARRAY(short, jshort, Short)
PUT_ARRAY(int, jint, Int)
PUT_ARRAY(long, jlong, Long)
PUT_ARRAY(float, jfloat, Float)
PUT_ARRAY(double, jdouble, Double)
PUT_ARRAY(boolean, jboolean, Boolean)  /* jboolean is one byte, 0 or 1 */

JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRSerializer_put_1char_1array(
        JNIEnv *env, jclass c, jlong p, jcharArray a, jint n)
{
    if (!a || n < 0 || n > (*env)->GetArrayLength(env, a))
        return JNI_FALSE;
    jchar *e = (*env)->GetCharArrayElements(env, a, NULL);
    uint8_t *b = malloc(n + 1);
    for (jint i = 0; i < n; i++)
        b[i] = (uint8_t)e[i];
    (*env)->ReleaseCharArrayElements(env, a, e, JNI_ABORT);
    int ok = put(PTR(p), b, 1, n);
    free(b);
    return ok;
}

#define GET_ARRAY(NAME, JTYPE, JNAME)                                                              \
    JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_get_1##NAME##_1array(\
            JNIEnv *env, jclass c, jlong p, JTYPE##Array a, jint n) {                              \
        if (!a || n < 0 || n > (*env)->GetArrayLength(env, a))                                     \
            return JNI_FALSE;                                                                      \
        JTYPE *e = malloc(sizeof(JTYPE) * (n + 1));                                                \
        int ok = get(PTR(p), e, sizeof(JTYPE), n);                                                 \
        if (ok)                                                                                    \
            (*env)->Set##JNAME##ArrayRegion(env, a, 0, n, e);                                      \
        free(e);                                                                                   \
        return ok;                                                                                 \
    }
GET_ARRAY(byte, jbyte, Byte)
GET_ARRAY(short, jshort, Short)
GET_ARRAY(int, jint, Int)
GET_ARRAY(long, jlong, Long)
GET_ARRAY(float, jfloat, Float)
GET_ARRAY(double, jdouble, Double)

/* char and boolean: one byte each on the wire */
#define GET_BYTES_ARRAY(NAME, JTYPE, JNAME, CONV)                                                  \
    JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_get_1##NAME##_1array(\
            JNIEnv *env, jclass c, jlong p, JTYPE##Array a, jint n) {                              \
        if (!a || n < 0 || n > (*env)->GetArrayLength(env, a))                                     \
            return JNI_FALSE;                                                                      \
        uint8_t *b = malloc(n + 1);                                                                \
        JTYPE *e = malloc(sizeof(JTYPE) * (n + 1));                                                \
        int ok = get(PTR(p), b, 1, n);                                                             \
        for (jint i = 0; ok && i < n; i++)                                                         \
            e[i] = CONV;                                                                           \
        if (ok)                                                                                    \
            (*env)->Set##JNAME##ArrayRegion(env, a, 0, n, e);                                      \
        free(b);                                                                                   \
        free(e);                                                                                   \
        return ok;                                                                                 \
    }
GET_BYTES_ARRAY(char, jchar, Char, b[i])
GET_BYTES_ARRAY(boolean, jboolean, Boolean, b[i] != 0)

/* ---- sizes, computed with the writing rules from the offset `at` ---- */

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRSerializer_get_1string_1size(JNIEnv *env,
        jclass c, jint utf8_len, jint at)
{
    return (jint)(pad(at, 4) + 4 + utf8_len + 1);
}

/* -1 for a kind that is not a primitive or enum */
JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRSerializer_get_1untype_1size(JNIEnv *env,
        jclass c, jint kind, jint at)
{
    int size = tc_primitive_size(kind);
    return size ? (jint)(pad(at, size) + size) : -1;
}

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRSerializer_get_1untype_1array_1size(
        JNIEnv *env, jclass c, jint kind, jint at, jint length)
{
    int size = tc_primitive_size(kind);
    return size ? (jint)(pad(at, size) + (size_t)size * length) : -1;
}

/* ---- stream state ---- */

/* Space left in what is allocated now; a writer grows beyond it when needed. */
JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRSerializer_get_1buffer_1space(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_stream *s = PTR(p);
    return s && s->capacity ? (jint)(s->capacity - s->length) : 0;
}

JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_get_1buffer_1length(
        JNIEnv *env, jclass c, jlong p)
{
    cdr_stream *s = PTR(p);
    return s ? (jint)(s->length - s->pos) : 0;
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRSerializer_destory_1buffer(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_free(PTR(p));
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_destory_1buffer(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_free(PTR(p));
}

/*
 * dst keeps its own bytes and takes src's read and write positions and the given byte order. A
 * writer grows (zero-filled) to src's length; a reader's position stays within its bytes.
 */
static void initial(cdr_stream *dst, const cdr_stream *src, int big_endian)
{
    if (!dst || !src)
        return;
    if (dst->capacity) {
        if (src->length > dst->length && reserve(dst, src->length - dst->length))
            dst->length = src->length;
        else if (src->length <= dst->length)
            dst->length = src->length;
    }
    dst->pos = src->pos < dst->length ? src->pos : dst->length;
    dst->big_endian = big_endian ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRSerializer_initial(JNIEnv *env, jclass c,
        jlong dst, jlong src, jboolean big_endian)
{
    initial(PTR(dst), PTR(src), big_endian);
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_initial(JNIEnv *env,
        jclass c, jlong dst, jlong src, jboolean big_endian)
{
    initial(PTR(dst), PTR(src), big_endian);
}

/* Advances the write position by length zero bytes. */
JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRSerializer_ahead_1wr_1ptr(JNIEnv *env,
        jclass c, jlong p, jint length)
{
    cdr_stream *s = PTR(p);
    if (length > 0 && reserve(s, length)) {
        memset(s->buf + s->length, 0, length);
        s->length += length;
    }
}

/* Advances the read position by total_len bytes (item_len is reserved). */
JNIEXPORT jboolean JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_ahead_1length(
        JNIEnv *env, jclass c, jlong p, jint total_len, jint item_len)
{
    cdr_stream *s = PTR(p);
    if (!s || total_len < 0 || (size_t)total_len > s->length - s->pos)
        return JNI_FALSE;
    s->pos += total_len;
    return JNI_TRUE;
}

/* req_size bytes at the read position, one char per byte (ISO-8859-1); null on underflow. */
JNIEXPORT jstring JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_loan_1contiguous_1byte(
        JNIEnv *env, jclass c, jlong p, jint req_size)
{
    cdr_stream *s = PTR(p);
    if (!s || req_size < 0 || (size_t)req_size > s->length - s->pos)
        return NULL;
    jchar *chars = malloc(sizeof(jchar) * (req_size + 1));
    for (jint i = 0; i < req_size; i++)
        chars[i] = s->buf[s->pos + i];
    s->pos += req_size;
    jstring r = (*env)->NewString(env, chars, req_size);
    free(chars);
    return r;
}

/* A parameter-list header: aligned to 4, uint16 parameter id (into flag[0]), uint16 length. */
JNIEXPORT jint JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_parameter_1header_1deserialize(
        JNIEnv *env, jclass c, jlong p, jintArray flag)
{
    uint16_t h[2];
    if (!get(PTR(p), h, 2, 2))
        return -1;
    if (flag && (*env)->GetArrayLength(env, flag) > 0) {
        jint id = h[0];
        (*env)->SetIntArrayRegion(env, flag, 0, 1, &id);
    }
    return h[1];
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_push_1state(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_stream *s = PTR(p);
    if (!s || s->depth == (int)(sizeof s->saved / sizeof s->saved[0]))
        return;
    s->saved[s->depth][0] = s->length;
    s->saved[s->depth][1] = s->pos;
    s->depth++;
}

JNIEXPORT void JNICALL Java_com_cyratro_infrastructure_CDRDeserializer_pop_1state(JNIEnv *env,
        jclass c, jlong p)
{
    cdr_stream *s = PTR(p);
    if (!s || !s->depth)
        return;
    s->depth--;
    s->length = s->saved[s->depth][0];
    s->pos = s->saved[s->depth][1];
}

/*
 * The key hash of the bytes written so far (a key stream filled by serialize_keyI): the instance
 * handle the stand-in gives that key (the bytes when they fit in 16, else a 16-byte digest), as 32
 * hex digits. The stand-in has one rule for all key types, so `type` changes nothing.
 */
JNIEXPORT jstring JNICALL Java_com_cyratro_infrastructure_CDRSerializer_get_1key_1hash(JNIEnv *env,
        jclass c, jlong p, jboolean type)
{
    cdr_stream *s = PTR(p);
    handle16 h;
    char hex[33];
    if (!s)
        return NULL;
    key_handle(s->buf, s->length, &h);
    for (int i = 0; i < 16; i++)
        sprintf(hex + 2 * i, "%02x", h.value[i]);
    return jstr_new(env, hex);
}
