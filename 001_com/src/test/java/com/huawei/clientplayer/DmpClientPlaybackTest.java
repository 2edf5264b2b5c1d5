package com.huawei.clientplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.dmpbase.DmpBase;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.remoteplayer.RemoteService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A player the app creates (MediaFactory → DmpClient → ClientBinder → the in-process player
 * service → PowerPlayer → PEPlayer) playing a URL of a local server with the stand-in engine: the
 * engine's notify codes arrive as the app's listener callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DmpClientPlaybackTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the test thread reads the list while callbacks append to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private DmpPlayer player;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which base then reads back, so runs never
        // clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only paths under /media/ succeed and anything else gets 404, which the refusal test
            // relies on; a length of -1 means no body is sent.
            int status = exchange.getRequestURI().getPath().startsWith("/media/") ? 200 : 404;
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // what a device does for bindService: the service's binder, in this process
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service through its creation; the binder from its onBind is what
        // bindService will hand over for this component.
        IBinder binder = Robolectric.setupService(RemoteService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class), binder);
        DmpBase.open(app, 0, "");
        // Has to come after the bindService registration, so that the fresh ClientBinder binds to
        // this test's service.
        PlayerHost.newProcess(app);
    }

    @After
    public void tearDown() {
        // null when setUp or create failed before the assignment.
        if (player != null) {
            player.release();
        }
        server.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String event) throws InterruptedException {
        // Up to 400 rounds of a 20 ms sleep plus a looper idle, about 8 s; on failure the message
        // lists every event seen so far.
        for (int i = 0; i < 400 && !events.contains(event); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    private DmpPlayer create(String url) {
        // Every listener writes a label to events; the URL goes both to the factory and to
        // setDataSource.
        DmpPlayer p = MediaFactory.create(RuntimeEnvironment.getApplication(), DmpFactory.PLAYER_CODEC_AUTO, url);
        p.setOnPreparedListener(mp -> events.add("prepared"));
        p.setOnCompletionListener(mp -> events.add("completion"));
        p.setOnBufferingUpdateListener(new DmpPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(DmpPlayer mp, int percent) {
                events.add("buffering " + percent);
            }

            @Override
            public void onStartPlaying(DmpPlayer mp) {
                events.add("playing");
            }
        });
        p.setOnSeekListener(new DmpPlayer.OnSeekListener() {
            @Override
            public void onSeekComplete(DmpPlayer mp) {
                events.add("seek complete");
            }

            @Override
            public void onSeekStart(DmpPlayer mp) {
                events.add("seek start");
            }
        });
        // Errors are recorded as "error what/extra", so a test can wait for an exact pair of
        // codes.
        p.setOnErrorListener((mp, what, extra, obj) -> events.add("error " + what + "/" + extra));
        p.setDataSource(url);
        return p;
    }

    @Test
    public void aTitlePlaysFromPreparedToItsEnd() throws Exception {
        player = create(base + "/media/movie.mp4?duration=3");
        // prepare returns before preparation ends; only the prepared callback marks the end.
        player.prepare();
        await("prepared");
        // duration=3 in the URL gives a duration of 3000 ms.
        assertEquals(3000, player.getDuration());
        // the engine's one-key diagnose records, oldest first, then none
        assertTrue(((String) player.getProperties(HAGetParam.ONE_KEY_DATA)).contains("|PE_CONNECT_OK|200"));
        assertTrue(((String) player.getProperties(HAGetParam.ONE_KEY_DATA)).contains("|PE_PREPARED"));
        // With both records taken, a third read gives the empty string rather than null.
        assertEquals("", player.getProperties(HAGetParam.ONE_KEY_DATA));

        player.start();
        await("playing");
        // 300 ms of playback is enough for the position to move past zero.
        Thread.sleep(300);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);

        player.seekTo(2000, 1);
        await("seek complete");
        // Seeking to 2000 of 3000 ms: the check allows 100 ms below the target, and about one
        // second then remains until completion.
        assertTrue(player.getCurrentPosition() >= 1900);
        await("completion");
        // Buffering reaches 100 only after prepared, and the seek start comes before its
        // completion.
        assertTrue(events.indexOf("prepared") < events.indexOf("buffering 100"));
        assertTrue(events.indexOf("seek start") < events.indexOf("seek complete"));
    }

    @Test
    public void pausedStaysPutUntilPlayedAgain() throws Exception {
        // A 30 s title can't reach its end during the test.
        player = create(base + "/media/movie.mp4?duration=30");
        player.prepare();
        await("prepared");
        player.start();
        await("playing");
        player.pause();
        // The position is sampled 100 ms after the pause and must not change over the next 400 ms.
        Thread.sleep(100);
        int at = player.getCurrentPosition();
        Thread.sleep(400);
        assertEquals(at, player.getCurrentPosition());
        assertTrue(!player.isPlaying());

        // Cleared so that await waits for a new "playing" rather than finding the earlier one.
        events.clear();
        player.start();
        await("playing");
        Thread.sleep(300);
        assertTrue(player.getCurrentPosition() > at);
    }

    @Test
    public void tracksAndDefinitionsAreTheEngineAndSwitchThroughIt() throws Exception {
        // Three bitrates, plus two audio and two subtitle languages.
        player = create(base + "/media/movie.mp4?duration=30&bitrates=500000,1000000,2500000"
            + "&audio=en,nl&subtitles=en,nl");
        player.prepare();
        await("prepared");
        assertArrayEquals(new String[] {"en", "nl"}, (String[]) player.getProperties(HAGetParam.AUDIO_TRACK_INFO));
        assertArrayEquals(new String[] {"en", "nl"}, (String[]) player.getProperties(HAGetParam.SUBTITLES_TRACK_INFO));
        assertArrayEquals(new int[] {500000, 1000000, 2500000}, (int[]) player.getProperties(HAGetParam.MEDIA_BITRATES));
        // Before any choice, the playing bitrate is 1000000, the middle of the three.
        assertEquals(1000000, player.getProperties(HAGetParam.PLAY_BITRATE));

        player.setProperties(HASetParam.SWITCH_SUBTITLES_TRACK, "nl");
        assertEquals("nl", player.getProperties(HAGetParam.PRESENT_SUBTITLE));
        player.setProperties(HASetParam.SWITCH_AUDIO_TRACK, "nl");
        // PRESENT_AUDIO gives an index, 1 for "nl" in {"en", "nl"}, whereas PRESENT_SUBTITLE gives
        // the name.
        assertEquals(1, player.getProperties(HAGetParam.PRESENT_AUDIO));
        player.setProperties(HASetParam.DESIGNATED_BITRATE, 2500000);
        // The switch applies at once: the very next read reports 2500000.
        assertEquals(2500000, player.getProperties(HAGetParam.PLAY_BITRATE));
        // 2500000 bits/s corresponds to a video width of 1280.
        assertEquals(1280, player.getVideoWidthByBitrate(2500000));
    }

    @Test
    public void aServerRefusalIsAProtocolError() throws Exception {
        // /locked/ lies outside /media/, so the server answers 404; the error arrives as what 105
        // with extra 404, and prepared never fires.
        player = create(base + "/locked/movie.mp4?duration=30");
        player.prepare();
        await("error 105/404");
        assertTrue(!events.contains("prepared"));
    }
}
