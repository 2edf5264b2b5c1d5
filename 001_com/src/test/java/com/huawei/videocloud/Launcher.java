package com.huawei.videocloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.player.IServicePlayer;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.huawei.videocloud.logic.push.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/**
 * The start command (see README): launches the app under Robolectric, the host, follows each
 * activity it starts and prints each screen's activity and visible texts, against the stand-in
 * server (stubs/server) that it starts first on 127.0.0.1. The person at the screen taps, in their
 * order, the buttons named in {@code -Dstart.taps} (comma separated, default "Agree": the privacy
 * policy of the first start), each when a screen shows it: a text, a view's id name as
 * {@code @name}, {@code @name=text} to type a text into that field, {@code enter} for the keyboard's
 * action key (Search, Done) on the field last typed into, {@code push:key=value} for a push message
 * with that data, {@code notification} for a tap on the newest notification, {@code back} for the
 * Back key, or nothing (an empty item) to wait a round.
 * Each tap is a touch at the view's spot, brought on screen as a user's swipes would. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static final int MAX_SCREENS = 10;

    private static String typedInto;

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("start.seconds", 8);
        // The -1 limit keeps empty items, so a trailing comma still adds a wait round; "Agree," is
        // two taps, not one.
        String[] taps = System.getProperty("start.taps", "Agree").split(",", -1);
        StandInServer.start();
        System.out.println("== stand-in server: " + StandInServer.baseUrl());
        AppRunner runner = new AppRunner();
        runner.launch();
        // each round: the shown screen, then the screen the app started, if any, or else the next
        // tap of the list once the screen shows it; the start ends when a round brings neither
        boolean moved = true;
        // Each tap can cost a tap round and the round for the screen it starts, hence twice the
        // tap count on top of MAX_SCREENS; the default single tap allows at most 12 rounds.
        for (int i = 0, next = 0; moved && runner.current() != null && i < MAX_SCREENS + 2 * taps.length; i++) {
            runner.run(seconds * 1000);
            print(runner.current());
            // A started activity is followed before any tap is tried, so taps only land on a
            // screen that has settled.
            moved = runner.followNext() != null;
            // The tap index advances only on success; a tap not found leaves moved false and ends
            // the start.
            if (!moved && runner.current() != null && next < taps.length && tap(runner, taps[next])) {
                System.out.println("   [tap] " + taps[next++]);
                moved = true;
            }
        }
    }

    /**
     * A tap of the list: "back" presses Back, "@name" taps the view of that id name, "" waits a
     * round, else a text.
     */
    private static boolean tap(AppRunner runner, String tap) {
        if ("back".equals(tap)) {
            runner.back();
            return true;
        }
        if (tap.startsWith("push:") && tap.contains("=")) {
            // the push server's message with that data, as the device's push service hands it to the app
            Intent message = new Intent().putExtra("from", "standin-push").putExtra("gcm.notification.title", "Push")
                    .putExtra("gcm.notification.body", tap).putExtra(tap.substring(5, tap.indexOf('=')),
                            tap.substring(tap.indexOf('=') + 1));
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
            return true;
        }
        if ("notification".equals(tap)) {
            // the person taps the newest notification
            List<Notification> shown = shadowOf((NotificationManager) runner.current().getSystemService(
                    Context.NOTIFICATION_SERVICE)).getAllNotifications();
            if (shown.isEmpty()) {
                return false;
            }
            try {
                // The last notification listed is taken as the newest.
                shown.get(shown.size() - 1).contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                return false;
            }
            return true;
        }
        // the keyboard stays with the field last typed into
        View field = typedInto == null ? null : runner.current().findViewById(runner.current().getResources()
                .getIdentifier(typedInto.substring(1), "id", runner.current().getPackageName()));
        // With no typed field, "enter" falls through and is looked for as a text.
        if ("enter".equals(tap) && field instanceof TextView) {
            ((TextView) field).onEditorAction(((TextView) field).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            return true;
        }
        if (tap.startsWith("@") && tap.contains("=")) {
            // Recorded before the tap, so it changes even when the field is not found.
            typedInto = tap.substring(0, tap.indexOf('='));
        }
        // An empty item counts as tapped without touching anything.
        boolean tapped = tap.isEmpty() || AppRunner.tap(runner.current(), tap);
        // not on screen: the person swipes up to look for it below the fold
        for (int swipes = 0; !tapped && swipes < 20 && AppRunner.swipe(runner.current()); swipes++) {
            tapped = AppRunner.tap(runner.current(), tap);
        }
        return tapped;
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE ? " (landscape)" : ""));
        for (String text : AppRunner.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        if (AppRunner.topWindow(activity) != activity.getWindow()) {
            System.out.println("   [dialog] " + AppRunner.visibleTexts(AppRunner.topWindow(activity)));
        }
        IServicePlayer player = (IServicePlayer) Framework.getInstance().findService("player.IServicePlayer");
        PlayerInfo playlet = player == null ? null : player.getCurrentShortVideo();
        if (playlet != null) {
            System.out.println("   [playlet " + playlet.getContentId() + "] at " + player.getShortVideoPosition(
                    playlet.getContentId()) + " ms" + (player.isShortVideoPlaying() ? "" : ", paused"));
        }
        // -Dstart.show=@name,...: whether each of those views is on screen (and a bar's progress)
        for (String name : System.getProperty("start.show", "").split(",")) {
            int id = name.startsWith("@") ? activity.getResources().getIdentifier(name.substring(1), "id",
                    activity.getPackageName()) : 0;
            View view = id == 0 ? null : activity.findViewById(id);
            if (view != null) {
                System.out.println("   " + name + (view.isShown() ? " shown " + view.getWidth() + "x" + view.getHeight() : " hidden")
                        + (view instanceof ProgressBar ? " " + ((ProgressBar) view).getProgress() : ""));
            }
        }
    }
}
