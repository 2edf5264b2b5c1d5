/*
 * Records per key whether a guide has been shown, using the "guidelist9" preferences file of the
 * app context and a lazily created, synchronized singleton.
 */
package com.huawei.videocloud.logic.impl.player.core.prefs;

import android.content.SharedPreferences;

import com.huawei.videocloud.adapter.cache.SessionService;

public final class GuideListPrefs {
    private static GuideListPrefs instance;
    private final SharedPreferences guidePrefs = SessionService.getAppContext().getSharedPreferences("guidelist9", 0);

    private GuideListPrefs() {
    }

    public static synchronized GuideListPrefs getInstance() {
        if (instance == null) {
            instance = new GuideListPrefs();
        }
        return instance;
    }

    public final void setGuideShown(String str) {
        SharedPreferences.Editor edit = this.guidePrefs.edit();
        edit.putBoolean(str, true);
        // commit writes synchronously, so the flag is stored before the method returns.
        edit.commit();
    }

    public final boolean isGuideShown(String str) {
        // A key that was never set reads as false, meaning not shown.
        return this.guidePrefs.getBoolean(str, false);
    }
}
