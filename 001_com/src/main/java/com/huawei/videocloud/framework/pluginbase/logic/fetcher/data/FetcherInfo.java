/*
 * Immutable pair of a fetch's source flag and result status, both fixed in the constructor without
 * checks, so a null status passes straight through to getResultStatus.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.data;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 一次拉取结果的来源信息：是否来自缓存及请求的结果状态.
 */
public class FetcherInfo {

    private final boolean isCache;

    /**
     * May be null: the constructor stores whatever it is given.
     */
    private final BaseVideoResponse.HttpStatus resultStatus;

    /**
     * @param isCache 是否来自缓存
     * @param resultStatus 结果状态
     */
    public FetcherInfo(boolean isCache, BaseVideoResponse.HttpStatus resultStatus) {
        this.isCache = isCache;
        this.resultStatus = resultStatus;
    }

    public boolean isCache() {
        return isCache;
    }

    public BaseVideoResponse.HttpStatus getResultStatus() {
        return resultStatus;
    }
}
