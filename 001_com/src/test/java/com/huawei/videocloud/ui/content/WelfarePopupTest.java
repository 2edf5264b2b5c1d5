/*
 * Feeds WelfareAlterHelper banner lists parsed from server-shaped JSON and checks, through the
 * activity's shadow, whether AlertTipsAttendActivity was started. Resetting the helper's static
 * sInstance to null is treated as a new app run. The vas table of VasDBHelper keeps what was shown
 * across runs and is emptied before each test. Rewriting a row's time to an earlier date makes a
 * fresh helper show the pop-up again.
 */
package com.huawei.videocloud.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.elrotec.plugable.api.videosdk.data.BaseVideoData;
import com.elrotec.plugable.api.videosdk.data.Vas;
import com.google.gson.Gson;
import com.huawei.videocloud.adapter.db.impl.VasDBHelper;
import com.huawei.videocloud.ui.content.util.WelfareAlterHelper;
import com.huawei.videocloud.ui.main.AlertTipsAttendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare pop-up: a banner service marked for the pop-up (showType 1 or 2) opens it at most
 * once a run and once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfarePopupTest {

    private static final String POPUP = AlertTipsAttendActivity.class.getName();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null singleton means that nothing a previous test's helper remembered carries over.
        ReflectionHelpers.setStaticField(WelfareAlterHelper.class, "sInstance", null);
        // a device where no pop-up was shown yet
        VasDBHelper.getInstance(activity).database.delete("vas", null, null);
    }

    @Test
    public void thePopUpShowsOnceADay() throws Exception {
        List<BaseVideoData> banner = new ArrayList<>();
        // showType "2" marks the service for the pop-up, so the first addBannerData call must
        // start it.
        banner.add(service("v1", "2"));
        addBannerData(banner);
        // getNextStartedActivity removes the recorded intent, so each later null check only sees
        // starts made after this point.
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(POPUP, popup.getComponent().getClassName());

        addBannerData(banner);
        assertNull("not twice in a run", shadowOf(activity).getNextStartedActivity());

        // the app's next run on the same day
        ReflectionHelpers.setStaticField(WelfareAlterHelper.class, "sInstance", null);
        // A fresh helper while the vas row is still stored: the stored row alone has to keep the
        // pop-up from showing again.
        addBannerData(banner);
        assertNull("not twice a day", shadowOf(activity).getNextStartedActivity());

        // the next day
        ContentValues yesterday = new ContentValues();
        // Moving the stored time for v1 to an earlier date makes the row look like an earlier
        // day's, so a fresh helper shows the pop-up again.
        yesterday.put("time", "20000101");
        VasDBHelper.getInstance(activity).database.update("vas", yesterday, "vasId=?", new String[] {"v1"});
        ReflectionHelpers.setStaticField(WelfareAlterHelper.class, "sInstance", null);
        addBannerData(banner);
        assertEquals(POPUP, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyServicesMarkedForThePopUpOpenIt() throws Exception {
        List<BaseVideoData> banner = new ArrayList<>();
        // showType "0" is neither 1 nor 2, so nothing starts.
        banner.add(service("v7", "0"));
        addBannerData(banner);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void addBannerData(List<BaseVideoData> banner) {
        WelfareAlterHelper.getInstance().addBannerData(activity, banner);
    }

    /** A banner service as the server gives it. */
    private static Vas service(String id, String showType) {
        // The Vas is parsed from JSON with Gson, with showType carried in extensionInfo as a
        // key/value entry rather than a field of its own.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"Daily check-in\",\"type\":\"VAS\","
                + "\"extensionInfo\":[{\"key\":\"showType\",\"value\":\"" + showType + "\"}]}", Vas.class);
    }
}
