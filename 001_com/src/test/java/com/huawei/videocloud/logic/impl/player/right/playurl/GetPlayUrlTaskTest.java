/*
 * Asks GetPlayUrlTask for the play URL of a Vod with one media file whose video codec is empty. A
 * ViewHandler on the main looper records each message's what, and the test checks that the task
 * reports failure.
 */
package com.huawei.videocloud.logic.impl.player.right.playurl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.util.handler.ViewHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play URL asked for a title: the player's right check hears the URL (8000) or a failure (8001).
 */
@RunWith(RobolectricTestRunner.class)
public class GetPlayUrlTaskTest {

    @Test
    public void aTitleWithNoPlayableMediaFileFails() {
        final List<Integer> heard = new ArrayList<Integer>();
        ViewHandler handler = new ViewHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message's code is kept, so extra or duplicate messages show up in the
                // assertion.
                heard.add(msg.what);
            }
        };
        VodMediaFile file = new VodMediaFile();
        file.setId("f1");
        file.setFileFormat(1);
        file.setVideoCodec("");
        Vod vod = new Vod();
        vod.setId("m1");
        vod.setMediaFiles(Collections.singletonList(file));

        new GetPlayUrlTask(RuntimeEnvironment.getApplication(), handler).getVodPlayUrl(vod);
        // Messages sent to the handler are handled only when the main looper runs, so the looper
        // is idled before heard is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one 8001 and no 8000.
        assertEquals("[8001]", heard.toString());
    }
}
