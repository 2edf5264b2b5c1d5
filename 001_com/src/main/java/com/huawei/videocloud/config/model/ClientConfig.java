package com.huawei.videocloud.config.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 客户码配置类
 */
@Root(name = "config", strict = false)
public class ClientConfig {
    /***
     * {@link #clientInfoBeId}
     */
    @Element(name = "clientInfoBeID", required = false)
    public String clientInfoBeId;

    /***
     * {@link #topIp}
     */
    @Element(name = "topIp", required = false)
    public String topIp;
}
