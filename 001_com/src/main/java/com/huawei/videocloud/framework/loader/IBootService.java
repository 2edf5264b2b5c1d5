/*
 * Declares the boot service contract and the bundle keys and values that describe a launch.
 * PluginLoader looks up the service by name, casts it to this type, and calls start.
 */
package com.huawei.videocloud.framework.loader;

import android.app.Activity;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.elrotec.framework.foundation.BasePluginActivity;

public interface IBootService {

    String BUNDLE_FROM_KEY = "bundle_from_key";
    String BUNDLE_INPUT_ID_KEY = "bundle_input_id_key";
    String BUNDLE_INPUT_TYPE_KEY = "bundle_input_type_key";

    String FROM_VALUE_PUSH = "from_push";
    String FROM_VAULE_WEB = "from_web";

    String INPUT_TYPE_VOD_DETAIL = "vod_detail";

    void getAdPolicyByID();

    void setLauncherActivity(BasePluginActivity launcherActivity);

    /**
     * PluginLoader passes its own single ConfigCenter here, together with the caller's launch
     * origin, input id and input type.
     */
    void start(Activity activity, ConfigCenter configCenter, String from, String inputId, String inputType);

    void finishSplash();

    void finishLauncher();
}
