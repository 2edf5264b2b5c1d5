/*
 * Callbacks a scroll container fires to request more data or report its position.
 */
package com.huawei.videocloud.framework.widget.refresh.listener;

/**
 * 获取更多数据接口，外部通过继承此接口，在其回调函数中去拉取更多的数据
 */
public interface ILoadMoreDataListener {
    void onLoadMoreData();
    void onScrollToTop();
    void onScrollBottom();
}
