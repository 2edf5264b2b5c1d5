package com.huawei.videocloud.controller.content.callback;

import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.List;

/**
 * Same category callbacks as BrowseContentControllerInterface, without the banner and failure
 * methods.
 */
public interface CategoryListCallback {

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
}
