package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

/**
 * 修改用户资料的结果.
 */
public class ModifyProfileResponse extends BaseVideoResponse {
}
