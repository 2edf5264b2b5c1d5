package com.huawei.videocloud.controller.content.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * A guest login to the stand-in EPG through the usermgr plug-in, as the boot does it, so that the
 * content controllers' MemService calls reach the EPG.
 */
final class EpgLogin {

    private EpgLogin() {
    }

    static void logIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SessionService.setAppContext(app);
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        LoadConfigStartUp.getInstance().startUp();
        ConfigCenterWrapper.getInstance().set("cfg_eds_server_login_url", StandInServer.baseUrl());
        StandInServer.start();
        IServiceUserMgr userMgr = (IServiceUserMgr) framework.findService("usermgr.IServiceUserMgr");
        if (!userMgr.isAuthenticated()) {
            userMgr.tryLogin();
            for (int i = 0; i < 1000 && !userMgr.isAuthenticated(); i++) {
                Thread.sleep(10);
            }
        }
        assertTrue("logged in", userMgr.isAuthenticated());
    }

    /** Runs the main looper until the list holds an answer. */
    static void await(List<?> answers) throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("no answer in time", !answers.isEmpty());
    }
}
