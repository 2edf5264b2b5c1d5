/*
 * Shared parts of the stand-in media engine (see pe_engine.c): JNI helpers, time, URLs, and the
 * play proxy contexts the engine feeds (proxy.c).
 */
#ifndef DMP_STUB_H
#define DMP_STUB_H

#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define URL_MAX 2048
#define MAX_TRACKS 8
#define LANG_MAX 16

#define HTTP_CONNECT_FAILED -1
#define HTTP_TIMEOUT -2

extern JavaVM *g_vm;

/* time */
long long nowMs(void);
long long wallMs(void);
void initCond(pthread_cond_t *cv);
void timedWait(pthread_cond_t *cv, pthread_mutex_t *mu, int ms);

/* URLs */
int urlQueryParam(const char *url, const char *name, char *out, size_t size);
int urlHostPort(const char *url, char *host, size_t size);
int splitInts(const char *list, int *out, int max);
int splitWords(const char *list, char out[][LANG_MAX], int max);
int httpStatus(const char *url, int timeoutMs);
void hostAddress(const char *host, char *ip, size_t size);
void videoSize(int bitrate, int *width, int *height);

/* JNI */
jobject newObject(JNIEnv *env, jclass cls);
void setIntField(JNIEnv *env, jobject obj, const char *name, int value);
void setLongField(JNIEnv *env, jobject obj, const char *name, long long value);
void setFloatField(JNIEnv *env, jobject obj, const char *name, float value);
void setObjectField(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value);
int getIntField(JNIEnv *env, jobject obj, const char *name);
int intValue(JNIEnv *env, jobject number);
long long longValue(JNIEnv *env, jobject number);
float floatValue(JNIEnv *env, jobject number);
void jstringToBuf(JNIEnv *env, jstring str, char *buf, size_t size);

/* play proxy contexts (proxy.c) */
void proxySetUrl(int id, const char *url, const int *bitrates, int n);
void proxyAddBytes(int id, long long bytes);
void proxyCode(int id, int code);

#endif
