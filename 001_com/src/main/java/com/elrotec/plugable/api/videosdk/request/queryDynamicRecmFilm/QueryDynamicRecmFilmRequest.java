package com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class QueryDynamicRecmFilmRequest extends BaseVideoRequest {
}
