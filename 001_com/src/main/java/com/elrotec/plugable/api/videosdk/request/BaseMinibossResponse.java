/*
 * Adds the points server's integer returnCode to the common response; the subclasses share it, and
 * callers check it for 0 before reading their own fields.
 */
package com.elrotec.plugable.api.videosdk.request;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 积分服务器（miniBOSS）应答的父类：returnCode为0表示成功.
 */
public class BaseMinibossResponse extends BaseVideoResponse {

    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
