/*
 * Queries the behaviour log for the inherited userId and one PointBehaviorValue through videoSdk.
 * It reports the outcome through a ContentResponseCallback. A result is accepted only when its
 * data is a QueryBehaviorLogResponse with return code 0. Every other result is funnelled into
 * postOnFailed, which logs the request and calls onFailed.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogResponse;

public final class QueryBehaviorLogController extends BaseContentController {
    public final void fetchBehaviorLog(PointBehaviorValue points, final ContentResponseCallback callback) {
        // points must not be null, since its mValue is read here before anything is sent. The
        // request is final so the failure handler can log it.
        final QueryBehaviorLogRequest request = new QueryBehaviorLogRequest(userId, points.mValue);
        Logger.d("QueryBehaviorLogControl", "fetchBehaviorLog: mMobileNumber " + userId);
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d("QueryBehaviorLogControl", "postOnSuccess: ");
                // A null result or an unexpected data type is turned into a failure by calling
                // postOnFailed directly.
                if (resultData == null || !(resultData.getData() instanceof QueryBehaviorLogResponse)) {
                    Logger.i("QueryBehaviorLogControl",
                            "resultData is empty call error");
                    postOnFailed(resultData);
                    return;
                }
                QueryBehaviorLogResponse responseData = (QueryBehaviorLogResponse) resultData.getData();
                // Any code other than 0 ends in onFailed, and the code is not passed to the
                // caller.
                if (responseData.getReturnCode() != 0) {
                    Logger.d("QueryBehaviorLogControl",
                            "return code is not 0 go to failed");
                    postOnFailed(resultData);
                    return;
                }
                if (callback != null) {
                    callback.onResponse(QueryBehaviorLogController.this, responseData);
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                // The captured request's toString() is logged, so failures show what was asked
                // for.
                Logger.d("QueryBehaviorLogControl", "postOnFailed: " + request.toString());
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
