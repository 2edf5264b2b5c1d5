/*
 * Holds the ViewHandler that the birthday callbacks post their what 2, 3 and 4 results to.
 */
package com.huawei.videocloud.logic.integral;

import com.huawei.videocloud.util.handler.ViewHandler;

/**
 * 用户积分信息传递类
 * 
 */
public final class IntegralMessenger {

    /**
     * 消息工作handler
     */
    ViewHandler handler;

    /**
     * 构造方法
     * 
     * @param handler 处理消息的handler
     */
    public IntegralMessenger(ViewHandler handler) {
        this.handler = handler;
    }
}
