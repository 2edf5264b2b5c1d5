package com.huawei.videocloud.framework.pluginbase.logic.fetcher;

/**
 * 数据拉取器的父类：分页拉取（BasePageDataFetcher）与序列拉取（BaseSequenceDataFetcher）.
 */
public abstract class BaseDataFetcher {
}
