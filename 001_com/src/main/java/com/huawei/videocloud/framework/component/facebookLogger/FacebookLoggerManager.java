/*
 * Holds one app-wide AppEventsLogger and forwards FacebookLoggerEvent records to it. The singleton
 * from getManager exists from class load, but initFacebookLoggerManager must run once an
 * application context is available. Until then sendEvent logs the event and drops it. The user id
 * is only stored here, and this class never attaches it to events.
 */
package com.huawei.videocloud.framework.component.facebookLogger;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

public class FacebookLoggerManager {
    private static final String TAG = "FacebookLoggerManager";

    private static FacebookLoggerManager sManager = new FacebookLoggerManager();

    private AppEventsLogger logger;

    private String userId = "";

    private FacebookLoggerManager() {

    }

    public static FacebookLoggerManager getManager() {
        return sManager;
    }

    /**
     * 初始化Manager
     */
    public void initFacebookLoggerManager() {
        Context context = EnvironmentEx.getApplicationContext();
        // With no context the logger stays null, so every later sendEvent is dropped until init is
        // called again and succeeds.
        if (context == null) {
            Logger.w(TAG, "initFacebookLoggerManager, no context return");
            return;
        }

        logger = AppEventsLogger.newLogger(context);
    }

    public void sendEvent(FacebookLoggerEvent event) {
        // The event's summary text is logged before the null check, so dropped events still appear
        // in the log.
        Logger.i(TAG, "sendEvent " + event);
        if (logger == null) {
            Logger.i(TAG, "sendEvent: logger is null,return");
            return;
        }

        logger.logEvent(event.getEventName(), event.getBundle());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
