/*
 * Builds a project parameter response from JSON with Gson and checks how DataUtils.parseTopConfig
 * maps it to TopConfig. Base infos fill plain fields directly, and untagged custom infos fill
 * fields by their key. Custom infos that carry a tag are gathered into a tag-to-value map stored
 * as a JSON string. Keys the response lacks stay null, and a response with no custom infos at all
 * gives null instead of a TopConfig.
 */
package com.huawei.videocloud.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.elrotec.plugable.api.videosdk.request.project.getprojectparameter.GetProjectParameterResponse;
import com.google.gson.Gson;
import com.huawei.videocloud.cache.DataUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The top server's project parameters as the boot keeps them: base and plain values by field,
 * tagged values as the JSON of their tag map (read back the way global config reads objects from
 * SP), nothing for keys the server did not give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopConfigTest {

    @Test
    public void projectParametersBecomeTheBootConfigValues() {
        EnvironmentEx.registAppContext(RuntimeEnvironment.getApplication());
        GetProjectParameterResponse response = new Gson().fromJson("{"
                + "\"baseInfos\":{\"hvsSubNetId\":\"sub1\",\"currencyCode\":\"NOK\",\"userDefaultLanguage\":\"en\"},"
                + "\"customInfos\":["
                + "{\"key\":\"mobileWebDomain\",\"value\":\"http://127.0.0.1:8080/web/\"},"
                + "{\"key\":\"liveTvEnable\",\"value\":\"1\"},"
                + "{\"key\":\"logLevel\",\"value\":\"3\"},{\"key\":\"logLevel\",\"value\":\"4\"},"
                + "{\"key\":\"extagreementurl\",\"tag\":\"en\",\"value\":\"http://127.0.0.1:8080/agreement_en.html\"},"
                + "{\"key\":\"extagreementurl\",\"tag\":\"nb\",\"value\":\"http://127.0.0.1:8080/agreement_nb.html\"}"
                + "]}", GetProjectParameterResponse.class);

        // The same response feeds every assertion below, so each field can be traced back to one
        // entry of the JSON above.
        TopConfig topConfig = DataUtils.parseTopConfig(response);

        assertEquals("sub1", topConfig.epgSubnetId);
        assertEquals("NOK", topConfig.currencyCode);
        assertEquals("en", topConfig.language);
        assertEquals("http://127.0.0.1:8080/web/", topConfig.mobileWebBaseUrl);
        assertEquals("1", topConfig.openLiveFuncSwitch);
        // logLevel appears twice, 3 then 4, and the later entry wins.
        assertEquals("4", topConfig.logLevel);
        // The stored JSON string is read back into a HashMap with Gson, which turns a JSON object
        // into a map.
        HashMap<?, ?> agreementUrls = new Gson().fromJson(topConfig.extAgreementUrl, HashMap.class);
        assertEquals("http://127.0.0.1:8080/agreement_nb.html", agreementUrls.get("nb"));
        // Two tags, en and nb, give exactly two entries.
        assertEquals(2, agreementUrls.size());
        // No custom info had these keys, so they stay null rather than empty.
        assertNull(topConfig.vodShareTextMap);
        assertNull(topConfig.contactUs);

        GetProjectParameterResponse noCustomInfos = new Gson().fromJson("{\"baseInfos\":{}}",
                GetProjectParameterResponse.class);
        // Base infos alone are not enough: without customInfos the whole result is null.
        assertNull(DataUtils.parseTopConfig(noCustomInfos));
    }
}
