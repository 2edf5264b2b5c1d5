package com.huawei.videocloud.controller.personal.api;

import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;

import java.util.List;

/**
 * The user's watch history on the server (bookmarks), merged with the local history table. Each
 * call runs in the background and reports to the controller's BookmarkCallback.
 */
public interface BookmarkController {
    /**
     * Request type reported by onException: query.
     */
    int REQUEST_QUERY = 0;

    /**
     * Request type reported by onException: upload.
     */
    int REQUEST_ADD = 1;

    /**
     * Request type reported by onException: delete.
     */
    int REQUEST_DELETE = 2;

    /**
     * Request type reported by onException: clear.
     */
    int REQUEST_CLEAR = 3;

    /**
     * Queries the history. Online (not from cache) the deletes kept while offline are sent first;
     * the server's bookmarks are then merged with the local records by update time.
     *
     * @param type        书签类型
     * @param isFromCache 是否读缓存（离线时）
     */
    void queryBookmarks(BookmarkType type, boolean isFromCache);

    /**
     * Uploads bookmarks (the local records made before login).
     *
     * @param bookmarks 书签
     */
    void addBookmarks(UserBookmark[] bookmarks);

    /**
     * Deletes these entries on the server.
     *
     * @param bookmarks 历史条目
     */
    void deleteBookmarks(List<ComboBookmark> bookmarks);

    /**
     * Deletes every bookmark of the user on the server.
     */
    void clearAllBookmarks();

    /**
     * Cancels the running requests; their results are dropped.
     */
    void cancelAllTask();
}
