/*
 * Holds the orderable products for the queried object as a list, which may be null when nothing
 * filled it.
 */
package com.elrotec.plugable.api.videosdk.request.subscribe.getproductsbyobjectid;

import com.elrotec.plugable.api.videosdk.data.Product;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 内容可订购的产品.
 */
public class GetProductsByObjectIDResponse extends BaseVideoResponse {

    private List<Product> productList;

    public List<Product> getProductList() {
        return productList;
    }
}
