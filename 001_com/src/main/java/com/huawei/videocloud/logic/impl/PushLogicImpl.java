/*
 * Registers the device's push token with the video SDK service and reports the outcome as a
 * message. init looks up the SDK service through the framework, and it must run before handle.
 * handle builds an ANDROID submit-device-info request carrying the given token and sends it. The
 * callback logs the result and forwards it under one message code on success and another on
 * failure.
 */
package com.huawei.videocloud.logic.impl;

import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.logic.api2.IMessageLogic;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoRequest;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;

public class PushLogicImpl extends BaseLogic implements IMessageLogic {

    /**
     * Assigned only in init; handle uses it without a null check, so init must have been called
     * first.
     */
    private IServiceVideoSDK videoSdk;

    @Override
    public void init() {
        videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    @Override
    public final void handle(String data) {
        SubmitDeviceInfoRequest request = new SubmitDeviceInfoRequest();
        request.setDeviceType("ANDROID");
        request.setDeviceToken(data);
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected final void postOnSuccess(ResultData resultData) {
                // A success whose payload is some other type is only logged, and no message is
                // sent, so listeners hear nothing for it.
                if (!(resultData.getData() instanceof SubmitDeviceInfoResponse)) {
                    Logger.d("PushLogicImpl", "submitDeviceInfo:resultData.getData() is not instanceof SubmitDeviceInfoResponse!");
                } else {
                    Logger.d("PushLogicImpl", "submit device info success !: " + resultData.getData().toString());
                    sendMessage(70000001, resultData);
                }
            }

            @Override
            protected final void postOnFailed(ResultData resultData) {
                // On failure the payload is sent on whatever its type, and toString is called on
                // it while building the log text.
                Logger.d("PushLogicImpl", "submit device info failed !: " + resultData.getData().toString());
                sendMessage(60000001, resultData);
            }
        });
    }
}
