/*
 * A singleton that finds a boot service by name in the framework's service registry and forwards
 * launch requests to it. registerBootService must run before load. load casts the stored service
 * to IBootService and gives it the activity, this loader's ConfigCenter and the launch parameters.
 */
package com.huawei.videocloud.framework.loader;

import android.app.Activity;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

public class PluginLoader {
    private static final String TAG = "PluginLoader";

    /**
     * Stays null until a lookup succeeds, and a failed lookup overwrites any earlier service with
     * null.
     */
    private Object bootService;

    private ConfigCenter configCenter = new ConfigCenter();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static PluginLoader instance = new PluginLoader();

    private PluginLoader() {
    }

    public static PluginLoader getInstance() {
        return instance;
    }

    public void registerBootService(String serviceName) {
        bootService = Framework.getInstance().findService(serviceName);
        if (bootService == null) {
            Logger.i(TAG, "Register boot service: " + serviceName + " failed, service not found");
        }
    }

    public void load(Activity activity, String from, String inputId, String inputType) {
        ((IBootService) bootService).start(activity, configCenter, from, inputId ,inputType);
    }

}
