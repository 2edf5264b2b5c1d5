package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.content.api.ContentApi;
import com.huawei.videocloud.controller.content.callback.VodListCallback;
import com.huawei.videocloud.sdk.MemService;

/**
 * Holds what VodListTask reads (context, callback and the shared MemService) and the tasks it
 * runs, so a screen can cancel them all when it goes.
 */
public final class VodContentController extends BaseController implements ContentApi {

    static final String TAG = "VodContentController";

    /**
     * This field is public and the others package-private so VodListTask, in the same package, can
     * read them directly.
     */
    public Context context;

    VodListCallback listener;

    MemService memService;

    public VodContentController(Context context, VodListCallback listener) {
        this.context = context;
        this.listener = listener;
        this.memService = MemService.getInstance();
    }

    /**
     * Widens the protected registeTask to public, so a VodListTask made outside the class can be
     * registered and later cancelled.
     */
    @Override
    public int registeTask(AsyncLoadTask task) {
        return super.registeTask(task);
    }
}
