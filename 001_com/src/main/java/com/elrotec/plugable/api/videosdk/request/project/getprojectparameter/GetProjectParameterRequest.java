/*
 * Carries the query type for the project parameter query; setQueryType("0") asks for all
 * parameters, and unset it stays null.
 */
package com.elrotec.plugable.api.videosdk.request.project.getprojectparameter;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询项目参数（启动时的top配置）.
 */
public class GetProjectParameterRequest extends BaseVideoRequest {

    /**
     * 查询类型，"0"表示全部参数.
     */
    private String queryType;

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
