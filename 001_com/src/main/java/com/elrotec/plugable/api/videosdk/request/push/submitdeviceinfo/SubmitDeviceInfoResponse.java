/*
 * Holds the report's own string result code and message, kept apart from any status the common
 * response base class carries.
 */
package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 上报推送令牌的结果.
 */
public class SubmitDeviceInfoResponse extends BaseVideoResponse {

    private String retcode;

    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
