package com.huawei.videocloud.controller.content;

import android.content.Context;

import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;

/**
 * 内容控制器的工厂：每次调用创建一个新的控制器，结果经给定的回调返回.
 */
public final class ContentControllerFactory {

    /**
     * Static factory only; it is never instantiated.
     */
    private ContentControllerFactory() {
    }

    /**
     * 创建点播详情控制器（连续剧列表、推荐、下载地址）.
     *
     * @param callback 结果回调
     * @param context 上下文
     * @return 新的控制器
     */
    public static VodDetailController createVodDetailController(VodDetailCallback callback, Context context) {
        return new VodDetailController(callback, context);
    }

    /**
     * 同createVodDetailController，下载页使用.
     *
     * @param callback 结果回调
     * @param context 上下文
     * @return 新的控制器
     */
    public static VodDetailController getVodDetailController(VodDetailCallback callback, Context context) {
        // Makes a new controller on every call, like createVodDetailController; nothing is cached.
        return createVodDetailController(callback, context);
    }

    /**
     * 创建书签控制器（播放记录的查询、上报）.
     *
     * @param callback 结果回调，可为null
     * @param context 上下文
     * @return 新的控制器
     */
    public static VodBookmarkController createBookmarkController(BookmarkCallback callback, Context context) {
        // The constructor takes the context first, the reverse of this method's parameters.
        return new VodBookmarkController(context, callback);
    }

    /**
     * 同createBookmarkController，“我的”页使用.
     *
     * @param callback 结果回调
     * @param context 上下文
     * @return 新的控制器
     */
    public static VodBookmarkController createVodBookmarkController(BookmarkCallback callback, Context context) {
        // Makes a new controller on every call; nothing is shared between pages.
        return createBookmarkController(callback, context);
    }
}
