/*
 * Reads a bookmark's saved time from the in-memory bookmark cache, without any service request,
 * and passes it to the VodBookmarkController's callback. call() yields 0 when either the cache or
 * the entry is missing. onSuccess forwards the value only if a callback is set.
 */
package com.huawei.videocloud.controller.content.impl;

import android.content.Context;

import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.elrotec.framework.plugable.Logger;

import java.util.Map;

public final class QueryBookmarkTask extends AsyncLoadTask<Integer> {
    private static final String TAG = "VodBookmarkController";

    /**
     * @category query bookmark 
     */
    final String contentId;
    final VodBookmarkController controller;
    
            public QueryBookmarkTask(VodBookmarkController controller, Context context, String vodId) {
                super(context);
                this.controller = controller;
                this.contentId = vodId;
            }

            @Override
			public Integer call() throws Exception {
                // Starting at 0 means that both a missing cache map and a content id with no
                // cached bookmark report a time of 0, not null.
                Integer bookmarkTime = 0;

                Map<String, Bookmark> cache = MemCacheData.getInstance()
                        .getCachedBookmarkMap();
                if (cache != null) {
                    Bookmark cacheBookmarkMap = cache
                            .get(contentId);
                    if (cacheBookmarkMap != null) {
                        bookmarkTime = cacheBookmarkMap.getTime();
                    }
                }

                return bookmarkTime;
            }

            @Override
            protected void onSuccess(Integer result) {
                if (controller.callback != null) {
                    controller.callback.onQueryBookmark(result);
                }
            }

            @Override
            protected void handleOnException(Exception e) {
                // The callback receives the exception object itself, not a message string.
                controller.callback.onQueryBookmarkException(e);
                Logger.e(TAG, e.toString());
            }
        }
