/*
 * Two senders tie the hot-key and recommended-film request types to Server.EPG and to their
 * response classes. Each path sits under /EPG/VSDK/, and its last segment is the request class
 * name without the Request suffix. Neither sender overrides isCacheable.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmRequest;
import com.elrotec.plugable.api.videosdk.request.queryDynamicRecmFilm.QueryDynamicRecmFilmResponse;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyRequest;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * EPG服务器的请求：搜索热词和推荐影片.
 */
public final class EpgSenders {

    /**
     * Private; only the nested senders are used.
     */
    private EpgSenders() {
    }

    /**
     * QueryHotKeyRequest的发送器.
     */
    public static final class QueryHotKeySender extends BaseSender<QueryHotKeyRequest, QueryHotKeyResponse> {

        public QueryHotKeySender(QueryHotKeyRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.EPG, "/EPG/VSDK/QueryHotKey", QueryHotKeyResponse.class);
        }
    }

    /**
     * QueryDynamicRecmFilmRequest的发送器.
     */
    public static final class QueryDynamicRecmFilmSender extends BaseSender<QueryDynamicRecmFilmRequest, QueryDynamicRecmFilmResponse> {

        public QueryDynamicRecmFilmSender(QueryDynamicRecmFilmRequest request, IVideoHttpCallback callback) {
            // The path keeps the request's spelling, QueryDynamicRecmFilm, exactly as written
            // here.
            super(request, callback, Server.EPG, "/EPG/VSDK/QueryDynamicRecmFilm", QueryDynamicRecmFilmResponse.class);
        }
    }
}
