/*
 * Carries only the category id whose mixed content list is wanted; it stays null until
 * setCategoryid is called.
 */
package com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询栏目下的内容（如横幅），点播和增值业务混排.
 */
public class GetContentListByCategoryRequest extends BaseVideoRequest {

    private String categoryid;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
}
