/*
 * Checks two BuypointUtil helpers. getUserType reads top_user_type through the config wrapper and
 * falls back to "guest" when that value is empty. getInterfaceCall takes the last path segment of
 * a request path without its query. Before the first set, the test registers the app context and
 * gives the wrapper a ConfigCenter to hold the values.
 */
package com.huawei.videocloud.buypoints;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The values every stat event carries: the user type (guest until one is known) and the interface
 * name of an interface call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuypointUtilTest {

    @Test
    public void userTypeIsGuestUntilTheConfigKnowsOne() {
        EnvironmentEx.registAppContext(RuntimeEnvironment.getApplication());
        ConfigCenterWrapper.getInstance().setWrappedFetcher(new ConfigCenter());
        // An empty string counts as no user type, so the fallback applies.
        ConfigCenterWrapper.getInstance().set("top_user_type", "");
        assertEquals("guest", BuypointUtil.getUserType());

        ConfigCenterWrapper.getInstance().set("top_user_type", "vip");
        assertEquals("vip", BuypointUtil.getUserType());
    }

    @Test
    public void interfaceCallIsTheLastPathSegment() {
        assertEquals("Play", BuypointUtil.getInterfaceCall("/EPG/XML/Play"));
        // The query after '?' is dropped along with the leading path.
        assertEquals("ContentDetail", BuypointUtil.getInterfaceCall("/EPG/JSON/ContentDetail?lang=en"));
        // A null path gives an empty string, not null.
        assertEquals("", BuypointUtil.getInterfaceCall(null));
    }
}
