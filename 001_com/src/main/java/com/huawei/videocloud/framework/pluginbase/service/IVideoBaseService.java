package com.huawei.videocloud.framework.pluginbase.service;

import com.huawei.videocloud.framework.center.IConfigConsumer;

/**
 * 插件服务的父接口：服务通过配置中心读写配置，并可接收属性.
 */
public interface IVideoBaseService extends IConfigConsumer {

    /**
     * 设置服务属性.
     *
     * @param propertyName 属性名
     * @param property 属性值
     */
    void addProperty(String propertyName, Object property);
}
