/*
 * Drives BootLogicImpl.prepare against StandInServer and observes it only through the message
 * codes it posts to handlers registered with HandlerManager. setUp first points BootConfig at the
 * app context, starts the server and waits for Framework to report a successful init. It then runs
 * BootStartUp and only after that registers the recorder. The waits both pump the main looper and
 * sleep in real time, so that work on other threads gets time to post back. Tests that need an
 * empty cache remove the cached top config first.
 */
package com.huawei.videocloud.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.BootStartUp;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.ui.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The boot logic's local and top config against the stand-in server: the config files in assets
 * decrypt, the top config comes from the server and is cached, and the cache stands in when the
 * server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class BootLogicImplTest {

    /**
     * Message what codes the boot logic posts; the recorder collects them in arrival order.
     */
    private static final int LOCAL_CONFIG_FAILED = 50000001;
    private static final int TOP_CONFIG_LOADED = 50000002;
    private static final int TOP_CONFIG_FAILED = 50000003;

    private final List<Integer> messages = new ArrayList<>();
    /**
     * Bound to the main looper, so messages reach handleMessage only when idle pumps that looper.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        BootConfig.getInstance().context = App.getContext();
        StandInServer.start();
        // A one-element array lets the anonymous listener set a flag the method can read
        // afterwards.
        final boolean[] ready = new boolean[1];
        Framework.getInstance().init(App.getContext(), new Framework.OnInitListener() {
            @Override
            public void onInit(boolean ok) {
                ready[0] = ok;
            }
        });
        // Up to 200 rounds of 50 ms, about ten seconds, before the assertion gives up.
        for (int i = 0; i < 200 && !ready[0]; i++) {
            idle(50);
        }
        assertTrue("the framework starts", ready[0]);
        new BootStartUp().startUp();
        HandlerManager.getInstance().register(recorder);
    }

    @After
    public void tearDown() throws Exception {
        HandlerManager.getInstance().unRegister(recorder);
        // Two tests stop the server; starting it here brings it back for whatever runs next.
        StandInServer.start();
    }

    @Test
    public void localConfigDecryptsAndTopConfigIsFetchedAndCached() {
        // With the cache cleared, the loaded message can only come from the server's answer.
        forgetCachedTopConfig();
        bootLogic().prepare();
        waitFor(TOP_CONFIG_LOADED);

        assertFalse(messages.contains(LOCAL_CONFIG_FAILED));
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        assertEquals(StandInServer.baseUrl(), config.getString("cfg_top_server_base_url"));
        assertEquals("standin-app-key", config.getString("cfg_AppKey"));
        assertEquals("standin-app-secret", config.getString("cfg_AppSecret"));
        assertEquals(StandInServer.baseUrl() + "/web/agreement.html?lang=en", config.getString("cfg_agreement_url"));
        assertNotNull("the answer is kept for the next start", BootConfig.getInstance().getTopConfigItem());
    }

    @Test
    public void cachedTopConfigStandsInWhenTheServerIsDown() {
        bootLogic().prepare();
        waitFor(TOP_CONFIG_LOADED);
        // Blanks one value, so that its return to "launch" after the server is stopped can only
        // come from the kept answer being applied again.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_static_ad_show_id", "");
        // From here on, only the messages of the second prepare are checked.
        messages.clear();

        StandInServer.stop();
        bootLogic().prepare();
        waitFor(TOP_CONFIG_LOADED);
        // The extra second gives a late failure message time to arrive before asserting that none
        // did.
        idle(1000);
        assertFalse("the server's failure after the cache is not reported", messages.contains(TOP_CONFIG_FAILED));
        assertEquals("launch", BootGlobalConfigWrapper.getInstance().getString("cfg_top_static_ad_show_id"));
    }

    @Test
    public void noCacheAndServerDownFails() {
        forgetCachedTopConfig();
        StandInServer.stop();
        bootLogic().prepare();
        waitFor(TOP_CONFIG_FAILED);
        assertFalse(messages.contains(TOP_CONFIG_LOADED));
    }

    /** A boot logic of its own, as each start of the app has. */
    private static BootLogicImpl bootLogic() {
        // Each call returns a fresh instance that has already been through init, so no state
        // carries over between prepare runs.
        BootLogicImpl logic = new BootLogicImpl();
        logic.init();
        return logic;
    }

    private static void forgetCachedTopConfig() {
        // Removes the key from both the memory store and the BootConfig preferences file.
        AbilityServiceFactory.getInstance().getMemStoreService().remove("key_boot_top_config_item");
        AbilityServiceFactory.getInstance().getSPStoreService().remove("BootConfig", "key_boot_top_config_item");
    }

    private void waitFor(int message) {
        // Up to 300 rounds of 50 ms, about 15 seconds; the failure message lists what did arrive.
        for (int i = 0; i < 300 && !messages.contains(message); i++) {
            idle(50);
        }
        assertTrue("message " + message + " among " + messages, messages.contains(message));
    }

    private static void idle(long millis) {
        // Advances the looper's clock so delayed messages run, then sleeps as long in real time
        // for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }
}
