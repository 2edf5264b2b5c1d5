package com.huawei.videocloud;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app under Robolectric, the host, follows each
 * activity it starts and prints each screen's activity and visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("start.seconds", 8);
        AppRunner runner = new AppRunner();
        Activity activity = runner.launch();
        for (int i = 0; activity != null && i < MAX_SCREENS; i++) {
            runner.run(seconds * 1000);
            print(runner.current());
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
