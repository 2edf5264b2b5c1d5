/*
 * Fetches the welfare campaign list from the video SDK service and delivers it to a callback.
 * fetchWelfareData sends the request with a bridge that posts the reply to this controller's
 * handler. The handler then calls onFailure or onSuccess. Campaigns from each successful reply are
 * appended to the public campaigns list.
 */
package com.huawei.videocloud.controller.content.impl;

import android.os.Message;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.data.Campaign;
import com.elrotec.plugable.api.videosdk.request.campList.GetCampListRequest;

import java.util.ArrayList;
import java.util.List;

public final class WelfareContentController {
    WelfareCallback callback;

    public List<Campaign> campaigns = new ArrayList<>();
    public IServiceVideoSDK videoSdk;

    ViewHandler handler = new ViewHandler() {
        @Override
        public final void handleMessage(Message msg) {
            // Without a callback the reply is dropped and campaigns stays unchanged.
            if (callback == null) {
                Logger.i("WelfareContentControlle", "handleMessage: callback is empty return");
                return;
            }
            if (msg.what == 1) {
                Logger.i("WelfareContentControlle", "handleMessage: post failed , call back failed");
                callback.onFailure();
                return;
            }
            // Any message other than what 1 must carry a non-empty list to count as success;
            // otherwise onFailure is called.
            if (!(msg.obj instanceof List)) {
                Logger.i("WelfareContentControlle", "handleMessage: get data failed , call back failed");
                callback.onFailure();
                return;
            }
            List list = (List) msg.obj;
            if (ArrayUtils.isEmpty(list)) {
                Logger.i("WelfareContentControlle", "handleMessage: get data list is empty ,call back failed");
                callback.onFailure();
                return;
            }
            // campaigns keeps growing across calls, but the callback gets a copy of this reply's
            // list only.
            campaigns.addAll(list);
            callback.onSuccess(new ArrayList<>(list));
        }
    };

    public WelfareContentController(WelfareCallback callback) {
        this.callback = callback;
        // The SDK service is looked up once per controller and reused by every fetch.
        this.videoSdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
    }

    /**
     * Asks for the campaigns; the answer reaches the callback through the handler.
     */
    public void fetchWelfareData() {
        videoSdk.send(new GetCampListRequest(), new WelfareCampaignCallbackBridge(this));
    }

    public interface WelfareCallback {
        void onFailure();

        void onSuccess(List<Campaign> list);
    }
}
