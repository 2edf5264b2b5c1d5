package com.huawei.videocloud.framework.pluginbase.logic;

/**
 * 业务逻辑接口的父接口，业务逻辑由BaseLogicCenter注册并初始化.
 */
public interface ILogicBase {

    /**
     * 初始化业务逻辑，由BaseLogicCenter在注册完成后调用.
     */
    void init();
}
