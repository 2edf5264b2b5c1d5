package com.huawei.videocloud.framework.pluginbase.logic.fetcher.sequence.callback;

import java.util.List;

/**
 * 序列拉取的回调.
 */
public interface SequenceFetcherCallback {

    /**
     * 有新的请求返回了数据，按请求顺序给出目前已有的数据.
     *
     * @param identifier 拉取器标识
     * @param datas 已有数据
     */
    void onFetchDatas(String identifier, List datas);

    /**
     * 所有请求都已返回.
     *
     * @param identifier 拉取器标识
     */
    void onFetchDataFinished(String identifier);
}
