/*
 * Broadcast receiver for the still-or-trailer player screen that keeps the player's clock and
 * battery indicator current. A time-tick broadcast formats the current time as 24-hour HH:mm in
 * the default locale and sets it on the player view, if there is one. A battery-changed broadcast
 * reads the level, scale and status extras and passes them to the power view, along with whether
 * the status is charging.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class TimeBatteryReceiver extends BroadcastReceiver{
	final VodSingleStillOrTrailerActivity activity;

    TimeBatteryReceiver(VodSingleStillOrTrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        // Time-tick broadcasts arrive once a minute, so the clock only ever shows minutes.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                    "HH:mm", Locale.getDefault());
            String currentTime = timeFormat.format(new Date());
            if (activity.playerView != null) {
            	activity.playerView.setTimeText(currentTime);
            }
        }

        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            //获取当前电量
        	int level = 0;
            //获取总电量
        	int scale = 0;
            //电池状态
        	int status = 1;
        	// Missing extras give level 0, scale 100 and unknown status. If reading throws, the
        	// values already read are kept, and the rest stay at level 0, scale 0 and status 1.
        	try {
	            level = intent.getIntExtra("level", 0);
	            scale = intent.getIntExtra("scale", 100);
	            status = intent.getIntExtra("status",
	                    BatteryManager.BATTERY_STATUS_UNKNOWN);
        	} catch (Exception e) {
        		Logger.e("VodSingleStillsOrTrailerActivity", "registerTowerChangeReceiver has exception:", e);
        	}
            

            activity.playerView.updatePowerView(level, scale,
                    status == BatteryManager.BATTERY_STATUS_CHARGING);
        }
    }
}
