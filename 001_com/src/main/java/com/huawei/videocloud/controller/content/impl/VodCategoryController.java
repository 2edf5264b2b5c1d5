/*
 * Holds the MemService singleton and context that AutoDownloadTask reads. It also provides the log
 * TAG and the VodListLoadCallback the task reports to. There are no methods beyond the
 * constructor.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.sdk.MemService;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public final class VodCategoryController extends BaseController {
    public interface VodListLoadCallback {
        /**
         * Can receive a null list when the service returned no response.
         */
        void onVodList(List<Vod> vodList);

        void onException(Exception e);
    }

    static final String TAG = VodCategoryController.class.getSimpleName();

    MemService memService;

    public Context context;

    public VodCategoryController(Context context) {
        this.memService = MemService.getInstance();
        this.context = context;
    }
}
