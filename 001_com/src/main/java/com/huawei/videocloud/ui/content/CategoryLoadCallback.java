/*
 * Handles the result of reading a fragment's category list from PersistenceCenter under its
 * category id. A list made only of Category entries replaces the fragment's rows and hides its
 * loading view. Afterwards, as on a miss or a failed read, a full category reload from the network
 * is requested.
 */
package com.huawei.videocloud.ui.content;

import com.huawei.videocloud.ui.content.util.PersistenceCenter;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.List;

final class CategoryLoadCallback implements PersistenceCenter.CallBack {
    final ContentBrowseFragment fragment;

    CategoryLoadCallback(ContentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadDataSuccess(Object object) {
        if (object == null) {
            Logger.i("ContentBrowseFragment", "onLoadDataSuccess: no cache category data return");
            fragment.requestMovieCategoryData();
        } else {
            Logger.i("ContentBrowseFragment", "readed category cache end " + this.fragment + "  time: " + System
                    .currentTimeMillis());
            boolean result = true;
            if (object instanceof List) {
                for (Object item : (List<?>) object) {
                    if (!(item instanceof Category)) {
                        result = false;
                        break;
                    }
                }
            }

            // The loading view is hidden here only on a valid cache hit; on a miss it stays up
            // until a network banner or category result hides it.
            if (result) {
                fragment.reloadCategoryInfoData((List<Category>) object);
                fragment.showContentView();
            }
            fragment.requestMovieCategoryData();
        }

    }

    @Override
    public final void onLoadDataFailed() {
        fragment.requestMovieCategoryData();
    }
}
