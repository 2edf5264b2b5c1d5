/*
 * Helpers of the stand-in media engine (see pe_engine.c).
 */
#include "dmp_stub.h"

#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <sys/socket.h>
#include <unistd.h>

JavaVM *g_vm = NULL;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    g_vm = vm;
    return JNI_VERSION_1_6;
}

long long nowMs(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

long long wallMs(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

void initCond(pthread_cond_t *cv)
{
    pthread_condattr_t attr;
    pthread_condattr_init(&attr);
    pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
    pthread_cond_init(cv, &attr);
    pthread_condattr_destroy(&attr);
}

void timedWait(pthread_cond_t *cv, pthread_mutex_t *mu, int ms)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    ts.tv_sec += ms / 1000;
    ts.tv_nsec += (long)(ms % 1000) * 1000000;
    if (ts.tv_nsec >= 1000000000) {
        ts.tv_sec++;
        ts.tv_nsec -= 1000000000;
    }
    pthread_cond_timedwait(cv, mu, &ts);
}

/* The value of name in the URL's query, %-decoding not needed for the values read here. */
int urlQueryParam(const char *url, const char *name, char *out, size_t size)
{
    const char *q = strchr(url, '?');
    size_t len = strlen(name);
    while (q != NULL) {
        q++;
        if (strncmp(q, name, len) == 0 && q[len] == '=') {
            const char *v = q + len + 1;
            size_t n = strcspn(v, "&#");
            if (n >= size) {
                n = size - 1;
            }
            memcpy(out, v, n);
            out[n] = '\0';
            return 1;
        }
        q = strchr(q, '&');
    }
    return 0;
}

/* host and port of a http(s) URL; the port, or 0 when the URL has no host */
int urlHostPort(const char *url, char *host, size_t size)
{
    const char *p = strstr(url, "://");
    int port;
    size_t n;
    if (p == NULL || (strncmp(url, "http", 4) != 0)) {
        return 0;
    }
    port = strncmp(url, "https", 5) == 0 ? 443 : 80;
    p += 3;
    n = strcspn(p, ":/?#");
    if (n == 0) {
        return 0;
    }
    if (n >= size) {
        n = size - 1;
    }
    memcpy(host, p, n);
    host[n] = '\0';
    if (p[n] == ':') {
        port = atoi(p + n + 1);
    }
    return port;
}

int splitInts(const char *list, int *out, int max)
{
    int n = 0;
    const char *p = list;
    while (*p && n < max) {
        int v = atoi(p);
        if (v > 0) {
            out[n++] = v;
        }
        p = strchr(p, ',');
        if (p == NULL) {
            break;
        }
        p++;
    }
    return n;
}

int splitWords(const char *list, char out[][LANG_MAX], int max)
{
    int n = 0;
    const char *p = list;
    while (*p && n < max) {
        size_t len = strcspn(p, ",");
        if (len > 0) {
            size_t copy = len < LANG_MAX - 1 ? len : LANG_MAX - 1;
            memcpy(out[n], p, copy);
            out[n][copy] = '\0';
            n++;
        }
        p += len;
        if (*p == ',') {
            p++;
        }
    }
    return n;
}

void hostAddress(const char *host, char *ip, size_t size)
{
    struct addrinfo hints;
    struct addrinfo *res = NULL;
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_INET;
    ip[0] = '\0';
    if (getaddrinfo(host, NULL, &hints, &res) == 0 && res != NULL) {
        inet_ntop(AF_INET, &((struct sockaddr_in *)res->ai_addr)->sin_addr, ip, size);
        freeaddrinfo(res);
    }
}

static int waitFd(int fd, short events, int timeoutMs)
{
    struct pollfd pfd;
    pfd.fd = fd;
    pfd.events = events;
    return poll(&pfd, 1, timeoutMs);
}

/*
 * GET the URL (HTTP/1.0) and read its status line: the status, HTTP_CONNECT_FAILED or
 * HTTP_TIMEOUT.
 */
int httpStatus(const char *url, int timeoutMs)
{
    char host[256];
    char portText[16];
    char request[URL_MAX + 512];
    char reply[256];
    const char *path;
    struct addrinfo hints;
    struct addrinfo *res = NULL;
    int port = urlHostPort(url, host, sizeof(host));
    int fd;
    int status = HTTP_CONNECT_FAILED;
    size_t got = 0;
    if (port <= 0) {
        return HTTP_CONNECT_FAILED;
    }
    path = strchr(url + 7, '/');
    if (path == NULL) {
        path = "/";
    }
    snprintf(portText, sizeof(portText), "%d", port);
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, portText, &hints, &res) != 0 || res == NULL) {
        return HTTP_CONNECT_FAILED;
    }
    fd = socket(res->ai_family, SOCK_STREAM, 0);
    if (fd < 0) {
        freeaddrinfo(res);
        return HTTP_CONNECT_FAILED;
    }
    fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
    if (connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        int err = 0;
        socklen_t len = sizeof(err);
        if (errno != EINPROGRESS || waitFd(fd, POLLOUT, timeoutMs) <= 0) {
            status = errno == EINPROGRESS ? HTTP_TIMEOUT : HTTP_CONNECT_FAILED;
            freeaddrinfo(res);
            close(fd);
            return status;
        }
        getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
        if (err != 0) {
            freeaddrinfo(res);
            close(fd);
            return HTTP_CONNECT_FAILED;
        }
    }
    freeaddrinfo(res);
    snprintf(request, sizeof(request), "GET %s HTTP/1.0\r\nHost: %s:%d\r\nUser-Agent: PEPlayer\r\nConnection: close\r\n\r\n",
        path, host, port);
    if (send(fd, request, strlen(request), MSG_NOSIGNAL) < 0) {
        close(fd);
        return HTTP_CONNECT_FAILED;
    }
    status = HTTP_TIMEOUT;
    while (got < sizeof(reply) - 1) {
        ssize_t n;
        if (waitFd(fd, POLLIN, timeoutMs) <= 0) {
            break;
        }
        n = recv(fd, reply + got, sizeof(reply) - 1 - got, 0);
        if (n <= 0) {
            break;
        }
        got += (size_t)n;
        reply[got] = '\0';
        if (strchr(reply, '\n') != NULL) {
            break;
        }
    }
    reply[got] = '\0';
    if (strncmp(reply, "HTTP/", 5) == 0) {
        const char *sp = strchr(reply, ' ');
        status = sp ? atoi(sp + 1) : HTTP_CONNECT_FAILED;
    } else if (got > 0) {
        status = HTTP_CONNECT_FAILED;
    }
    close(fd);
    return status;
}

/* The picture size that goes with a bitrate (as PlayerProxy tells it). */
void videoSize(int bitrate, int *width, int *height)
{
    if (bitrate >= 4000000) {
        *width = 1920;
        *height = 1080;
    } else if (bitrate >= 2000000) {
        *width = 1280;
        *height = 720;
    } else if (bitrate >= 1000000) {
        *width = 854;
        *height = 480;
    } else if (bitrate > 0) {
        *width = 640;
        *height = 360;
    } else {
        *width = 0;
        *height = 0;
    }
}

jobject newObject(JNIEnv *env, jclass cls)
{
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return (*env)->NewObject(env, cls, init);
}

void setIntField(JNIEnv *env, jobject obj, const char *name, int value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, "I");
    (*env)->SetIntField(env, obj, id, value);
    (*env)->DeleteLocalRef(env, cls);
}

void setLongField(JNIEnv *env, jobject obj, const char *name, long long value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, "J");
    (*env)->SetLongField(env, obj, id, value);
    (*env)->DeleteLocalRef(env, cls);
}

void setFloatField(JNIEnv *env, jobject obj, const char *name, float value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, "F");
    (*env)->SetFloatField(env, obj, id, value);
    (*env)->DeleteLocalRef(env, cls);
}

void setObjectField(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
    (*env)->SetObjectField(env, obj, id, value);
    (*env)->DeleteLocalRef(env, cls);
}

int getIntField(JNIEnv *env, jobject obj, const char *name)
{
    jclass cls;
    jfieldID id;
    int value;
    if (obj == NULL) {
        return 0;
    }
    cls = (*env)->GetObjectClass(env, obj);
    id = (*env)->GetFieldID(env, cls, name, "I");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, cls);
        return 0;
    }
    value = (*env)->GetIntField(env, obj, id);
    (*env)->DeleteLocalRef(env, cls);
    return value;
}

static jvalue numberValue(JNIEnv *env, jobject number, const char *method, const char *sig, char type)
{
    jvalue v;
    jclass cls;
    jmethodID id;
    memset(&v, 0, sizeof(v));
    if (number == NULL) {
        return v;
    }
    cls = (*env)->FindClass(env, "java/lang/Number");
    if (!(*env)->IsInstanceOf(env, number, cls)) {
        (*env)->DeleteLocalRef(env, cls);
        return v;
    }
    id = (*env)->GetMethodID(env, cls, method, sig);
    if (type == 'I') {
        v.i = (*env)->CallIntMethod(env, number, id);
    } else if (type == 'J') {
        v.j = (*env)->CallLongMethod(env, number, id);
    } else {
        v.f = (*env)->CallFloatMethod(env, number, id);
    }
    (*env)->DeleteLocalRef(env, cls);
    return v;
}

int intValue(JNIEnv *env, jobject number)
{
    return numberValue(env, number, "intValue", "()I", 'I').i;
}

long long longValue(JNIEnv *env, jobject number)
{
    return numberValue(env, number, "longValue", "()J", 'J').j;
}

float floatValue(JNIEnv *env, jobject number)
{
    return numberValue(env, number, "floatValue", "()F", 'F').f;
}

void jstringToBuf(JNIEnv *env, jstring str, char *buf, size_t size)
{
    const char *chars;
    buf[0] = '\0';
    if (str == NULL) {
        return;
    }
    chars = (*env)->GetStringUTFChars(env, str, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, str, chars);
}
