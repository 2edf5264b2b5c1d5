/*
 * Stand-ins for the maker's CA library (libOttCaInterface.so, com.huawei.ca.OTTCA) and download
 * engine (libeop.so, com.huawei.ott.eop.OTTEop).
 *
 * CA: there is no CA server here, so registrations and licence requests fail (-1); settings are
 * taken. Clear content plays without them.
 *
 * Download engine: tasks by URL, "downloaded" by timing at the URL's first bitrate (see
 * pe_engine.c for the URL's query); the task list is JSON:
 *   [{"url":..,"state":"downloading"|"paused"|"completed","progress":0..100,"size":bytes,
 *     "downloaded":bytes}, ...]
 * A task's play URL is its URL.
 */
#include "dmp_stub.h"

#define MAX_TASKS 64
#define MAX_OPTS 32

#define CA_FN(name) Java_com_huawei_ca_OTTCA_##name
#define EOP_FN(name) Java_com_huawei_ott_eop_OTTEop_##name

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static char drmParas[4][512];
static int novelLength = 0;

JNIEXPORT jint JNICALL CA_FN(nativeGetLicense)(JNIEnv *env, jclass clazz, jstring data)
{
    return -1;
}

JNIEXPORT jstring JNICALL CA_FN(nativeGetOTTCAVer)(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "OTTCA stand-in 1.0");
}

JNIEXPORT jint JNICALL CA_FN(nativeGetRootLicense)(JNIEnv *env, jclass clazz, jstring a, jstring b, jstring c,
    jstring d)
{
    return -1;
}

JNIEXPORT jint JNICALL CA_FN(nativeJoinDomain)(JNIEnv *env, jclass clazz, jstring a, jstring b, jstring c)
{
    return -1;
}

JNIEXPORT jint JNICALL CA_FN(nativeLeaveDomain)(JNIEnv *env, jclass clazz, jstring a, jstring b, jstring c)
{
    return -1;
}

JNIEXPORT jint JNICALL CA_FN(nativeRegNovel)(JNIEnv *env, jclass clazz)
{
    return -1;
}

JNIEXPORT jint JNICALL CA_FN(nativeRegVmx)(JNIEnv *env, jclass clazz, jstring server, jstring store, jstring company,
    jstring device)
{
    return -1;
}

JNIEXPORT void JNICALL CA_FN(nativeSetDrmPara)(JNIEnv *env, jclass clazz, jint type, jstring value)
{
    if (type >= 0 && type < 4) {
        pthread_mutex_lock(&mu);
        jstringToBuf(env, value, drmParas[type], sizeof(drmParas[type]));
        pthread_mutex_unlock(&mu);
    }
}

JNIEXPORT jint JNICALL CA_FN(nativeSetNovelPara)(JNIEnv *env, jclass clazz, jint type, jbyteArray data, jshort length)
{
    novelLength = length;
    return 0;
}

JNIEXPORT jint JNICALL CA_FN(nativeUnReg)(JNIEnv *env, jclass clazz)
{
    return 0;
}

/* ---- download engine ---- */

typedef struct {
    char url[URL_MAX];
    int paused;
    long long size;       /* bytes */
    long long downloaded; /* bytes at lastTime */
    long long lastTime;
    int bitrate;
} Task;

static Task tasks[MAX_TASKS];
static int ntasks = 0;
static int inited = 0;
static int optKeys[MAX_OPTS];
static char optValues[MAX_OPTS][256];
static int nopts = 0;

static Task *taskOf(const char *url)
{
    int i;
    for (i = 0; i < ntasks; i++) {
        if (strcmp(tasks[i].url, url) == 0) {
            return &tasks[i];
        }
    }
    return NULL;
}

/* brings a task's count up to now: four times real time, as a fast line would */
static void advance(Task *t, long long now)
{
    if (!t->paused && t->downloaded < t->size) {
        t->downloaded += (long long)t->bitrate / 8 * (now - t->lastTime) * 4 / 1000;
        if (t->downloaded > t->size) {
            t->downloaded = t->size;
        }
    }
    t->lastTime = now;
}

static const char *stateOf(Task *t)
{
    if (t->downloaded >= t->size) {
        return "completed";
    }
    return t->paused ? "paused" : "downloading";
}

static jstring taskList(JNIEnv *env, const char *filter)
{
    size_t cap = 256 + (size_t)ntasks * (URL_MAX + 128);
    char *json = malloc(cap);
    size_t len = 0;
    long long now = nowMs();
    int i;
    int first = 1;
    jstring ret;
    len += snprintf(json + len, cap - len, "[");
    for (i = 0; i < ntasks; i++) {
        Task *t = &tasks[i];
        advance(t, now);
        if (filter != NULL && filter[0] && strcmp(filter, stateOf(t)) != 0) {
            continue;
        }
        len += snprintf(json + len, cap - len,
            "%s{\"url\":\"%s\",\"state\":\"%s\",\"progress\":%d,\"size\":%lld,\"downloaded\":%lld}",
            first ? "" : ",", t->url, stateOf(t), (int)(t->downloaded * 100 / (t->size > 0 ? t->size : 1)),
            t->size, t->downloaded);
        first = 0;
    }
    snprintf(json + len, cap - len, "]");
    ret = (*env)->NewStringUTF(env, json);
    free(json);
    return ret;
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1init)(JNIEnv *env, jclass clazz)
{
    inited = 1;
}

JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1start_1download)(JNIEnv *env, jclass clazz, jstring url)
{
    char u[URL_MAX];
    char value[64];
    int bitrates[MAX_TRACKS];
    double seconds = 600;
    Task *t;
    jstringToBuf(env, url, u, sizeof(u));
    pthread_mutex_lock(&mu);
    t = taskOf(u);
    if (t == NULL && ntasks < MAX_TASKS && u[0]) {
        t = &tasks[ntasks++];
        memset(t, 0, sizeof(Task));
        snprintf(t->url, sizeof(t->url), "%s", u);
        if (urlQueryParam(u, "duration", value, sizeof(value))) {
            seconds = atof(value);
        }
        t->bitrate = 400000;
        if (urlQueryParam(u, "bitrates", value, sizeof(value)) && splitInts(value, bitrates, MAX_TRACKS) > 0) {
            t->bitrate = bitrates[0];
        }
        t->size = (long long)(seconds * t->bitrate / 8);
        t->lastTime = nowMs();
    } else if (t != NULL) {
        advance(t, nowMs());
        t->paused = 0;
    }
    pthread_mutex_unlock(&mu);
    return (*env)->NewStringUTF(env, t != NULL ? "0" : "-1");
}

static void setPaused(JNIEnv *env, jstring url, int paused)
{
    char u[URL_MAX];
    Task *t;
    jstringToBuf(env, url, u, sizeof(u));
    pthread_mutex_lock(&mu);
    t = taskOf(u);
    if (t != NULL) {
        advance(t, nowMs());
        t->paused = paused;
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1pause_1download)(JNIEnv *env, jclass clazz, jstring url)
{
    setPaused(env, url, 1);
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1resume_1download)(JNIEnv *env, jclass clazz, jstring url)
{
    setPaused(env, url, 0);
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1delete_1content)(JNIEnv *env, jclass clazz, jstring url)
{
    char u[URL_MAX];
    Task *t;
    jstringToBuf(env, url, u, sizeof(u));
    pthread_mutex_lock(&mu);
    t = taskOf(u);
    if (t != NULL) {
        *t = tasks[--ntasks];
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1get_1tasklist)(JNIEnv *env, jclass clazz)
{
    jstring ret;
    pthread_mutex_lock(&mu);
    ret = taskList(env, NULL);
    pthread_mutex_unlock(&mu);
    return ret;
}

/* filter: a state name, or empty for all */
JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1get_1filter_1taskList)(JNIEnv *env, jclass clazz, jstring filter)
{
    char f[32];
    jstring ret;
    jstringToBuf(env, filter, f, sizeof(f));
    pthread_mutex_lock(&mu);
    ret = taskList(env, f);
    pthread_mutex_unlock(&mu);
    return ret;
}

/* the play URL of a task, "" for an unknown one */
JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1play)(JNIEnv *env, jclass clazz, jstring url)
{
    char u[URL_MAX];
    Task *t;
    jstringToBuf(env, url, u, sizeof(u));
    pthread_mutex_lock(&mu);
    t = taskOf(u);
    pthread_mutex_unlock(&mu);
    return (*env)->NewStringUTF(env, t != NULL ? u : "");
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1set_1opt)(JNIEnv *env, jclass clazz, jint key, jstring value)
{
    int i;
    pthread_mutex_lock(&mu);
    for (i = 0; i < nopts && optKeys[i] != key; i++) {
    }
    if (i < MAX_OPTS) {
        optKeys[i] = key;
        jstringToBuf(env, value, optValues[i], sizeof(optValues[i]));
        if (i == nopts) {
            nopts++;
        }
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1get_1opt)(JNIEnv *env, jclass clazz, jint key, jstring value)
{
    int i;
    jstring ret = NULL;
    pthread_mutex_lock(&mu);
    for (i = 0; i < nopts; i++) {
        if (optKeys[i] == key) {
            ret = (*env)->NewStringUTF(env, optValues[i]);
        }
    }
    pthread_mutex_unlock(&mu);
    return ret != NULL ? ret : (*env)->NewStringUTF(env, "");
}

/* a task's figure by name: "size", "downloaded" or "progress" */
JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1get_1chunk_1opt)(JNIEnv *env, jclass clazz, jstring url, jstring name)
{
    char u[URL_MAX];
    char n[32];
    char out[32] = "";
    Task *t;
    jstringToBuf(env, url, u, sizeof(u));
    jstringToBuf(env, name, n, sizeof(n));
    pthread_mutex_lock(&mu);
    t = taskOf(u);
    if (t != NULL) {
        advance(t, nowMs());
        if (strcmp(n, "size") == 0) {
            snprintf(out, sizeof(out), "%lld", t->size);
        } else if (strcmp(n, "downloaded") == 0) {
            snprintf(out, sizeof(out), "%lld", t->downloaded);
        } else if (strcmp(n, "progress") == 0) {
            snprintf(out, sizeof(out), "%d", (int)(t->downloaded * 100 / (t->size > 0 ? t->size : 1)));
        }
    }
    pthread_mutex_unlock(&mu);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1release)(JNIEnv *env, jclass clazz)
{
    inited = 0;
}

JNIEXPORT void JNICALL EOP_FN(native_1eop_1refreshCA)(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT jint JNICALL EOP_FN(native_1eop_1refreshContentCA)(JNIEnv *env, jclass clazz, jstring url)
{
    return -1;
}

JNIEXPORT jint JNICALL EOP_FN(native_1eop_1sqm_1init)(JNIEnv *env, jclass clazz)
{
    return 0;
}

/* bytes downloaded by all tasks, as the SQM download figures: {"downloaded":bytes} */
JNIEXPORT jstring JNICALL EOP_FN(native_1eop_1sqm_1get_1download_1playinfo)(JNIEnv *env, jclass clazz)
{
    char out[64];
    long long total = 0;
    long long now = nowMs();
    int i;
    pthread_mutex_lock(&mu);
    for (i = 0; i < ntasks; i++) {
        advance(&tasks[i], now);
        total += tasks[i].downloaded;
    }
    pthread_mutex_unlock(&mu);
    snprintf(out, sizeof(out), "{\"downloaded\":%lld}", total);
    return (*env)->NewStringUTF(env, out);
}
