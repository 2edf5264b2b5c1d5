/*
 * Carries the device type and push token to report; both are plain strings set separately and stay
 * null until their setters are called.
 */
package com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 上报推送令牌.
 */
public class SubmitDeviceInfoRequest extends BaseVideoRequest {

    private String deviceType;

    private String deviceToken;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
