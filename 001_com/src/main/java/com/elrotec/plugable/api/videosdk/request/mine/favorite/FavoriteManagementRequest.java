package com.elrotec.plugable.api.videosdk.request.mine.favorite;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 新增或删除收藏.
 */
public class FavoriteManagementRequest extends BaseVideoRequest {

    /**
     * "ADD"或"DELETE".
     */
    private String action;

    /**
     * 内容标识，多个以逗号分隔.
     */
    private String id;

    /**
     * 内容类型，如"VOD".
     */
    private String contenttype;

    /**
     * 构造函数.
     *
     * @param action "ADD"或"DELETE"
     * @param id 内容标识，多个以逗号分隔
     * @param contenttype 内容类型
     */
    public FavoriteManagementRequest(String action, String id, String contenttype) {
        // All three are fixed at construction; to delete two items in one call, pass id "101,102".
        this.action = action;
        this.id = id;
        this.contenttype = contenttype;
    }
}
