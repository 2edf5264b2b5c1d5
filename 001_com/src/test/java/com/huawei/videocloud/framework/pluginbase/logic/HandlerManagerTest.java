/*
 * Checks that HandlerManager delivers each message once to each registered Handler, ignores a
 * duplicate registration, and stops sending to a handler after unRegister. Recorder handlers run
 * on the main looper and log "what:obj" strings. The test drives that looper with Robolectric idle
 * calls. It unregisters both handlers in finally because the manager is a singleton kept across
 * tests.
 */
package com.huawei.videocloud.framework.pluginbase.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logic messages reach every registered screen once, and none after it unregisters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerManagerTest {

    /**
     * Bound to the main looper, so its messages run only when the test idles that looper. obj
     * prints as null for empty messages.
     */
    private static final class Recorder extends Handler {
        final List<String> seen = new ArrayList<String>();

        Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            seen.add(msg.what + ":" + msg.obj);
        }
    }

    @Test
    public void messagesGoToEachRegisteredHandlerOnce() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        HandlerManager manager = HandlerManager.getInstance();
        manager.register(first);
        // Registered twice; the single entry in first.seen after the first idle shows it is held
        // only once.
        manager.register(first);
        manager.register(second);
        try {
            manager.sendMessage(60000004, "data");
            manager.sendEmptyMessageDelayed(5, 1000);
            shadowOf(Looper.getMainLooper()).idle();
            // idle runs only messages already due. The 1000 ms message is still pending, so each
            // handler has seen just the first message.
            assertEquals(1, first.seen.size());
            assertEquals("60000004:data", second.seen.get(0));

            manager.unRegister(second);
            // Advancing the clock one second runs the delayed message 5, for both handlers.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            manager.sendEmptyMessage(6);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[60000004:data, 5:null, 6:null]", first.seen.toString());
            // the delayed message was queued before unregistering, so it still arrives
            assertEquals("[60000004:data, 5:null]", second.seen.toString());
        } finally {
            manager.unRegister(first);
            manager.unRegister(second);
        }
    }
}
