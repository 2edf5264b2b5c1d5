package com.huawei.videocloud.controller.personal.callback;

import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;

import java.util.List;

/**
 * Results of the watch history controller (BookmarkController), on the main thread.
 */
public interface BookmarkCallback {
    /**
     * 查询成功
     *
     * @param bookmarks 服务器书签与本地记录按更新时间合并后的历史，新的在前
     */
    void getBookmarkSucceed(List<ComboBookmark> bookmarks);

    /**
     * 批量上传成功
     */
    void addBookmarkSucceed();

    /**
     * 删除成功
     */
    void deleteBookmarkSucceed();

    /**
     * 清空成功
     */
    void clearBookmarkSucceed();

    /**
     * 服务器拒绝清空
     *
     * @param errorCode 返回码
     * @param errorInfo 错误信息
     */
    void clearBookmarkFailed(int errorCode, ErrorInfo errorInfo);

    /**
     * 请求异常或失败
     *
     * @param requestType 请求类型（BookmarkController.REQUEST_*）
     */
    void onException(int requestType);
}
