/*
 * Handles the result of reading a fragment's banner list from PersistenceCenter. Cached data is
 * shown first when every element is a BaseVideoData, and a network banner request follows in every
 * outcome (no cache, a cache hit or a failed read), so the cache only fills the screen until fresh
 * data arrives.
 */
package com.huawei.videocloud.ui.content;

import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.BaseVideoData;

import java.util.List;

final class BannerLoadCallback implements PersistenceCenter.CallBack {
    final ContentBrowseFragment fragment;

    BannerLoadCallback(ContentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadDataSuccess(Object object) {
        if (object == null) {
            Logger.i("ContentBrowseFragment", "onLoadDataSuccess: no cache banner data return");
            fragment.requestBannerData();
        } else {
            Logger.i("ContentBrowseFragment", "readed cache end " + fragment + "  time: " + System
                    .currentTimeMillis());
            boolean result = true;
            // Each element must be a BaseVideoData; an empty list passes this check and is handed
            // to setBannerData.
            if (object instanceof List) {
                for (Object item : (List<?>) object) {
                    if (!(item instanceof BaseVideoData)) {
                        result = false;
                        break;
                    }
                }
            }

            if (result) {
                fragment.setBannerData((List<BaseVideoData>) object);
            }

            fragment.requestBannerData();
        }

    }

    @Override
    public final void onLoadDataFailed() {
        fragment.requestBannerData();
    }
}
