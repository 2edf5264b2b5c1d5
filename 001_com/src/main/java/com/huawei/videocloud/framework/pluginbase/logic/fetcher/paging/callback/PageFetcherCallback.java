package com.huawei.videocloud.framework.pluginbase.logic.fetcher.paging.callback;

/**
 * 分页拉取的回调.
 */
public interface PageFetcherCallback {

    /**
     * 一页数据拉取完成且数据有更新.
     *
     * @param isCache 数据是否来自缓存
     * @param addInfo 请求时的附带信息
     */
    void onDataFetchFinished(boolean isCache, Object addInfo);

    /**
     * 拉取失败.
     *
     * @param addInfo 请求时的附带信息
     */
    void onDataFetchFailed(Object addInfo);
}
