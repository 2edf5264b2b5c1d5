/*
 * Turns the result of a recommendation request sent through the video SDK service into a Message
 * for a ViewHandler. postOnSuccess converts each SDK Vod into the app's Vod type and posts the
 * list as what 0, with the total in arg1. Any other result, including a null one, falls through to
 * postOnFailed, which posts what 1 with no payload.
 */
package com.huawei.videocloud.controller.content.impl;

import android.os.Message;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmResponse;

import java.util.ArrayList;
import java.util.List;

public final class RecmFilmBridge extends CallbackBridge  {
	private static final String TAG = "VodMainController";

	final VodMainController controller;
	final ViewHandler handler;
	public RecmFilmBridge(VodMainController controller, ViewHandler handler) {
		super();
		this.controller = controller;
		this.handler = handler;
	}

	@Override
	protected void postOnSuccess(ResultData result) {
		// The instanceof check also rejects null data, so the cast below cannot fail.
		if (result != null && result.getData() instanceof QueryDynamicRecmFilmResponse) {
			QueryDynamicRecmFilmResponse response = (QueryDynamicRecmFilmResponse)result.getData();
			List<com.huawei.videocloud.sdk.mem.bean.Vod> recmFims = new ArrayList<com.huawei.videocloud.sdk.mem.bean.Vod>();
			// A null content list still yields an empty list, so a what-0 message always carries a
			// List.
			if (response.getContentlist() != null) {
				for(Vod vod : response.getContentlist()) {
					recmFims.add(com.huawei.videocloud.sdk.mem.bean.Vod.transferLogicVod(vod));
				}
			}
			int totalCount = response.getCounttotal();

			Logger.e(TAG, "postOnSuccess: size " +recmFims.size());

			Message message = handler.obtainMessage();
			//banner的内容
			message.what = 0;
			message.obj = recmFims;
			//内容总数
			message.arg1 = totalCount;
			message.sendToTarget();
		} else {
			Logger.i(TAG, "getRecmStaticFilmRecomend success: result data error");
			postOnFailed(result);
		}
	}

	@Override
	protected void postOnFailed(ResultData result) {
		Logger.w(TAG, "StaticRecmFilmRequest failed, fetch banner content failed!");
		Message message = handler.obtainMessage();
		message.what = 1;
		message.sendToTarget();
	}

}
