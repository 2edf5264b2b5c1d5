/*
 * Handles the user-info reply that starts the birthday chain. When a birthday is already stored,
 * it posts what 3 to the messenger's handler and stops. Otherwise it starts a behavior-points
 * table query whose reply goes to BehaviorPointsCallback with the same messenger. A failed
 * user-info request posts what 4.
 */
package com.huawei.videocloud.logic.integral;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.controller.content.impl.BaseContentController;
import com.huawei.videocloud.controller.content.impl.QueryBehaviorPointsTableController;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;
import com.elrotec.plugable.api.videosdk.request.getUserInfo.GetUserInfoResponse;

/**
 * 获取用户生日回调
 * 
 */
public final class BirthdayFetchCallback implements ContentResponseCallback {
    final IntegralMessenger messenger;

    public BirthdayFetchCallback(IntegralMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void onResponse(BaseContentController requestController, BaseMinibossResponse logicResponse) {
        // Both a null and an empty birthday count as not set, so the points table is queried in
        // either case.
        boolean isBirthdaySeted =
                !TextUtils.isEmpty(((GetUserInfoResponse) logicResponse).getBirthday());
        if (isBirthdaySeted) {
            Logger.i("UserIntegralInfoHelper", "postOnSuccess: user birthday is set,return");
            IntegralMessenger integralMessenger = messenger;
            Message message = integralMessenger.handler.obtainMessage();
            message.what = 3;
            integralMessenger.handler.sendMessage(message);
            return;
        }
        IntegralMessenger integralMessenger2 = messenger;
        QueryBehaviorPointsTableController query = new QueryBehaviorPointsTableController();
        query.fetchBehaviorPointsTable(new BehaviorPointsCallback(integralMessenger2));
    }

    @Override
    public void onFailed() {
        // This is the same what 4 that BehaviorPointsCallback.onFailed sends, so the handler
        // cannot tell which of the two requests failed.
        IntegralMessenger integralMessenger = messenger;
        Message message = integralMessenger.handler.obtainMessage();
        message.what = 4;
        integralMessenger.handler.sendMessage(message);
    }
}
