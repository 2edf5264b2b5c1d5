package com.huawei.videocloud.config.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 密钥配置文件类
 */
@Root(name = "secret", strict = false)
public class SecretConfig {
    /***
     * {@link #commonKey}
     */
    @Element(name = "commonKey", required = false)
    public String commonKey;

    /***
     * {@link #commonSecret}
     */
    @Element(name = "commonSecret", required = false)
    public String commonSecret;

    /***
     * {@link #appSecret}
     */
    @Element(name = "appSecret", required = false)
    public String appSecret;

    /***
     * {@link #appKey}
     */
    @Element(name = "appKey", required = false)
    public String appKey;
}
