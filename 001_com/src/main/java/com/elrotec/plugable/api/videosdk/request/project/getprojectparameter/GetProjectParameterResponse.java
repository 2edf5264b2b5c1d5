/*
 * Holds project parameters split into one BaseInfos object for the basic set and a list of
 * CustomInfos for the custom set; either may be null if unfilled.
 */
package com.elrotec.plugable.api.videosdk.request.project.getprojectparameter;

import com.elrotec.plugable.api.videosdk.data.BaseInfos;
import com.elrotec.plugable.api.videosdk.data.CustomInfos;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

/**
 * 项目参数：基本参数和自定义参数.
 */
public class GetProjectParameterResponse extends BaseVideoResponse {

    private BaseInfos baseInfos;

    private List<CustomInfos> customInfos;

    public BaseInfos getBaseInfos() {
        return baseInfos;
    }

    public List<CustomInfos> getCustomInfos() {
        return customInfos;
    }
}
