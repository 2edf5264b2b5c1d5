package com.huawei.videocloud.ui.content.secondary.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.analytics.Tracker;
import com.huawei.odin.plugable.subscribe.view.VipActivity;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.mine.subscribe.view.SubscribeResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The subscribe jobs from the start, for a user who logs in (the session is given the account): the
 * login analytics event that the main screen sends once the login's order query has answered (a
 * Google Analytics event: the stand-in's top config turns GA on, so the GA stand-in's tracker holds
 * it), and a paid title bought from its detail, which the stand-in billing leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailPurchaseTest {

    /**
     * Reuses the detail jobs' start and helpers. It is a plain instance, so that class's own tests
     * don't run here.
     */
    private final VodDetailJobsTest jobs = new VodDetailJobsTest();

    @Before
    public void setUp() throws Exception {
        // a new process: no login event sent yet
        AnalyticsUtil.getInstance().setReportedLoginEvent(false);
        jobs.setUp();
    }

    @After
    public void tearDown() {
        jobs.tearDown();
    }

    @Test
    public void theLoginAnalyticsEventGoesOutAfterTheLoginsOrderQuery() throws Exception {
        final Tracker tracker = AnalyticsManager.getInstance().getmTracker();
        assertNotNull("the top config turns GA on", tracker);
        // The start is a guest's, so no login event has been sent yet.
        assertNull("a guest's start has no order query", loginHit(tracker));
        String user = jobs.logIn();
        jobs.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginHit(tracker) != null;
            }
        });
        Map<String, String> hit = loginHit(tracker);
        // In Google Analytics hits, &ea is the event action and &el the event label; &t and &ec
        // below are the hit type and the event category.
        assertEquals("the user's id", user, hit.get("&ea"));
        assertEquals("the login type", "user", hit.get("&el"));
    }

    /**
     * Returns the first event hit in the login category, or null if there is none.
     */
    private static Map<String, String> loginHit(Tracker tracker) {
        for (Map<String, String> hit : tracker.getHits()) {
            if ("event".equals(hit.get("&t")) && "login".equals(hit.get("&ec"))) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void aPaidTitleBoughtOnItsDetailAndLeftUnpaidShowsWaitingForPayment() throws Exception {
        jobs.logIn();
        // the detail as the home tab's posters open it (the home's rows list no paid title to tap)
        Vod vod = new Vod();
        vod.setId("m4");
        vod.setName("Golden Ticket");
        vod.setType("VIDEO_VOD");
        // The detail is opened directly with the same intent a home poster builds.
        jobs.main.showPhoneVodDetailView(VodUtil.getInstance().getToVodDetailIntent(jobs.main, vod, "home",
                "Popular", null, null, AdjustEventValue.PLAY_FROM_HOME));
        jobs.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(jobs.main).contains("This title is for VIP members.");
            }
        });
        assertTrue(AppRunner.tap(jobs.main, "Subscribe"));

        // the VIP page opens over the detail (the host's activity stack: started here), the user buys
        Intent opened;
        // Other started screens are skipped until the VIP page is found.
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && !VipActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull("the VIP page opened", opened);
        final Activity page = jobs.runner.start(opened);
        jobs.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(page).contains("VIP monthly");
            }
        });
        assertTrue(AppRunner.tap(page, "Subscribe"));
        jobs.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof SubscribeResultDialog;
            }
        });
        // Closing the dialog and the page brings the detail back into view.
        ShadowDialog.getLatestDialog().dismiss();
        page.finish();

        // back on the detail, its pay panel tells the billing's answer
        jobs.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(jobs.main).contains("Your order is waiting for payment.");
            }
        });
    }
}
