/*
 * Runs GcmRegistration.submitDeviceInfo end to end against the local HTTP server started by
 * StandInServer. The reply comes back as a Message on a Handler registered with HandlerManager.
 * Setup order matters: the boot config gets the server URL and a device id before
 * AppRunner.initFramework, and the video SDK service found afterwards is registered with a
 * ConfigCenter as a consumer. The test then pumps the main looper until a message arrives and
 * checks its what code and the server's retmsg.
 */
package com.huawei.videocloud.logic.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.videosdk.request.push.submitdeviceinfo.SubmitDeviceInfoResponse;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.pluginbase.logic.HandlerManager;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The push token is registered with the server (submitDeviceInfo through the message logic and
 * the video SDK), which keeps it for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrationTest {

    @Test
    public void theTokenReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        StandInServer.start();
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        // The nanoTime suffix gives every run a fresh device id.
        BootGlobalConfigWrapper.getInstance().putString("cfg_device_id", "device-" + System.nanoTime());
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        new ConfigCenter().registerConsumer((IConfigConsumer) framework.findService("videosdk.IServiceVideoSDK"));
        final List<Message> answers = new ArrayList<Message>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy because the looper recycles the original once
                // handleMessage returns.
                answers.add(Message.obtain(msg));
            }
        };
        HandlerManager.getInstance().register(screen);
        try {
            GcmRegistration.getInstance().submitDeviceInfo("token-1");
            // At most 500 rounds. Each round idles the main looper for 20 ms of its clock so
            // posted replies run, then sleeps 10 ms of real time so work on other threads can
            // progress.
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } finally {
            // Unregistering in finally keeps this handler out of later tests even when the wait
            // throws.
            HandlerManager.getInstance().unRegister(screen);
        }

        assertTrue("no answer", !answers.isEmpty());
        // The first message must have what equal to 70000001, and its obj must be a ResultData
        // wrapping the parsed SubmitDeviceInfoResponse.
        assertEquals(70000001, answers.get(0).what);
        SubmitDeviceInfoResponse response = (SubmitDeviceInfoResponse) ((ResultData) answers.get(0).obj).getData();
        assertEquals("registered", response.getRetmsg());
    }
}
