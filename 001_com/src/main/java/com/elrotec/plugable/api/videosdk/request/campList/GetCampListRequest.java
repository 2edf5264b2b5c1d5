package com.elrotec.plugable.api.videosdk.request.campList;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

/**
 * 查询福利活动列表.
 */
public class GetCampListRequest extends BaseVideoRequest {
}
