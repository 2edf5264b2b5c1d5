/*
 * Handles the bring-to-front broadcast. It moves this app's existing task to the foreground, or,
 * when none of up to 100 running tasks has this app's activity on top, launches
 * SplashScreenActivity in a new task.
 */
package com.huawei.videocloud.logic.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.videocloud.ui.main.SplashScreenActivity;

import java.util.List;

public class BringToFrontReceiver extends BroadcastReceiver {
    public final static String ACTION_BRING_TO_FRONT = "demo.pushtest" + ".action.BringToFront";

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The first task, in the order returned, whose top activity belongs to this package is
        // moved to the front. An empty list falls through to the launch below.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo activityManager : runningTaskInfo) {
            if (activityManager.topActivity.getPackageName().equals(context.getPackageName())) {
                mActivityManager.moveTaskToFront(activityManager.id, 0);
                return;
            }
        }

        // If did not be started, start it and display Splash.
        intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

}
