/*
 * Adds, deletes and queries VOD bookmarks by starting one AsyncLoadTask per call. Each task reads
 * this controller's memService, context and callback. Adding is built inline here and, on a zero
 * return code, sends a broadcast and then calls the callback. Deleting and querying are delegated
 * to DeleteBookmarkTask and QueryBookmarkTask. None of these tasks is registered for cancellation.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.elrotec.framework.plugable.Logger;

/**
 * controller for vod bookmark.
 */
public final class VodBookmarkController {
    /**
     * 日志标签.
     */
    private static final String TAG = "VodBookmarkController";

    /**
     * memService引用.
     */
    MemService memService;

    /**
     * Context引用.
     */
    public Context context;
    
    /**
     * 事件回调引用.
     */
    BookmarkCallback callback;

    /**
     * 参数：context
     * 作用：构造函数
     * @param context context
     */
    public VodBookmarkController(Context context, BookmarkCallback callback) {
        this.context = context;
        // 构造MEM server stub
        memService = MemService.getInstance();
        // The add path and the query success path both check callback for null before using it.
        this.callback = callback;
    }

    /**
     * 添加Vod书签.
     *
     * @param vodId  String
     * @param parentId String
     * @param time     int
     * @param type   int
     */
    @SuppressWarnings("PMD.UseStringBufferForStringAppends")
    public void addBookmark(final String vodId, final String parentId, final int time, final int type) {

        // The anonymous task captures vodId, parentId, time and type, which is why these
        // parameters are final.
        AsyncLoadTask<BMMgmtResponse> task = new AsyncLoadTask<BMMgmtResponse>(context) {

            @Override
            public BMMgmtResponse call() throws Exception {

                BMMgmtRequest request = new BMMgmtRequest();
                request.setBookMarkType(type);
                request.setAction("ADD");
                request.setContentId(vodId);

                if (!TextUtils.isEmpty(parentId)) {
                    request.setFathervodId(parentId);
                }

                // Unlike the delete request, the add request carries the time value.
                request.setTime(time);
                String mobileModel = Build.MODEL;
                request.setTerminalType(mobileModel);
                return memService.manageBookmark(request);
            }

            @Override
            protected void onSuccess(final BMMgmtResponse result) {
                if (this != null && result != null) {
                    long retCode = result.getRetCode();
                    if (0L == retCode) {
                        Logger.d(TAG, "add vod " + vodId + " bookmark success!");

                        /**发送添加书签成功广播通知已经收藏过了的控制栏更新收藏按钮状态**/
                        Intent intent = new Intent("com.huawei.addbookmarksuccess");
                        // The broadcast goes out before the callback, and only on a zero return
                        // code. A non-zero code or a failure sends neither.
                        BroadcastManagerUtil.sendBroadcast(context, intent);
                        if (callback != null) {
                            callback.onAddBookmarkResult(vodId, true);
                        }

                    }
                }
            }

            @Override
            protected void handleOnException(final Exception e) {
                // A failure is only logged; the callback is not told that adding failed.
                Logger.e(TAG, e.toString());
            }
        };
        
        task.execute();
    }

    /**
     * 删除Vod书签；结果只记日志.
     *
     * @param type     int
     * @param vodId    String
     * @param parentId String
     */
    public void deleteBookmark(final int type, final String vodId, final String parentId) {
        // Takes type as its first argument, whereas addBookmark takes type last.
        new DeleteBookmarkTask(this, context, type, vodId, parentId).execute();
    }

    /**
     * 查询Vod书签（缓存中的书签时间），结果经callback.onQueryBookmark回调.
     *
     * @param vodId String
     */
    public void queryBookmark(final String vodId) {
        new QueryBookmarkTask(this, context, vodId).execute();
    }
}
