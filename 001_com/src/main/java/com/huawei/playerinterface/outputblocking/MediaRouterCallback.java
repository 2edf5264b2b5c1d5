package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

import com.huawei.dmpbase.PlayerLog;

/**
 * Follows the displays the picture can be routed to (HDMI, Miracast...): hasExternalDisplay
 * tells whether one besides the device's own screen is connected. Display changes arrive on the
 * given handler's thread.
 */
public class MediaRouterCallback implements DisplayManager.DisplayListener {
    private static final String TAG = "HAPlayer_MediaRouterCallback";

    private final DisplayManager displayManager;

    /**
     * Written on the handler's thread and read on the player's. volatile makes reads see the
     * latest value.
     */
    private volatile boolean externalDisplay = false;

    public MediaRouterCallback(Context context, Handler handler) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Counted before registering, so the answer is right before any display event arrives.
        externalDisplay = countPresentationDisplays() > 0;
        displayManager.registerDisplayListener(this, handler);
    }

    private int countPresentationDisplays() {
        // Only presentation displays count; the device's own screen is not among them.
        return displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length;
    }

    /** The player is done with it: display changes no longer reach the handler's thread, which ends. */
    public void release() {
        displayManager.unregisterDisplayListener(this);
    }

    public boolean hasExternalDisplay() {
        return externalDisplay;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        // Recounting, rather than tracking ids, keeps the flag right whichever display came or
        // went.
        externalDisplay = countPresentationDisplays() > 0;
        PlayerLog.i(TAG, "display added:" + displayId + " external:" + externalDisplay);
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        externalDisplay = countPresentationDisplays() > 0;
        PlayerLog.i(TAG, "display removed:" + displayId + " external:" + externalDisplay);
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }
}
