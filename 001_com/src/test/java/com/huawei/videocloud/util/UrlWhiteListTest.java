package com.huawei.videocloud.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The configured whitelists, as the H5 pages' gates read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlWhiteListTest {
    @Test
    public void configuredListsSplitIntoEntriesThatGateThePages() {
        String[] entries = UrlWhiteList.parse("[\"https://h5.example.com/mall\", help.example.com;  act.example.com ]");

        assertArrayEquals(new String[] {"https://h5.example.com/mall", "help.example.com", "act.example.com"}, entries);
        assertTrue(HostParser.isWhiteUrl("https://h5.example.com/mall/1", entries));
        assertFalse(HostParser.isWhiteUrl("https://evil.example.org/mall", entries));
        assertArrayEquals(new String[0], UrlWhiteList.parse(null));
        assertArrayEquals(new String[0], UrlWhiteList.parse(" , ;"));
    }

    @Test
    public void withoutConfiguredListsNoPageIsWhitelisted() {
        assertArrayEquals(new String[0], UrlWhiteList.getAppWhiteList());
        assertFalse(HostParser.isWhiteUrl("https://h5.example.com/mall", UrlWhiteList.getAppWhiteList()));
        assertFalse(HostParser.isInWhiteList("https://h5.example.com/", UrlWhiteList.getWhiteList()));
        assertFalse(HostParser.isWhiteHost("https://act.example.com/", UrlWhiteList.getWelfareWhiteList()));
    }
}
