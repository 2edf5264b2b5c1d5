/*
 * Fetches the user's profile for the inherited userId through the inherited videoSdk and reports
 * it to a ContentResponseCallback. The request's success callback accepts a result only if its
 * data is a GetUserInfoResponse with return code 0. Anything else is routed into postOnFailed,
 * which turns it into callback.onFailed(). An empty userId stops the method before any request is
 * sent.
 */
package com.huawei.videocloud.controller.content.impl;

import android.text.TextUtils;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.getUserInfo.GetUserInfoRequest;
import com.elrotec.plugable.api.videosdk.request.getUserInfo.GetUserInfoResponse;

public final class GetUserInfoController extends BaseContentController {
    public final void fetchUserInfo(final ContentResponseCallback callback) {
        // On an empty userId neither onResponse nor onFailed is called, so the caller is never
        // notified.
        if (TextUtils.isEmpty(userId)) {
            Logger.i(GetUserInfoController.class.getSimpleName(),
                    "fetchUserInfo: number is empty return");
            return;
        }
        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(userId);
        videoSdk.send(getUserInfoRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // A null result or data of another type is treated as a failure by calling
                // postOnFailed directly, which reuses the same onFailed path.
                if (resultData == null || !(resultData.getData() instanceof GetUserInfoResponse)) {
                    Logger.d(GetUserInfoController.class.getSimpleName(),
                            "postOnSuccess resultData is " + resultData);
                    Logger.i(GetUserInfoController.class.getSimpleName(),
                            "resultData is empty call error");
                    postOnFailed(resultData);
                    return;
                }
                GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) resultData
                        .getData();
                // Only return code 0 counts as success. Any other code, even with a well-formed
                // response, ends in onFailed.
                if (getUserInfoResponse.getReturnCode() != 0) {
                    Logger.d(GetUserInfoController.class.getSimpleName(),
                            "return code not 0 ,go to failed");
                    postOnFailed(resultData);
                    return;
                }
                if (callback != null) {
                    // The controller itself is passed as the first argument, next to the typed
                    // response.
                    callback.onResponse(GetUserInfoController.this, getUserInfoResponse);
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(GetUserInfoController.class.getSimpleName(), "postOnFailed: ");
                // The callback may be null, in which case both outcomes are silently dropped.
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
