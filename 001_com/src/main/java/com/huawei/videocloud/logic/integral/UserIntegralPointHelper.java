/*
 * Collects the two replies of one points fetch into a PersonIntegralInfo and reports the outcome
 * to a ViewHandler. IntegralImpl sets pointInfo and fetching, then starts both queries with this
 * object as the callback. onResponse tells the replies apart by controller type, records the
 * balance or derives the sign-in state, and marks that reply as received. Once both have arrived
 * it posts what 0 with pointInfo as obj; any failure posts what 1 instead. In either case
 * resetState clears the flags so the next fetch can start.
 */
package com.huawei.videocloud.logic.integral;

import android.os.Message;

import com.huawei.videocloud.controller.content.callback.ContentResponseCallback;
import com.huawei.videocloud.controller.content.impl.BaseContentController;
import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.huawei.videocloud.controller.content.impl.QueryAccountInfoController;
import com.huawei.videocloud.controller.content.impl.QueryBehaviorLogController;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BehaviorLog;
import com.elrotec.plugable.api.videosdk.request.BaseMinibossResponse;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoResponse;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人积分获取管理
 * 
 */
public final class UserIntegralPointHelper implements ContentResponseCallback {

    /**
     * 判断用户签到任务是否完成
     */
    private static ArrayList<String> signInTaskBehaviors = new ArrayList<String>();
    /**
     * IntegralImpl replaces this at the start of each fetch, and resetState leaves it alone. As a
     * result, the instance already sent with what 0 is not written to by later fetches.
     */
    PersonIntegralInfo pointInfo;
    /**
     * 获取账户信息控制器
     */
    QueryAccountInfoController accountInfoFetcher;
    /**
     * 查询积分行为日志控制器
     */
    QueryBehaviorLogController behaviorLogFetcher;
    /**
     * 是否获取了账户信息
     */
    private boolean accountInfoReceived;
    /**
     * 是否获取了用户行为日志
     */
    private boolean behaviorLogReceived;
    /**
     * 是否正在获取积分信息
     */
    boolean fetching;
    /**
     * 消息工作handler
     */
    private ViewHandler handler;

    public UserIntegralPointHelper(ViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(BaseContentController requestController, BaseMinibossResponse logicResponse) {
        // A reply that arrives after the fetch has already ended belongs to no fetch and is ignored.
        if (!fetching) {
            return;
        }
        // The controller's class, not the response's, decides how logicResponse is cast. A reply
        // from any other controller type skips both branches and only reaches the completion
        // check.
        if (requestController instanceof QueryAccountInfoController) {
            QueryAccountInfoResponse accountInfoResponse = (QueryAccountInfoResponse) logicResponse;
            if (pointInfo != null) {
                // 设置积分余额
                pointInfo.pointBalance = accountInfoResponse.getPointsBalance();
            }
            accountInfoReceived = true;
        } else if (requestController instanceof QueryBehaviorLogController) {
            QueryBehaviorLogResponse queryBehaviorLogResponse =
                    (QueryBehaviorLogResponse) logicResponse;
            if (pointInfo != null) {
                PersonIntegralInfo info = pointInfo;
                List<BehaviorLog> logList = queryBehaviorLogResponse.getLogList();
                boolean signInLogisExist = false;
                PersonalIntegralType signState;
                if (logList == null) {
                    Logger.d("UserIntegralPointHelper", "processBehaviorLogResponse: not logs state is false");
                    signState = PersonalIntegralType.TYPE_NO_SIGN_IN;
                } else {
                    ArrayList<String> behaviorValues = new ArrayList<String>();
                    for (BehaviorLog behaviorLog : logList) {
                        if (PointBehaviorValue.BEHAVIOR_VALUE_SIGN_IN.mValue.equals(behaviorLog
                                .getBehavior())) {
                            signInLogisExist = true;
                        }
                        behaviorValues.add(behaviorLog.getBehavior());
                    }
                    // Example: logs [start app, sign in] lack the watching, sharing and chromecast
                    // entries of signInTaskBehaviors, so the result is TYPE_SIGN_IN_HAS_TASKS.
                    // With no sign-in entry the result is TYPE_NO_SIGN_IN, whatever else is
                    // logged. containsAll ignores duplicates and extra behaviors.
                    if (signInLogisExist) {
                        if (behaviorValues.containsAll(signInTaskBehaviors)) {
                            signState = PersonalIntegralType.TYPE_SIGN_IN_TASKS_COMEPLTE;
                        } else {
                            signState = PersonalIntegralType.TYPE_SIGN_IN_HAS_TASKS;
                        }
                    } else {
                        signState = PersonalIntegralType.TYPE_NO_SIGN_IN;
                    }
                }
                info.signInState = signState;
            }
            behaviorLogReceived = true;
        }

        // Completion needs both flags, in either arrival order. A duplicate reply of one kind only
        // rewrites its own field and cannot complete the fetch on its own.
        if (accountInfoReceived && behaviorLogReceived) {
            Logger.d("UserIntegralPointHelper", "fetchPersonPointAndStateSuccess ");
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = pointInfo;
            handler.sendMessage(message);
            // Resetting after the send makes later replies for this fetch fail the fetching check,
            // and it stops the next fetchIntegralData from being blocked.
            resetState();
        }

    }

    @Override
    public void onFailed() {
        // A failure that arrives after the fetch has already succeeded or failed posts nothing, so
        // each fetch posts at most one result message.
        if (!fetching) {
            return;
        }
        Logger.d("UserIntegralPointHelper", "fetchPersonPointAndStateFailed");
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
        resetState();
    }

    private void resetState() {
        accountInfoFetcher = null;
        behaviorLogFetcher = null;
        accountInfoReceived = false;
        behaviorLogReceived = false;
        fetching = false;
    }

    static {
        // A sign-in counts as complete only when the log contains all five of these behaviors.
        signInTaskBehaviors.add(PointBehaviorValue.BEHAVIOR_VALUE_START_APP.mValue);
        signInTaskBehaviors.add(PointBehaviorValue.BEHAVIOR_VALUE_SIGN_IN.mValue);
        signInTaskBehaviors.add(PointBehaviorValue.BEHAVIOR_VALUE_WATCHING_VIDEO.mValue);
        signInTaskBehaviors.add(PointBehaviorValue.BEHAVIOR_VALUE_SHARING_VIDEO.mValue);
        signInTaskBehaviors.add(PointBehaviorValue.BEHAVIOR_VALUE_CHROMECAST.mValue);
    }
}
