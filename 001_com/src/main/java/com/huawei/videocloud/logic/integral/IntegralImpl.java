/*
 * Entry point for the two points requests, both of which report back through one ViewHandler.
 * fetchIntegralData checks canFetchIntegral and then drives the shared UserIntegralPointHelper
 * directly. It gives the helper a fresh PersonIntegralInfo, sets its fetching flag, and fires the
 * account-info and behavior-log queries with the helper as callback; the helper then posts what 0
 * once both replies arrive, or what 1 on a failure. fetchUserInfo starts the birthday chain, which
 * ends in what 2, 3 or 4.
 */
package com.huawei.videocloud.logic.integral;

import android.text.TextUtils;

import com.huawei.videocloud.controller.content.impl.GetUserInfoController;
import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.huawei.videocloud.controller.content.impl.QueryAccountInfoController;
import com.huawei.videocloud.controller.content.impl.QueryBehaviorLogController;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

public final class IntegralImpl {
    public IntegralMessenger messenger;

    private UserIntegralPointHelper pointHelper;

    public IntegralImpl(ViewHandler handler) {
        this.pointHelper = new UserIntegralPointHelper(handler);
        this.messenger = new IntegralMessenger(handler);
    }

    /**
     * 获取用户积分
     */
    public final void fetchIntegralData() {
        Logger.d("IntegralImpl", "startFetchIntegralData: ");
        if (!canFetchIntegral()) {
            Logger.d("IntegralImpl", "startFetchIntegralData: should not fetch data");
            return;
        }
        UserIntegralPointHelper helper2 = pointHelper;
        Logger.d("UserIntegralPointHelper", "startFetchIntegralData: ");
        // A second call while the previous pair of queries is outstanding is dropped rather than
        // restarted. The flag is cleared only by the helper's resetState, after success or
        // failure.
        if (helper2.fetching) {
            Logger.d("UserIntegralPointHelper", "should not fetch data or is fetching data return");
            return;
        }

        // pointInfo and fetching must both be set before either query is sent, because the helper
        // ignores replies while fetching is false and writes its results into pointInfo.
        helper2.pointInfo = new PersonIntegralInfo();
        helper2.fetching = true;

        helper2.accountInfoFetcher = new QueryAccountInfoController();
        helper2.accountInfoFetcher.fetchAccountInfo(helper2);

        PointBehaviorValue behaviorValue = PointBehaviorValue.BEHAVIOR_VALUE_ALL;
        helper2.behaviorLogFetcher = new QueryBehaviorLogController();
        helper2.behaviorLogFetcher.fetchBehaviorLog(behaviorValue, helper2);
    }

    /**
     * 获取用户信息：生日已设置时handler收到3；未设置时查询积分表，收到2（arg1为设置生日可得的积分）；失败收到4.
     */
    public final void fetchUserInfo() {
        Logger.d("IntegralImpl", "fetchUserInfo: ");
        new GetUserInfoController().fetchUserInfo(new BirthdayFetchCallback(messenger));
    }

    /**
     * 检查用户积分是否可以获取
     * @return true，用户已经登录，开关和开关配置的值中包含积分的开关
     */
    public static boolean canFetchIntegral() {
        boolean canFetch = false;
        if (!IntegralUtils.isIntegralEnable()) {
            Logger.i("IntegralImpl", "startFetchIntegralData: do not config enable return");
        } else {
            String userId = IntegralUtils.getUserId();
            if (!LoginTool.getInstance().checkLogin() || TextUtils.isEmpty(userId)) {
                Logger.i("IntegralImpl", "user not login or number is empty return false");
            } else {
                canFetch = true;
            }
        }
        return canFetch;
    }
}
