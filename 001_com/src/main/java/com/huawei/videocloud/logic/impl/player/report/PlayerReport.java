/*
 * Uploads playback positions as VOD bookmarks through a bookmark controller that is created for
 * the given activity with no callback. ReportCallback only logs whether an upload succeeded or
 * failed. uploadPlayRecord converts the position from milliseconds to whole seconds but passes the
 * duration through unchanged.
 */
package com.huawei.videocloud.logic.impl.player.report;

import android.app.Activity;
import android.content.Context;

import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.plugable.Logger;

public final class PlayerReport {
    public VodBookmarkController reportService;

    public PlayerReport(Activity mainPlayer) {
        this.reportService = ContentControllerFactory.createBookmarkController((BookmarkCallback) null, (Context) mainPlayer);
    }

    public static final class ReportCallback extends CallbackBridge {

        private ReportCallback() {
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        public ReportCallback(byte b) {
            this();
        }

        @Override
        protected final void postOnSuccess(ResultData resultData) {
            Logger.d("PlayerReport", "uploadPlayRecord, postOnSuccess!");
        }

        @Override
        protected final void postOnFailed(ResultData resultData) {
            Logger.d("PlayerReport", "uploadPlayRecord, postOnFailed!");
        }
    }

    public final void uploadPlayRecord(String vodId, String sourceId, int position, int duration) {
        // Integer division truncates, so 125900 ms becomes 125 s; the duration is not converted.
        this.reportService.addBookmark(vodId, sourceId, position / 1000, duration);
    }
}
