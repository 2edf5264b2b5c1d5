/*
 * Gives one shared entry point for content requests: each method takes or builds a request object
 * and passes it, with an operation name and a response class, to a MemClient. Every call to
 * getClient creates a new MemClient, and all of them share the SessionService captured when the
 * singleton was built. Methods with an isFromCache flag choose between a cache call and a network
 * call on that client; the others use only sendRequest or postRequest. manageBookmark also
 * refreshes the bookmark cache in MemCacheData after posting, and search builds its Wraper by hand
 * instead of using a client helper.
 */
package com.huawei.videocloud.sdk;

import com.huawei.videocloud.ability.http.HttpMethod;
import com.huawei.videocloud.ability.http.Wraper;
import com.huawei.videocloud.adapter.client.BaseClient;
import com.huawei.videocloud.adapter.client.MemClient;
import com.huawei.videocloud.adapter.cache.MemCacheData;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.DatabaseManager;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.request.AddBMRequest;
import com.huawei.videocloud.sdk.mem.request.AuthorizationRequest;
import com.huawei.videocloud.sdk.mem.request.AuthorizeAndPlayRequest;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.request.CategoryListRequest;
import com.huawei.videocloud.sdk.mem.request.ContentDetailRequest;
import com.huawei.videocloud.sdk.mem.request.DeleteBookmarkRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.request.GetDownloadUrlReq;
import com.huawei.videocloud.sdk.mem.request.GetHotKeywordsRequest;
import com.huawei.videocloud.sdk.mem.request.PlayRecordRequest;
import com.huawei.videocloud.sdk.mem.request.PlayRequest;
import com.huawei.videocloud.sdk.mem.request.QueryDynamicRecmFilmRequest;
import com.huawei.videocloud.sdk.mem.request.QueryHotKeyRequest;
import com.huawei.videocloud.sdk.mem.request.SearchRequest;
import com.huawei.videocloud.sdk.mem.request.SitcomListRequest;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.AddBMResponse;
import com.huawei.videocloud.sdk.mem.response.AuthorizationResponse;
import com.huawei.videocloud.sdk.mem.response.AuthorizeAndPlayResponse;
import com.huawei.videocloud.sdk.mem.response.BMMgmtResponse;
import com.huawei.videocloud.sdk.mem.response.CategoryListResponse;
import com.huawei.videocloud.sdk.mem.response.ContentDetailResponse;
import com.huawei.videocloud.sdk.mem.response.DeleteBookmarkResponse;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.huawei.videocloud.sdk.mem.response.GetDownloadUrlResponse;
import com.huawei.videocloud.sdk.mem.response.GetHotKeywordsResponse;
import com.huawei.videocloud.sdk.mem.response.NullResponse;
import com.huawei.videocloud.sdk.mem.response.PlayResponse;
import com.huawei.videocloud.sdk.mem.response.QueryDynamicRecmFilmResponse;
import com.huawei.videocloud.sdk.mem.response.QueryHotKeyResponse;
import com.huawei.videocloud.sdk.mem.response.SearchResponse;
import com.huawei.videocloud.sdk.mem.response.SitcomListResponse;
import com.huawei.videocloud.sdk.mem.response.VodListResponse;

import java.util.List;

/** Mem服务 */
public final class MemService
{
    /** 单例对象 */
    private static MemService gInstance = null;

    /**
     * Taken once in the constructor and passed to every MemClient, so all clients share this one
     * session service.
     */
    private SessionService sessionService;

    /** 私有构造函数 */
    private MemService()
    {
        sessionService = SessionService.getInstance();
    }

    /** 内容服务单例获取
     *  @return MemService */
    public static synchronized MemService getInstance()
    {
        // The check runs under the class lock of this synchronized method, so concurrent first
        // callers still get a single instance.
        if (null == gInstance)
        {
            gInstance = new MemService();
        }
        return gInstance;
    }

    /** 清空数据库缓存 */
    public final void clearMemDataBase()
    {
        // Clears only the MemTable table through DatabaseManager; no request goes out.
        DatabaseManager.getInstance().clearTable("MemTable");
    }

    /** 处理类
     *  @return MemClient */
    protected final MemClient getClient()
    {
        // A new MemClient is built on every call, so requests never share a client object, only
        // the session service.
        return new MemClient(this.sessionService);
    }

    /** 认证
     * @param request 认证请求消息体
     * @return 认证结果 */
    public final AuthorizationResponse authorization(AuthorizationRequest request)
    {
        // The operation name and the response class are all the client gets besides the request;
        // the typed result is returned as is.
        return getClient().sendRequest("Authorization",
            AuthorizationResponse.class,
            request);
    }

    /** 鉴权并播放
     * @param request 鉴权消息体
     * @return 鉴权及播放消息体 */
    public final AuthorizeAndPlayResponse authorizeAndPlay(
        AuthorizeAndPlayRequest request)
    {
        return getClient().sendRequest("AuthorizeAndPlay",
            AuthorizeAndPlayResponse.class,
            request);
    }

    /** 书签管理接口
     * @param request 书签管理请求
     * @return 书签管理结果 */
    public final BMMgmtResponse manageBookmark(BMMgmtRequest request)
    {
      BMMgmtResponse response;

      // The post always comes first; fetchAllBookMarks then runs whatever the response holds, and
      // the response is returned unchanged.
      response = getClient().postRequest("BookmarkManagement",
                        BMMgmtResponse.class, request);

      MemCacheData.getInstance().fetchAllBookMarks();

      return response;
    }

    /** 影片列表
     * @param request 影片列表请求消息体
     * @return 影片列表 */
    public final VodListResponse getVodList(VodListRequest request,
        boolean isFromCache)
    {
        VodListResponse response = null;

        // A true flag routes to requestFromCache under the VodList name; otherwise sendRequest is
        // used.
        response = isFromCache?
                    getClient().requestFromCache("VodList", VodListResponse.class,
                        request):getClient().sendRequest("VodList", VodListResponse.class,
                            request);

        return response;
    }

    /**
     * Unlike getVodList, the network case uses requestNew, and requestNewFromCache takes only the
     * response class and the request, with no operation name.
     */
    public final CategoryListResponse getCategoryList(
            CategoryListRequest request,boolean isFromCache)
        {
            CategoryListResponse response = null;
            response = isFromCache?
                        getClient().requestNewFromCache(CategoryListResponse.class,
                            request):getClient().requestNew("CategoryList", CategoryListResponse.class,
                                request);
            return response;
        }

    /**
     * Same VodList name as getVodList, but routed through requestNew and requestNewFromCache, so
     * which client path runs depends on which of the two methods the caller picks.
     */
    public final VodListResponse getVodListNew(
        VodListRequest request,boolean isFromCache)
    {
        VodListResponse response = null;
        response = isFromCache?
                    getClient().requestNewFromCache(VodListResponse.class,
                    request):getClient().requestNew("VodList", VodListResponse.class,
                        request);

        return response;
    }

    /** 热词查询接口
     *  @param request 热词查询请求
     *  @return 热词查询结果 */
    public final GetHotKeywordsResponse getHotKeywords(
        GetHotKeywordsRequest request)
    {
        // Goes through postRequest, while Authorization, AuthorizeAndPlay, Play and SitcomList go
        // through sendRequest; each method fixes its own path.
        return getClient().postRequest("GetHotKeywords",
            GetHotKeywordsResponse.class, request);
    }

    /** 上报播放记录
     *  @param request 上报已播放内容 请求
     *  @return 上报已播放内容 结果 */
    public final NullResponse playRecord(PlayRecordRequest request)
    {
        // NullResponse is the response class handed to the client for this report.
        return getClient().postRequest("PlayRecord",
                        NullResponse.class, request);
    }

    /** 单播回放接口
     *  @param request 单播回放请求消息
     *  @return 单播回放应答消息 */
    public final PlayResponse play(PlayRequest request)
    {
        return getClient().sendRequest("Play",
            PlayResponse.class, request);
    }

    /** 动态推荐影片接口
     *  @param request 动态推荐影片的请求消息
     *  @return 动态推荐影片的应答消息 */
    public final QueryDynamicRecmFilmResponse queryDynamicRecmFilm(QueryDynamicRecmFilmRequest request)
    {
        return getClient().sendRequest("QueryDynamicRecmFilm", QueryDynamicRecmFilmResponse.class, request);
    }

    /** 热词查询请求消息
     *  @param request 热词查询请求消息
     *  @return 热词查询应答消息 */
    public final QueryHotKeyResponse queryHotKey(QueryHotKeyRequest request)
    {
        return getClient().postRequest("QueryHotKey", QueryHotKeyResponse.class, request);
    }

    /** 全局搜索及关联search接口
     *  @param request 全局搜索及关联search 请求
     *  @return 全局搜索及关联search 结果 */
    public final SearchResponse search(SearchRequest request)
    {
        BaseClient client = getClient();

        Wraper.Builder builder = new Wraper.Builder<>(
            SearchResponse.class, "Search");
        // POST with the request as payload, to an explicit path, with the response and payload
        // formats both set to 1; the other methods pass only an operation name.
        builder.setMethod(HttpMethod.POST);
        builder.setPayload(request);
        builder.setPath("/EPG/JSON/Search");
        builder.setResponseFormat(1);
        builder.setPayloadFormat(1);
        Wraper wraper = builder.create();

        // The builder is raw-typed, so execute's result needs this cast to SearchResponse.
        SearchResponse response = (SearchResponse)client.execute(wraper);
        return response;
    }

    /** 连续剧列表
     *  @param request 连续剧列表请求消息
     *  @return 连续剧列表 */
    public final SitcomListResponse getSitcomList(SitcomListRequest request)
    {
        return getClient().sendRequest("SitcomList", SitcomListResponse.class,
            request);
    }

    /** 获取所有书签列表
     *  @param request bookmark请求消息
     *  @return bookmark应答消息 */
    public final GetBMResponse getBookMark(GetBMRequest request, boolean isFromCache)
    {
        GetBMResponse response = null;
        // Cache reads use requestFromCache under GetBookmark; network reads use postRequest with
        // the same name.
        response = isFromCache?
                    getClient().requestFromCache("GetBookmark", GetBMResponse.class,
                        request):getClient().postRequest("GetBookmark", GetBMResponse.class,
                            request);

        return response;
    }

    /** 通过点播剧id获取内容详细信息
     * @param vodIdlist 点播剧id列表
     * @param idType id类型 */
    public final List<Vod> getVodsDetails(List<String> vodIdlist, int idType,
        boolean isFromCache)
    {
        ContentDetailResponse response = null;
        // The request is built here from the id list and idType, and filterType is always 0 in
        // this method.
        ContentDetailRequest request = new ContentDetailRequest();
        request.setVodIdList(vodIdlist);
        request.setIdType(idType);
        request.setFilterType(0);
        response = isFromCache?
            getClient().requestFromCache("ContentDetail", ContentDetailResponse.class, request):
                getClient().postRequest("ContentDetail", ContentDetailResponse.class, request);
        // The list is read straight from the response, so this relies on the client returning a
        // response object for either path.
        return response.getDetailVodList();
    }

    /** 通过节目单id获取内容详细信息 */
    public final List<PlayBill> getPlayBillDetails(List<String> liveIdList,
        int idType)
    {
        // Same ContentDetail operation as getVodsDetails, but with playbill ids, no cache option,
        // and only the playbill list returned.
        ContentDetailRequest request = new ContentDetailRequest();
        request.setPlaybillIdList(liveIdList);
        request.setIdType(idType);
        request.setFilterType(0);
        ContentDetailResponse response = getClient().postRequest("ContentDetail",
            ContentDetailResponse.class, request);
        return response.getDetailPlayBillList();
    }

    /** 通过内容列表获取内容详细信息
     * @param detailContentList 内容列表 */
    public final ContentDetailResponse getContentDetails(
        List<Content> detailContentList, boolean isFromCache)
    {
        // Only the content list is set; idType and filterType keep whatever ContentDetailRequest
        // starts with, and the whole response is returned.
        ContentDetailRequest request = new ContentDetailRequest();
        request.setDetailContentList(detailContentList);
        return isFromCache?
            getClient().requestFromCache("ContentDetail", ContentDetailResponse.class,
                request):getClient().postRequest("ContentDetail", ContentDetailResponse.class,
                    request);
    }

    /** 获取点播剧某剧集的下载URL
     * @param req 获取下载URL消息体 */
    public final GetDownloadUrlResponse getDownloadUrl(GetDownloadUrlReq req)
    {
        return getClient().postRequest("GetDownloadUrl", GetDownloadUrlResponse.class, req);
    }

    /** 删除书签
     * @param request 删除书签消息体 */
    public final DeleteBookmarkResponse deleteBookMark(DeleteBookmarkRequest request)
    {
        // Goes through postRequest; unlike manageBookmark, deleting a bookmark does not refresh
        // MemCacheData.
        return getClient().postRequest("DeleteBookmark", DeleteBookmarkResponse.class, request);
    }

    /**添加书签
     * @param request 书签管理请求消息体 */
    public final AddBMResponse addBookMark(AddBMRequest request)
    {
        // Uses sendRequest rather than postRequest, and also leaves the bookmark cache in
        // MemCacheData untouched.
        return getClient().sendRequest("AddBookmark",
            AddBMResponse.class, request);
    }
}
