package com.huawei.videocloud.config.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 加密数据配置类
 */
@Root(name = "cryptography", strict = false)
public class CryptographyConfig {

    /***
     * {@link #keyCryptography}
     */
    @Element(name = "keyCryptography", required = false)
    public String keyCryptography;
}
