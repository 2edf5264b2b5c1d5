/*
 * Loads one page of sub-item VOD entries for a category on a background task and reports them to
 * the controller's VodListCallback. call() builds a VodListRequest and fetches it through the
 * controller's memService without cache. onSuccess passes the total count and the list on, and
 * handleOnException reports a load failure. Pages are a fixed 12 items, starting at the offset the
 * caller gives.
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

public final class SubItemVodListTask extends AsyncLoadTask {
    final String categoryId;

    final int count;

    final int offset;

    final boolean useCache;

    final SubItemVodListController controller;

    final int orderType;

    public SubItemVodListTask(SubItemVodListController controller, Context context,
            String categoryID, int offset) {
        super(context);
        this.controller = controller;

        this.categoryId = categoryID;
        // Fixed page size. For example, offset 24 asks for items 24 to 35.
        this.count = 12;
        this.offset = offset;
        // -1 means "no order type". It is final, so the order branch in call() never runs for
        // tasks built here.
        this.orderType = -1;
        this.useCache = false;
    }

    @Override
    public Object call() throws Exception {
        Logger.d(SubItemVodListController.TAG, "getSubItemForVodList() task.call()," + "categoryId:" + categoryId
                + ",count:" + count + ",offset:" + offset + ",orderType:" + orderType);
        VodListRequest request = new VodListRequest();
        // A null or empty category leaves the request's category unset.
        if (!TextUtils.isEmpty(categoryId)) {
            request.setVodListCategoryid(categoryId);
        }
        // Only a value other than -1 is written to the request; otherwise the server's default
        // ordering applies.
        if (-1 != orderType) {
            Logger.d(SubItemVodListController.TAG, "ORDER_INVALID_VALUE != orderType, setOrderType.");
            request.setOrderType(orderType);
        }
        request.setCount(count);
        request.setOffset(offset);

        // useCache is always false, so each page is fetched fresh.
        return controller.memService.getVodList(request, useCache);
    }

    @Override
    protected void onSuccess(Object result) {
        VodListResponse response = (VodListResponse) result;
        List<Vod> vodList = null;
        int vodListSize = -1;
        int countTotal = -1;
        // With a null response the listener receives countTotal -1 and a null list, which it must
        // handle.
        if (response != null) {
            vodList = response.getVodList();
            if (null != vodList) {
                vodListSize = vodList.size();
            }
            countTotal = response.getVodListCount();
        }
        Logger.d(SubItemVodListController.TAG, "getSubItemForVodList() task call(),onSuccess()" + ",null == response:"
                + (null == response) + ",null == vodList:" + (null == vodList) + ",vodListSize:"
                + vodListSize + ",countTotal:" + countTotal);

        if (controller.listener != null) {
            // The total count goes to the listener along with the page, unlike AutoDownloadTask's
            // callback, which gets only the list.
            controller.listener.showVodList(countTotal, vodList);
        }
    }

    @Override
    protected void handleOnException(Exception e) {
        String detailInfo = null;
        // A null exception is tolerated here and only logged; the listener gets no exception
        // details either way.
        if (null != e) {
            detailInfo = e.getMessage();
        }
        Logger.d(SubItemVodListController.TAG, "getSubItemForVodList() task call(),handleOnException() e:" + e
                + ",message:" + detailInfo);
        if (controller.listener != null) {
            controller.listener.onLoadFailed();
        }
    }
}
