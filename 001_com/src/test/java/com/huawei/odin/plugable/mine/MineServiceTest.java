/*
 * Tests adding, listing and removing favourites through the mine service, with the video SDK
 * service talking to StandInServer. setUp points the top server URL at StandInServer and gives
 * each test a user id made from System.nanoTime(), so favourites on the server start empty for
 * every test. It then registers the video SDK service as a consumer of a new ConfigCenter before
 * looking up the mine service. manage and query start a request and then poll the main looper
 * through await until enough callbacks have arrived. A query can answer twice: once from the cache
 * and once from the server, told apart by the EXT_GET_FAVORITE_FROM_CACHE extra ("true" or
 * "false").
 */
package com.huawei.odin.plugable.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback.EXT_GET_FAVORITE_FROM_CACHE;

import android.app.Application;
import android.os.Looper;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IManagerFavoriteCallback;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.data.Vod;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Favourites through the mine plug-in as the detail and the favourites list use it: found by the
 * framework, talking to the stand-in server through the video SDK plug-in, one user per test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineServiceTest {

    private IServiceMine mine;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        // A fresh user id per test keeps favourites added by one test out of another's lists.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_user_id", "user-" + System.nanoTime());
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        // The video SDK service is registered before the mine service is used, since the mine
        // service's requests go through it.
        new ConfigCenter().registerConsumer((IConfigConsumer) framework.findService("videosdk.IServiceVideoSDK"));
        mine = (IServiceMine) framework.findService("mine.IServiceMine");
    }

    @Test
    public void aFavouriteIsAddedListedWithItsDetailAndRemoved() {
        assertTrue(manage(true, "m1"));
        Answer listed = fromServer(query());
        assertEquals(1, listed.vods.size());
        assertEquals("m1", listed.vods.get(0).getId());
        // A non-empty name shows the listed item was filled in with its detail, not just its id.
        assertFalse(listed.vods.get(0).getName().isEmpty());

        assertTrue(manage(false, "m1"));
        // the cached list (with m1) is answered too, before or after the server's
        List<Answer> answers = query(2);
        assertEquals("m1", fromCache(answers).vods.get(0).getId());
        // The cache still held m1 from the earlier query, while the server's list is already empty
        // after the removal.
        assertTrue(fromServer(answers).vods.isEmpty());
    }

    @Test
    public void theListIsAnsweredFromTheCacheThenByTheServer() {
        assertTrue(fromServer(query()).vods.isEmpty());
        assertTrue(manage(true, "m2"));

        List<Answer> answers = query(2);
        // Exactly two answers: the earlier empty list from the cache, then the server's list with
        // the newly added m2.
        assertEquals(2, answers.size());
        // Adding m2 did not update the cached list, which still holds the empty answer of the
        // first query.
        assertTrue(fromCache(answers).vods.isEmpty());
        assertEquals("m2", fromServer(answers).vods.get(0).getId());
    }

    @Test
    public void aFavouriteNeedsALoggedInUser() {
        // An empty user id stands for no logged-in user; both the add and the query must then
        // fail.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_user_id", "");
        assertFalse(manage(true, "m1"));
        assertFalse(query().get(0).success);
    }

    /** Adds or removes one title and waits for the result. */
    private boolean manage(boolean add, String id) {
        final List<Boolean> results = new ArrayList<>();
        IManagerFavoriteCallback callback = new IManagerFavoriteCallback() {
            @Override
            public void onManagerResult(boolean isSuccess, Map<String, String> errorMap) {
                // Runs on the main looper while await idles it, so the list needs no locking.
                results.add(isSuccess);
            }
        };
        if (add) {
            mine.addFavorite(id, callback);
        } else {
            mine.deleteFavorites(Collections.singletonList(id), callback);
        }
        await(results, 1);
        // Only the first result counts; await has ensured there is at least one.
        return results.get(0);
    }

    private List<Answer> query() {
        return query(1);
    }

    /**
     * Queries the favourites and returns the answers once the server's list (or a failure) and at
     * least {@code count} answers in all have come; a list from the cache is answered too, once
     * per answer of its detail request.
     */
    private List<Answer> query(int count) {
        final List<Answer> results = new ArrayList<>();
        final List<Answer> last = new ArrayList<>();
        mine.queryFavorites(new IQueryFavoritesCallback() {
            @Override
            public void onQueryResult(boolean isSuccess, List<Vod> vodList, Map<String, String> errorExtras) {
                Answer answer = new Answer(isSuccess, vodList, errorExtras);
                results.add(answer);
                // On failure the extras are not read, because || stops at !isSuccess; a failure or
                // a server answer ends the wait, a cache answer alone does not.
                if (!isSuccess || "false".equals(errorExtras.get(EXT_GET_FAVORITE_FROM_CACHE))) {
                    last.add(answer);
                }
            }
        });
        // The server's answer or a failure must come first; a count reached by cache answers alone
        // would not be enough.
        await(last, 1);
        await(results, count);
        return results;
    }

    private static Answer fromServer(List<Answer> answers) {
        return withCacheFlag(answers, "false");
    }

    private static Answer fromCache(List<Answer> answers) {
        return withCacheFlag(answers, "true");
    }

    /**
     * Returns the first answer whose cache extra equals the given flag, or fails the test if there
     * is none.
     */
    private static Answer withCacheFlag(List<Answer> answers, String fromCache) {
        for (Answer answer : answers) {
            if (fromCache.equals(answer.extras.get(EXT_GET_FAVORITE_FROM_CACHE))) {
                return answer;
            }
        }
        throw new AssertionError("no answer with " + EXT_GET_FAVORITE_FROM_CACHE + "=" + fromCache);
    }

    private static void await(List<?> results, int count) {
        // Waits up to 10 seconds of real time, idling 20 ms of main-looper time and sleeping 10 ms
        // per round, so callbacks posted from the app's own threads can land.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before returning early, so the caller's thread
                // still sees the interrupt.
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("no answer in time", results.size() >= count);
    }

    /** One answer of queryFavorites. */
    private static final class Answer {
        /**
         * The arguments of one onQueryResult call, kept as given.
         */
        final boolean success;
        final List<Vod> vods;
        final Map<String, String> extras;

        Answer(boolean success, List<Vod> vods, Map<String, String> extras) {
            this.success = success;
            this.vods = vods;
            this.extras = extras;
        }
    }
}
