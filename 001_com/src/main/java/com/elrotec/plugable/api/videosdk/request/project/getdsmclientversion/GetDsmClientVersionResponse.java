/*
 * Holds the latest client version, its download URL and a forced-upgrade flag, with the query
 * outcome in a nested Result whose code is a string.
 */
package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 客户端的最新版本.
 */
public class GetDsmClientVersionResponse extends BaseVideoResponse {

    /**
     * Result may be null, so check getResult() before comparing its code with "0".
     */
    private Result result;

    private String versionCode;

    private String downloadUrl;

    /**
     * "1"表示强制升级.
     */
    private String needUpgrade;

    public Result getResult() {
        return result;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }

    /**
     * 查询结果：code为"0"表示成功.
     */
    public static class Result {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
