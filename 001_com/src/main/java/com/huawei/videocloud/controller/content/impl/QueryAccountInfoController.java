/*
 * Requests account information for the inherited userId through videoSdk and reports the typed
 * response or a failure to a ContentResponseCallback. Unlike the user-info fetch, there is no
 * empty-userId check, so the request is always built and sent. Success requires a
 * QueryAccountInfoResponse with return code 0. Every other result goes through postOnFailed to
 * callback.onFailed().
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoRequest;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoResponse;

public final class QueryAccountInfoController extends BaseContentController {
    public final void fetchAccountInfo(final ContentResponseCallback callback) {
        // userId is passed as-is, whatever value the base controller currently holds.
        QueryAccountInfoRequest queryAccountInfoRequest = new QueryAccountInfoRequest(userId);
        Logger.d("QueryAccountInfoControl", "fetchAccountInfo: ");
        videoSdk.send(queryAccountInfoRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                // This type check also covers a null result. Both cases share the failure path, so
                // the cast below can't fail.
                if (resultData == null || !(resultData.getData() instanceof QueryAccountInfoResponse)) {
                    Logger.i("QueryAccountInfoControl",
                            "resultData is empty call error");
                    postOnFailed(resultData);
                    return;
                }
                Logger.d("QueryAccountInfoControl",
                        "postOnSuccess resultData is " + resultData);
                QueryAccountInfoResponse queryAccountInfoResponse = (QueryAccountInfoResponse) resultData.getData();
                // A non-zero return code is reported exactly like a transport failure; the code
                // itself isn't forwarded.
                if (queryAccountInfoResponse.getReturnCode() != 0) {
                    Logger.d("QueryAccountInfoControl",
                            "return code not 0 ,go to failed");
                    postOnFailed(resultData);
                    return;
                }

                if (callback != null) {
                    // The callback receives this controller plus the account response. A null
                    // callback means the result is discarded.
                    callback.onResponse(QueryAccountInfoController.this, queryAccountInfoResponse);
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d("QueryAccountInfoControl", "postOnFailed: ");
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });

    }
}
