package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.videocloud.AppRunner;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * A guest login to the stand-in EPG through the usermgr plug-in, as the boot does it, so that the
 * content controllers' MemService calls reach the EPG.
 */
final class EpgLogin {

    private EpgLogin() {
    }

    /**
     * readyForLogin must run first. The assertion stops setup at a refused guest login, so a later
     * controller failure is never really a failed login.
     */
    static void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.readyForLogin(app);
        assertTrue("logged in", AppRunner.logInGuest().isAuthenticated());
    }

    /** Runs the main looper until the list holds an answer. */
    static void await(List<?> answers) throws InterruptedException {
        // Up to 500 rounds of 20 ms of looper time plus 10 ms of real sleep, about 5 s of sleeping
        // in all. The sleep lets background threads post their answer.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("no answer in time", !answers.isEmpty());
    }
}
