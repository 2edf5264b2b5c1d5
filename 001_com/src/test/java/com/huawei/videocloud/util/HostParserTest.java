/*
 * Checks HostParser's static gates using plain string and Uri inputs, one test per method group:
 * isValidUrl, isValidDeepLink with parseHost and parsePrefix, isInWhiteList, isWhiteHost and
 * isWhiteUrl. The shared list has a full-URL entry and a bare-host entry, so the list tests cover
 * both forms. A plain Application is configured, so none of the app's own startup runs.
 */
package com.huawei.videocloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gates on links: which pages load, which deep links open, and which pages get the app's
 * bridges and the user's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostParserTest {
    /**
     * The expectations below show a bare host matches either scheme with any path, while a full
     * entry fixes scheme, port and path prefix.
     */
    private static final String[] APP_WHITE_LIST = {"https://H5.example.com/mall", "help.example.com"};

    @Test
    public void onlyHttpPagesWithAHostLoad() {
        // The scheme is matched regardless of case, and an IP address with a port counts as a
        // host.
        assertTrue(HostParser.isValidUrl("http://127.0.0.1:8080/agreement.html"));
        assertTrue(HostParser.isValidUrl("HTTPS://h5.example.com"));
        assertFalse(HostParser.isValidUrl("javascript:alert(1)"));
        assertFalse(HostParser.isValidUrl("file:///sdcard/a.html"));
        // The host here is empty, so the URL is refused.
        assertFalse(HostParser.isValidUrl("http:///path"));
        assertFalse(HostParser.isValidUrl(null));
    }

    @Test
    public void deepLinksNeedSchemeAndHostAndNoLocalScheme() {
        Uri webLaunch = Uri.parse("videocloud://MVideoCloud?vodid=42");

        assertTrue(HostParser.isValidDeepLink(webLaunch));
        // Host and prefix come back in lower case; the prefix is the part before the dot.
        assertEquals("mvideocloud", HostParser.parseHost(webLaunch.getHost()));
        assertEquals("detail", HostParser.parsePrefix("Detail.page"));
        assertFalse(HostParser.isValidDeepLink(Uri.parse("file://host/x")));
        assertFalse(HostParser.isValidDeepLink(Uri.parse("javascript://host/x")));
        // An opaque URI such as videocloud:detail has no host.
        assertFalse(HostParser.isValidDeepLink(Uri.parse("videocloud:detail")));
        assertFalse(HostParser.isValidDeepLink(null));
    }

    @Test
    public void inWhiteListNeedsTheExactHost() {
        // Host matching ignores case and a trailing dot.
        assertTrue(HostParser.isInWhiteList("https://help.EXAMPLE.com./faq", APP_WHITE_LIST));
        assertTrue(HostParser.isInWhiteList("http://h5.example.com/other", APP_WHITE_LIST));
        // Only the exact host matches: a subdomain of a listed host fails, and so does the listed
        // host used as the start of another domain.
        assertFalse(HostParser.isInWhiteList("https://m.help.example.com/", APP_WHITE_LIST));
        assertFalse(HostParser.isInWhiteList("https://help.example.com.evil.org/", APP_WHITE_LIST));
        // Only http and https pass, even when the host is listed.
        assertFalse(HostParser.isInWhiteList("javascript://help.example.com/", APP_WHITE_LIST));
        assertFalse(HostParser.isInWhiteList("https://help.example.com/", null));
    }

    @Test
    public void whiteHostAllowsHostsUnderAnEntry() {
        // Only the entry's host is compared; its scheme and port are not.
        String[] welfare = {"http://act.example.com:8080"};

        assertTrue(HostParser.isWhiteHost("https://act.example.com/offer", welfare));
        // Subdomains pass only on a dot boundary, so fakeact fails, and the parent domain fails
        // too.
        assertTrue(HostParser.isWhiteHost("https://m.act.example.com/offer", welfare));
        assertFalse(HostParser.isWhiteHost("https://fakeact.example.com/offer", welfare));
        assertFalse(HostParser.isWhiteHost("https://example.com/offer", welfare));
    }

    @Test
    public void whiteUrlNeedsSchemeHostPortAndPathUnderTheEntry() {
        assertTrue(HostParser.isWhiteUrl("https://h5.example.com/mall", APP_WHITE_LIST));
        assertTrue(HostParser.isWhiteUrl("https://h5.example.com:443/mall/item?id=1", APP_WHITE_LIST));
        assertTrue(HostParser.isWhiteUrl("http://help.example.com/anything", APP_WHITE_LIST));
        // The path must equal the entry's path or continue it after a slash, so /mallx fails.
        assertFalse(HostParser.isWhiteUrl("https://h5.example.com/mallx", APP_WHITE_LIST));
        assertFalse(HostParser.isWhiteUrl("https://h5.example.com/other", APP_WHITE_LIST));
        // The scheme must match the entry's, so http fails against an https entry.
        assertFalse(HostParser.isWhiteUrl("http://h5.example.com/mall", APP_WHITE_LIST));
        // The default port 443 counts the same as no port, but 8443 does not.
        assertFalse(HostParser.isWhiteUrl("https://h5.example.com:8443/mall", APP_WHITE_LIST));
        assertFalse(HostParser.isWhiteUrl("https://x.h5.example.com/mall", APP_WHITE_LIST));
    }
}
