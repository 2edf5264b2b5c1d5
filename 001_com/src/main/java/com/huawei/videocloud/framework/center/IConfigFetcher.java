package com.huawei.videocloud.framework.center;

/**
 * 配置读写入口，按使用者声明的权限检查.
 */
public interface IConfigFetcher {

    /**
     * 读取配置.
     *
     * @param config 配置项
     * @param consumer 读取者
     * @return 配置值，无权限或未设置时为null
     */
    Object get(String config, IConfigConsumer consumer);

    /**
     * 写入配置.
     *
     * @param config 配置项
     * @param value 配置值
     * @param consumer 写入者
     */
    void set(String config, Object value, IConfigConsumer consumer);
}
