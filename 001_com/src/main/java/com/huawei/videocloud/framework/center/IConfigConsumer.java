package com.huawei.videocloud.framework.center;

/**
 * 配置的使用者：声明可读、可写的配置项，并接收可读项的变化.
 */
public interface IConfigConsumer {

    /**
     * 注册时由配置中心提供读写配置的入口.
     *
     * @param fetcher 配置读写入口
     */
    void setConfigFetcher(IConfigFetcher fetcher);

    /**
     * @return 可读的配置项
     */
    String[] registerReadableConfig();

    /**
     * @return 可写的配置项
     */
    String[] registerWritableConfig();

    /**
     * 可读的配置项发生了变化.
     *
     * @param key 配置项
     * @param value 新值
     */
    void onConfigChange(String key, Object value);
}
