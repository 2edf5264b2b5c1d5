package com.huawei.videocloud.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.oneKey.OneKeyPopWindow;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.sqm.SQMGetParam;
import com.huawei.sqm.SQMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * One-key diagnose and quality reporting of a free title playing inline on its detail, as the
 * player SDK's host switches them on: through the player the view plays with, down to the stand-in
 * engine's records (read against assets/diagnose.txt) and its SQM session. The start and the play
 * are PlayerMultipleViewTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyDiagnoseTest {

    /**
     * The play test serves as the app here: its setUp and tearDown are called by hand.
     */
    private final PlayerMultipleViewTest app = new PlayerMultipleViewTest();

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
        // Released after the app's teardown, so the next test's register starts from nothing.
        SQMManager.sqmRelease();
    }

    @Test
    public void theOneKeyWindowTellsThePlayInEnglishAndCloses() throws Exception {
        app.open("m1");
        app.awaitPlaying();
        // The engine player inside the view's main player, where the switch is set.
        DmpPlayer player = app.control.mainPlayer.playerCore.hAPlayer;

        // 1: English
        player.setProperties(HASetParam.ONE_KEY_SWITCH, 1);
        final List<String> rows = new ArrayList<String>();
        app.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows.clear();
                // Cleared each round, so only the rows of the latest one-key window count.
                rows.addAll(rows(popup()));
                return rows.contains("The media is ready");
            }
        });
        assertTrue(rows.contains("Connected to the media server, answer 200"));
        PopupWindow window = popup();
        assertTrue(window.isShowing());

        // -1 switches the window off, and it must close at once.
        player.setProperties(HASetParam.ONE_KEY_SWITCH, -1);
        assertFalse(window.isShowing());
    }

    @Test
    public void theQualityEngineCountsTheSecondsPlayed() throws Exception {
        // Registered before the title opens, so its play is reported.
        register();
        app.open("m1");
        app.awaitPlaying();
        final int[] seconds = {0};
        app.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each read gives only the seconds since the last one, so the rounds add up.
                seconds[0] += secondsPlayed();
                return seconds[0] >= 2;
            }
        });
        // Reported seconds can't run ahead of the play position in seconds by more than one.
        assertTrue(seconds[0] <= app.control.getCurrentPosition() / 1000 + 1);
    }

    // ---- the rules

    @Test
    public void aPausedTitleAddsNoSecondsPlayed() throws Exception {
        register();
        app.open("m1");
        app.awaitPlaying();
        app.control.pausePlayer();
        // the cycle under way when it paused is reported, then only paused cycles follow
        app.runner.run(1500);
        // This read discards the cycle that was under way when it paused.
        secondsPlayed();
        app.runner.run(3000);
        assertEquals(0, secondsPlayed());
    }

    /** The SDK's host registers the quality reporting with its server, as it does before play. */
    private static void register() throws Exception {
        SQMManager.SQMInitParam param = new SQMManager.SQMInitParam();
        param.setServerUrl(StandInServer.baseUrl() + "/sqm");
        param.setInitData("{\"terminalType\":\"phone\"}");
        final int[] told = {0};
        SQMManager.sqmInit(param, new SQMManager.OnInitStateCallBack() {
            @Override
            public void initCallBack(int stateCode) {
                told[0] = stateCode;
            }
        });
        // Up to 50 waits of 100 ms, 5 s of real time; a state of 0 means not told yet.
        for (int i = 0; i < 50 && told[0] == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("registered", 1, told[0]);
        assertTrue(SQMManager.isSQMInitedOK());
    }

    /** The seconds played (at any bitrate) that the reporting fed the engine since the last read. */
    private static int secondsPlayed() {
        int sum = 0;
        // Comma-separated counts; an empty string fails the parse with NumberFormatException.
        String histogram = (String) SQMManager.getParamThroughSQM(SQMGetParam.PROFILE_STREAN_NUMBER_ONCE);
        for (String bin : histogram.split(",")) {
            sum += Integer.parseInt(bin.trim());
        }
        return sum;
    }

    /** The one-key window the app shows, or null. */
    private static PopupWindow popup() {
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a one-key window counts; any other latest popup gives null.
        return latest instanceof OneKeyPopWindow ? latest : null;
    }

    /** The texts of the rows a window's list shows. */
    private static List<String> rows(PopupWindow window) {
        List<String> texts = new ArrayList<String>();
        if (window != null) {
            ListView list = (ListView) window.getContentView();
            ListAdapter adapter = list.getAdapter();
            // A missing adapter gives no rows.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Each row is built fresh, with no view to reuse, and its text read from text1.
                TextView row = (TextView) adapter.getView(i, null, list).findViewById(android.R.id.text1);
                texts.add(String.valueOf(row.getText()));
            }
        }
        return texts;
    }
}
