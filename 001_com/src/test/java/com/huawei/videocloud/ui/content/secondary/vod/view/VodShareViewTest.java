/*
 * Builds a share view for movie "m1" ("Northern Lights") on a bare Activity, after the framework
 * has been set up and the share keys written into the boot config and the config center. The
 * Twitter test clicks its icon and reads the web intent that was started. It checks the text and
 * URL filled in from the templates, checks that the close handler got message 1, and polls the
 * points server until a behaviour log appears. The "more" test checks that the system chooser
 * holds one initial target carrying the title's mobile page URL.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogRequest;
import com.elrotec.plugable.api.videosdk.request.queryBehaviorLog.QueryBehaviorLogResponse;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.startup.impl.LoadConfigStartUp;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

/**
 * The detail's share sheet: the share text and URL come from the configuration, and a share
 * reports its points to the points server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodShareViewTest {

    private Activity activity;

    /**
     * Collects the what of each message that the view sends to its close handler, in arrival
     * order.
     */
    private final List<Integer> closed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        // a device's mobile data connection, as the statistics read it
        AppRunner.connectMobile(app);
        StandInServer.start();
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        // The configuration is loaded first, so the putString calls below override the loaded
        // values.
        LoadConfigStartUp.getInstance().startUp();
        BootGlobalConfigWrapper config = BootGlobalConfigWrapper.getInstance();
        config.putString("cfg_miniboss_url1", StandInServer.baseUrl());
        config.putString("cfg_app_system_lang", "en");
        // ${VodId} is filled with the title's id, so "m1" gives baseUrl + "/web/vod/m1".
        config.putString("cfg_top_vod_tw_share_url", StandInServer.baseUrl() + "/web/vod/${VodId}");
        config.putString("cfg_mobile_web_base_url", StandInServer.baseUrl());
        config.putString("cfg_top_twitter_aceess_key", "key");
        config.putString("cfg_top_twitter_aceess_secret", "secret");
        config.putString("cfg_top_integral_info", "{}");
        HashMap<String, String> shareText = new HashMap<>();
        // The template is keyed by "en", the language set in cfg_app_system_lang; for "Northern
        // Lights" the expected text is "Watch Northern Lights".
        shareText.put("en", "Watch ${VodName}");
        ConfigCenterWrapper.getInstance().set("cfg_top_vod_share_text_map", shareText);
        // A new user id per run, in the same "47"-plus-digits form, so the log that awaitPointsLog
        // queries is for a user that exists only in this run.
        IntegralUtils.setUserId("47" + System.nanoTime() % 100000000L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void twitterGetsTheConfiguredTextAndUrlAndTheShareEarnsPoints() throws Exception {
        VodShareView shareView = shareView();
        shareView.findViewById(R.id.img_twitter).performClick();
        // Runs the work posted to the main looper, including the close message, before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent tweet = shadowOf(activity).getNextStartedActivity();
        Uri web = tweet.getData();
        assertEquals("Watch Northern Lights", web.getQueryParameter("text"));
        assertEquals(StandInServer.baseUrl() + "/web/vod/m1", web.getQueryParameter("url"));
        // Exactly one close message, with what equal to 1.
        assertEquals(Collections.singletonList(1), closed);
        assertEquals("Sharing-Video", awaitPointsLog().getLogList().get(0).getBehavior());
    }

    @Test
    public void moreOpensTheSystemShareSheetWithTheTitlesPage() {
        // One messaging target is installed, which is why the chooser below must list exactly one
        // initial intent.
        AppRunner.installMessaging(activity);

        shareView().findViewById(R.id.img_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Parcelable[] targets = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, targets.length);
        // The page URL is built from cfg_mobile_web_base_url plus the play page path, with
        // source=share and the title's id.
        assertEquals(StandInServer.baseUrl() + "/mobile/m/h/play/play.html?source=share&id=m1",
                ((Intent) targets[0]).getStringExtra(Intent.EXTRA_TEXT));
    }

    private VodShareView shareView() {
        Vod vod = new Vod();
        vod.setId("m1");
        vod.setName("Northern Lights");
        vod.setVodtype(0);
        Picture picture = new Picture();
        picture.setPoster(StandInServer.baseUrl() + "/top/poster/m1.png");
        vod.setPicture(picture);
        // Bound to the main looper, so its messages are recorded only when that looper is idled.
        Handler closeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                closed.add(msg.what);
            }
        };
        return new VodShareView(activity, vod, null, "Popular", "English", 600, 0, "HD", closeHandler);
    }

    /** The points log of the user, once the server has one entry. */
    private QueryBehaviorLogResponse awaitPointsLog() throws InterruptedException {
        IServiceVideoSDK sdk = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        // Up to 100 queries are sent. Each waits up to 100 rounds of 20 ms looper time plus a 10
        // ms real sleep for its callback, then a response is accepted only if its log list is
        // non-empty. A failed query adds null, which ends the wait early and leads to a retry
        // after 50 ms.
        for (int i = 0; i < 100; i++) {
            final List<QueryBehaviorLogResponse> answers = new ArrayList<>();
            sdk.send(new QueryBehaviorLogRequest(IntegralUtils.getUserId(), "ALL"), new CallbackBridge() {
                @Override
                protected void postOnSuccess(ResultData resultData) {
                    answers.add((QueryBehaviorLogResponse) resultData.getData());
                }

                @Override
                protected void postOnFailed(ResultData resultData) {
                    answers.add(null);
                }
            });
            for (int j = 0; j < 100 && answers.isEmpty(); j++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            if (!answers.isEmpty() && answers.get(0) != null && answers.get(0).getLogList() != null
                    && !answers.get(0).getLogList().isEmpty()) {
                return answers.get(0);
            }
            Thread.sleep(50);
        }
        // Fails with "no points reported" once every query is used up; assertNotNull throws, so
        // the return after it is never reached.
        assertNotNull("no points reported", null);
        return null;
    }
}
