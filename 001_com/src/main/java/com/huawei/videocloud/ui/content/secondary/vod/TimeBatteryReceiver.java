package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Feeds clock and battery broadcasts to the player view; with no player view or action the
 * broadcast is only logged.
 */
final class TimeBatteryReceiver extends BroadcastReceiver {

    private final PhoneVodDetailActivity activity;

    TimeBatteryReceiver(PhoneVodDetailActivity phoneVodDetailActivity) {
        this.activity = phoneVodDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.playerView == null) {
            Logger.d("PhoneVodDetailActivity",
                    "Plz attention, suspend, null == playerMultipleView");
        } else if (intent == null || intent.getAction() == null) {
            Logger.d("PhoneVodDetailActivity",
                    "timePowerChangeReceiver: intent is null return");
        } else {
            // Time tick fires once a minute; the clock shows 24-hour "HH:mm" in the default
            // locale.
            if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
                this.activity.playerView.updateTime(new SimpleDateFormat("HH:mm",
                        Locale.getDefault()).format(new Date()));
            }
            if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                // Defaults are used if reading the extras throws: status 1 (not charging), level 0
                // of scale 100.
                int status = 1;
                int level = 0;
                int scale = 100;
                try {
                    status = intent.getIntExtra("status", 1);
                    level = intent.getIntExtra("level", 0);
                    scale = intent.getIntExtra("scale", 100);
                } catch (Exception e) {
                    Logger.e("PhoneVodDetailActivity",
                            "registerReLoginReceiver exception", e);
                }
                boolean isCharging;
                // Only status 2 counts as charging; any other value shows not charging.
                if (status == 2) {
                    isCharging = true;
                } else {
                    isCharging = false;
                }
                // Level and scale are passed raw, so level 40 of scale 100 means 40%.
                this.activity.playerView.updateBattery(level, scale, isCharging);
            }
        }
    }

}
