package com.huawei.videocloud.framework.utils;

import android.app.Activity;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <Activity stack helper><br>
 * Screens add themselves when created and remove themselves when destroyed, so the whole stack can
 * be finished at once (exit, language switch, upgrade).
 */
public final class ActivityHelper {
    private static final String TAG = "ActivityHelper";

    /**
     * The open activities, oldest first.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    private ActivityHelper() {
    }

    /**
     * Add activity. An activity already in the stack is not added twice.
     *
     * @param activity the activity
     */
    public static synchronized void addActivity(Activity activity) {
        // contains compares instances, so the same screen is never listed twice. A null activity
        // is ignored.
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    /**
     * Remove activity, without finishing it.
     *
     * @param activity the activity
     */
    public static synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not listed, or null, leaves the list unchanged.
        ACTIVITIES.remove(activity);
    }

    /**
     * The most recently added activity that is still open, used as the host for requests that need
     * one (permissions).
     *
     * @return the top activity, or null when none is open
     */
    public static synchronized Activity getTopActivity() {
        // Walks from newest to oldest, so a newer screen that is already finishing gives way to
        // the one below it.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finish every activity in the stack and empty it.
     */
    public static synchronized void finishAll() {
        Logger.i(TAG, "finishAll, count: " + ACTIVITIES.size());
        // Works on a copy: finishing may call back into removeActivity.
        List<Activity> activities = new ArrayList<Activity>(ACTIVITIES);
        // The list is emptied before any finish call. A removeActivity call made while finishing
        // then finds nothing to remove.
        ACTIVITIES.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
