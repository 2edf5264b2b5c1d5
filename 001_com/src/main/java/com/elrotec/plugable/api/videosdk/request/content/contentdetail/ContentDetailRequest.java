/*
 * Carries the VOD and value-added ids whose details are wanted, each group joined into one
 * comma-separated string, plus the id type.
 */
package com.elrotec.plugable.api.videosdk.request.content.contentdetail;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询内容详情.
 */
public class ContentDetailRequest extends BaseVideoRequest {

    /**
     * 点播标识，多个以逗号分隔.
     */
    private String vod;

    /**
     * 增值业务标识，多个以逗号分隔.
     */
    private String vas;

    /**
     * "0"表示按内容标识查询.
     */
    private String idType;

    public void setVod(String vod) {
        this.vod = vod;
    }

    public void setVas(String vas) {
        this.vas = vas;
    }

    /**
     * Left uncalled, idType stays null.
     */
    public void setIdType(String idType) {
        this.idType = idType;
    }
}
