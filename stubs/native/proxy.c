/*
 * Stand-in for the maker's play proxy and quality (SQM) engine: the native side of
 * com.huawei.so.OTTProxy (libEPP.so). A proxy context follows the URL its player plays (the
 * engine hands it over, see pe_engine.c) and counts the bytes delivered; the SQM engine keeps per
 * session the settings and reports it is given and the histograms it builds from them.
 */
#include "dmp_stub.h"

#define MAX_PROXIES 64
#define MAX_CODES 8
#define MAX_SESSIONS 16
#define MAX_VALUES 64
#define HISTOGRAM_BINS 10

typedef struct {
    int used;
    char url[URL_MAX];
    int bitrates[MAX_TRACKS];
    int nbitrates;
    long long bytes;
    int codes[MAX_CODES];
    int ncodes;
} Proxy;

typedef struct {
    int key;
    int action;
    char value[512];
} SqmValue;

typedef struct {
    int used;
    int state;             /* 0 registering, 1 working, 2 failed */
    SqmValue values[MAX_VALUES];
    int nvalues;
    int stalling[HISTOGRAM_BINS];  /* appId 8: stalls by length */
    int playDuration[HISTOGRAM_BINS]; /* appId 15: play time by bitrate */
    int reports[16];
} Session;

static pthread_mutex_t g_mu = PTHREAD_MUTEX_INITIALIZER;
static Proxy proxies[MAX_PROXIES];
static Session sessions[MAX_SESSIONS];
static long long totalBytes = 0;

static Proxy *proxyOf(int id)
{
    if (id <= 0 || id > MAX_PROXIES || !proxies[id - 1].used) {
        return NULL;
    }
    return &proxies[id - 1];
}

void proxySetUrl(int id, const char *url, const int *bitrates, int n)
{
    Proxy *p;
    pthread_mutex_lock(&g_mu);
    p = proxyOf(id);
    if (p != NULL) {
        snprintf(p->url, sizeof(p->url), "%s", url);
        memcpy(p->bitrates, bitrates, sizeof(int) * n);
        p->nbitrates = n;
    }
    pthread_mutex_unlock(&g_mu);
}

void proxyAddBytes(int id, long long bytes)
{
    Proxy *p;
    if (bytes <= 0) {
        return;
    }
    pthread_mutex_lock(&g_mu);
    totalBytes += bytes;
    p = proxyOf(id);
    if (p != NULL) {
        p->bytes += bytes;
    }
    pthread_mutex_unlock(&g_mu);
}

void proxyCode(int id, int code)
{
    Proxy *p;
    pthread_mutex_lock(&g_mu);
    p = proxyOf(id);
    if (p != NULL && p->ncodes < MAX_CODES) {
        p->codes[p->ncodes++] = code;
    }
    pthread_mutex_unlock(&g_mu);
}

#define PX_FN(name) Java_com_huawei_so_OTTProxy_##name

JNIEXPORT void JNICALL PX_FN(native_1proxy_1init)(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT jstring JNICALL PX_FN(native_1proxy_1get_1version)(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "EPP stand-in 1.0");
}

JNIEXPORT jlong JNICALL PX_FN(native_1proxy_1create)(JNIEnv *env, jclass clazz)
{
    int i;
    jlong id = 0;
    pthread_mutex_lock(&g_mu);
    for (i = 0; i < MAX_PROXIES; i++) {
        if (!proxies[i].used) {
            memset(&proxies[i], 0, sizeof(Proxy));
            proxies[i].used = 1;
            id = i + 1;
            break;
        }
    }
    pthread_mutex_unlock(&g_mu);
    return id;
}

JNIEXPORT void JNICALL PX_FN(native_1proxy_1release)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL) {
        p->used = 0;
    }
    pthread_mutex_unlock(&g_mu);
}

JNIEXPORT jint JNICALL PX_FN(native_1proxy_1load)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    int ret = -1;
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL) {
        p->ncodes = 0;
        ret = 0;
    }
    pthread_mutex_unlock(&g_mu);
    return ret;
}

JNIEXPORT jintArray JNICALL PX_FN(native_1proxy_1get_1bitrates)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    int values[MAX_TRACKS];
    int n = 0;
    jintArray array;
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL) {
        n = p->nbitrates;
        memcpy(values, p->bitrates, sizeof(values));
    }
    pthread_mutex_unlock(&g_mu);
    array = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, array, 0, n, values);
    return array;
}

JNIEXPORT jstring JNICALL PX_FN(native_1proxy_1get_1final_1url)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    char url[URL_MAX];
    url[0] = '\0';
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL) {
        snprintf(url, sizeof(url), "%s", p->url);
    }
    pthread_mutex_unlock(&g_mu);
    return url[0] ? (*env)->NewStringUTF(env, url) : NULL;
}

JNIEXPORT jlong JNICALL PX_FN(native_1proxy_1get_1downloaded_1size)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    long long bytes = 0;
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL) {
        bytes = p->bytes;
    }
    pthread_mutex_unlock(&g_mu);
    return bytes;
}

JNIEXPORT jint JNICALL PX_FN(native_1proxy_1get_1code)(JNIEnv *env, jclass clazz, jlong id)
{
    Proxy *p;
    int code = 0;
    pthread_mutex_lock(&g_mu);
    p = proxyOf((int)id);
    if (p != NULL && p->ncodes > 0) {
        code = p->codes[0];
        memmove(p->codes, p->codes + 1, sizeof(int) * (p->ncodes - 1));
        p->ncodes--;
    }
    pthread_mutex_unlock(&g_mu);
    return code;
}

/* ---- SQM ---- */

static Session *sessionOf(const char *handle)
{
    int id = handle ? atoi(handle) - 1000 : 0;
    if (id <= 0 || id > MAX_SESSIONS || !sessions[id - 1].used) {
        return NULL;
    }
    return &sessions[id - 1];
}

static void putValue(Session *s, int action, int key, const char *value)
{
    int i;
    for (i = 0; i < s->nvalues; i++) {
        if (s->values[i].key == key && s->values[i].action == action) {
            break;
        }
    }
    if (i == s->nvalues) {
        if (s->nvalues == MAX_VALUES) {
            return;
        }
        s->nvalues++;
    }
    s->values[i].key = key;
    s->values[i].action = action;
    snprintf(s->values[i].value, sizeof(s->values[i].value), "%s", value ? value : "");
}

/* The value set for key by any set action, or NULL. */
static const char *getValue(Session *s, int key)
{
    int i;
    for (i = 0; i < s->nvalues; i++) {
        if (s->values[i].key == key) {
            return s->values[i].value;
        }
    }
    return NULL;
}

/* stall length bins, ms: <500, <1000, <2000, <3000, <5000, <8000, <10000, <20000, <30000, more */
static int stallBin(long long ms)
{
    static const long long limits[] = {500, 1000, 2000, 3000, 5000, 8000, 10000, 20000, 30000};
    int i;
    for (i = 0; i < 9; i++) {
        if (ms < limits[i]) {
            return i;
        }
    }
    return 9;
}

/* bitrate bins, kbps: <256, <512, <1024, <1536, <2048, <3072, <4096, <6144, <8192, more */
static int bitrateBin(int kbps)
{
    static const int limits[] = {256, 512, 1024, 1536, 2048, 3072, 4096, 6144, 8192};
    int i;
    for (i = 0; i < 9; i++) {
        if (kbps < limits[i]) {
            return i;
        }
    }
    return 9;
}

static jstring text(JNIEnv *env, const char *s)
{
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL PX_FN(sqmExecute)(JNIEnv *env, jclass clazz, jint action, jint key, jstring p1, jstring p2)
{
    char a[512];
    char b[512];
    char out[64];
    Session *s;
    const char *v;
    jstring ret;
    int i;
    jstringToBuf(env, p1, a, sizeof(a));
    jstringToBuf(env, p2, b, sizeof(b));
    pthread_mutex_lock(&g_mu);
    strcpy(out, "0");
    switch (action) {
        case 201: /* a new session: its handle */
            strcpy(out, "-1");
            for (i = 0; i < MAX_SESSIONS; i++) {
                if (!sessions[i].used) {
                    memset(&sessions[i], 0, sizeof(Session));
                    sessions[i].used = 1;
                    snprintf(out, sizeof(out), "%d", 1001 + i);
                    break;
                }
            }
            break;
        case 203: /* destroy */
            s = sessionOf(a);
            if (s != NULL) {
                s->used = 0;
            }
            break;
        case 233: { /* register: "serverUrl&_&initData" */
            char *sep = strstr(b, "&_&");
            s = sessionOf(a);
            if (s != NULL) {
                s->state = (sep != NULL && sep != b && sep[3] != '\0') ? 1 : 2;
            }
            break;
        }
        case 232: /* register state */
            s = sessionOf(a);
            snprintf(out, sizeof(out), "%d", s != NULL ? s->state : 2);
            break;
        case 205: /* a report of kind key */
            s = sessionOf(a);
            if (s == NULL || s->state != 1) {
                strcpy(out, "-1");
            } else if (key >= 0 && key < 16) {
                s->reports[key]++;
            }
            break;
        case 209: /* a stall of b ms */
            s = sessionOf(a);
            if (s != NULL && key == 8) {
                s->stalling[stallBin(atoll(b))]++;
            }
            break;
        case 215: { /* "kbps,seconds" played */
            char *comma = strchr(b, ',');
            s = sessionOf(a);
            if (s != NULL && comma != NULL) {
                s->playDuration[bitrateBin(atoi(b))] += atoi(comma + 1);
            }
            break;
        }
        case 210:
        case 211:
        case 212:
        case 216:
        case 236:
            s = sessionOf(a);
            if (s != NULL) {
                putValue(s, action, key, b);
            }
            break;
        case 217: /* an int setting */
            s = sessionOf(a);
            v = s != NULL ? getValue(s, key) : NULL;
            snprintf(out, sizeof(out), "%d", v != NULL ? atoi(v) : 0);
            break;
        case 218: /* a text setting */
            s = sessionOf(a);
            v = s != NULL ? getValue(s, key) : NULL;
            pthread_mutex_unlock(&g_mu);
            return text(env, v != NULL ? v : "");
        case 224: /* bytes delivered by all proxies */
            snprintf(out, sizeof(out), "%lld", totalBytes);
            break;
        case 234: /* counters: none kept */
        case 202:
        case 204:
        case 213:
            break;
        default:
            strcpy(out, "-1");
            break;
    }
    ret = text(env, out);
    pthread_mutex_unlock(&g_mu);
    return ret;
}

/* The histogram counts gathered since the last call (then cleared), comma separated. */
JNIEXPORT jstring JNICALL PX_FN(getDataStringNative)(JNIEnv *env, jclass clazz, jlong handle, jint appId, jint key)
{
    char handleText[32];
    char out[256];
    int *bins = NULL;
    Session *s;
    int i;
    size_t len = 0;
    snprintf(handleText, sizeof(handleText), "%lld", (long long)handle);
    pthread_mutex_lock(&g_mu);
    s = sessionOf(handleText);
    if (s == NULL || key == 49) {
        pthread_mutex_unlock(&g_mu);
        return NULL;
    }
    if (key == 8) {
        bins = s->stalling;
    } else if (key == 15) {
        bins = s->playDuration;
    }
    out[0] = '\0';
    for (i = 0; i < HISTOGRAM_BINS; i++) {
        len += snprintf(out + len, sizeof(out) - len, i ? ",%d" : "%d", bins ? bins[i] : 0);
        if (bins) {
            bins[i] = 0;
        }
    }
    pthread_mutex_unlock(&g_mu);
    return (*env)->NewStringUTF(env, out);
}
