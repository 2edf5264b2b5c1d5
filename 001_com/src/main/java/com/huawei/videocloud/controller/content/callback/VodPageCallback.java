/*
 * Receives one page of films with the total count, and page-change notices.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public interface VodPageCallback {
    void showVodPage(List<Vod> vodlist, int total);

    void onPageChanged(int page);
}
