/*
 * Loads one page of video-on-demand items for a category in the background and hands the list to a
 * VodCategoryController.VodListLoadCallback. call() builds a VodListRequest from the task's fields
 * and fetches it through the controller's memService. onSuccess unpacks the VodListResponse and
 * passes on only the list. handleOnException forwards the exception. The constructor fixes every
 * field except the controller, category, count and callback, so each task asks for the first page
 * with no filter and no cache.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public final class AutoDownloadTask extends AsyncLoadTask {
    final String categoryId;

    final int orderType;

    final int count;

    final int offset;

    final VodCategoryController.VodListLoadCallback callback;

    final boolean useCache;

    final VodCategoryController controller;

    final List filterList;

    public AutoDownloadTask(VodCategoryController controller, Context context,
            String categoryId, int count, VodCategoryController.VodListLoadCallback callback) {
        super(context);
        this.controller = controller;
        this.categoryId = categoryId;
        // Fixed order type. Callers of this constructor can't change it, and call() always sends
        // it.
        this.orderType = 3;
        this.offset = 0;
        this.count = count;
        this.callback = callback;
        this.filterList = null;
        this.useCache = false;
    }

    @Override
    public Object call() throws Exception {
        Logger.d(VodCategoryController.TAG, "getVodList() task call() vodCategoryID:" + categoryId
                + ",orderType:" + orderType + ",offset:" + offset + ",count:" + count
                + ",null == callback:" + (null == callback));
        VodListRequest request = new VodListRequest();
        // A null or empty category leaves the request's category unset rather than sending an
        // empty id.
        if (!TextUtils.isEmpty(categoryId)) {
            request.setVodListCategoryid(categoryId);
        }
        request.setOrderType(orderType);
        request.setCount(count);
        request.setOffset(offset);
        request.setFilterList(filterList);
        Logger.i(VodCategoryController.TAG, "vodlistparameters=:" + request.toString());
        // useCache is always false here, so each run asks the service for fresh data.
        return controller.memService.getVodList(request, useCache);

    }

    @Override
    protected void onSuccess(Object result) {
        VodListResponse response = (VodListResponse) result;
        List<Vod> vodList = null;
        int vodListSize = -1;
        int countTotal = -1;
        // A null response still reaches the callback, as a null list. The -1 values only show up
        // in the log line.
        if (response != null) {
            vodList = response.getVodList();
            if (null != vodList) {
                vodListSize = vodList.size();
            }
            countTotal = response.getVodListCount();
        }
        Logger.d(VodCategoryController.TAG, "getVodList() task onSuccess(),vodCategoryID:"
                + categoryId + ",null == response:" + (null == response) + ",null == vodList:"
                + (null == vodList) + ",vodListSize:" + vodListSize + ",countTotal:" + countTotal);

        // With no callback the result is dropped. The total count read above is logged but never
        // passed on.
        if (null != callback) {
            callback.onVodList(vodList);
        }
    }

    @Override
    protected void handleOnException(Exception e) {
        String detailInfo = null;
        // A null exception is tolerated: the message logs as null and the callback still receives
        // null.
        if (null != e) {
            detailInfo = e.getMessage();
        }
        Logger.d(VodCategoryController.TAG, "getVodList() task handleOnException() e:" + e + ",vodCategoryID:"
                + categoryId + ",message:" + detailInfo);
        if (null != callback) {
            callback.onException(e);
        }
    }
}
