/*
 * Checks how LoginConfig reads the login parameter map. Category settings come from a JSON object
 * keyed by category id, and order names from a JSON array. The map also supplies genres, the
 * first-categories list and the wait value. setUp clears the memory store and writes one parameter
 * set through the singleton, so each test begins from the same values. The second test shows two
 * more things. The values are still read after the memory store is cleared. A later login replaces
 * a key it sends, even with unparsable JSON, and keeps the keys it omits.
 */
package com.huawei.videocloud.logic.impl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotec.plugable.api.AbilityServiceFactory;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.ui.content.bean.OrderInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login parameters the browse screens ask: per-category settings with their defaults, the
 * order lookup, and what survives a restart or a later login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginConfigTest {

    private LoginConfig config;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        EnvironmentEx.registAppContext(app);
        // Starts each test from an empty memory store before the parameters are written.
        AbilityServiceFactory.getInstance().getMemStoreService().clear();
        config = LoginConfig.getInstance();
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Entries are trimmed and empty ones dropped, so "HomeMix, Discover,,Live" is read back as
        // three names.
        parameters.put("firstCategorys", "HomeMix, Discover,,Live");
        parameters.put("waitEpgKnown", 3);
        // Order types map values to names: 0 is New, 2 is Hot.
        parameters.put("orders", "[{\"name\":\"New\",\"value\":0},{\"name\":\"Hot\",\"value\":2}]");
        // c1 sets playlet, scope c9, order 2 and one Genre action. c2 sets only banner and order
        // 5. Any other category has no settings.
        parameters.put("categories", "{\"c1\":{\"playlet\":true,\"scope\":\"c9\",\"order\":2,"
                + "\"actions\":[{\"key\":\"Genre\",\"value\":\"Drama\"}]},\"c2\":{\"banner\":true,\"order\":5}}");
        parameters.put("genres", "{\"Drama\":\"drama\",\"Action\":\"action\"}");
        config.setLoginParameter(parameters);
    }

    @Test
    public void categorySettingsAndTheirDefaults() {
        assertTrue(config.isPlaylet("c1"));
        assertFalse(config.isBanner("c1"));
        assertTrue(config.isBanner("c2"));
        assertEquals("c9", config.getScopeById("c1"));
        List<FilterParameter> actions = config.getCategoryActionById("c1");
        assertEquals(1, actions.size());
        assertEquals("Genre", actions.get(0).getKey());
        assertEquals("Drama", actions.get(0).getValue());

        // a category without settings lists itself, unfiltered, in order type 0
        assertFalse(config.isPlaylet("c3"));
        assertEquals("c3", config.getScopeById("c3"));
        assertTrue(config.getCategoryActionById("c3").isEmpty());
        // c3 has no order, so it uses type 0, named New.
        assertEquals("New", config.getOrderInfoByID("c3").getName());

        OrderInfo hot = config.getOrderInfoByID("c1");
        assertEquals(2, hot.getValue());
        assertEquals("Hot", hot.getName());
        // an order type that is not offered keeps its value and has no name
        assertEquals(5, config.getOrderInfoByID("c2").getValue());
        assertEquals("", config.getOrderInfoByID("c2").getName());

        // Keys come back in the order written: Drama, then Action.
        assertEquals(Arrays.asList("Drama", "Action"), Arrays.asList(config.getAllGenres(null).keySet().toArray()));
        // No years parameter was given, so the year list is empty.
        assertTrue(config.getAllYears(null).isEmpty());
        assertEquals(Arrays.asList("HomeMix", "Discover", "Live"), config.getFirstCategorys());
        assertEquals(3, config.getWaitEpgKnown());
    }

    @Test
    public void parametersSurviveARestartAndALaterLoginKeepsTheOnesItLacks() {
        // Clearing the memory store stands for a restart. The c1 setting is still read afterwards,
        // so LoginConfig does not rely on that store alone for it.
        AbilityServiceFactory.getInstance().getMemStoreService().clear();
        assertTrue(config.isPlaylet("c1"));

        // A later login sends only categories, and as unparsable text. c1 loses its playlet flag,
        // while waitEpgKnown, which was not sent, keeps 3.
        config.setLoginParameter(Collections.<String, Object>singletonMap("categories", "not json"));
        assertFalse(config.isPlaylet("c1"));
        assertEquals(3, config.getWaitEpgKnown());

        // The password flag starts false and is not set by the login parameters.
        assertFalse(config.isSetPassword());
        config.setPassword(true);
        assertTrue(config.isSetPassword());
    }
}
