/*
 * Provides a lighter base for plain Activity screens. It fixes portrait orientation, clears the
 * window background, and draws content behind a transparent status bar on each resume. Each
 * instance registers a receiver that finishes the activity on the session-out and finish actions.
 * It also registers its Handler with HandlerManager so that messages reach subclasses through
 * dispatchMessage(). Both registrations are made in onCreate and undone in onDestroy.
 */
package com.huawei.videocloud.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

/**
 * This class is base activity. <br>
 *          
 */
public abstract class BaseBootActivity extends Activity {
    private ExitReceiver exitReceiver;
    /**
     * Bound to the looper of the thread that constructs the activity. Every message is handed
     * unchanged to dispatchMessage().
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            BaseBootActivity.this.dispatchMessage(msg);
        }

    };
    
    // InheritDoc
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // add activity to common activity manager
        ActivityHelper.addActivity(this);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Guarded so the receiver is registered at most once per instance, on the application
        // context.
        if (null == exitReceiver) {
            Logger.d("BaseBootActivity", "=======baseActivity initFlus");
            exitReceiver = new ExitReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zbc.sessionout");
            filter.addAction("com.zbc.acfinish");
            BroadcastManagerUtil.registerReceiver(this.getApplication(), exitReceiver, filter);
        }
        // From here on, messages sent to this handler through HandlerManager reach
        // dispatchMessage() until onDestroy() unregisters it.
        HandlerManager.getInstance().register(handler);
    }

    // InheritDoc
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
        if (null != exitReceiver) {
            BroadcastManagerUtil.unregisterReceiver(this, exitReceiver);
        }
        exitReceiver = null;
        HandlerManager.getInstance().unRegister(handler);
        StaticClass.recycleAll(this);
    }

    /**
     * Empty by default. Subclasses override it to handle messages from the handler.
     */
    protected void dispatchMessage(Message message) {

    }

    @Override
    protected void onResume() {
        AsyncLoadTask.clearLatNetworkErrorHint();
        super.onResume();
        Window win = getWindow();
        // On API 21 and above, content extends under a fully transparent status bar. On API 19–20
        // the translucent-status flag is set instead. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        if (!TextUtils.isEmpty("")) {
            AnalyticsManager.getInstance().sendScreenName("");
        }
    }

    final class ExitReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Null pointer check
            if (null == intent || null == intent.getAction()) {
                Logger.d("BaseBootActivity", "intent is null or intent action is null return");
                return;
            } else {
                String action = intent.getAction();
                // check the action
                if (null != action && ("com.zbc.acfinish".equals(action) || "com.zbc.sessionout".equals(action))) {
                    Logger.d("BaseBootActivity", "exit.");
                    finish();
                }

            }
        }
    }
}
