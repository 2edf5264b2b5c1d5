/*
 * Drives the subscribe plug-in, as the framework hands it out, against StandInServer's billing and
 * watches the local broadcasts it sends. setUp points the server base URL at StandInServer, gives
 * each run a fresh user id and starts the framework. It also registers the video SDK service as a
 * config consumer, clears any remembered product and subscribes a receiver to the order-success,
 * refresh and order-failed actions. Each test then triggers an action and polls the main looper
 * until a broadcast or the wanted VIP state arrives, because the answers come back asynchronously.
 */
package com.huawei.odin.plugable.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.huawei.videocloud.AppRunner;
import com.huawei.videocloud.ability.config.AbilityConfig;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The subscribe plug-in against the stand-in billing: the VIP state follows what the server
 * answers, and an order is refused (the stand-in takes no payment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeServiceTest {

    /**
     * Fetched from the framework in setUp rather than constructed, so the tests use the
     * framework's own instance.
     */
    private IServiceSubscribe subscribe;

    /**
     * Intents in arrival order, and the tests read index 0 as the first broadcast. JUnit builds a
     * new instance per test, so it starts empty; within a test it must be cleared before waiting
     * for a second broadcast.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /**
     * Only records the intent, and all assertions are made by the test methods.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        AbilityConfig.getInstance().setAppContext(app);
        // Each run starts with no subscription on StandInServer, and tearDown resets it again so a
        // test that subscribed leaves no state behind.
        StandInServer.start().setSubscribed(false);
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_server_base_url", StandInServer.baseUrl());
        // The nanoTime suffix gives each run its own user id, so nothing the billing keeps for one
        // user carries into another test.
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_user_id", "user-" + System.nanoTime());
        Framework framework = Framework.getInstance();
        AppRunner.initFramework(app);
        new ConfigCenter().registerConsumer((IConfigConsumer) framework.findService("videosdk.IServiceVideoSDK"));
        subscribe = (IServiceSubscribe) framework.findService("subscribe.IServiceSubscribe");
        // Forgets a product remembered by an earlier test, so each test can expect isVip to start
        // false.
        subscribe.clearSubscribedProduct();
        // The three actions the tests assert on: order success, VIP refresh and order failure.
        IntentFilter filter = new IntentFilter(SubscribeService.ACTION_ORDER_VIP_SUCCESS);
        filter.addAction(SubscribeService.ACTION_REFRESH_VIP_STATUS);
        filter.addAction(AnalyticsUtil.ORDER_VIP_PACKAGE_FAILED);
        BroadcastManagerUtil.registerReceiver(app, receiver, filter);
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.start().setSubscribed(false);
        BroadcastManagerUtil.unregisterReceiver(RuntimeEnvironment.getApplication(), receiver);
    }

    @Test
    public void theVipStateFollowsTheServersSubscription() throws Exception {
        assertFalse(subscribe.isVip());

        StandInServer.start().setSubscribed(true);
        // getOrdersByPay only starts the query. The VIP state changes when the billing's answer
        // arrives, hence the await.
        subscribe.getOrdersByPay();
        await(true);
        assertEquals("VIP monthly", subscribe.getSubscribedProduct().getName());
        // The success broadcast is the first one received once the subscription is seen.
        assertEquals(SubscribeService.ACTION_ORDER_VIP_SUCCESS, broadcasts.get(0).getAction());

        // Cancelling on the server and querying again turns the VIP state back off.
        StandInServer.start().setSubscribed(false);
        subscribe.getOrdersByPay();
        await(false);
    }

    @Test
    public void anOrderIsRefusedByTheBilling() throws Exception {
        ((SubscribeService) subscribe).orderProduct("vip_monthly", "m4");
        // Up to 500 rounds; each round advances the main looper 20 ms and sleeps 10 ms, so the
        // asynchronous answer has time to post.
        for (int i = 0; i < 500 && broadcasts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(SubscribeService.ACTION_REFRESH_VIP_STATUS, broadcasts.get(0).getAction());
        // The refusal comes as a refresh broadcast with result code "002", and the VIP state stays
        // off.
        assertEquals("002", broadcasts.get(0).getStringExtra("resultCode"));
        assertFalse(subscribe.isVip());
    }

    @Test
    public void aFailedOrderQueryIsTold() throws Exception {
        // the billing answers no order query without a user
        BootGlobalConfigWrapper.getInstance().putString("cfg_top_user_id", "");
        // With an empty user id the query fails, and the plug-in reports this as the order-failed
        // action.
        subscribe.getOrdersByPay();
        assertEquals(AnalyticsUtil.ORDER_VIP_PACKAGE_FAILED, awaitBroadcast().getAction());
    }

    @Test
    public void theTitleDialogTellsAnOrderWaitingForPaymentAndARefusalWithThePayOverlaysCodes() throws Exception {
        // A real activity hosts the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog actually shown is taken from ShadowDialog, and its positive button confirms
        // the order.
        subscribe.displaySubscribeDialog(activity, "vip_monthly", "m4", "9.99", "Golden Ticket", "Golden Ticket", 0)
                .getView();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The product the billing sells answers with result code "-1", and the unsold one below
        // with "1".
        assertEquals("-1", awaitBroadcast().getStringExtra("resultCode"));

        // awaitBroadcast returns index 0, so without clearing it would hand back the first order's
        // broadcast at once.
        broadcasts.clear();
        // a product the billing does not sell
        subscribe.displaySubscribeDialog(activity, "ppv_none", "m4", "9.99", "Golden Ticket", "Golden Ticket", 1)
                .getView();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1", awaitBroadcast().getStringExtra("resultCode"));
    }

    /**
     * Returns the first broadcast after at most 500 rounds, about 5 s of real sleep and 10 s of
     * looper time. If none came, get(0) throws IndexOutOfBoundsException.
     */
    private Intent awaitBroadcast() throws InterruptedException {
        for (int i = 0; i < 500 && broadcasts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return broadcasts.get(0);
    }

    /**
     * Same polling, but on isVip. A timeout ends in a failed assertion instead of an index error.
     */
    private void await(boolean vip) throws InterruptedException {
        for (int i = 0; i < 500 && subscribe.isVip() != vip; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(subscribe.isVip() == vip);
    }
}
