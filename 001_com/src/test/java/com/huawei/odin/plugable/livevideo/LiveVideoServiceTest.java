/*
 * Builds the live-video service as app start-up would and checks its live view when no live root
 * category is set. setUp registers the context and starts StandInServer, whose base URL becomes
 * the top server URL. It then initialises the framework and runs the config start-up before
 * looking the service up by name. A real Activity, created, started and resumed by setup(), hosts
 * the live view. The static helpers read the catalogue's channel names, find the first ListView
 * inside a view tree and list its items as strings.
 */
package com.huawei.odin.plugable.livevideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.livevideo.IServiceLiveVideo;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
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
import java.util.ArrayList;
import java.util.List;

import standin.Catalogue;
import standin.StandInServer;

/**
 * The live service against the stand-in server, found by the framework and registered with the
 * config center as the start does. The live list is the operator's list under the live root
 * category (the catalogue's live root, which the EPG login names).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private IServiceLiveVideo service;

    /**
     * Only used as the host the live view is created for.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        EnvironmentEx.registAppContext(app);
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        AppRunner.initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        service = (IServiceLiveVideo) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutALiveRootCategoryTheLiveViewSaysThereAreNoChannels() {
        // An empty string, not a removed key, is what leaves the live root unset here.
        BootGlobalConfigWrapper.getInstance().putString("cfg_epg_live_category_root_id", "");
        ILiveViewProxy live = service.createLiveView(activity);
        live.refresh();
        // getView may return a container, so the list is searched for inside it.
        ListView list = listOf(live.getView());
        assertEquals(0, list.getCount());
        // With no root category no request is made for channels, and the list shows its empty view
        // with this text.
        assertEquals("No live channels.", ((TextView) list.getEmptyView()).getText().toString());
    }

    /** The names of the catalogue's live channels. */
    public static List<String> channelNames() throws IOException {
        List<String> names = new ArrayList<>();
        // Calls StandInServer.start() again and uses the server it returns for its catalogue.
        for (Catalogue.Channel channel : StandInServer.start().catalogue().live.channels) {
            names.add(channel.name);
        }
        return names;
    }

    /**
     * Depth-first in child order: the view itself, then each child's subtree; the first ListView
     * found wins, and null means none.
     */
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
            // String.valueOf turns each adapter item into its text, with null items becoming
            // "null".
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }
}
