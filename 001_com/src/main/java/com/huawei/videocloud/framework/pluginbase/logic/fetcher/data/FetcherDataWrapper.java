/*
 * Mutable holder for one request's fetched data, two arrival flags and a result status; each
 * setter works alone and checks nothing, so callers must keep the flags and the status consistent
 * themselves.
 */
package com.huawei.videocloud.framework.pluginbase.logic.fetcher.data;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 序列拉取中一个请求的数据及其状态：缓存、服务器是否已返回，结果状态.
 *
 * @param <T> 数据类型
 */
public class FetcherDataWrapper<T> {

    private T fetchedData;

    private boolean serverBack;

    private boolean cacheBack;

    /**
     * Stays null until setResultStatus is called, so a reader must allow for a request that has
     * not returned yet.
     */
    private BaseVideoResponse.HttpStatus resultStatus;

    public T getFetchedData() {
        return fetchedData;
    }

    public void setFetchedData(T fetchedData) {
        this.fetchedData = fetchedData;
    }

    public boolean isServerBack() {
        return serverBack;
    }

    public void setServerBack(boolean serverBack) {
        this.serverBack = serverBack;
    }

    public void setCacheBack(boolean cacheBack) {
        this.cacheBack = cacheBack;
    }

    public BaseVideoResponse.HttpStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(BaseVideoResponse.HttpStatus resultStatus) {
        this.resultStatus = resultStatus;
    }
}
