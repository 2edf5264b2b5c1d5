/*
 * Opens the subscription page from a play entry. It logs the source, name and type, then passes
 * them to SubscribeHelper.
 */
package com.huawei.videocloud.logic.impl.buypoint;

import android.app.Activity;

import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.elrotec.framework.plugable.Logger;

/**
 * 购买入口：从播放中点击订购时，带上来源、内容名称和类型打开订购页（IServiceSubscribe）.
 */
public final class BuypointReporter {
    private static final String TAG = "BuypointReporter";

    private static BuypointReporter instance;

    private BuypointReporter() {
    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized BuypointReporter getInstance() {
        if (instance == null) {
            instance = new BuypointReporter();
        }
        return instance;
    }

    /**
     * 从播放入口打开订购页.
     *
     * @param activity 所在的Activity
     * @param source 来源，如"play"
     * @param videoName 内容名称
     * @param videoType 内容类型，如"movie"、"series"、"playlet"
     */
    public static void reportPlayEvent(Activity activity, String source, String videoName, String videoType) {
        Logger.d(TAG, "reportPlayEvent: " + source + ", " + videoName + ", " + videoType);
        // The returned instance is not used.
        SubscribeHelper.getInstance();
        SubscribeHelper.jumpToSubscribe(activity, source, videoName, videoType);
    }
}
