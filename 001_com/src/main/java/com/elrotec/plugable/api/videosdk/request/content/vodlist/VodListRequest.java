/*
 * Carries a paged VOD query for one category with optional attribute filters and an order type;
 * the paging fields are ints, so unset ones stay 0.
 */
package com.elrotec.plugable.api.videosdk.request.content.vodlist;

import com.elrotec.plugable.api.videosdk.data.NamedParameter;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

import java.util.List;

/**
 * 查询栏目下的点播.
 */
public class VodListRequest extends BaseVideoRequest {

    private String categoryid;

    private int count;

    private int offset;

    /**
     * 过滤条件：键为影片属性（genre、language、area、year），值为要求的取值.
     */
    private List<NamedParameter> filterlist;

    /**
     * Stays 0 when setOrderType is never called.
     */
    private int orderType;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the list reference as given; an unset or null list leaves the filter field null.
     */
    public void setFilterlist(List<NamedParameter> filterlist) {
        this.filterlist = filterlist;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
