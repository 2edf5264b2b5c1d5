/*
 * Carries the package name whose latest client version is queried; it stays null until
 * setPackageName is called.
 */
package com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询客户端的最新版本.
 */
public class GetDsmClientVersionRequest extends BaseVideoRequest {

    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
