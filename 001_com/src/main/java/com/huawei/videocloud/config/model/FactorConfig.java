package com.huawei.videocloud.config.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 因子配置类
 */
@Root(name = "factor", strict = false)
public class FactorConfig {
    /***
     * {@link #keyFactor}
     */
    @Element(name = "keyFactor", required = false)
    public String keyFactor;
}
