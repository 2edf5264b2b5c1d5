package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotec.plugable.api.videosdk.data.Category;
import com.huawei.odin.plugable.content.ContentTestEnv;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.widget.refresh.core.PullToRefreshBase;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.content.util.PersistenceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The home tab, its browse pages and "discover more" against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    private static final String PAGES = "com.huawei.videocloud.ui.content.";

    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        ContentTestEnv.start();
        new AppRunner().connectWifi();
        BootGlobalConfigWrapper.getInstance().putString("cfg_miniboss_url1", StandInServer.baseUrl());
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_youtube_category", "{\"categoryId\":\"yt\"}");
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_offers_category", "{\"categoryId\":\"welfare\"}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the splash screen does: the remote config's defaults
        FirebaseRemoteConfigManger.getInstance().initFirebaseConfig(host);
    }

    @Test
    public void theHomeTabHasAPageOfItsKindPerCategory() throws Exception {
        Fragment home = add((Fragment) Class.forName(PAGES + "HomeMixFragment").newInstance());
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_category_pager);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 4;
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
            Object page = ReflectionHelpers.callInstanceMethod(adapter, "getFragment", ClassParameter.from(int.class, i));
            pages.add(page.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("Featured", "Playlets", "YouTube", "Offers"), titles);
        assertEquals(Arrays.asList("ContentBrowseFragment", "PlayletFragment", "YoutubeContentFragment",
                "WelfareContentFragment"), pages);
    }

    @Test
    public void columnsShowFromTheCacheFirstThenFromTheServerWhichIsKept() throws Exception {
        Category cached = new Category();
        cached.setId("old");
        cached.setName("Cached column");
        cached.setLayoutValue(1);
        save(new ArrayList<>(Collections.singletonList(cached)), "FEATUREDMOBNEW");
        setOnline(false);
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !columns(page).isEmpty();
            }
        });
        assertEquals("offline: the kept columns", Collections.singletonList("Cached column"), columns(page));

        setOnline(true);
        pullDown(page);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns(page).contains("Popular");
            }
        });
        assertEquals(Arrays.asList("Popular", "Series", "Documentaries", "New this week"), columns(page));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object kept = load("FEATUREDMOBNEW");
                return kept instanceof List && ((List<?>) kept).size() == 4;
            }
        });
    }

    @Test
    public void theBannerComesFromTheServerAndAnEmptyAnswerRemovesIt() throws Exception {
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header(page) != null;
            }
        });
        List<?> banner = (List<?>) ReflectionHelpers.callInstanceMethod(header(page), "getBannerData");
        assertEquals(3, banner.size());

        // a tab whose banner category has nothing: the kept banner shows, then goes
        Map<String, Object> login = new HashMap<>();
        login.put("categories", "{\"FEATUREDMOBNEW\":{\"bannerId\":\"c3\"}}");
        LoginConfig.getInstance().setLoginParameter(login);
        save(new ArrayList<>(banner), "c3");
        final Fragment second = add(browsePage("FEATUREDMOBNEW", "Featured"));
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return header(second) == null && load("c3") == null && !columns(second).isEmpty();
            }
        });
        assertEquals("c3 is the banner, not a column", Arrays.asList("Popular", "Series", "New this week"),
                columns(second));
    }

    @Test
    public void discoverMoreShowsTheCategorysFilmsAndPullingDownLoadsThemAgain() throws Exception {
        ContentTestEnv.login();
        Class<? extends Activity> page = Class.forName("com.huawei.videocloud.ui.content.secondary.DiscoverNormalMoreActivity")
                .asSubclass(Activity.class);
        Intent intent = new Intent(app, page);
        intent.putExtra("vod_category_id", "c1");
        intent.putExtra("vod_category_name", "Popular");
        Activity more = Robolectric.buildActivity(page, intent).setup().get();
        assertEquals("Popular", ((TextView) more.findViewById(R.id.common_title_center_tv)).getText().toString());
        final RecyclerView grid = (RecyclerView) more.findViewById(R.id.recycler_view);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("one page holds them all", View.GONE, more.findViewById(R.id.pull_to_load_footer).getVisibility());

        Object pull = more.findViewById(R.id.discover_more_pulltorefresh_layout);
        Object listener = ReflectionHelpers.getField(more, "refreshListener");
        ReflectionHelpers.callInstanceMethod(listener, "onRefresh", ClassParameter.from(pull.getClass(), pull));
        ContentTestEnv.idle(1500);
        assertEquals("the page again, not added", 4, grid.getAdapter().getItemCount());
    }

    @Test
    public void aPosterOpensItsDetail() throws Exception {
        final Fragment page = add(browsePage("FEATUREDMOBNEW", "Featured"));
        final RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns(page).contains("Popular") && findPoster(list) != null;
            }
        });
        findPoster(list).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertNotNull("a detail opened", detail);
        assertEquals("com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity",
                detail.getComponent().getClassName());
    }

    private Fragment add(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static Fragment browsePage(String id, String name) throws ClassNotFoundException {
        return (Fragment) ReflectionHelpers.callStaticMethod(Class.forName(PAGES + "ContentBrowseFragment"),
                "newInstance", ClassParameter.from(String.class, id), ClassParameter.from(String.class, name));
    }

    /** The columns a browse page shows, by name. */
    private static List<String> columns(Fragment page) {
        RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        List<?> categories = (List<?>) ReflectionHelpers.getField(list.getAdapter(), "categories");
        List<String> names = new ArrayList<>();
        for (Object category : categories) {
            names.add(((Category) category).getName());
        }
        return names;
    }

    private static View header(Fragment page) {
        RecyclerView list = (RecyclerView) ReflectionHelpers.getField(page, "mRecyclerView");
        return (View) ReflectionHelpers.getField(list.getAdapter(), "headerView");
    }

    /** Pulls the page down, as the user's gesture does once let go. */
    @SuppressWarnings("unchecked")
    private static void pullDown(Fragment page) {
        PullToRefreshBase<RecyclerView> refresh = (PullToRefreshBase<RecyclerView>) ReflectionHelpers.getField(page,
                "mPullRefreshRecyclerView");
        PullToRefreshBase.OnRefreshListener<RecyclerView> listener = ReflectionHelpers.getField(refresh, "refreshListener");
        listener.onPullDownToRefresh(refresh);
    }

    private static View findPoster(View view) {
        if (view.getId() == R.id.item_poster_image_view) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPoster(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setOnline(boolean online) {
        if (online) {
            new AppRunner().connectWifi();
        } else {
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    private void save(Object value, final String name) throws Exception {
        PersistenceCenter.getInstance().saveObjectWithName(app, value, name);
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return load(name) != null;
            }
        });
    }

    /** What the app keeps under the name, null when nothing. */
    private Object load(String name) throws Exception {
        final Object[] loaded = new Object[1];
        final boolean[] done = new boolean[1];
        PersistenceCenter.getInstance().loadObjectWithName(app, name, new PersistenceCenter.CallBack() {
            @Override
            public void onLoadDataSuccess(Object object) {
                loaded[0] = object;
                done[0] = true;
            }

            @Override
            public void onLoadDataFailed() {
                done[0] = true;
            }
        });
        ContentTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return loaded[0];
    }
}
