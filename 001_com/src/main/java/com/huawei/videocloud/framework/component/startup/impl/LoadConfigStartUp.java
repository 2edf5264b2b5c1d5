/*
 * Startup step that builds a ConfigCenter, registers six services looked up by name from the
 * Framework as its config consumers, and then hands the center to the ConfigCenterWrapper
 * singleton as its wrapped fetcher. Registration happens before the handoff, so the consumers are
 * already registered when the wrapper receives the center.
 */
package com.huawei.videocloud.framework.component.startup.impl;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.component.startup.i.IStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.foundation.Framework;

public class LoadConfigStartUp implements IStartUp {

    /**
     * Eagerly created singleton; BootStartUp obtains it through getInstance.
     */
    private static LoadConfigStartUp instance = new LoadConfigStartUp();
    private ConfigCenter mConfigCenter;

    private LoadConfigStartUp() {

    }

    public static LoadConfigStartUp getInstance() {
        return instance;
    }

    @Override
    public boolean startUp() {
        // A fresh ConfigCenter is made on every call, replacing any earlier one held here.
        mConfigCenter = new ConfigCenter();
        // Each looked-up service is cast to IConfigConsumer, so a service that does not implement
        // it throws ClassCastException and stops the remaining registrations and the handoff.
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("usermgr.IServiceUserMgr"));
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("livevideo.IServiceLiveVideo"));
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("subscribe.IServiceSubscribe"));
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("player.IServicePlayer"));
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("videosdk.IServiceVideoSDK"));
        mConfigCenter.registerConsumer((IConfigConsumer) Framework.getInstance().findService("comboif.IComboIfService"));
        ConfigCenterWrapper.getInstance().setWrappedFetcher(mConfigCenter);
        // Always returns false; BootStartUp ignores the result.
        return false;
    }
}
