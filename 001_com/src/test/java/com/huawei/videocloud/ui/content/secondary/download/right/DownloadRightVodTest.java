/*
 * Checks how DownloadRightVod reads the download-right answer. check asks for a title from
 * DownloadTestEnv and waits for the Message the ViewHandler receives, and the test feeds that
 * message back to parseRightResult. Title "m1" parses to true with AuthResult.success. Title "m4"
 * parses to false, leaves isDownloadable false, counts as VIP content and has a product set. The
 * answers list is shared between the handler and check, which clears it before each request.
 */
package com.huawei.videocloud.ui.content.secondary.download.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.huawei.videocloud.ui.content.secondary.download.DownloadTestEnv;
import com.huawei.videocloud.ui.mine.MyTabTestEnv;
import com.huawei.videocloud.util.handler.ViewHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The right to download: the EPG's authorization of a free title allows it; a paid title without
 * subscription stays locked, with the VIP product to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRightVodTest {

    private final List<Message> answers = new ArrayList<>();

    private final DownloadRightVod right = new DownloadRightVod(RuntimeEnvironment.getApplication(), new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) stores a copy, because the message handed to handleMessage is
            // recycled once dispatch returns.
            answers.add(Message.obtain(msg));
        }
    });

    @Test
    public void aFreeTitleMayBeDownloadedAPaidOneNot() throws Exception {
        // The environment is started once, before the first check, and both checks run against it.
        DownloadTestEnv.start();

        assertTrue(right.parseRightResult(check("m1")));
        assertEquals(DownloadRightVod.AuthResult.success, right.authResult);

        assertFalse(right.parseRightResult(check("m4")));
        assertFalse(right.isDownloadable);
        assertTrue(right.isVipContent());
        assertNotNull(right.product);
    }

    private Message check(String vodId) throws Exception {
        answers.clear();
        right.checkDownloadRight(DownloadTestEnv.vod(vodId));
        // Polls until the handler has stored an answer; only the first answer is returned to the
        // caller.
        MyTabTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        return answers.get(0);
    }
}
