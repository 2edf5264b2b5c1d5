/*
 * Stand-in for the maker's player base library (libdmpbase.so): the native side of
 * com.huawei.dmpbase.DmpBase. Logs go to a local file and to stderr (the "logcat" log) when
 * opened; it keeps the licence items, event traces and crash records it is given, and reads the
 * machine's memory and CPU figures from /proc.
 */
#include "dmp_stub.h"

#include <sys/stat.h>

#define MAX_LICENSE 32
#define MAX_CRASHES 16

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static FILE *fileLog = NULL;
static int fileLevel = 10;
static int logcatLevel = 10;
static char wifiMac[64] = "";
static char serialNo[128] = "";
static char licenseNames[MAX_LICENSE][64];
static char licenseValues[MAX_LICENSE][256];
static int nlicense = 0;
static char domains[1024] = "";
static char ntpServer[256] = "";

typedef struct {
    char uid[32];
    long long time;
    long long bootTime;
    char cause[128];
    char *report;
} Crash;
static Crash crashes[MAX_CRASHES];
static int ncrashes = 0;

#define DB_FN(name) Java_com_huawei_dmpbase_DmpBase_##name

static const char *levelName(int level)
{
    static const char *names[] = {"D", "I", "W", "E"};
    return level >= 0 && level <= 3 ? names[level] : "?";
}

static void writeLine(int level, const char *tag, const char *where, const char *msg)
{
    char when[32];
    time_t now = time(NULL);
    struct tm tmv;
    localtime_r(&now, &tmv);
    strftime(when, sizeof(when), "%m-%d %H:%M:%S", &tmv);
    pthread_mutex_lock(&mu);
    if (fileLog != NULL && level >= fileLevel) {
        fprintf(fileLog, "%s %s/%s(%s): %s\n", when, levelName(level), tag, where, msg);
        fflush(fileLog);
    }
    if (level >= logcatLevel) {
        fprintf(stderr, "%s %s/%s: %s\n", when, levelName(level), tag, msg);
    }
    pthread_mutex_unlock(&mu);
}

static void writeJLine(JNIEnv *env, int level, jstring tag, const char *where, jstring msg)
{
    char t[128];
    char *m;
    const char *chars;
    jstringToBuf(env, tag, t, sizeof(t));
    if (msg == NULL) {
        writeLine(level, t, where, "null");
        return;
    }
    chars = (*env)->GetStringUTFChars(env, msg, NULL);
    m = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, msg, chars);
    writeLine(level, t, where, m);
    free(m);
}

JNIEXPORT void JNICALL DB_FN(nativeWriteCrashLog)(JNIEnv *env, jclass clazz, jstring msg)
{
    const char *chars;
    Crash *c;
    if (msg == NULL) {
        return;
    }
    chars = (*env)->GetStringUTFChars(env, msg, NULL);
    pthread_mutex_lock(&mu);
    if (ncrashes == MAX_CRASHES) {
        free(crashes[0].report);
        memmove(crashes, crashes + 1, sizeof(Crash) * (MAX_CRASHES - 1));
        ncrashes--;
    }
    c = &crashes[ncrashes++];
    c->time = wallMs();
    c->bootTime = nowMs();
    snprintf(c->uid, sizeof(c->uid), "crash-%lld", c->time);
    snprintf(c->cause, sizeof(c->cause), "%.*s", (int)strcspn(chars, "\r\n"), chars);
    c->report = strdup(chars);
    pthread_mutex_unlock(&mu);
    (*env)->ReleaseStringUTFChars(env, msg, chars);
    writeLine(3, "DmpCrash", "crash", "crash recorded");
}

JNIEXPORT void JNICALL DB_FN(nativeBlackBoxSubmit)(JNIEnv *env, jclass clazz, jobjectArray params)
{
    int n = params ? (*env)->GetArrayLength(env, params) : 0;
    int i;
    for (i = 0; i < n; i++) {
        jstring s = (jstring)(*env)->GetObjectArrayElement(env, params, i);
        writeJLine(env, 1, NULL, "blackbox", s);
        (*env)->DeleteLocalRef(env, s);
    }
}

JNIEXPORT jint JNICALL DB_FN(nativeOnConstruct)(JNIEnv *env, jclass clazz)
{
    return 0;
}

JNIEXPORT void JNICALL DB_FN(nativeOnDestruct)(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT void JNICALL DB_FN(nativeOpenLocalFileLog)(JNIEnv *env, jclass clazz, jstring path, jint level)
{
    char dir[1024];
    char file[1100];
    jstringToBuf(env, path, dir, sizeof(dir));
    if (dir[0] == '\0') {
        return;
    }
    mkdir(dir, 0755);
    snprintf(file, sizeof(file), "%s/dmp.log", dir);
    pthread_mutex_lock(&mu);
    if (fileLog != NULL) {
        fclose(fileLog);
    }
    fileLog = fopen(file, "a");
    fileLevel = level;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL DB_FN(nativeSetLocalFileLogLevel)(JNIEnv *env, jclass clazz, jint level)
{
    fileLevel = level;
}

JNIEXPORT void JNICALL DB_FN(nativeCloseLocalFileLog)(JNIEnv *env, jclass clazz)
{
    pthread_mutex_lock(&mu);
    if (fileLog != NULL) {
        fclose(fileLog);
        fileLog = NULL;
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL DB_FN(nativeOpenLogCatLog)(JNIEnv *env, jclass clazz, jint level)
{
    logcatLevel = level;
}

JNIEXPORT void JNICALL DB_FN(nativeSetLogCatLogLevel)(JNIEnv *env, jclass clazz, jint level)
{
    logcatLevel = level;
}

JNIEXPORT void JNICALL DB_FN(nativeCloseLogCatLog)(JNIEnv *env, jclass clazz)
{
    logcatLevel = 10;
}

JNIEXPORT void JNICALL DB_FN(nativeWriteLog)(JNIEnv *env, jclass clazz, jint level, jstring tag, jstring file,
    jint line, jstring msg)
{
    char f[128];
    char where[160];
    if (level < fileLevel && level < logcatLevel) {
        return;
    }
    jstringToBuf(env, file, f, sizeof(f));
    snprintf(where, sizeof(where), "%s:%d", f, line);
    writeJLine(env, level, tag, where, msg);
}

JNIEXPORT void JNICALL DB_FN(nativeSetSerialNo)(JNIEnv *env, jclass clazz, jstring serial)
{
    jstringToBuf(env, serial, serialNo, sizeof(serialNo));
}

JNIEXPORT void JNICALL DB_FN(nativeSetWifiMac)(JNIEnv *env, jclass clazz, jstring mac)
{
    jstringToBuf(env, mac, wifiMac, sizeof(wifiMac));
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetWifiName)(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "wlan0");
}

JNIEXPORT jint JNICALL DB_FN(nativeStartDebugAgent)(JNIEnv *env, jclass clazz, jstring cfg)
{
    writeJLine(env, 1, NULL, "debug agent", cfg);
    return 0;
}

JNIEXPORT void JNICALL DB_FN(nativeStopDebugAgent)(JNIEnv *env, jclass clazz)
{
}

/* A device id made from the Wi-Fi MAC and the serial number (FNV-1a, 64 bits). */
static unsigned long long deviceHash(void)
{
    unsigned long long h = 1469598103934665603ULL;
    const char *parts[2] = {wifiMac, serialNo};
    int i;
    for (i = 0; i < 2; i++) {
        const unsigned char *c = (const unsigned char *)parts[i];
        while (*c) {
            h ^= *c++;
            h *= 1099511628211ULL;
        }
    }
    return h;
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetDevUid)(JNIEnv *env, jclass clazz)
{
    char uid[32];
    snprintf(uid, sizeof(uid), "%016llx", deviceHash());
    return (*env)->NewStringUTF(env, uid);
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetVmxUid)(JNIEnv *env, jclass clazz)
{
    char uid[32];
    snprintf(uid, sizeof(uid), "vmx%013llx", deviceHash() >> 12);
    return (*env)->NewStringUTF(env, uid);
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetDmpBaseVer)(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "DmpBase stand-in 1.0");
}

JNIEXPORT jboolean JNICALL DB_FN(nativeIsRooted)(JNIEnv *env, jclass clazz)
{
    return JNI_FALSE;
}

/* A number from a "Name:   value" line of a /proc file, or -1. */
static long long procValue(const char *file, const char *name)
{
    char line[256];
    size_t len = strlen(name);
    long long value = -1;
    FILE *f = fopen(file, "r");
    if (f == NULL) {
        return -1;
    }
    while (fgets(line, sizeof(line), f) != NULL) {
        if (strncmp(line, name, len) == 0 && line[len] == ':') {
            value = atoll(line + len + 1);
            break;
        }
    }
    fclose(f);
    return value;
}

/* Under a native debugger (a tracer attached to the process). */
JNIEXPORT jboolean JNICALL DB_FN(nativeIsUnderDebug)(JNIEnv *env, jclass clazz)
{
    return procValue("/proc/self/status", "TracerPid") > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL DB_FN(nativeStartEventTrace)(JNIEnv *env, jclass clazz, jstring name)
{
    writeJLine(env, 1, NULL, "trace start", name);
    return 0;
}

JNIEXPORT jint JNICALL DB_FN(nativeStopEventTrace)(JNIEnv *env, jclass clazz, jstring id)
{
    writeJLine(env, 1, NULL, "trace stop", id);
    return 0;
}

JNIEXPORT jint JNICALL DB_FN(nativeWriteEventTrace)(JNIEnv *env, jclass clazz, jstring name, jint level, jstring msg)
{
    char where[32];
    snprintf(where, sizeof(where), "trace %d", level);
    writeJLine(env, 1, name, where, msg);
    return 0;
}

JNIEXPORT jint JNICALL DB_FN(nativeCreateTechSupportFile)(JNIEnv *env, jclass clazz, jstring path)
{
    char file[1024];
    FILE *f;
    int i;
    jstringToBuf(env, path, file, sizeof(file));
    f = fopen(file, "w");
    if (f == NULL) {
        return -1;
    }
    pthread_mutex_lock(&mu);
    fprintf(f, "DmpBase stand-in 1.0\nuptime %lld ms\ncrashes %d\n", nowMs(), ncrashes);
    for (i = 0; i < ncrashes; i++) {
        fprintf(f, "%s %lld %s\n", crashes[i].uid, crashes[i].time, crashes[i].cause);
    }
    pthread_mutex_unlock(&mu);
    fclose(f);
    return 0;
}

JNIEXPORT jlong JNICALL DB_FN(nativeGetUpTime)(JNIEnv *env, jclass clazz)
{
    return nowMs();
}

JNIEXPORT jobjectArray JNICALL DB_FN(nativeGetCrashList)(JNIEnv *env, jclass clazz)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray list;
    int i;
    pthread_mutex_lock(&mu);
    list = (*env)->NewObjectArray(env, ncrashes, stringClass, NULL);
    for (i = 0; i < ncrashes; i++) {
        jstring s = (*env)->NewStringUTF(env, crashes[i].uid);
        (*env)->SetObjectArrayElement(env, list, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    pthread_mutex_unlock(&mu);
    return list;
}

static Crash *crashOf(JNIEnv *env, jstring uid)
{
    char u[32];
    int i;
    jstringToBuf(env, uid, u, sizeof(u));
    for (i = 0; i < ncrashes; i++) {
        if (strcmp(crashes[i].uid, u) == 0) {
            return &crashes[i];
        }
    }
    return NULL;
}

JNIEXPORT jlong JNICALL DB_FN(nativeGetCrashTime)(JNIEnv *env, jclass clazz, jstring uid)
{
    Crash *c = crashOf(env, uid);
    return c ? c->time : 0;
}

JNIEXPORT jlong JNICALL DB_FN(nativeGetCrashBootTime)(JNIEnv *env, jclass clazz, jstring uid)
{
    Crash *c = crashOf(env, uid);
    return c ? c->bootTime : 0;
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetCrashCause)(JNIEnv *env, jclass clazz, jstring uid)
{
    Crash *c = crashOf(env, uid);
    return c ? (*env)->NewStringUTF(env, c->cause) : NULL;
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetCrashReport)(JNIEnv *env, jclass clazz, jstring uid)
{
    Crash *c = crashOf(env, uid);
    return c ? (*env)->NewStringUTF(env, c->report) : NULL;
}

/* CPU use of the whole machine since the last call, percent. */
static int cpuUsage(void)
{
    static unsigned long long lastBusy = 0;
    static unsigned long long lastTotal = 0;
    unsigned long long v[8] = {0};
    unsigned long long busy;
    unsigned long long total = 0;
    int usage = 0;
    int i;
    FILE *f = fopen("/proc/stat", "r");
    if (f == NULL) {
        return 0;
    }
    if (fscanf(f, "cpu %llu %llu %llu %llu %llu %llu %llu %llu", &v[0], &v[1], &v[2], &v[3], &v[4], &v[5], &v[6],
            &v[7]) < 4) {
        fclose(f);
        return 0;
    }
    fclose(f);
    for (i = 0; i < 8; i++) {
        total += v[i];
    }
    busy = total - v[3] - v[4];
    pthread_mutex_lock(&mu);
    if (total > lastTotal) {
        usage = (int)((busy - lastBusy) * 100 / (total - lastTotal));
    }
    lastBusy = busy;
    lastTotal = total;
    pthread_mutex_unlock(&mu);
    return usage;
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetCpuUsageHistory)(JNIEnv *env, jclass clazz)
{
    char text[16];
    snprintf(text, sizeof(text), "%d", cpuUsage());
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint JNICALL DB_FN(nativeGetBlackBoxTaskNum)(JNIEnv *env, jclass clazz)
{
    return 0;
}

/* memory figures in MB */
JNIEXPORT jint JNICALL DB_FN(nativeGetTotalMemory)(JNIEnv *env, jclass clazz)
{
    return (jint)(procValue("/proc/meminfo", "MemTotal") / 1024);
}

JNIEXPORT jint JNICALL DB_FN(nativeGetFreeMemory)(JNIEnv *env, jclass clazz)
{
    return (jint)(procValue("/proc/meminfo", "MemAvailable") / 1024);
}

JNIEXPORT jint JNICALL DB_FN(nativeGetAppResidentMemory)(JNIEnv *env, jclass clazz)
{
    return (jint)(procValue("/proc/self/status", "VmRSS") / 1024);
}

JNIEXPORT jint JNICALL DB_FN(nativeGetAppVirtualMemory)(JNIEnv *env, jclass clazz)
{
    return (jint)(procValue("/proc/self/status", "VmSize") / 1024);
}

JNIEXPORT jint JNICALL DB_FN(nativeGetCpuUsage)(JNIEnv *env, jclass clazz)
{
    return cpuUsage();
}

/* The licence text: one "name=value" item a line. */
JNIEXPORT jint JNICALL DB_FN(nativeSetLicense)(JNIEnv *env, jclass clazz, jstring license)
{
    const char *chars;
    const char *p;
    if (license == NULL) {
        return -1;
    }
    chars = (*env)->GetStringUTFChars(env, license, NULL);
    pthread_mutex_lock(&mu);
    nlicense = 0;
    for (p = chars; *p && nlicense < MAX_LICENSE;) {
        size_t len = strcspn(p, "\r\n");
        const char *eq = memchr(p, '=', len);
        if (eq != NULL && eq > p) {
            snprintf(licenseNames[nlicense], sizeof(licenseNames[0]), "%.*s", (int)(eq - p), p);
            snprintf(licenseValues[nlicense], sizeof(licenseValues[0]), "%.*s", (int)(p + len - eq - 1), eq + 1);
            nlicense++;
        }
        p += len;
        while (*p == '\r' || *p == '\n') {
            p++;
        }
    }
    pthread_mutex_unlock(&mu);
    (*env)->ReleaseStringUTFChars(env, license, chars);
    return 0;
}

static const char *licenseValue(JNIEnv *env, jstring name)
{
    char n[64];
    int i;
    jstringToBuf(env, name, n, sizeof(n));
    for (i = 0; i < nlicense; i++) {
        if (strcmp(licenseNames[i], n) == 0) {
            return licenseValues[i];
        }
    }
    return NULL;
}

JNIEXPORT jboolean JNICALL DB_FN(nativeGetLicenseBool)(JNIEnv *env, jclass clazz, jstring name, jboolean def)
{
    const char *v = licenseValue(env, name);
    if (v == NULL) {
        return def;
    }
    return (strcmp(v, "true") == 0 || strcmp(v, "1") == 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL DB_FN(nativeGetLicenseInt)(JNIEnv *env, jclass clazz, jstring name, jint def)
{
    const char *v = licenseValue(env, name);
    return v == NULL ? def : atoi(v);
}

JNIEXPORT jstring JNICALL DB_FN(nativeGetLicenseString)(JNIEnv *env, jclass clazz, jstring name, jstring def)
{
    const char *v = licenseValue(env, name);
    return v == NULL ? def : (*env)->NewStringUTF(env, v);
}

JNIEXPORT jint JNICALL DB_FN(nativeOpenNtpClient)(JNIEnv *env, jclass clazz, jstring server)
{
    jstringToBuf(env, server, ntpServer, sizeof(ntpServer));
    return 0;
}

/* The stand-in has no time server: the device's clock, ms. */
JNIEXPORT jlong JNICALL DB_FN(nativeGetNtpTime)(JNIEnv *env, jclass clazz)
{
    return ntpServer[0] ? wallMs() : -1;
}

JNIEXPORT void JNICALL DB_FN(nativeCloseNtpClient)(JNIEnv *env, jclass clazz)
{
    ntpServer[0] = '\0';
}

JNIEXPORT void JNICALL DB_FN(nativeSetDomainList)(JNIEnv *env, jclass clazz, jstring list)
{
    jstringToBuf(env, list, domains, sizeof(domains));
}
