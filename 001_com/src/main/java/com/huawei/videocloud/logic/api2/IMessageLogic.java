package com.huawei.videocloud.logic.api2;

import com.huawei.videocloud.framework.pluginbase.logic.ILogicBase;

/**
 * 消息推送业务接口
 */
public interface IMessageLogic extends ILogicBase {

    /**
     * 处理接收到的消息
     *
     * @param message 被处理的消息
     */
    void handle(String message);
}
