/*
 * Seven senders tie request types to Server.TOP: project parameter, ad policy, client version,
 * device info, YouTube lists, campaign list and AT. Each passes its own path and response class to
 * BaseSender through super. None of them overrides isCacheable, so all seven keep BaseSender's
 * default, unlike the cacheable content senders on the same server. Each constructor takes only
 * (request, callback), and VideoSenderManager maps the request class name to a class here.
 */
package com.huawei.odin.plugable.videosdk.sender;

import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDRequest;
import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDResponse;
import com.elrotec.plugable.api.videosdk.request.campList.GetCampListRequest;
import com.elrotec.plugable.api.videosdk.request.campList.GetCampListResponse;
import com.elrotec.plugable.api.videosdk.request.getAT.GetAtRequest;
import com.elrotec.plugable.api.videosdk.request.getAT.GetAtResponse;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterRequest;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoRequest;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsRequest;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsResponse;
import com.huawei.videocloud.framework.pluginbase.server.IVideoHttpCallback;

/**
 * top服务器的请求：项目参数、广告、客户端版本、推送令牌、YouTube、福利活动、访问令牌.
 */
public final class TopSenders {

    /**
     * Private; the outer class only holds the nested senders.
     */
    private TopSenders() {
    }

    /**
     * GetProjectParameterRequest的发送器.
     */
    public static final class GetProjectParameterSender extends BaseSender<GetProjectParameterRequest, GetProjectParameterResponse> {

        public GetProjectParameterSender(GetProjectParameterRequest request, IVideoHttpCallback callback) {
            // This sender and the three after it use flat paths directly under /top/, named after
            // the request class with the first letter lowered. YoutubeLists and GetCampList use
            // nested paths instead.
            super(request, callback, Server.TOP, "/top/getProjectParameter", GetProjectParameterResponse.class);
        }
    }

    /**
     * GetAdPolicyByIDRequest的发送器.
     */
    public static final class GetAdPolicyByIDSender extends BaseSender<GetAdPolicyByIDRequest, GetAdPolicyByIDResponse> {

        public GetAdPolicyByIDSender(GetAdPolicyByIDRequest request, IVideoHttpCallback callback) {
            // The request types in this class come from several packages (advertisement, campList,
            // getAT, project, push, youtubelists), yet all of them target Server.TOP.
            super(request, callback, Server.TOP, "/top/getAdPolicyByID", GetAdPolicyByIDResponse.class);
        }
    }

    /**
     * GetDsmClientVersionRequest的发送器.
     */
    public static final class GetDsmClientVersionSender extends BaseSender<GetDsmClientVersionRequest, GetDsmClientVersionResponse> {

        public GetDsmClientVersionSender(GetDsmClientVersionRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/getDsmClientVersion", GetDsmClientVersionResponse.class);
        }
    }

    /**
     * SubmitDeviceInfoRequest的发送器.
     */
    public static final class SubmitDeviceInfoSender extends BaseSender<SubmitDeviceInfoRequest, SubmitDeviceInfoResponse> {

        public SubmitDeviceInfoSender(SubmitDeviceInfoRequest request, IVideoHttpCallback callback) {
            super(request, callback, Server.TOP, "/top/submitDeviceInfo", SubmitDeviceInfoResponse.class);
        }
    }

    /**
     * YoutubeListsRequest的发送器.
     */
    public static final class YoutubeListsSender extends BaseSender<YoutubeListsRequest, YoutubeListsResponse> {

        public YoutubeListsSender(YoutubeListsRequest request, IVideoHttpCallback callback) {
            // The path is nested as /top/youtube/lists rather than a flat name like the first
            // four.
            super(request, callback, Server.TOP, "/top/youtube/lists", YoutubeListsResponse.class);
        }
    }

    /**
     * GetCampListRequest的发送器.
     */
    public static final class GetCampListSender extends BaseSender<GetCampListRequest, GetCampListResponse> {

        public GetCampListSender(GetCampListRequest request, IVideoHttpCallback callback) {
            // The path is campaign/list, so a search for the class name GetCampList won't find it.
            super(request, callback, Server.TOP, "/top/campaign/list", GetCampListResponse.class);
        }
    }

    /**
     * GetAtRequest的发送器.
     */
    public static final class GetAtSender extends BaseSender<GetAtRequest, GetAtResponse> {

        public GetAtSender(GetAtRequest request, IVideoHttpCallback callback) {
            // The path ends in getAT with a capital AT, while the request class spells it
            // GetAtRequest. The string here is what gets sent, so its case must stay as is.
            super(request, callback, Server.TOP, "/top/getAT", GetAtResponse.class);
        }
    }
}
