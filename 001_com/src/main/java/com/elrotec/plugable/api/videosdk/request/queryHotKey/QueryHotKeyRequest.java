/*
 * Carries the typed text and the number of words wanted; count is an int and stays 0 unless
 * setCount is called.
 */
package com.elrotec.plugable.api.videosdk.request.queryHotKey;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询搜索热词或联想词.
 */
public class QueryHotKeyRequest extends BaseVideoRequest {

    /**
     * 已输入的文字，为空时查询热词.
     */
    private String key;

    private int count;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
