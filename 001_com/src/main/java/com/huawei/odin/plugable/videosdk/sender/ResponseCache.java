/*
 * Keeps answer strings in one static concurrent map that every caller in the process shares. get
 * and put are package-private; only clear is public.
 */
package com.huawei.odin.plugable.videosdk.sender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应答缓存：可缓存请求的最近一次成功应答（原文），按请求地址和请求体区分. 只在内存中，进程内有效.
 */
public final class ResponseCache {

    /**
     * ConcurrentHashMap rejects null keys and values, so a put with a null answer throws.
     */
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<String, String>();

    private ResponseCache() {
    }

    static String get(String key) {
        return ANSWERS.get(key);
    }

    static void put(String key, String answer) {
        ANSWERS.put(key, answer);
    }

    /**
     * 清空缓存，例如用户或语言变化后.
     */
    public static void clear() {
        ANSWERS.clear();
    }
}
