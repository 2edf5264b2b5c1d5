package com.huawei.videocloud.sdk.base.bean;

/**
 * 请求应答的缓存方式.
 */
public enum CacheType {
    /**
     * 不缓存
     */
    CACHE_NONE,
    /**
     * 永久缓存
     */
    CACHE_PERM,
    /**
     * 临时缓存，只在15分钟内有效
     */
    CACHE_TEMP
}
