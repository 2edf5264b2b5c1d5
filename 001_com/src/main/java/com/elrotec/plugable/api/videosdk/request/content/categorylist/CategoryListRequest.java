/*
 * Carries a paged query for the subcategories of one category: parent id, content type, offset and
 * count, all kept as strings.
 */
package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询栏目的子栏目.
 */
public class CategoryListRequest extends BaseVideoRequest {

    private String categoryid;

    /**
     * 内容类型，如"VOD".
     */
    private String type;

    /**
     * Offset and count are strings, unlike the int paging fields of VodListRequest, so callers
     * convert numbers before setting them.
     */
    private String offset;

    private String count;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
