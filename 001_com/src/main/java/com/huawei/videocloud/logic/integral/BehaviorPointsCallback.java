/*
 * Handles the reply to the behavior-points table query. It scans the mapping table for the
 * happy-birthday behavior and posts what 2 to the messenger's handler, with that entry's points in
 * arg1, or posts what 4 if the query failed. BirthdayFetchCallback creates it only when the user
 * has no birthday set, so it is the second step of the chain that IntegralImpl.fetchUserInfo
 * starts.
 */
package com.huawei.videocloud.logic.integral;

import android.os.Message;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.controller.content.impl.BaseContentController;
import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BehaviorPoints;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorPointsTable.QueryBehaviorPointsTableResponse;

import java.util.List;

/**
 * 获取积分等级回调
 * 
 */
final class BehaviorPointsCallback implements ContentResponseCallback {
    final IntegralMessenger messenger;

    BehaviorPointsCallback(IntegralMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void onResponse(BaseContentController requestController, BaseMinibossResponse logicResponse) {
        QueryBehaviorPointsTableResponse pointsTableResponse =
                (QueryBehaviorPointsTableResponse) logicResponse;
        List<BehaviorPoints> behaviorPoints = pointsTableResponse.getMappingTable();
        int birthdayPoint = 0;
        // A null table is not treated as a failure: birthdayPoint stays 0 and what 2 is still
        // posted, with arg1 set to 0.
        if (behaviorPoints == null) {
            Logger.i("UserIntegralInfoHelper", "processBehaviorPointsTableResponse: behaviorPoints is null ,return 0");
        } else {
            for (BehaviorPoints point : behaviorPoints) {
                // Only the first matching entry counts. For example, entries [other:5,
                // birthday:20, birthday:30] give arg1 = 20, and no birthday entry at all gives 0.
                if (PointBehaviorValue.BEHAVIOR_VALUE_HAPPY_BIRTHDAY.mValue.equals(point.getBehavior())
                        ) {
                    birthdayPoint = point.getPoints();
                    break;
                }
            }
        }
        IntegralMessenger integralMessenger = messenger;
        Message message = integralMessenger.handler.obtainMessage();
        message.what = 2;
        message.arg1 = birthdayPoint;
        integralMessenger.handler.sendMessage(message);
    }

    @Override
    public void onFailed() {
        IntegralMessenger integralMessenger = messenger;
        Message message = integralMessenger.handler.obtainMessage();
        message.what = 4;
        integralMessenger.handler.sendMessage(message);
    }
}
