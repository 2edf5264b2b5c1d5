package com.huawei.videocloud.framework.component.startup.i;

/**
 * 启动步骤，由BootStartUp按登记顺序逐个执行
 */
public interface IStartUp {

    /**
     * 执行启动步骤
     *
     * @return 步骤是否完成；BootStartUp不使用该结果
     */
    boolean startUp();
}
