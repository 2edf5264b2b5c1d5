package com.elrotec.plugable.api.videosdk.request.campList;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class GetCampListResponse extends BaseVideoResponse {
}
