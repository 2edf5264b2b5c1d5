/*
 * Checks how PlayerCore turns player callbacks into messages on its viewHandler and player error
 * codes into the app's codes. setUp builds a core for a VOD playable. It replaces viewHandler with
 * one on the main looper that records what/arg1, plus obj when obj is a Boolean. heard() idles
 * that looper, then returns and clears the recorded messages, so each assertion sees only what the
 * calls before it posted.
 */
package com.huawei.videocloud.logic.impl.player.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.handler.ViewHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's events as the messages the player view's control hears (what, arg1, obj), and the
 * player's errors as the app's error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCoreTest {

    private final List<String> messages = new ArrayList<>();
    private PlayerCore core;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        Playable playable = new Playable();
        playable.videoType = VideoEnum.VOD;
        playable.vod = new Vod();
        playable.vod.setId("m1");
        SurfaceView surface = new SurfaceView(app);
        core = new PlayerCore(app, playable, surface, surface.getHolder());
        // Replacing the field after construction routes every message the core posts to this
        // recorder.
        core.viewHandler = new ViewHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what + "/" + msg.arg1 + (msg.obj instanceof Boolean ? "/" + msg.obj : ""));
            }
        };
    }

    private List<String> heard() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>(messages);
        messages.clear();
        return heard;
    }

    @Test
    public void eventsBecomeTheViewsMessages() {
        core.onPrepared(null);
        // onPrepared posts what 0. onBufferingUpdate then posts what 7 with the percent 40 in
        // arg1.
        assertEquals("[0/0]", heard().toString());
        core.onBufferingUpdate(null, 40);
        assertEquals("[7/40]", heard().toString());
        core.onSeekComplete(null);
        // One seek completion posts two messages: what 4 with obj true, then what 9.
        assertEquals("[4/0/true, 9/0]", heard().toString());
        core.onInfo(null, 903, 0, null);
        core.onInfo(null, 901, 0, null);
        // Of the two onInfo codes, only 901 posts anything: what 8 with the code in arg1. 903
        // posts nothing.
        assertEquals("[8/901]", heard().toString());
        core.onCompletion(null);
        assertEquals("[3/0]", heard().toString());
    }

    @Test
    public void playerErrorsBecomeTheAppsErrorCodes() {
        core.onError(null, 105, 404, null);
        core.onError(null, 105, 418, null);
        core.onError(null, 107, 33, null);
        core.onError(null, 107, 2, null);
        core.onError(null, 119, 0, null);
        core.onError(null, 130, 0, null);
        // Each error posts what 1 with a mapped code. 105/404 gives 107404, 105/418 gives 107000,
        // 107/33 gives 105402, 107/2 gives 105401, 119 gives 107000 and 130 gives 107009.
        assertEquals("[1/107404, 1/107000, 1/105402, 1/105401, 1/107000, 1/107009]", heard().toString());
    }
}
