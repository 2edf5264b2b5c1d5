package com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class QueryDynamicRecmFilmResponse extends BaseVideoResponse {
}
