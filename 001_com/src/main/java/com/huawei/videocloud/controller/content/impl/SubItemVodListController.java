/*
 * Holds the context, VodListCallback listener and MemService singleton that SubItemVodListTask
 * reads through its controller reference. The class has no methods beyond the constructor. TAG
 * labels the task's log lines.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.ContentApi;
import com.huawei.videocloud.controller.content.callback.VodListCallback;
import com.huawei.videocloud.sdk.MemService;

public final class SubItemVodListController extends BaseController implements ContentApi {
    static final String TAG = SubItemVodListController.class.getSimpleName();

    MemService memService;

    /**
     * May be null; the task checks it before each callback.
     */
    VodListCallback listener;

    public Context context;

    public SubItemVodListController(Context context, VodListCallback listener) {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();
    }
}
