/*
 * Receives parts of a film's detail view: recommended films with a total, episode lists, a
 * download address, or an error code.
 */
package com.huawei.videocloud.controller.content.callback;

import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public interface VodDetailCallback {

    void showRecmVod(List<Vod> vodlist, int total);

    void showSitcomList(List<Vod> sitcomList);

    void showSeasonSitcomList(List<Vod> seasonSitcomList);

    void showDownloadUrl(String url);

    void onException(String errCode);
}
