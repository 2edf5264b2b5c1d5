package com.huawei.videocloud.controller.content.callback;

import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.List;

/**
 * UI life cycle interface.
 * 
 */
public interface BrowseContentControllerInterface {
    /**
     * Callback result to show content list.
     * 
     * @param categoryList category list
     * @param isRefresh is refresh
     */
    void showCategoryList(List<Category> categoryList, boolean isRefresh);

    /**
     * Callback result to show no more category list.
     * 
     * @param isRefresh is refresh
     */
    void showNoMoreCategories(boolean isRefresh);

    /**
     * Receives the banner contents. A null list means the banner list came back empty. An empty
     * list means the detail request found nothing.
     */
    void showContentList(List<BaseVideoData> contentList);

    void onLoadFailed();

    boolean isActive();

    /**
     * Read once, when BrowseContentController is constructed.
     */
    String getUserId();
}
