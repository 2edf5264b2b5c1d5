/*
 * Stand-in for the maker's native media engine (PEPlayer, libPEPlayer.so and the libraries it
 * comes with): the native side of com.huawei.PEPlayerInterface.PEPlayer. It plays the stand-in
 * server's media URLs by timing, not by decoding: each player handle keeps its URL, state,
 * position, duration and tracks, and a thread of its own moves it on and calls back through
 * PEPlayer.pePlayerNotifyFunc (prepared, buffering, ticks, end of stream, errors) and the other
 * PEPlayer callbacks (subtitle cues, segment records, bitrate switches).
 *
 * What a URL plays is read from its query:
 *   duration=SECONDS             length (default 600)
 *   bitrates=BPS,BPS,...         the definitions (default 400000,800000,1500000)
 *   audio=LANG,LANG,...          audio tracks (default one, "und")
 *   subtitles=LANG,LANG,...      subtitle tracks (default none)
 * An http:// URL is asked for first (GET, status line only): a status of 400 or more is a
 * protocol error with that status, a refused connection an I/O error. Other URLs are not checked.
 *
 * States (pePlayer_GetState): 0 idle, 1 URL set, 2 buffering, 3 buffered (ready to play),
 * 4 playing, 5 paused, 6 ended, 7 stopped.
 */
#include "dmp_stub.h"

#define PE_STATE_IDLE 0
#define PE_STATE_URL 1
#define PE_STATE_BUFFERING 2
#define PE_STATE_READY 3
#define PE_STATE_PLAYING 4
#define PE_STATE_PAUSED 5
#define PE_STATE_ENDED 6
#define PE_STATE_STOPPED 7

/* notify codes (PowerPlayer.processPlayerEvent) */
#define EV_BUFFER_FINISH 205587672
#define EV_BUFFERING 205649550
#define EV_BITRATE_CHANGED 210105998
#define EV_CDN_INFO 223183897
#define EV_ERROR 259114588
#define EV_END_OF_STREAM 442041560
#define EV_PREPARED 443610766
#define EV_TICK 443864209
#define EV_VIDEO_INFO 541951001

/* error codes (PEErrorCode) */
#define PE_ERROR_UNKNOWN 1
#define PE_ERROR_IO_FAILED 4
#define PE_ERROR_IO_TIMEOUT 5
#define PE_ERROR_PROTOCOL_SPEC 6
#define PE_ERROR_SEEK_FAILED 10
#define SEEK_INVALID_STATE 490854283

#define TICK_MS 50
#define NOTIFY_TICK_MS 250
#define SUBTITLE_CUE_MS 5000
#define SEGMENT_MS 10000
#define MAX_EVENTS 32
#define ONE_KEY_QUEUE 32

typedef struct {
    pthread_mutex_t mu;
    pthread_cond_t cv;
    jobject player;      /* global ref to the PEPlayer */
    pthread_t thread;
    int quit;

    char url[URL_MAX];
    int state;
    int started;         /* Start was called and prepared is still to come */
    int probed;
    long long position;  /* ms */
    long long duration;  /* ms */
    long long playBase;  /* monotonic ms when position was last taken */
    long long lastNotify;
    long long nextCue;
    long long nextSegment;
    long long startEpoch; /* wall-clock ms of position 0 */
    int startPosition;   /* ms, from key 208754334 */
    int bufferPercent;
    float rate;

    int bitrates[MAX_TRACKS];
    int nbitrates;
    int bitrate;         /* playing now */
    int maxBitrate;
    int minBitrate;
    char audio[MAX_TRACKS][LANG_MAX];
    int naudio;
    int audioIndex;
    char subs[MAX_TRACKS][LANG_MAX];
    int nsubs;
    int subIndex;        /* -1 none */

    int httpMonitor;
    int segMonitor;
    int bwMonitor;
    int volume;
    int blackout;
    int displayWidth;
    int displayHeight;
    int proxy;           /* OTTProxy context id, 0 none */

    int errCode;
    int errSpec;
    int hasError;

    int events[MAX_EVENTS];
    int nevents;
    int bwFrom;
    int bwTo;
    int bwPending;

    char *oneKey[ONE_KEY_QUEUE];
    int oneKeyHead;
    int oneKeyCount;
    long long seq;
} Pe;

/* classes and methods the engine calls back with, looked up on a Java thread */
static jclass clsSubtitle, clsSegInfo, clsBwInfo, clsVideoInfo, clsCdnInfo, clsError, clsVideoFrame, clsString;
static jmethodID midNotify, midSubtitle, midSeg, midBw;
static pthread_mutex_t clsMu = PTHREAD_MUTEX_INITIALIZER;

static jclass globalClass(JNIEnv *env, const char *name)
{
    jclass local = (*env)->FindClass(env, name);
    jclass global;
    if (local == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    global = (*env)->NewGlobalRef(env, local);
    (*env)->DeleteLocalRef(env, local);
    return global;
}

static void lookupClasses(JNIEnv *env, jobject thiz)
{
    jclass playerClass;
    pthread_mutex_lock(&clsMu);
    if (clsString == NULL) {
        clsSubtitle = globalClass(env, "com/huawei/PEPlayerInterface/PESubtitle");
        clsSegInfo = globalClass(env, "com/huawei/PEPlayerInterface/PESegDownInfo");
        clsBwInfo = globalClass(env, "com/huawei/PEPlayerInterface/PEBWSwitchInfo");
        clsVideoInfo = globalClass(env, "com/huawei/PEPlayerInterface/PEVideoInfo");
        clsCdnInfo = globalClass(env, "com/huawei/PEPlayerInterface/PECdnInfo");
        clsError = globalClass(env, "com/huawei/PEPlayerInterface/PEError");
        clsVideoFrame = globalClass(env, "com/huawei/PEPlayerInterface/PEVideoFrame");
        playerClass = (*env)->GetObjectClass(env, thiz);
        midNotify = (*env)->GetMethodID(env, playerClass, "pePlayerNotifyFunc", "(I)V");
        midSubtitle = (*env)->GetMethodID(env, playerClass, "pePlayerSubtitleFunc", "([Ljava/lang/Object;I)V");
        midSeg = (*env)->GetMethodID(env, playerClass, "pePlayerSegMonitorFunc", "(Ljava/lang/Object;)V");
        midBw = (*env)->GetMethodID(env, playerClass, "pePlayerBWSwitchMonitorFunc", "(Ljava/lang/Object;)V");
        (*env)->DeleteLocalRef(env, playerClass);
        clsString = globalClass(env, "java/lang/String");
    }
    pthread_mutex_unlock(&clsMu);
}

static Pe *pe(jlong handle)
{
    return (Pe *)(intptr_t)handle;
}

/* ---- one-key diagnose records: "seq|time|traceId|args..." ---- */

static void oneKeyPush(Pe *p, const char *traceId, const char *args)
{
    char line[512];
    char when[32];
    time_t now = time(NULL);
    struct tm tmv;
    localtime_r(&now, &tmv);
    strftime(when, sizeof(when), "%Y-%m-%d %H:%M:%S", &tmv);
    snprintf(line, sizeof(line), "%lld|%s|%s%s%s", ++p->seq, when, traceId, args ? "|" : "", args ? args : "");
    if (p->oneKeyCount == ONE_KEY_QUEUE) {
        free(p->oneKey[p->oneKeyHead]);
        p->oneKeyHead = (p->oneKeyHead + 1) % ONE_KEY_QUEUE;
        p->oneKeyCount--;
    }
    p->oneKey[(p->oneKeyHead + p->oneKeyCount) % ONE_KEY_QUEUE] = strdup(line);
    p->oneKeyCount++;
}

static void queueEvent(Pe *p, int event)
{
    if (p->nevents < MAX_EVENTS) {
        p->events[p->nevents++] = event;
    }
}

static void setError(Pe *p, int code, int spec)
{
    char args[64];
    p->errCode = code;
    p->errSpec = spec;
    p->hasError = 1;
    p->state = PE_STATE_STOPPED;
    snprintf(args, sizeof(args), "%d|%d", code, spec);
    oneKeyPush(p, "PE_PLAY_ERROR", args);
    queueEvent(p, EV_ERROR);
}

/* ---- tracks ---- */

static int pickBitrate(Pe *p, int wanted)
{
    int best = -1;
    int i;
    for (i = 0; i < p->nbitrates; i++) {
        int b = p->bitrates[i];
        if (p->maxBitrate > 0 && b > p->maxBitrate && best >= 0) {
            continue;
        }
        if (p->minBitrate > 0 && b < p->minBitrate && i < p->nbitrates - 1) {
            continue;
        }
        if (best < 0 || (abs(b - wanted) < abs(p->bitrates[best] - wanted))) {
            best = i;
        }
    }
    return best < 0 ? 0 : p->bitrates[best];
}

static void switchBitrate(Pe *p, int wanted)
{
    int to = pickBitrate(p, wanted);
    char args[64];
    if (to == p->bitrate) {
        return;
    }
    p->bwFrom = p->bitrate;
    p->bwTo = to;
    p->bwPending = p->bwMonitor;
    p->bitrate = to;
    snprintf(args, sizeof(args), "%d|%d", p->bwFrom, to);
    oneKeyPush(p, "PE_BITRATE_SWITCH", args);
    queueEvent(p, EV_BITRATE_CHANGED);
}

static void parseUrl(Pe *p, const char *url)
{
    char value[URL_MAX];
    int i;
    double seconds = 600;
    snprintf(p->url, sizeof(p->url), "%s", url);
    if (urlQueryParam(url, "duration", value, sizeof(value))) {
        seconds = atof(value);
    }
    p->duration = (long long)(seconds * 1000);
    if (!urlQueryParam(url, "bitrates", value, sizeof(value))) {
        strcpy(value, "400000,800000,1500000");
    }
    p->nbitrates = splitInts(value, p->bitrates, MAX_TRACKS);
    if (!urlQueryParam(url, "audio", value, sizeof(value))) {
        strcpy(value, "und");
    }
    p->naudio = splitWords(value, p->audio, MAX_TRACKS);
    p->audioIndex = 0;
    p->nsubs = 0;
    if (urlQueryParam(url, "subtitles", value, sizeof(value))) {
        p->nsubs = splitWords(value, p->subs, MAX_TRACKS);
    }
    p->subIndex = -1;
    /* the middle definition first, as an adaptive stream would */
    p->bitrate = p->nbitrates > 0 ? pickBitrate(p, p->bitrates[(p->nbitrates - 1) / 2]) : 0;
    for (i = 0; i < p->nbitrates; i++) {
        if (p->bitrates[i] <= 0) {
            p->bitrates[i] = 1;
        }
    }
}

/* ---- the handle's thread ---- */

static long long playPosition(Pe *p, long long now)
{
    if (p->state == PE_STATE_PLAYING) {
        long long pos = p->position + (long long)((now - p->playBase) * p->rate);
        return pos > p->duration ? p->duration : pos;
    }
    return p->position;
}

static void callBack(JNIEnv *env, Pe *p, int *events, int nevents, jobjectArray cues, jobject seg, jobject bw)
{
    int i;
    for (i = 0; i < nevents; i++) {
        (*env)->CallVoidMethod(env, p->player, midNotify, events[i]);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
    }
    if (cues != NULL) {
        (*env)->CallVoidMethod(env, p->player, midSubtitle, cues, (*env)->GetArrayLength(env, cues));
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, cues);
    }
    if (seg != NULL) {
        (*env)->CallVoidMethod(env, p->player, midSeg, seg);
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, seg);
    }
    if (bw != NULL) {
        (*env)->CallVoidMethod(env, p->player, midBw, bw);
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, bw);
    }
}

static jobjectArray makeCue(JNIEnv *env, Pe *p, long long start)
{
    char text[64];
    jobject cue;
    jobjectArray array;
    jstring str;
    long long sec = start / 1000;
    if (clsSubtitle == NULL) {
        return NULL;
    }
    snprintf(text, sizeof(text), "[%s] %02lld:%02lld", p->subs[p->subIndex], sec / 60, sec % 60);
    cue = newObject(env, clsSubtitle);
    str = (*env)->NewStringUTF(env, text);
    setObjectField(env, cue, "subtitle", "Ljava/lang/String;", str);
    setLongField(env, cue, "startTS", start);
    setLongField(env, cue, "endTS", start + SUBTITLE_CUE_MS - 1000);
    setFloatField(env, cue, "fontSize", 20);
    setIntField(env, cue, "horAlign", 1);
    setIntField(env, cue, "verAlign", 2);
    setFloatField(env, cue, "marginTop", 0.1f);
    array = (*env)->NewObjectArray(env, 1, clsSubtitle, cue);
    (*env)->DeleteLocalRef(env, str);
    (*env)->DeleteLocalRef(env, cue);
    return array;
}

static jobject makeSegment(JNIEnv *env, Pe *p)
{
    jobject seg;
    jstring str;
    if (clsSegInfo == NULL) {
        return NULL;
    }
    seg = newObject(env, clsSegInfo);
    str = (*env)->NewStringUTF(env, p->url);
    setObjectField(env, seg, "url", "Ljava/lang/String;", str);
    setIntField(env, seg, "result", 0);
    setIntField(env, seg, "respCode", 200);
    setIntField(env, seg, "downSpeed", p->bitrate * 2);
    (*env)->DeleteLocalRef(env, str);
    return seg;
}

static jobject makeBwInfo(JNIEnv *env, int from, int to)
{
    jobject info;
    if (clsBwInfo == NULL) {
        return NULL;
    }
    info = newObject(env, clsBwInfo);
    setIntField(env, info, "fromBitrate", from);
    setIntField(env, info, "toBitrate", to);
    return info;
}

/* Asks an http URL for its status line, without the lock held. */
static void probe(Pe *p, char *url)
{
    int status = httpStatus(url, 5000);
    char args[32];
    pthread_mutex_lock(&p->mu);
    if (strcmp(url, p->url) == 0 && p->state == PE_STATE_BUFFERING) {
        if (status == HTTP_CONNECT_FAILED) {
            setError(p, PE_ERROR_IO_FAILED, 0);
        } else if (status == HTTP_TIMEOUT) {
            setError(p, PE_ERROR_IO_TIMEOUT, 0);
        } else if (status >= 400) {
            setError(p, PE_ERROR_PROTOCOL_SPEC, status);
        } else {
            snprintf(args, sizeof(args), "%d", status);
            oneKeyPush(p, "PE_CONNECT_OK", args);
            proxyCode(p->proxy, 200);
        }
    }
    pthread_mutex_unlock(&p->mu);
}

static void *engineThread(void *arg)
{
    Pe *p = (Pe *)arg;
    JNIEnv *env = NULL;
    JavaVMAttachArgs attach = {JNI_VERSION_1_6, "PEPlayer engine", NULL};
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &attach);

    pthread_mutex_lock(&p->mu);
    while (!p->quit) {
        long long now = nowMs();
        int events[MAX_EVENTS];
        int nevents;
        jobjectArray cues = NULL;
        jobject seg = NULL;
        jobject bw = NULL;
        char url[URL_MAX];

        if (p->state == PE_STATE_BUFFERING && p->started && !p->probed) {
            p->probed = 1;
            if (strncmp(p->url, "http://", 7) == 0) {
                snprintf(url, sizeof(url), "%s", p->url);
                pthread_mutex_unlock(&p->mu);
                probe(p, url);
                pthread_mutex_lock(&p->mu);
                continue;
            }
        }
        if (p->state == PE_STATE_BUFFERING) {
            if (p->started) {
                p->started = 0;
                oneKeyPush(p, "PE_PREPARED", NULL);
                queueEvent(p, EV_PREPARED);
                queueEvent(p, EV_VIDEO_INFO);
                queueEvent(p, EV_CDN_INFO);
            }
            p->bufferPercent += 25;
            proxyAddBytes(p->proxy, (long long)p->bitrate / 8 * TICK_MS / 1000 * 4);
            if (p->bufferPercent >= 100) {
                p->bufferPercent = 100;
                p->state = PE_STATE_READY;
                proxyCode(p->proxy, 202);
                queueEvent(p, EV_BUFFERING);
                queueEvent(p, EV_BUFFER_FINISH);
            } else {
                queueEvent(p, EV_BUFFERING);
            }
        } else if (p->state == PE_STATE_PLAYING) {
            long long pos = playPosition(p, now);
            proxyAddBytes(p->proxy, (long long)p->bitrate / 8 * (pos - p->position) / 1000);
            p->position = pos;
            p->playBase = now;
            if (pos >= p->duration) {
                p->state = PE_STATE_ENDED;
                oneKeyPush(p, "PE_END_OF_STREAM", NULL);
                queueEvent(p, EV_END_OF_STREAM);
            } else {
                if (now - p->lastNotify >= NOTIFY_TICK_MS) {
                    p->lastNotify = now;
                    queueEvent(p, EV_TICK);
                }
                if (p->subIndex >= 0 && pos >= p->nextCue) {
                    long long start = pos - pos % SUBTITLE_CUE_MS;
                    p->nextCue = start + SUBTITLE_CUE_MS;
                    cues = makeCue(env, p, start);
                }
                if (p->segMonitor && pos >= p->nextSegment) {
                    p->nextSegment = pos - pos % SEGMENT_MS + SEGMENT_MS;
                    seg = makeSegment(env, p);
                }
            }
        }
        if (p->bwPending) {
            p->bwPending = 0;
            bw = makeBwInfo(env, p->bwFrom, p->bwTo);
        }

        nevents = p->nevents;
        memcpy(events, p->events, sizeof(int) * nevents);
        p->nevents = 0;
        if (nevents > 0 || cues != NULL || seg != NULL || bw != NULL) {
            pthread_mutex_unlock(&p->mu);
            callBack(env, p, events, nevents, cues, seg, bw);
            pthread_mutex_lock(&p->mu);
            continue;
        }
        if (p->state == PE_STATE_BUFFERING || p->state == PE_STATE_PLAYING) {
            timedWait(&p->cv, &p->mu, TICK_MS);
        } else {
            timedWait(&p->cv, &p->mu, 1000);
        }
    }
    pthread_mutex_unlock(&p->mu);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* ---- PEPlayer natives ---- */

#define PE_FN(name) Java_com_huawei_PEPlayerInterface_PEPlayer_##name

JNIEXPORT jstring JNICALL PE_FN(getVersion)(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "PE stand-in 1.0");
}

JNIEXPORT jlong JNICALL PE_FN(initNative)(JNIEnv *env, jobject thiz)
{
    Pe *p = calloc(1, sizeof(Pe));
    lookupClasses(env, thiz);
    pthread_mutex_init(&p->mu, NULL);
    initCond(&p->cv);
    p->player = (*env)->NewGlobalRef(env, thiz);
    p->rate = 1.0f;
    p->subIndex = -1;
    p->volume = 100;
    if (pthread_create(&p->thread, NULL, engineThread, p) != 0) {
        (*env)->DeleteGlobalRef(env, p->player);
        free(p);
        return -2;
    }
    return (jlong)(intptr_t)p;
}

JNIEXPORT void JNICALL PE_FN(releaseNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int i;
    if (p == NULL || handle == -2) {
        return;
    }
    pthread_mutex_lock(&p->mu);
    if (p->quit) {
        pthread_mutex_unlock(&p->mu);
        return;
    }
    p->quit = 1;
    pthread_cond_broadcast(&p->cv);
    pthread_mutex_unlock(&p->mu);
    pthread_join(p->thread, NULL);
    (*env)->DeleteGlobalRef(env, p->player);
    p->player = NULL;
    for (i = 0; i < p->oneKeyCount; i++) {
        free(p->oneKey[(p->oneKeyHead + i) % ONE_KEY_QUEUE]);
    }
    p->oneKeyCount = 0;
    /* the handle stays allocated: PEPlayer may still ask it after release, as the native
       player's handle does */
}

JNIEXPORT jint JNICALL PE_FN(setUrlNative)(JNIEnv *env, jobject thiz, jlong handle, jstring url)
{
    Pe *p = pe(handle);
    const char *chars;
    if (url == NULL) {
        return -1;
    }
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    pthread_mutex_lock(&p->mu);
    parseUrl(p, chars);
    p->state = PE_STATE_URL;
    p->position = 0;
    p->hasError = 0;
    p->probed = 0;
    proxySetUrl(p->proxy, chars, p->bitrates, p->nbitrates);
    pthread_mutex_unlock(&p->mu);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    return 0;
}

/* Starts buffering from the start position; prepared follows from the thread. */
JNIEXPORT jint JNICALL PE_FN(startNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int ret = 0;
    pthread_mutex_lock(&p->mu);
    if (p->url[0] == '\0' || p->quit) {
        ret = -1;
    } else {
        p->state = PE_STATE_BUFFERING;
        p->started = 1;
        p->probed = 0;
        p->hasError = 0;
        p->bufferPercent = 0;
        p->position = p->startPosition > 0 && p->startPosition < p->duration ? p->startPosition : 0;
        p->startPosition = 0;
        p->nextCue = 0;
        p->nextSegment = 0;
        p->startEpoch = wallMs() - p->position;
        pthread_cond_broadcast(&p->cv);
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE_FN(playNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int ret = 0;
    pthread_mutex_lock(&p->mu);
    switch (p->state) {
        case PE_STATE_ENDED:
            p->position = 0;
            /* fall through */
        case PE_STATE_READY:
        case PE_STATE_PAUSED:
            p->state = PE_STATE_PLAYING;
            p->playBase = nowMs();
            p->lastNotify = 0;
            oneKeyPush(p, "PE_PLAYING", NULL);
            pthread_cond_broadcast(&p->cv);
            break;
        case PE_STATE_PLAYING:
            break;
        default:
            ret = -1;
            break;
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE_FN(pauseNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int ret = 0;
    pthread_mutex_lock(&p->mu);
    if (p->state == PE_STATE_PLAYING) {
        p->position = playPosition(p, nowMs());
        p->state = PE_STATE_PAUSED;
    } else if (p->state == PE_STATE_READY) {
        p->state = PE_STATE_PAUSED;
    } else if (p->state != PE_STATE_PAUSED) {
        ret = -1;
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

/* A seek buffers again at the new position and ends buffered (state 3). */
JNIEXPORT jint JNICALL PE_FN(seekToNative)(JNIEnv *env, jobject thiz, jlong handle, jint msec)
{
    Pe *p = pe(handle);
    int ret = 0;
    char args[32];
    pthread_mutex_lock(&p->mu);
    if (p->state < PE_STATE_BUFFERING || p->state == PE_STATE_STOPPED) {
        p->errCode = PE_ERROR_SEEK_FAILED;
        p->errSpec = SEEK_INVALID_STATE;
        ret = -1;
    } else {
        long long pos = msec < 0 ? 0 : msec;
        p->position = pos > p->duration ? p->duration : pos;
        p->state = PE_STATE_BUFFERING;
        p->bufferPercent = 0;
        p->nextCue = 0;
        p->nextSegment = 0;
        snprintf(args, sizeof(args), "%d", msec);
        oneKeyPush(p, "PE_SEEK", args);
        pthread_cond_broadcast(&p->cv);
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT jint JNICALL PE_FN(stopNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    pthread_mutex_lock(&p->mu);
    if (p->state == PE_STATE_PLAYING) {
        p->position = playPosition(p, nowMs());
    }
    p->state = p->url[0] ? PE_STATE_STOPPED : PE_STATE_IDLE;
    p->started = 0;
    p->nevents = 0;
    pthread_mutex_unlock(&p->mu);
    return 0;
}

JNIEXPORT jint JNICALL PE_FN(selectNative)(JNIEnv *env, jobject thiz, jlong handle, jstring plugin)
{
    return 0;
}

JNIEXPORT jint JNICALL PE_FN(redrawFrameNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    return 0;
}

JNIEXPORT jint JNICALL PE_FN(getStateNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int state;
    pthread_mutex_lock(&p->mu);
    state = p->state;
    pthread_mutex_unlock(&p->mu);
    return state;
}

JNIEXPORT jint JNICALL PE_FN(setParamNative)(JNIEnv *env, jobject thiz, jlong handle, jint key, jobject obj)
{
    Pe *p = pe(handle);
    pthread_mutex_lock(&p->mu);
    switch (key) {
        case 208754334: /* start position, ms */
            p->startPosition = intValue(env, obj);
            break;
        case 258582178: /* the play proxy's context */
            p->proxy = (int)longValue(env, obj);
            if (p->url[0]) {
                proxySetUrl(p->proxy, p->url, p->bitrates, p->nbitrates);
            }
            break;
        case 309978775:
            p->httpMonitor = intValue(env, obj);
            break;
        case 490542999:
            p->segMonitor = intValue(env, obj);
            break;
        case 210098263:
            p->bwMonitor = intValue(env, obj);
            break;
        case 188318424:
            p->volume = intValue(env, obj);
            break;
        case 388900630:
            p->maxBitrate = intValue(env, obj);
            if (p->nbitrates > 0 && p->bitrate > p->maxBitrate && p->maxBitrate > 0) {
                switchBitrate(p, p->maxBitrate);
            }
            break;
        case 388900631:
            p->minBitrate = intValue(env, obj);
            break;
        case 204309410: /* default bitrate */
            if (p->nbitrates > 0) {
                p->bitrate = pickBitrate(p, intValue(env, obj));
            }
            break;
        case 187785933: /* black the picture out */
            p->blackout = intValue(env, obj);
            break;
        case 239982230: /* display size */
            p->displayWidth = getIntField(env, obj, "width");
            p->displayHeight = getIntField(env, obj, "height");
            break;
        default:
            break;
    }
    pthread_mutex_unlock(&p->mu);
    return 0;
}

JNIEXPORT jint JNICALL PE_FN(switchNative)(JNIEnv *env, jobject thiz, jlong handle, jint key, jobject obj)
{
    Pe *p = pe(handle);
    char lang[LANG_MAX];
    int i;
    int ret = 0;
    if (key == 494716828 || key == 192735132) {
        jstringToBuf(env, (jstring)obj, lang, sizeof(lang));
    }
    pthread_mutex_lock(&p->mu);
    switch (key) {
        case 204309409: /* designated bitrate */
        case 210098066: /* smooth switch */
            switchBitrate(p, intValue(env, obj));
            pthread_cond_broadcast(&p->cv);
            break;
        case 494716828: /* subtitle track, "" for none */
            p->subIndex = -1;
            for (i = 0; i < p->nsubs; i++) {
                if (strcmp(p->subs[i], lang) == 0) {
                    p->subIndex = i;
                }
            }
            p->nextCue = 0;
            ret = (lang[0] == '\0' || p->subIndex >= 0) ? 0 : -1;
            break;
        case 192735132: /* audio track */
            ret = -1;
            for (i = 0; i < p->naudio; i++) {
                if (strcmp(p->audio[i], lang) == 0) {
                    p->audioIndex = i;
                    ret = 0;
                }
            }
            break;
        case 510752545: /* play rate */
            if (p->state == PE_STATE_PLAYING) {
                long long now = nowMs();
                p->position = playPosition(p, now);
                p->playBase = now;
            }
            p->rate = floatValue(env, obj);
            if (p->rate <= 0) {
                p->rate = 1.0f;
            }
            break;
        default:
            ret = -1;
            break;
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT void JNICALL PE_FN(doNative)(JNIEnv *env, jobject thiz, jlong handle, jint key, jobject obj)
{
    /* drawing a frame into a canvas: there is no picture to draw */
}

JNIEXPORT jint JNICALL PE_FN(getInfoIntegerNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    long long now = nowMs();
    int ret = 0;
    pthread_mutex_lock(&p->mu);
    switch (key) {
        case 243122910: /* duration */
        case 288745119: /* time-shift range */
            ret = (int)p->duration;
            break;
        case 442120087: /* position */
        case 292910928: /* playing time */
            ret = (int)playPosition(p, now);
            break;
        case 209520535: { /* buffered time ahead */
            long long ahead = p->duration - playPosition(p, now);
            ret = p->state >= PE_STATE_READY ? (int)(ahead < 30000 ? ahead : 30000) : 0;
            break;
        }
        case 209520269: /* buffering percent */
            ret = p->state == PE_STATE_BUFFERING ? p->bufferPercent : (p->state >= PE_STATE_READY ? 100 : 0);
            break;
        case 442118945: /* bitrate playing */
            ret = p->bitrate;
            break;
        case 442119182: /* audio track playing */
            ret = p->audioIndex;
            break;
        case 192514007: /* fps */
        case 540608279:
            ret = p->state == PE_STATE_PLAYING ? 25 : 0;
            break;
        default:
            ret = 0;
            break;
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT jlong JNICALL PE_FN(getInfoLongLongNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    long long ret = 0;
    pthread_mutex_lock(&p->mu);
    if (key == 442119822 || key == 442119204) { /* wall-clock time of the picture */
        ret = p->state >= PE_STATE_BUFFERING ? p->startEpoch + playPosition(p, nowMs()) : 0;
    }
    pthread_mutex_unlock(&p->mu);
    return ret;
}

JNIEXPORT jdouble JNICALL PE_FN(getInfoDoubleNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    return 0.0;
}

JNIEXPORT jstring JNICALL PE_FN(getInfoStringNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    jstring ret = NULL;
    char *line = NULL;
    char lang[LANG_MAX];
    lang[0] = '\0';
    pthread_mutex_lock(&p->mu);
    switch (key) {
        case 442120030: /* subtitle track shown */
            if (p->subIndex >= 0) {
                snprintf(lang, sizeof(lang), "%s", p->subs[p->subIndex]);
            }
            break;
        case 442118878: /* next one-key record */
            if (p->oneKeyCount > 0) {
                line = p->oneKey[p->oneKeyHead];
                p->oneKeyHead = (p->oneKeyHead + 1) % ONE_KEY_QUEUE;
                p->oneKeyCount--;
            }
            break;
        default:
            pthread_mutex_unlock(&p->mu);
            return NULL;
    }
    pthread_mutex_unlock(&p->mu);
    if (key == 442118878) {
        ret = (*env)->NewStringUTF(env, line ? line : "");
        free(line);
    } else {
        ret = (*env)->NewStringUTF(env, lang);
    }
    return ret;
}

JNIEXPORT jobjectArray JNICALL PE_FN(getInfoStringArrayNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    char names[MAX_TRACKS][LANG_MAX];
    int n = 0;
    int i;
    jobjectArray array;
    pthread_mutex_lock(&p->mu);
    if (key == 192505694) { /* audio tracks */
        n = p->naudio;
        memcpy(names, p->audio, sizeof(names));
    } else if (key == 494716318) { /* subtitle tracks */
        n = p->nsubs;
        memcpy(names, p->subs, sizeof(names));
    } else {
        pthread_mutex_unlock(&p->mu);
        return NULL;
    }
    pthread_mutex_unlock(&p->mu);
    array = (*env)->NewObjectArray(env, n, clsString, NULL);
    for (i = 0; i < n; i++) {
        jstring s = (*env)->NewStringUTF(env, names[i]);
        (*env)->SetObjectArrayElement(env, array, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return array;
}

JNIEXPORT jintArray JNICALL PE_FN(getInfoIntArrayNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    jintArray array;
    int values[MAX_TRACKS];
    int n;
    if (key != 210069342) { /* the stream's bitrates */
        return NULL;
    }
    pthread_mutex_lock(&p->mu);
    n = p->nbitrates;
    memcpy(values, p->bitrates, sizeof(values));
    pthread_mutex_unlock(&p->mu);
    array = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, array, 0, n, values);
    return array;
}

JNIEXPORT jobject JNICALL PE_FN(getInfoClassNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    Pe *p = pe(handle);
    jobject obj = NULL;
    int bitrate;
    int state;
    char host[256];
    int port;
    pthread_mutex_lock(&p->mu);
    bitrate = p->bitrate;
    state = p->state;
    port = urlHostPort(p->url, host, sizeof(host));
    pthread_mutex_unlock(&p->mu);
    if (key == 541951001 && state >= PE_STATE_BUFFERING && clsVideoInfo != NULL) { /* video info */
        int width;
        int height;
        jstring codec = (*env)->NewStringUTF(env, "H264");
        videoSize(bitrate, &width, &height);
        obj = newObject(env, clsVideoInfo);
        setIntField(env, obj, "width", width);
        setIntField(env, obj, "height", height);
        setIntField(env, obj, "displayWidthRatio", 16);
        setIntField(env, obj, "displayHeightRatio", 9);
        setIntField(env, obj, "bitrate", bitrate);
        setObjectField(env, obj, "codec", "Ljava/lang/String;", codec);
        (*env)->DeleteLocalRef(env, codec);
    } else if (key == 223183897 && port > 0 && clsCdnInfo != NULL) { /* the node played from */
        jstring jhost = (*env)->NewStringUTF(env, host);
        char ip[64];
        jstring jip;
        hostAddress(host, ip, sizeof(ip));
        jip = (*env)->NewStringUTF(env, ip);
        obj = newObject(env, clsCdnInfo);
        setObjectField(env, obj, "host", "Ljava/lang/String;", jhost);
        setObjectField(env, obj, "ip", "Ljava/lang/String;", jip);
        setIntField(env, obj, "port", port);
        (*env)->DeleteLocalRef(env, jhost);
        (*env)->DeleteLocalRef(env, jip);
    }
    return obj;
}

/* PEDataType ordinal 0: the picture playing, as a grey NV21 frame of the video's shape. */
JNIEXPORT jobject JNICALL PE_FN(getDataClassNative)(JNIEnv *env, jobject thiz, jlong handle, jint key)
{
    const int width = 64;
    const int height = 36;
    int size = width * height * 3 / 2;
    jbyteArray pixels;
    jbyte *buf;
    jobject frame;
    if (key != 0 || clsVideoFrame == NULL) {
        return NULL;
    }
    buf = malloc(size);
    memset(buf, 128, size);
    pixels = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, pixels, 0, size, buf);
    free(buf);
    frame = newObject(env, clsVideoFrame);
    setObjectField(env, frame, "pixel", "[B", pixels);
    setIntField(env, frame, "size", size);
    setIntField(env, frame, "width", width);
    setIntField(env, frame, "height", height);
    (*env)->DeleteLocalRef(env, pixels);
    return frame;
}

JNIEXPORT jobject JNICALL PE_FN(getLastErrorNative)(JNIEnv *env, jobject thiz, jlong handle)
{
    Pe *p = pe(handle);
    int code;
    int spec;
    jobject error;
    pthread_mutex_lock(&p->mu);
    code = p->errCode;
    spec = p->errSpec;
    pthread_mutex_unlock(&p->mu);
    if (code == 0 || clsError == NULL) {
        return NULL;
    }
    error = newObject(env, clsError);
    setIntField(env, error, "code", code);
    setIntField(env, error, "spec", spec);
    return error;
}
