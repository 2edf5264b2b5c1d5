/*
 * Fetches dynamic recommendations for one VOD on a background task and hands them to the
 * VodDetailController's callback. call() builds the request from fields fixed at construction and
 * sends it through the controller's memService. onSuccess forwards the list and its count.
 * Failures reach the same callback as a message. The task reads both the callback and memService
 * through the controller, so both must be set before execute.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.QueryDynamicRecmFilmRequest;
import com.huawei.videocloud.sdk.mem.response.QueryDynamicRecmFilmResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

final class DynamicRecmFilmTask extends AsyncLoadTask<QueryDynamicRecmFilmResponse> {
    private static final String TAG = "VodDetailController";

    /**
     *  定义DynamicRecmFilmTask变量.
     */
    final int count;
    final int vodId;
    final int offset;
    final VodDetailController controller;
    
            DynamicRecmFilmTask(VodDetailController controller, Context context, 
                    int vodId, int recmOffset) {
                super(context);
                this.controller = controller;
                // The count is -1 for every instance; only the VOD id and the offset vary per
                // call.
                this.count = -1;
                this.vodId = vodId;
                this.offset = recmOffset; 
            }
            @Override
            public QueryDynamicRecmFilmResponse call() throws Exception {
                QueryDynamicRecmFilmRequest request = new QueryDynamicRecmFilmRequest();
                request.setCount(count);
                request.setVodid(vodId);
                request.setOffset(offset);
                // 向mem发起请求
                // 1表示点播
                request.setType(1);
                return controller.memService.queryDynamicRecmFilm(request);
            }

            @Override
            protected void onSuccess(QueryDynamicRecmFilmResponse result) {
                // A null response is still reported, as a null list with count 0, so the view is
                // not left waiting.
                if (result == null) {
                	controller.callback.showRecmVod(null, 0);
                } else {
                    List<Vod> contentlist = result.getRecmContentlist();
                    controller.callback.showRecmVod(contentlist,
                            result.getRecmFilmCount());
                }
            }

            @Override
            protected void handleOnException(Exception e) {
            	// The callback gets only the message, while the log gets the full exception string
            	// including its type.
            	controller.callback.onException(
                        "getDynamicRecmFilmVod, " + e.getMessage());
                Logger.e(TAG, "getDynamicRecmFilmVod, " + e.toString());
            }
        }
