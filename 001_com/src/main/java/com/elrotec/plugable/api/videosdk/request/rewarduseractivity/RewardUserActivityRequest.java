package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class RewardUserActivityRequest extends BaseVideoRequest {
}
