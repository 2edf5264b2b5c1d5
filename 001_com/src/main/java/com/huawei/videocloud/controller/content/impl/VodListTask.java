/*
 * Loads one page of a category's film list for a VodContentController and reports the result to
 * that controller's listener. The background step builds a VodListRequest from the category and
 * offset and asks the controller's shared MemService; onSuccess and handleOnException then report
 * to the listener. The task reads the controller's package fields directly, so the controller has
 * to be set up before the task runs.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;
import com.elrotec.framework.plugable.Logger;

/**
 * Loads one page (12) of a category's films from the server (never from the cache) and hands the
 * total count and the page to the controller's listener; a failure tells it onLoadFailed.
 */
public final class VodListTask extends AsyncLoadTask<VodListResponse> {

    /**
     * Films per page.
     */
    static final int PAGE_SIZE = 12;

    final VodContentController controller;

    final String categoryId;

    final int offset;

    public VodListTask(VodContentController controller, Context context, String categoryId, int offset) {
        // The context goes to AsyncLoadTask; everything else the task needs comes from the
        // controller.
        super(context);
        this.controller = controller;
        this.categoryId = categoryId;
        this.offset = offset;
    }

    @Override
    public VodListResponse call() throws Exception {
        Logger.d(VodContentController.TAG, "VodListTask, categoryId:" + categoryId + ",offset:" + offset);
        VodListRequest request = new VodListRequest();
        // A null or empty category leaves the category unset on the request.
        if (!TextUtils.isEmpty(categoryId)) {
            request.setVodListCategoryid(categoryId);
        }
        request.setCount(PAGE_SIZE);
        // Count and offset are passed unchanged; no bounds check is made on the offset here.
        request.setOffset(offset);
        return controller.memService.getVodList(request, false);
    }

    @Override
    protected void onSuccess(VodListResponse response) {
        // Without a listener both results and failures are dropped silently.
        if (controller.listener == null) {
            return;
        }
        // A null response is reported as a failure, not as an empty list.
        if (response == null) {
            controller.listener.onLoadFailed();
            return;
        }
        controller.listener.showVodList(response.getVodListCount(), response.getVodList());
    }

    @Override
    protected void handleOnException(Exception e) {
        // The message is read null-safely, so a null exception still logs.
        Logger.w(VodContentController.TAG, "VodListTask failed: " + (e == null ? null : e.getMessage()));
        if (controller.listener != null) {
            controller.listener.onLoadFailed();
        }
    }
}
