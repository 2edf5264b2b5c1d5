package com.huawei.videocloud.controller.personal.callback;

/**
 * The watch history results as the "my" page takes them: the same results as BookmarkCallback.
 */
public interface PersonalBookmarkCallback extends BookmarkCallback {
}
