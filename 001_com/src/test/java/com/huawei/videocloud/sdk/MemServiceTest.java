/*
 * Calls MemService's EPG interfaces over HTTP. Before each test, logIn readies the app through
 * AppRunner, clears the session, resets StandInServer's subscription flag and logs in as a guest.
 * Tests search, add and delete a bookmark, and check authorization before and after subscribing.
 * Two tests instead overwrite the session's EPG addresses, once with text that forms no URL and
 * once with a local HttpServer that only answers 302, to see how each failure surfaces: as null,
 * or as HuaweiClientException.
 */
package com.huawei.videocloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.ability.http.exception.HuaweiClientException;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.request.AuthorizationRequest;
import com.huawei.videocloud.sdk.mem.request.BMMgmtRequest;
import com.huawei.videocloud.sdk.mem.request.DeleteBookmarkRequest;
import com.huawei.videocloud.sdk.mem.request.GetBMRequest;
import com.huawei.videocloud.sdk.mem.request.SearchRequest;
import com.huawei.videocloud.sdk.mem.response.AuthorizationResponse;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.huawei.videocloud.sdk.mem.response.SearchResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * The EPG interfaces through the app's MemService against the stand-in server, after a guest
 * login through the usermgr plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemServiceTest {

    /**
     * A singleton shared by all tests; logIn resets the session before each one.
     */
    private final MemService memService = MemService.getInstance();

    @Before
    public void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.readyForLogin(app);
        // Without clearing, a session left by an earlier test, including an EPG address
        // overwritten there, would carry into this login.
        SessionService.getInstance().clearSession();
        // A test may have subscribed, so every test starts unsubscribed.
        StandInServer.start().setSubscribed(false);
        // Every test depends on this guest login; if it fails, the test stops here.
        assertTrue("logged in", AppRunner.logInGuest().isAuthenticated());
    }

    @Test
    public void searchFindsCatalogueTitlesByName() {
        SearchResponse response = memService.search(new SearchRequest("coast", "VIDEO_VOD", 1, 25, 0));

        // Only one catalogue title matches coast, and its id is s1.
        assertEquals(1, response.getSearchCount());
        assertEquals("s1", response.getContentList().get(0).getId());
        assertEquals(ContentType.VIDEO_VOD, response.getContentList().get(0).getContentType());
    }

    @Test
    public void bookmarkIsKeptAndDeleted() {
        // Adds a bookmark for m1 at time 42; the list is then read back from the server.
        BMMgmtRequest add = new BMMgmtRequest();
        add.setAction("ADD");
        add.setContentId("m1");
        add.setBookMarkType(0);
        add.setTime(42);
        assertTrue(memService.manageBookmark(add).isSuccess());

        Bookmark bookmark = bookmarks().get(0);
        assertEquals("m1", bookmark.getBookmarkId());
        assertEquals(42, bookmark.getTime());
        // The update time is filled in by the server, since the request never sets one.
        assertNotNull(bookmark.getUpdateTime());

        assertTrue(memService.deleteBookMark(new DeleteBookmarkRequest(0, "m1")).isSuccess());
        List<Bookmark> left = bookmarks();
        // After the delete the server may send no list or an empty one; both pass.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void paidTitleIsRefusedUntilSubscribed() throws Exception {
        AuthorizationRequest request = new AuthorizationRequest("m4", 1, 0, ContentType.VIDEO_VOD);
        AuthorizationResponse refused = memService.authorization(request);
        assertFalse(refused.isSuccess());
        // The refusal carries the products that would allow the title, vip_monthly first.
        assertEquals("vip_monthly", refused.getMonthList().get(0).getId());

        assertTrue("a free title plays", memService.authorization(
                new AuthorizationRequest("m1", 1, 0, ContentType.VIDEO_VOD)).isSuccess());

        // The finally block restores unsubscribed even if the assertion fails, so later tests
        // still see the guest refused.
        StandInServer.start().setSubscribed(true);
        try {
            assertTrue(memService.authorization(request).isSuccess());
        } finally {
            StandInServer.start().setSubscribed(false);
        }
    }

    @Test
    public void anEpgAddressThatMakesNoUrlFailsTheRequestWithoutACrash() {
        // Both addresses are overwritten so that whichever one the request uses forms no URL;
        // search must return null rather than throw.
        SessionService.getInstance().setEpgUrl("no scheme");
        SessionService.getInstance().setEpgHttpsUrl("no scheme");

        assertNull(memService.search(new SearchRequest("coast", "VIDEO_VOD", 1, 25, 0)));
    }

    @Test
    public void aRedirectWithoutLocationOrInACycleFailsTheRequest() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer epg = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        epg.createContext("/", exchange -> {
            // the cycle sends each request back to itself, 50 times at most
            if (exchange.getRequestURI().getPath().startsWith("/cycle") && hits.incrementAndGet() <= 50) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + epg.getAddress().getPort() + exchange.getRequestURI());
            }
            // Every answer is a 302 with no body (-1); requests to the root path never carry a
            // Location.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        epg.start();
        try {
            for (String path : new String[] {"", "/cycle"}) {
                SessionService.getInstance().setEpgUrl("http://127.0.0.1:" + epg.getAddress().getPort() + path);
                // The https address is the same plain http server, so either address reaches it.
                SessionService.getInstance().setEpgHttpsUrl(SessionService.getInstance().getEpgUrl());
                try {
                    memService.search(new SearchRequest("coast", "VIDEO_VOD", 1, 25, 0));
                    // Reached only if search returned without throwing.
                    fail("a redirect " + path + " passed");
                } catch (HuaweiClientException expected) {
                    // the request fails as any other non-200 answer
                }
            }
            // hits counts only /cycle requests: 21 is the first request plus 20 redirects the
            // client followed before giving up, well under the 50 the server would allow.
            assertEquals(21, hits.get());
        } finally {
            epg.stop(0);
        }
    }

    private List<Bookmark> bookmarks() {
        GetBMRequest request = new GetBMRequest();
        // CACHE_NONE, so each read reaches the server and sees the add or delete just made.
        request.setBookMarkType(-1);
        request.setBufferCacheType(CacheType.CACHE_NONE);
        GetBMResponse response = memService.getBookMark(request, false);
        assertTrue(response.isSuccess());
        return response.getBookmarkList();
    }
}
