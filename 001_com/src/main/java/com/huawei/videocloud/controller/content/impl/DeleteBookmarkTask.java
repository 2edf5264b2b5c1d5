/*
 * Sends a delete request for one content's bookmark on a background task and logs the outcome. The
 * owning VodBookmarkController supplies the memService that call() uses. onSuccess only logs when
 * the return code is zero. Exceptions are only logged, so the caller never learns the result.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.elrotec.framework.plugable.Logger;

public final class DeleteBookmarkTask extends AsyncLoadTask<BMMgmtResponse> {
    private static final String TAG = "VodBookmarkController";

    /**
     * @category del bookmark
     */
    final String contentId;
    final String fatherVodId;
    final VodBookmarkController controller;
    final int bookmarkType;
    
            public DeleteBookmarkTask(VodBookmarkController controller, Context context, 
                    int type, String vodId, String fatherVodId) {
                super(context);
                this.controller = controller;
                this.bookmarkType = type;
                this.contentId = vodId;
                this.fatherVodId = fatherVodId;
            }

            @Override
			public BMMgmtResponse call() throws Exception {
                BMMgmtRequest request = new BMMgmtRequest();
                // The bookmark type and content id come straight from the constructor, and the
                // DELETE action is what separates this request from the ADD request built in
                // addBookmark.
                request.setBookMarkType(bookmarkType);
                request.setAction("DELETE");
                request.setContentId(contentId);

                // A null or empty parent id leaves the father-vod field unset instead of sending
                // an empty value.
                if (!TextUtils.isEmpty(fatherVodId)) {
                    request.setFathervodId(fatherVodId);
                }

                // The platform's device model string is sent as the terminal type.
                String mobileModel = Build.MODEL;
                request.setTerminalType(mobileModel);
                
                return controller.memService.manageBookmark(request);
            }

            @Override
            protected void onSuccess(BMMgmtResponse result) {
                if (this != null && result != null) {
                    long retCode = result.getRetCode();
                    // Only a zero return code is treated as success. Any other code, or a null
                    // response, is ignored without a log line.
                    if (0L == retCode) {
                        Logger.d(TAG, "del vod " + contentId + " bookmark success!");
                    }
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
