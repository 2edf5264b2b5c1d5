/*
 * Fetches the behaviour points table for the inherited userId through videoSdk and forwards it to
 * a ContentResponseCallback. There is no empty-userId check, so a request is always sent. The
 * success callback accepts only a QueryBehaviorPointsTableResponse with return code 0. Null
 * results, other data types and non-zero codes all go through postOnFailed, which calls onFailed
 * on a non-null callback.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable.QueryBehaviorPointsTableRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable.QueryBehaviorPointsTableResponse;

public final class QueryBehaviorPointsTableController extends BaseContentController {
    public final void fetchBehaviorPointsTable(final ContentResponseCallback callback) {
        QueryBehaviorPointsTableRequest queryBehaviorPointsTableRequest =
                new QueryBehaviorPointsTableRequest(userId);
        Logger.d(QueryBehaviorPointsTableController.class.getSimpleName(), "fetchBehaviorPointsTable: ");
        videoSdk.send(queryBehaviorPointsTableRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(QueryBehaviorPointsTableController.class.getSimpleName(), "postOnSuccess: ");
                // The instanceof test rejects both null data and unexpected types before the cast
                // on the next lines.
                if (resultData == null || !(resultData.getData() instanceof QueryBehaviorPointsTableResponse)) {
                    Logger.i(QueryBehaviorPointsTableController.class.getSimpleName(),
                            "resultData is empty call error");
                    postOnFailed(resultData);
                    return;
                }
                QueryBehaviorPointsTableResponse response = (QueryBehaviorPointsTableResponse) resultData.getData();
                // A non-zero return code is treated the same as a missing result. The caller only
                // learns that it failed.
                if (response.getReturnCode() != 0) {
                    Logger.d(QueryBehaviorPointsTableController.class.getSimpleName(),
                            "return code is not 0 go to failed");
                    postOnFailed(resultData);
                    return;
                }
                if (callback != null) {
                    // Only this branch delivers data. The callback gets this controller and the
                    // table response.
                    callback.onResponse(QueryBehaviorPointsTableController.this, response);
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(QueryBehaviorPointsTableController.class.getSimpleName(), "postOnFailed: ");
                if (callback != null) {
                    // Failures carry no detail to the caller; the ResultData is dropped here.
                    callback.onFailed();
                }
            }
        });
    }
}
