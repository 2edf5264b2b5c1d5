/*
 * Receives bookmark results: a query count, a query failure, or whether adding one film succeeded.
 */
package com.huawei.videocloud.controller.content.callback;

public interface BookmarkCallback {
    void onQueryBookmark(int count);
    void onQueryBookmarkException(Exception e);
    void onAddBookmarkResult(String vodId, boolean result);
}
