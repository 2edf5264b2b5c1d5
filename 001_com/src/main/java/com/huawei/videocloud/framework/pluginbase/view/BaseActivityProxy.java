/*
 * Base for plugin activities that joins three shared registries in onCreate and leaves them in
 * onDestroy: the ActivityHelper list, a local broadcast receiver and the HandlerManager. Messages
 * delivered to this instance's handler go to handlerLogicMessage, which is empty here for
 * subclasses to override. A broadcast with the finish action finishes each instance still
 * registered. onResume reports a screen name to AnalyticsManager only when a subclass supplies a
 * non-empty one.
 */
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.elrotec.framework.foundation.BasePluginActivity;
import com.elrotec.framework.plugable.Logger;

public abstract class BaseActivityProxy extends BasePluginActivity {
    private static final String TAG = "BaseActivityProxy";
    private FlushStackBroadcast flushBroad;
    /**
     * Registered with HandlerManager in onCreate and removed in onDestroy. Each message it
     * receives is passed to handlerLogicMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerLogicMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewUtils.switchLanguage(this);
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(getActivity());
        flushBroad = new FlushStackBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zbc.acfinish");
        BroadcastManagerUtil.registerReceiver(this, flushBroad, filter);
        HandlerManager.getInstance().register(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate, using the same receiver and handler objects,
        // so each instance removes only its own entries.
        ActivityHelper.removeActivity(getActivity());
        BroadcastManagerUtil.unregisterReceiver(this, flushBroad);
        HandlerManager.getInstance().unRegister(handler);
    }

    protected String googleAnalyticScreenName() {
        return "";
    }

    protected void handlerLogicMessage(Message message) {
    }

    /**
     * Returns the inherited proxyComponent. ActivityHelper adds and removes this same object.
     */
    protected Activity getActivity() {
        return proxyComponent;
    }

    class FlushStackBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "exit .");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default empty name skips reporting. The method is called twice, so overrides should
        // return the same value on both calls.
        if (!TextUtils.isEmpty(googleAnalyticScreenName())) {
            AnalyticsManager.getInstance().sendScreenName(googleAnalyticScreenName());
        }
    }
}
