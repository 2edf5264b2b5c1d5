/*
 * Receives the campaign-list reply and turns it into a message on the controller's handler. A
 * message with what 0 carries the campaign list, and a message with what 1 signals failure. A
 * reply whose data is not a campaign-list response is sent down the failure path.
 */
package com.huawei.videocloud.controller.content.impl;

import android.os.Message;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.campList.GetCampListResponse;

public final class WelfareCampaignCallbackBridge extends CallbackBridge {
    final WelfareContentController controller;

    public WelfareCampaignCallbackBridge(WelfareContentController controller) {
        this.controller = controller;
    }

    @Override
    protected final void postOnSuccess(ResultData resultData) {
        Logger.i("WelfareContentControlle", "GetCampList OnSuccess");
        // Any other data type, null included, is treated as a failure.
        if (!(resultData.getData() instanceof GetCampListResponse)) {
            Logger.d("WelfareContentControlle", "data is not instanceof CategoryListResponse!");
            postOnFailed(resultData);
            return;
        }
        GetCampListResponse response = (GetCampListResponse) resultData.getData();
        Logger.i("WelfareContentControlle", "postOnSuccess: " + response.getCampaignList());
        Message msg = controller.handler.obtainMessage();
        // What 0 is the success case, and the handler then checks that obj is a non-empty list.
        msg.what = 0;
        msg.obj = response.getCampaignList();
        controller.handler.sendMessage(msg);
    }

    @Override
    protected final void postOnFailed(ResultData resultData) {
        Logger.i("WelfareContentControlle", "postOnFailed: " + resultData);
        controller.handler.sendEmptyMessage(1);
    }
}
