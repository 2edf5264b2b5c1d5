/*
 * Holds the returned words as plain strings in one list, which may be null when unfilled.
 */
package com.elrotec.plugable.api.videosdk.request.queryHotKey;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 热词或联想词.
 */
public class QueryHotKeyResponse extends BaseVideoResponse {

    private List<String> results;

    public List<String> getResults() {
        return results;
    }
}
