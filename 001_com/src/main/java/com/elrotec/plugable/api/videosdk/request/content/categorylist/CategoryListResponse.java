/*
 * Holds one page of subcategories plus a total; counttotal is a string, so callers parse it before
 * comparing it with the list size.
 */
package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 子栏目的一页.
 */
public class CategoryListResponse extends BaseVideoResponse {

    private String counttotal;

    private List<Category> categorylist;

    public String getCounttotal() {
        return counttotal;
    }

    public List<Category> getCategorylist() {
        return categorylist;
    }
}
