package com.huawei.videocloud.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elrotec.plugable.api.AbilityServiceFactory;
import com.huawei.clientplayer.PlayerHost;
import com.huawei.odin.plugable.livevideo.LiveVideoServiceTest;
import com.huawei.odin.plugable.livevideo.view.search.SearchProgramActivity;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootConfig;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.util.ViewUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The live tab from the start: the app starts, the policy is agreed, the Live tab lists the
 * catalogue's channels, a tap opens the channel's page, which lists the channel's programmes and
 * plays the channel through the player stack and the stand-in engine; a tap on a programme plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.endTask();
    }

    @Test
    public void theLiveTabListsTheChannelsAndAChannelsPagePlaysIt() throws Exception {
        // a new process of the app on its first start
        BootConfig.getInstance().context = App.getContext();
        // A new process: no main screen yet.
        ViewUtil.getInstance().setHasPhoneMain(false);
        // A first start, so the policy and guide views show again.
        for (String key : new String[] {"key_boot_is_show_policy_view", "key_boot_is_show_guide_view"}) {
            AbilityServiceFactory.getInstance().getMemStoreService().remove(key);
            AbilityServiceFactory.getInstance().getSPStoreService().remove("BootConfig", key);
        }
        StandInServer.start();
        // The player stack begins as in a new process.
        PlayerHost.newProcess(RuntimeEnvironment.getApplication());
        runner.launch();
        final Activity[] shown = new Activity[1];
        // Tries the tap and the follow again until the main screen comes up. A tap made before the
        // policy view shows finds nothing.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!(shown[0] instanceof PhoneMainActivity)) {
                    AppRunner.tap(runner.current(), "Agree");
                    shown[0] = runner.followNext();
                }
                return shown[0] instanceof PhoneMainActivity;
            }
        });
        // a CDN address set: the stand-in server under another name, so each title plays from there
        String cdn = "http://localhost:" + StandInServer.PORT;
        // Set once the main screen is up and before anything plays, so both play URLs below start
        // with cdn.
        ConfigCenterWrapper.getInstance().set("cfg_cdn_url", cdn);
        assertTrue(AppRunner.tap(shown[0], "Live"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // containsAll: the order of the channels on screen does not matter.
                return AppRunner.visibleTexts(shown[0]).containsAll(LiveVideoServiceTest.channelNames());
            }
        });

        assertTrue(AppRunner.tap(shown[0], "Sport Live"));
        // Runs the app so the tap can start the channel page before it is followed.
        runner.run(100);
        final SearchProgramActivity page = (SearchProgramActivity) runner.followNext();
        final MainPlayer player = ReflectionHelpers.getField(page, "player");
        // the channel plays live: a live stream's position is the player's window, it does not move
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isPlaying();
            }
        });
        // Live plays with duration=3600, one hour. The catch-up below uses 2400.
        assertEquals(cdn + "/media/m3.mp4?duration=3600", ReflectionHelpers.getField(player.playerCore, "playUrl"));
        assertEquals(Arrays.asList("Ski Jumping Final"),
                LiveVideoServiceTest.items(LiveVideoServiceTest.listOf(page.findViewById(android.R.id.content))));

        // a programme plays as catch-up, its recording (40 minutes) from its start
        assertTrue(AppRunner.tap(page, "Ski Jumping Final"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2,400,000 ms is 40 minutes, the recording's length, matching duration=2400 s. A
                // position past 1000 ms means playback has moved.
                return player.getDuration() == 2400000 && player.getPosition() > 1000;
            }
        });
        assertEquals(cdn + "/media/m3.mp4?duration=2400", ReflectionHelpers.getField(player.playerCore, "playUrl"));
    }

    /** Runs the app until the condition holds. */
    private void await(Callable<Boolean> condition) throws Exception {
        // A deadline of 20 s of real time. The condition is checked once more afterwards, so the
        // failure message shows the current screen.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            runner.run(100);
        }
        assertTrue("not in time on " + runner.current()
                + (runner.current() == null ? "" : " " + AppRunner.visibleTexts(runner.current())), condition.call());
    }
}
