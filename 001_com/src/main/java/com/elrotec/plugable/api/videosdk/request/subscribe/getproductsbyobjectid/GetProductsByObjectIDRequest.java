/*
 * Carries the one object id whose orderable products are queried; it is set only through the
 * constructor.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询对象（产品或内容）可订购的产品.
 */
public class GetProductsByObjectIDRequest extends BaseVideoRequest {

    /**
     * 产品或内容的标识.
     */
    private String objectId;

    public GetProductsByObjectIDRequest(String objectId) {
        this.objectId = objectId;
    }
}
