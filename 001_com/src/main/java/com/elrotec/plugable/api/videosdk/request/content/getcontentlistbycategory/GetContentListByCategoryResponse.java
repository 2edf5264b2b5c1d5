/*
 * Holds the content of one category as a single list of Content items; nothing here assigns it, so
 * it may be null.
 */
package com.elrotec.plugable.api.videosdk.request.content.getcontentlistbycategory;

import com.elrotec.plugable.api.videosdk.data.Content;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 栏目下的内容.
 */
public class GetContentListByCategoryResponse extends BaseVideoResponse {

    private List<Content> contentlist;

    public List<Content> getContentlist() {
        return contentlist;
    }
}
