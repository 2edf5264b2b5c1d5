package com.huawei.videocloud.ui.main.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.huawei.odin.plugable.livevideo.LiveVideoServiceTest;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The live tab as the main screen drives it: asked to load (externalInitFragment) before its page
 * exists, it shows the live list once it does.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void anAskBeforeThePageExistsLoadsTheLiveListOnceItDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        BootGlobalConfigWrapper.getInstance().putString("cfg_epg_live_category_root_id", "0");
        AppRunner.initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LiveFragment fragment = new LiveFragment();
        fragment.externalInitFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = LiveVideoServiceTest.listOf(fragment.getView());
        LiveVideoServiceTest.awaitItems(list);
        assertEquals(LiveVideoServiceTest.names(LiveVideoServiceTest.rootCategories()), LiveVideoServiceTest.items(list));
    }
}
