/*
 * Receives the "you may like" recommendation response. It posts the films and their total to the
 * controller's handler as message code 3, where they are stored on youMayLikeCategory and spliced
 * into the column list. A null, wrong-typed or empty response goes to postOnFailed instead, so no
 * message is sent and the column is never inserted.
 */
package com.huawei.videocloud.controller.content.impl;

import android.os.Message;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmResponse;

import java.util.List;

/**
 * You may like fetch callback<br>
 * 
 * 
 */
public final class RecmFilmCallback extends CallbackBridge {

    private static final String TAG = "BrowseContentController";

    final BrowseContentController controller;

    public RecmFilmCallback(BrowseContentController controller) {
        this.controller = controller;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void postOnSuccess(ResultData data) {
        if (data == null || !(data.getData() instanceof QueryDynamicRecmFilmResponse)) {
            Logger.i(TAG, "getRecmStaticFilmRecomend success: result data error");
            postOnFailed(data);
            return;
        }

        Logger.e(TAG, "postOnSuccess: QueryDynamicRecmFilmRequest success");
        QueryDynamicRecmFilmResponse dynamicRecmFilmResponse = (QueryDynamicRecmFilmResponse) data.getData();
        List vodlist = dynamicRecmFilmResponse.getContentlist();
        if (ArrayUtils.isEmpty(vodlist)) {
            Logger.i(TAG, "postOnSuccess: has not content value");
            postOnFailed(data);
            return;
        }

        // arg1 carries the total so the handler can set it as the column's count next to the film
        // list in obj.
        Message message = controller.handler.obtainMessage();
        message.what = 3;
        message.obj = dynamicRecmFilmResponse.getContentlist();
        message.arg1 = dynamicRecmFilmResponse.getCounttotal();
        controller.handler.sendMessage(message);

    }

    /**
     * It only logs: there is no UI call and no retry, and youMayLikeCategory keeps an empty film
     * list, which the handler skips.
     */
    @Override
    protected void postOnFailed(ResultData result) {
        Logger.w(TAG, "StaticRecmFilmRequest failed, fetch banner content failed!");
    }
}
