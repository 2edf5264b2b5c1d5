package com.huawei.videocloud.framework.component.startup.impl;

import com.huawei.videocloud.framework.component.startup.i.IStartUp;
import com.elrotec.framework.plugable.Logger;

/**
 * Eager singleton that loads the native libraries before the other startup steps run.
 */
public class LoadSoStartUp implements IStartUp {
    private static final String TAG = "LoadSoStartUp";
    private static LoadSoStartUp instance = new LoadSoStartUp();

    private LoadSoStartUp() {

    }

    public static LoadSoStartUp getInstance() {
        return instance;
    }

    @Override
    public boolean startUp() {
        try {
            // curl is always loaded before dmpbase. An Exception or link error is logged rather
            // than rethrown, so startup carries on.
            System.loadLibrary("curl");
            System.loadLibrary("dmpbase");
        } catch (Exception e) {
            Logger.e(TAG, "startUp failed.", e);
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "startUp failed.", e);
        }
        return false;
    }
}
