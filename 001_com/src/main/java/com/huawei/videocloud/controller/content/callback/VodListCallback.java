package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

/**
 * Receives one page of VOD items together with the total count the server reports.
 */
public interface VodListCallback {

    void showVodList(int total, List<Vod> vodlist);

    /**
     * Callback result to noticed fetch vod list fails.
     */
    void onLoadFailed();
}
