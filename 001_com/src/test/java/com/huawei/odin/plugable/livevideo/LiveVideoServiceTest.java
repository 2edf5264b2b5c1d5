package com.huawei.odin.plugable.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.Catalogue;
import standin.StandInServer;

/**
 * The live service against the stand-in server, found by the framework and registered with the
 * config center as the start does. The live list is the operator's list under the live root
 * category (here the catalogue's root, whose categories stand for channels).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private IServiceLiveVideo service;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        EnvironmentEx.registAppContext(app);
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        BootGlobalConfigWrapper.getInstance().putString("cfg_epg_live_category_root_id", "0");
        AppRunner.initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        service = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void liveViewShowsTheLiveListAndATapOpensTheChannelsProgrammePage() throws IOException {
        ILiveViewProxy live = service.createLiveView(activity);
        ListView list = listOf(live.getView());
        live.refresh();
        awaitItems(list);
        List<Catalogue.Category> channels = rootCategories();
        assertEquals(names(channels), items(list));

        list.performItemClick(list, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchProgramActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(channels.get(1).id, next.getStringExtra(SearchProgramActivity.EXTRA_CHANNEL_ID));

        SearchProgramActivity page = Robolectric.buildActivity(SearchProgramActivity.class, next).setup().get();
        ListView pageList = listOf(page.findViewById(android.R.id.content));
        awaitItems(pageList);
        assertEquals(Arrays.asList(channels.get(1).name), items(pageList));
    }

    @Test
    public void programmeSearchShowsTheMatchesOrSaysNoneWereFound() throws IOException {
        ISearchViewProxy search = service.createSearchProgramView(activity);
        ListView list = listOf(search.getView());
        String name = rootCategories().get(0).name;
        search.search(name.substring(1).toUpperCase(Locale.ROOT));
        awaitItems(list);
        assertTrue(items(list).contains(name));

        search.search("no such programme");
        idle(1000);
        assertEquals(0, list.getCount());
        assertEquals("No programmes found.", ((TextView) list.getEmptyView()).getText().toString());
    }

    @Test
    public void withoutALiveRootCategoryTheLiveViewSaysThereAreNoChannels() {
        BootGlobalConfigWrapper.getInstance().putString("cfg_epg_live_category_root_id", "");
        ILiveViewProxy live = service.createLiveView(activity);
        live.refresh();
        ListView list = listOf(live.getView());
        assertEquals(0, list.getCount());
        assertEquals("No live channels.", ((TextView) list.getEmptyView()).getText().toString());
    }

    /** The catalogue's categories under its root: the live list when the live root is "0". */
    public static List<Catalogue.Category> rootCategories() throws IOException {
        List<Catalogue.Category> root = new ArrayList<>();
        for (Catalogue.Category category : StandInServer.start().catalogue().categories) {
            if (category.parentId == null || category.parentId.isEmpty()) {
                root.add(category);
            }
        }
        return root;
    }

    public static List<String> names(List<Catalogue.Category> categories) {
        List<String> names = new ArrayList<>();
        for (Catalogue.Category category : categories) {
            names.add(category.name);
        }
        return names;
    }

    public static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listOf(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }

    /** Runs the main looper until the server's answer filled the list. */
    public static void awaitItems(ListView list) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && list.getCount() == 0) {
            idle(20);
        }
        assertTrue("no live list in time", list.getCount() > 0);
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }
}
