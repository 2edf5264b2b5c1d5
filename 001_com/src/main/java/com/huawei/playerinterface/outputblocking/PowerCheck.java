/*
 * Listens for battery-changed broadcasts and posts a message to the supplied Handler whenever the
 * reported level or scale is zero or below. The receiver and registered fields carry state between
 * registerBatteryReceiver and unregisterBatteryReceiver, so the two calls are meant to be paired.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.dmpbase.PlayerLog;

public class PowerCheck {
    private static final String TAG = "PowerCheck";
    private Handler handler;
    private Context context;
    private BroadcastReceiver receiver = null;
    private boolean registered = false;

    public PowerCheck(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        PlayerLog.i(TAG, "create finished");
        PlayerLog.i(TAG, "into " + this + " context:" + context + " handle:" + handler);
    }

    /**
     * A fresh Message is built for each call; if no Handler was given, the notification is dropped
     * without error.
     */
    private void sendPowerMessage(int what, int arg1, int arg2) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public void unregisterBatteryReceiver() {
        // Skipped when nothing was registered, so calling it twice or before registering does
        // nothing.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            registered = false;
            PlayerLog.i(TAG, "unregPowerBroadcastReceiver hasRegPowerBroadcastReceiver:" + registered);
        }
    }

    public void registerBatteryReceiver() {
        // Guards against registering a second receiver while the first is still active.
        if (registered == false) {
            IntentFilter batteryFilter  = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            receiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        // A missing level defaults to 0, which triggers the message; a missing
                        // scale defaults to 100. For example, level 0 with scale 100 sends the
                        // message, while level 50 with scale 100 sends nothing.
                        int level               = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale               = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        PlayerLog.i(TAG, "BatteryReceiver:" + intent.getAction() + " level:" + level + " scale:" + scale);
                        // Battery reported empty or invalid: notify the player of output blocking
                        if (level <= 0 || scale <= 0) { 
                            sendPowerMessage(100, 110, 0);
                        } 
                    }
                }
            };
          
            PlayerLog.i(TAG, "openOutPutBlocking registerReceiver hasRegPowerBroadcastReceiver:" + registered + ",receiver:" + receiver);
            if (receiver != null && context != null) {
                // Battery-changed is a sticky broadcast, so the receiver usually fires soon after
                // registering with the last known battery state.
                context.registerReceiver(receiver, batteryFilter);
                registered = true;
            }
        }
    }
}
