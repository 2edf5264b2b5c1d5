/*
 * Checks the web entries of the "my" tab under Robolectric. Each test starts MyTabTestEnv with a
 * new user, then opens AgreementActivity either by tapping a row of the main screen or from a
 * built intent, and inspects the WebView through its shadow. The open helpers put the title type
 * in isSetting and the address in url. The helper tap advances the looper, clicks a row and
 * returns the next started intent. The same points page gets the bridge named app and the
 * user-info script under StandInServer.baseUrl, but not under a localhost address. tearDown closes
 * whatever MyTabTestEnv opened.
 */
package com.huawei.videocloud.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import standin.StandInServer;

/**
 * The web pages of the "my" tab: FAQ, contact us (dialer, mail, pages) and the points mall, each
 * served by the stand-in server; the "app" bridge only for a page on the sensitive white list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabWebPagesTest {

    @After
    public void tearDown() {
        MyTabTestEnv.closeAll();
    }

    @Test
    public void eachEntryOpensItsPageOrApp() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        Activity main = MyTabTestEnv.startMainOnMyTab();
        // Empties the queue of intents started while the main screen booted, so each tap below
        // reads only its own intent.
        while (nextStarted() != null) {
            continue;
        }

        WebView faq = open(tap(main, R.id.faq_layout));
        // The FAQ address carries a lang query, and the server must answer it with status 200.
        assertTrue(shadowOf(faq).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "/web/faq.html?lang="));
        assertServed(shadowOf(faq).getLastLoadedUrl());
        assertNull("no bridge for the FAQ", shadowOf(faq).getJavascriptInterface("app"));

        // The phone row starts the dialer with a tel: URI instead of opening a page.
        Intent dial = tap(main, R.id.contactus_phone_iv);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4700000000", dial.getDataString());
        // The mail row starts an intent with a mailto: address.
        assertEquals("mailto:support@example.com", tap(main, R.id.contactus_email_iv).getDataString());
        WebView twitter = open(tap(main, R.id.contactus_twitter_iv));
        assertServed(shadowOf(twitter).getLastLoadedUrl());

        WebView mall = open(tap(main, R.id.my_integral_layout));
        assertTrue(shadowOf(mall).getLastLoadedUrl().startsWith(StandInServer.baseUrl() + "/web/points.html?"));
        assertServed(shadowOf(mall).getLastLoadedUrl());
        assertNotNull("the white-listed mall gets the app bridge", shadowOf(mall).getJavascriptInterface("app"));
    }

    @Test
    public void aPageOffTheWhiteListGetsNoBridge() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        // Same page and title type as the mall, but addressed through localhost and PORT instead
        // of baseUrl, which puts it off the white list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        intent.putExtra("isSetting", AgreementActivity.TitleViewType.INTEGRAL_MALL);
        intent.putExtra("url", "http://localhost:" + StandInServer.PORT + "/web/points.html");
        WebView page = (WebView) MyTabTestEnv.open(AgreementActivity.class, intent).findViewById(R.id.agreement_content);

        // The page still loads; only the bridge is withheld.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://localhost:"));
        assertNull(shadowOf(page).getJavascriptInterface("app"));
    }

    @Test
    public void theUsersDataGoesOnlyToAFinishedPageOnTheWhiteList() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        WebView mall = webView(openMall());
        String onList = shadowOf(mall).getLastLoadedUrl();

        // a link of the mall to a page off the list: it finishes loading with no user data
        shadowOf(mall).getWebViewClient().onPageFinished(mall, "http://localhost:" + StandInServer.PORT + "/web/points.html");
        // A finish for an off-list address loads nothing new, so the last URL is still the mall's
        // own.
        assertEquals(onList, shadowOf(mall).getLastLoadedUrl());
        shadowOf(mall).getWebViewClient().onPageFinished(mall, onList);
        // A finish for the on-list address loads a javascript: URL calling
        // client.getUserInfoForClient, which is how the user data reaches the page.
        assertTrue(shadowOf(mall).getLastLoadedUrl().startsWith("javascript:client.getUserInfoForClient("));
    }

    @Test
    public void theProfileSetsTheTitleThroughTheBridgeFromItsOwnThread() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        AgreementActivity profile = open(AgreementActivity.TitleViewType.MY_PROFILE, "/web/profile.html");
        // Idles so the set-up work the activity posted to the main thread, including registering
        // the bridge, has run.
        shadowOf(Looper.getMainLooper()).idle();
        final AgreementActivity.H5Bridge bridge =
                (AgreementActivity.H5Bridge) shadowOf(webView(profile)).getJavascriptInterface("app");
        // Holds whatever the page thread throws, because an exception on that thread would not
        // fail the test by itself.
        final Throwable[] thrown = new Throwable[1];
        // the WebView calls its bridges on a thread of its own
        Thread page = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bridge.resetTitle("Birthday");
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        });
        page.start();
        page.join();
        // join has waited for the bridge call; anything it threw fails here, with its text as the
        // message.
        assertNull(String.valueOf(thrown[0]), thrown[0]);
        // Idles so any work the bridge posted to the main thread runs before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Birthday", ((TextView) profile.findViewById(R.id.common_title_center_tv)).getText().toString());
    }

    @Test
    public void aFailedImageOfAShownPageShowsNoErrorView() throws Exception {
        MyTabTestEnv.start(MyTabTestEnv.newUser());
        AgreementActivity mall = openMall();
        WebView page = webView(mall);
        // A dynamic proxy implements WebResourceRequest with isForMainFrame answering false and
        // null for every other method, which describes a failed sub-resource such as an image.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "isForMainFrame".equals(method.getName()) ? Boolean.FALSE : null;
                    }
                });
        // The error argument is null; the error view must stay GONE because the failed request is
        // not for the main frame.
        shadowOf(page).getWebViewClient().onReceivedError(page, image, null);
        assertEquals(View.GONE, mall.findViewById(R.id.content_network_error_view).getVisibility());
    }

    /** The points mall at its white-listed address, as the tab's row opens it. */
    private static AgreementActivity openMall() {
        return open(AgreementActivity.TitleViewType.INTEGRAL_MALL, "/web/points.html");
    }

    private static AgreementActivity open(AgreementActivity.TitleViewType type, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        intent.putExtra("isSetting", type);
        intent.putExtra("url", StandInServer.baseUrl() + path);
        return MyTabTestEnv.open(AgreementActivity.class, intent);
    }

    private static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.agreement_content);
    }

    /** Taps a row of the tab and returns what it started. */
    private static Intent tap(Activity main, int id) {
        // Advances the main looper by one second before the click, so delayed work of the screen
        // has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(id).performClick();
        return nextStarted();
    }

    private static WebView open(Intent intent) {
        // Fails fast if the tapped row started anything other than AgreementActivity, before
        // opening it from that intent.
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        return (WebView) MyTabTestEnv.open(AgreementActivity.class, intent).findViewById(R.id.agreement_content);
    }

    private static void assertServed(String url) throws Exception {
        // Fetches the URL directly; any status other than 200 fails with the URL as the message,
        // and the connection is closed either way.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
        } finally {
            connection.disconnect();
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
