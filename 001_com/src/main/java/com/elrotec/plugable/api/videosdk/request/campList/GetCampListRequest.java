package com.elrotec.plugable.api.videosdk.request.campList;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetCampListRequest extends BaseVideoRequest {
}
