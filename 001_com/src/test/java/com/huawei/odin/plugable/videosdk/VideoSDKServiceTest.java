/*
 * Sends each kind of video SDK request through VideoSDKService to StandInServer and checks the
 * parsed responses. setUp registers the app context, starts the server and writes its base URL
 * under three address keys. It also sets a fresh user and a device id, and registers a new service
 * with a config center so the service is connected to those values. Requests go out through send,
 * whose Recorder collects successes and failures while the main looper is idled. A cacheable
 * request may be answered first from cache and then from the network, so send waits for one
 * network answer and returns the last one received. Failures cover server error codes, a closed
 * port and an empty address.
 */
package com.huawei.odin.plugable.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotec.plugable.api.videosdk.data.CustomInfos;
import com.elrotec.plugable.api.videosdk.data.FavoriteContent;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDRequest;
import com.elrotec.plugable.api.videosdk.request.advertisement.GetAdPolicyByIDResponse;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListRequest;
import com.elrotec.plugable.api.videosdk.request.content.categorylist.CategoryListResponse;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailRequest;
import com.elrotec.plugable.api.videosdk.request.content.contentdetail.ContentDetailResponse;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListRequest;
import com.elrotec.plugable.api.videosdk.request.content.vodlist.VodListResponse;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.FavoriteManagementRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteRequest;
import com.elrotec.plugable.api.videosdk.request.mine.favorite.GetFavoriteResponse;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterRequest;
import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoRequest;
import com.elrotec.plugable.api.videosdk.request.queryAccountInfo.QueryAccountInfoResponse;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogResponse;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyRequest;
import com.elrotec.plugable.api.videosdk.request.queryHotKey.QueryHotKeyResponse;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityRequest;
import com.elrotec.plugable.api.videosdk.request.rewarduseractivity.RewardUserActivityResponse;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsRequest;
import com.elrotec.plugable.api.videosdk.request.youtubelists.YoutubeListsResponse;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The video SDK's senders against the stand-in server, with the server addresses set as the boot
 * sets them (BootGlobalConfigWrapper) and the service registered with a config center as
 * LoadConfigStartUp registers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSDKServiceTest {

    /**
     * Built fresh in setUp, and every test sends through it directly.
     */
    private VideoSDKService service;

    @Before
    public void setUp() throws Exception {
        EnvironmentEx.registAppContext(RuntimeEnvironment.getApplication());
        StandInServer.start();
        // All three addresses point at the same server; the failure test changes two of them to
        // provoke failures.
        setConfig("cfg_top_server_base_url", StandInServer.baseUrl());
        setConfig("cfg_epg_http_url", StandInServer.baseUrl());
        setConfig("cfg_miniboss_url1", StandInServer.baseUrl());
        // A per-run user id, so favourites the server keeps start empty, as the cache test's count
        // of 0 needs.
        setConfig("cfg_top_user_id", "user-" + System.nanoTime());
        setConfig("cfg_device_id", "device1");
        service = new VideoSDKService();
        // Registering as a consumer connects the service to the values set above.
        new ConfigCenter().registerConsumer(service);
    }

    @Test
    public void topRequestsGetTheTopConfigAndTheLaunchAd() {
        GetProjectParameterRequest parameters = new GetProjectParameterRequest();
        parameters.setQueryType("0");
        // Query type "0" returns the base info and custom infos; the failure test shows "9"
        // refused.
        GetProjectParameterResponse top = (GetProjectParameterResponse) sendForSuccess(parameters);
        assertEquals("en", top.getBaseInfos().getUserDefaultLanguage());
        // The custom infos carry the base URL set in setUp under "minibossUrl1".
        assertEquals(StandInServer.baseUrl(), customInfo(top, "minibossUrl1"));

        GetAdPolicyByIDRequest ad = new GetAdPolicyByIDRequest();
        // The ad policy id is the top config's staticAdShowID entry; customInfo gives null if it
        // is absent.
        ad.setPoId(customInfo(top, "staticAdShowID"));
        GetAdPolicyByIDResponse policies = (GetAdPolicyByIDResponse) sendForSuccess(ad);
        assertEquals(0, policies.getAdPolicies().get(0).getPlacementType());
        assertEquals(2, policies.getAdPolicies().get(0).getMediaInfos().get(0).getMediaType());

        YoutubeListsRequest youtube = new YoutubeListsRequest();
        youtube.setChannel("UCcoastline");
        YoutubeListsResponse lists = (YoutubeListsResponse) sendForSuccess(youtube);
        assertEquals("Behind the scenes", lists.getDataList().get(0).getTitle());
        // Each list item carries a medium thumbnail with a URL.
        assertNotNull(lists.getDataList().get(0).getThumbnails().getMediumValue().getUrl());
    }

    @Test
    public void contentRequestsBrowseTheCatalogue() {
        CategoryListRequest categories = new CategoryListRequest();
        categories.setCategoryid("0");
        categories.setOffset("0");
        // Asks for 2 of the root's columns; the total still reports all 4.
        categories.setCount("2");
        CategoryListResponse columns = (CategoryListResponse) sendForSuccess(categories);
        assertEquals("4", columns.getCounttotal());
        assertEquals(2, columns.getCategorylist().size());

        VodListRequest vods = new VodListRequest();
        // Browses the second column returned, which holds 2 titles in all.
        vods.setCategoryid(columns.getCategorylist().get(1).getId());
        vods.setCount(10);
        VodListResponse series = (VodListResponse) sendForSuccess(vods);
        assertEquals(2, series.getCounttotal());

        ContentDetailRequest detail = new ContentDetailRequest();
        detail.setIdType("0");
        // Two comma-separated ids give two details in that order: the episode s1e2 first, then m4.
        detail.setVod("s1e2,m4");
        List<Vod> details = ((ContentDetailResponse) sendForSuccess(detail)).getVodlist();
        // The episode names its series s1 as father and carries its number 2.
        assertEquals("s1", details.get(0).getFathervodlist().get(0).getVodid());
        assertEquals(Integer.valueOf(2), details.get(0).getSitcomnum());
        // a paid title: by subscription, and not subscribed
        assertEquals("-1", details.get(1).getPrice());
        assertEquals(Integer.valueOf(0), details.get(1).getIssubscribed());
    }

    @Test
    public void epgRequestSuggestsTitles() {
        QueryHotKeyRequest hotKey = new QueryHotKeyRequest();
        hotKey.setKey("coast");
        hotKey.setCount(5);
        // The key "coast" returns exactly the one matching title.
        assertEquals(Arrays.asList("Coastline"), ((QueryHotKeyResponse) sendForSuccess(hotKey)).getResults());
    }

    @Test
    public void pointsRequestsRewardOncePerDayAndReport() {
        // Appends nanoTime modulo 1000, so a nanoTime ending in 123456 gives "4790000456". A rerun
        // rarely reuses a user that has already signed in.
        String user = "4790000" + System.nanoTime() % 1000;
        // The first sign-in of the day succeeds with return code 0.
        assertEquals(0, ((RewardUserActivityResponse) sendForSuccess(new RewardUserActivityRequest(user, "Sign-In")))
                .getReturnCode());
        // a second sign-in on the same day earns nothing: the server's code makes it a failure
        ResultData again = send(new RewardUserActivityRequest(user, "Sign-In"), false);
        // The refusal reaches postOnFailed, and its response holds the server's error code "3".
        assertEquals("3", ((BaseVideoResponse) again.getData()).getErrorCode());

        // One rewarded sign-in leaves a balance of 10, and the behaviour log lists it first.
        assertEquals(10, ((QueryAccountInfoResponse) sendForSuccess(new QueryAccountInfoRequest(user))).getPointsBalance());
        QueryBehaviorLogResponse log = (QueryBehaviorLogResponse) sendForSuccess(new QueryBehaviorLogRequest(user, "ALL"));
        assertEquals("Sign-In", log.getLogList().get(0).getBehavior());
    }

    @Test
    public void favouritesAddListAndRemove() {
        // One request adds both ids; favouriteIds returns them in that order.
        sendForSuccess(new FavoriteManagementRequest("ADD", "m1,s1", "VOD"));
        assertEquals(Arrays.asList("m1", "s1"), favouriteIds());

        sendForSuccess(new FavoriteManagementRequest("DELETE", "m1", "VOD"));
        assertEquals(Arrays.asList("s1"), favouriteIds());

        // a title the catalogue lacks is refused
        ResultData refused = send(new FavoriteManagementRequest("ADD", "nothing", "VOD"), false);
        // The HTTP exchange succeeded but the server's result is a failure, and that alone routes
        // the answer to postOnFailed.
        assertTrue(((BaseVideoResponse) refused.getData()).getResultStatus() == BaseVideoResponse.HttpStatus.HttpSuccess);
        assertFalse(((BaseVideoResponse) refused.getData()).isServerSuccess());
    }

    @Test
    public void aCacheableRequestIsAnsweredFromCacheThenByTheServer() {
        GetFavoriteRequest first = new GetFavoriteRequest();
        first.setContenttype("VOD");
        // Nothing is cached yet, so the only answer comes from the network.
        assertFalse(sendForSuccess(first).isCacheData());

        sendForSuccess(new FavoriteManagementRequest("ADD", "m2", "VOD"));
        Recorder recorder = new Recorder();
        GetFavoriteRequest second = new GetFavoriteRequest();
        second.setContenttype("VOD");
        // Two successes follow: the cached copy of the first answer with 0 favourites, then the
        // fresh one with m2. await(1) counts only the fresh one, so it returns after both.
        service.send(second, recorder);
        recorder.await(1);
        GetFavoriteResponse cached = (GetFavoriteResponse) recorder.successes.get(0).getData();
        GetFavoriteResponse fresh = (GetFavoriteResponse) recorder.successes.get(1).getData();
        assertEquals(2, recorder.successes.size());
        assertTrue(cached.isCacheData());
        assertEquals(0, cached.getCountTotal());
        assertFalse(fresh.isCacheData());
        assertEquals(1, fresh.getCountTotal());
    }

    @Test
    public void aFailedCallGoesToPostOnFailed() {
        // favourites need a user
        setConfig("cfg_top_user_id", "");
        ResultData noUser = send(new GetFavoriteRequest(), false);
        // Error code "2" answers a favourites request without a user.
        assertEquals("2", ((BaseVideoResponse) noUser.getData()).getErrorCode());

        // an unknown query type is the server's error
        GetProjectParameterRequest parameters = new GetProjectParameterRequest();
        parameters.setQueryType("9");
        // The answer arrives, but isServerSuccess is false for the unknown type.
        assertFalse(((BaseVideoResponse) send(parameters, false).getData()).isServerSuccess());

        // no server there
        setConfig("cfg_top_server_base_url", "http://127.0.0.1:1");
        parameters.setQueryType("0");
        // Nothing answers at that address, so the exchange itself fails with SocketError.
        assertEquals(BaseVideoResponse.HttpStatus.SocketError,
                ((BaseVideoResponse) send(parameters, false).getData()).getResultStatus());

        // no address configured
        setConfig("cfg_miniboss_url1", "");
        // With the points address empty, the account query fails with InnerError.
        assertEquals(BaseVideoResponse.HttpStatus.InnerError,
                ((BaseVideoResponse) send(new QueryAccountInfoRequest("4790001"), false).getData()).getResultStatus());
    }

    @Test
    public void aRequestWithoutASenderIsNotAnswered() {
        Recorder recorder = new Recorder();
        // An anonymous request type has no sender behind it; after 200 ms of looper time neither
        // list has received anything.
        service.send(new BaseVideoRequest() {
        }, recorder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(recorder.successes.isEmpty());
        assertTrue(recorder.failures.isEmpty());
    }

    private static void setConfig(String key, String value) {
        BootGlobalConfigWrapper.getInstance().putString(key, value);
    }

    /**
     * Linear search; the first entry with the key wins, and null is returned when none has it.
     */
    private static String customInfo(GetProjectParameterResponse response, String key) {
        for (CustomInfos info : response.getCustomInfos()) {
            if (key.equals(info.getKey())) {
                return info.getValue();
            }
        }
        return null;
    }

    /**
     * The VOD favourites' ids in server order; sendForSuccess asserts a network success.
     */
    private List<String> favouriteIds() {
        GetFavoriteRequest request = new GetFavoriteRequest();
        request.setContenttype("VOD");
        List<String> ids = new ArrayList<>();
        for (FavoriteContent content : ((GetFavoriteResponse) sendForSuccess(request)).getFavoritelist()) {
            ids.add(content.getId());
        }
        return ids;
    }

    /**
     * Requires a success and unwraps its response.
     */
    private BaseVideoResponse sendForSuccess(BaseVideoRequest request) {
        return (BaseVideoResponse) send(request, true).getData();
    }

    /** Sends and waits for the network answer (the last one), which must be of the given kind. */
    private ResultData send(BaseVideoRequest request, boolean success) {
        // A new Recorder per call, so answers to earlier requests are never counted.
        Recorder recorder = new Recorder();
        service.send(request, recorder);
        // Waits for one network answer; a cached success before it does not count.
        recorder.await(1);
        List<ResultData> expected = success ? recorder.successes : recorder.failures;
        List<ResultData> other = success ? recorder.failures : recorder.successes;
        // Any answer of the opposite kind fails the test, cached ones included.
        assertTrue("answer of the other kind: " + other, other.isEmpty());
        ResultData last = expected.get(expected.size() - 1);
        // A cached success, if any, arrives first, so the last entry should be the network answer;
        // a last entry still marked as cached fails here.
        assertNull("cached answer only", ((BaseVideoResponse) last.getData()).isCacheData() ? last : null);
        return last;
    }

    /** Records what CallbackBridge passes on. */
    private static final class Recorder extends CallbackBridge {
        /**
         * Filled in the order CallbackBridge posts results, and read by the test after await.
         */
        final List<ResultData> successes = new ArrayList<>();
        final List<ResultData> failures = new ArrayList<>();

        @Override
        protected void postOnSuccess(ResultData result) {
            successes.add(result);
        }

        @Override
        protected void postOnFailed(ResultData result) {
            failures.add(result);
        }

        /** Runs the main looper until the given number of non-cached answers came. */
        void await(int answers) {
            // A 10 s wall-clock limit; each round advances the looper 20 ms and sleeps 10 ms.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && networkAnswers() < answers) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting without the assertion below,
                    // so the caller sees however many answers came.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            assertTrue("no answer in time", networkAnswers() >= answers);
        }

        /**
         * Every failure counts, but a success counts only when not cached; one cached plus one
         * fresh success counts as 1.
         */
        private int networkAnswers() {
            int count = failures.size();
            for (ResultData result : successes) {
                if (!((BaseVideoResponse) result.getData()).isCacheData()) {
                    count++;
                }
            }
            return count;
        }
    }
}
