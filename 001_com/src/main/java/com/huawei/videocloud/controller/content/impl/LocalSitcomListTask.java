/*
 * Loads a sitcom list for a VOD on a background task and passes the raw list to the
 * VodDetailController's callback. Unlike the controller's loadSitcomList, it neither rewrites
 * language codes nor logs each item. A null response becomes a null list, and failures reach
 * callback.onException.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.sdk.mem.response.SitcomListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

final class LocalSitcomListTask extends AsyncLoadTask<SitcomListResponse> {
    private static final String TAG = "VodDetailController";

    /**
     *  定义LocalSitcomListTask变量.
     */
    final int count;
    final int offset;
    final String vodId;
    final VodDetailController controller;
    
            LocalSitcomListTask(VodDetailController controller, Context context,
                    int offset, String vodId) {
                super(context);
                this.controller = controller;
                // The count is -1 for every instance. SitcomListRequest takes its arguments in the
                // order count, offset, vodId.
                this.count = -1;
                this.offset = offset;
                this.vodId = vodId;
            }

            @Override
            public SitcomListResponse call() throws Exception {
                SitcomListRequest request = new SitcomListRequest(count, offset, vodId);
                return controller.memService.getSitcomList(request);
            }

            @Override
            protected void onSuccess(SitcomListResponse result) {
                // A null response and a response whose list is null both reach showSitcomList as
                // null.
                if (result == null) {
                    controller.callback.showSitcomList(null);
                } else {
                    List<Vod> vodList = result.getVodList();
                    controller.callback.showSitcomList(vodList);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                controller.callback.onException("getSitcomlistLocal, " + e.getMessage());
                Logger.e(TAG, "getSitcomlistLocal, " + e.toString());
            }
        }
