/*
 * Reports a point-earning behaviour for the inherited userId through videoSdk. Both public methods
 * funnel into reportPointWithDuration. Only the watching-video behaviour gets a play duration
 * attached. Nothing is sent when userId is empty or IntegralUtils.isIntegralEnable() returns
 * false. The callback is fixed to null, so success and failure are only checked and logged;
 * callers get no result.
 */
package com.huawei.videocloud.controller.content.impl;

import android.text.TextUtils;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityResponse;

public final class RewardUserActivityController extends BaseContentController {
    public final void reportWatchingVideo(int duration) {
        // The duration is attached to the request only because this behaviour is the
        // watching-video one. For example, reportWatchingVideo(120) sends playDuration 120.
        reportPointWithDuration(PointBehaviorValue.BEHAVIOR_VALUE_WATCHING_VIDEO, duration);
    }

    public final void reportPoint(PointBehaviorValue points) {
        // The 0 duration is sent only if points is the watching-video value, since that branch
        // sets it. For any other value it is ignored.
        reportPointWithDuration(points, 0);
    }

    private void reportPointWithDuration(PointBehaviorValue behaviorValue, int duration) {
        // Either an empty userId or disabled integral reporting skips the report, and both cases
        // log the same message.
        if (TextUtils.isEmpty(userId) || !IntegralUtils.isIntegralEnable()) {
            Logger.i(RewardUserActivityController.class.getSimpleName(), "reportPoint: mobile number is empty, return");
            return;
        }
        final RewardUserActivityRequest request = new RewardUserActivityRequest(userId, behaviorValue.mValue);
        Logger.d(RewardUserActivityController.class.getSimpleName(), "reportPoint: behaviorValue " + behaviorValue + " duration " + duration);

        // equals is used, so the duration is set only for that exact behaviour value.
        if (behaviorValue.equals(PointBehaviorValue.BEHAVIOR_VALUE_WATCHING_VIDEO)) {
            request.setPlayDuration(duration);
        }

        // point reports are sent without a listener
        final ContentResponseCallback callback = null;
        // Because callback is null, neither onResponse nor onFailed runs. The type and return-code
        // checks below only decide what gets logged.
        videoSdk.send(request, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                if (resultData == null || !(resultData.getData() instanceof RewardUserActivityResponse)) {
                    Logger.i(RewardUserActivityController.class.getSimpleName(),
                            "resultData is empty call error");
                    postOnFailed(resultData);
                    return;
                }
                RewardUserActivityResponse response = (RewardUserActivityResponse) resultData.getData();
                if (response.getReturnCode() != 0) {
                    Logger.d(RewardUserActivityController.class.getSimpleName(),
                            "postOnSuccess: return code is not 0 ,go to failed");
                    postOnFailed(resultData);
                    return;
                }
                if (callback != null) {
                    callback.onResponse(RewardUserActivityController.this, response);
                }
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
