package com.huawei.videocloud;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start command (see README): launches the app under Robolectric, the host, follows each
 * activity it starts and prints each screen's activity and visible texts, against the stand-in
 * server (stubs/server) that it starts first on 127.0.0.1. The person at the screen taps the
 * buttons named in {@code -Dstart.taps} (comma separated, default "Agree": the privacy policy of the
 * first start) when a screen shows them. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("start.seconds", 8);
        String[] taps = System.getProperty("start.taps", "Agree").split(",");
        StandInServer.start();
        System.out.println("== stand-in server: " + StandInServer.baseUrl());
        AppRunner runner = new AppRunner();
        Activity activity = runner.launch();
        for (int i = 0; activity != null && i < MAX_SCREENS; i++) {
            runner.run(seconds * 1000);
            print(runner.current());
            for (String tap : taps) {
                if (!tap.isEmpty() && AppRunner.tap(runner.current(), tap)) {
                    System.out.println("   [tap] " + tap);
                    runner.run(seconds * 1000);
                    print(runner.current());
                }
            }
            activity = runner.followNext();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
