/*
 * Sends Google Analytics screen views and events through one Tracker held by an eagerly built
 * singleton. initGoogleAnalytisLogic must run first: it checks two config-center keys, builds the
 * Tracker from the tracking ID and sets advertising-ID collection from a stored preference.
 * sendScreenName and sendEvent send hits only while the Tracker exists and gaEnable is true, and
 * each attaches the same four custom dimensions taken from caller-set user fields and the network
 * access type.
 */
package com.huawei.videocloud.framework.component.googleAnalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private Tracker mTracker;
    /**
     * Built when the class loads, so getInstance never returns null and needs no lock.
     */
    private static AnalyticsManager instance = new AnalyticsManager();

    private boolean gaEnable = false;
    private Context mContext;
    private static final String SUPPORT_GA_OPEN = "1";
    private SharedPreferences mGaText;

    private String mUserType = "";
    private String mUserId = "guest";
    private String mLoginName = "";
    private String mBeId = "";

    private AnalyticsManager() {

    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void setUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public String getUserType() {
        return this.mUserType;
    }

    public void setUserId(String setUserId) {
        this.mUserId = setUserId;
    }

    public Tracker getmTracker() {
        return mTracker;
    }

    public String getmLoginName() { return  mLoginName; }

    public void setmLoginName(String mLoginName) { this.mLoginName = mLoginName;}

    public String getUserId() {
        return this.mUserId;
    }

    public void resetUserId() {
        mUserId = "guest";
    }

    public void setBeId(String mBeId) {
        this.mBeId = mBeId;
    }

    public String getBeId() {
        return this.mBeId;
    }

    /**
     * Returns early and leaves mTracker null when GA is off in config or there is no application
     * context; after that, each send call only logs a warning. A second call replaces the Tracker.
     */
    public void initGoogleAnalytisLogic() {
        Logger.d(TAG, "initGoogleAnalytisLogic.");
        if (!supportGoogleAnalytic()) {
            Logger.w(TAG, "do not support GA ,do not init , just return");
            return;
        }
        mContext = EnvironmentEx.getApplicationContext();

        if (null == mContext) {
            Logger.w(TAG, "initGoogleAnalytisLogic no context return");
            return;
        }

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
        String gaTrackingID =
                (String) ConfigCenterWrapper.getInstance()
                        .get("cfg_top_ga_tracking_id");
        mTracker = analytics.newTracker(gaTrackingID);
        // Must follow the assignment of mTracker, because supportEnableAdver reaches the Tracker
        // through getInstance().getmTracker().
        supportEnableAdver() ;
        Logger.d(TAG, "gaTrackingID:" + gaTrackingID);
    }

    /**
     * Sends one screen-view hit with campaign parameters parsed from campaignData. It uses the
     * Tracker passed in rather than mTracker and does not check gaEnable. Nothing is sent when
     * StringUtil.isEmpty reports campaignData empty.
     */
    public void setCampaign(final Tracker tracker,final String campaignData) {
        if (StringUtil.isEmpty(campaignData)) {
            Logger.d(TAG, "campaignData is null");
            return;
        }
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(campaignData)
                .build());
        Logger.d(TAG, "GoogleAnalytis:" + campaignData.toString());

    }

    public void sendScreenName(final String screenName) {
        Logger.d(TAG, "send screenName " + screenName);
        if (mTracker != null && gaEnable) {
            mTracker.setScreenName(screenName);

            Logger.i(TAG, "sendScreenName: mBeid "+mBeId+" mUserType " + mUserType + " mUserId" + mUserId + " netState "+ NetStateUtils.getAccessType(mContext));
            // Indexes 1 to 4 hold mBeId, mUserType, mUserId and the access type; sendEvent uses
            // the same mapping, so both must change together.
            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, mBeId)
                    .setCustomDimension(2, mUserType)
                    .setCustomDimension(3, mUserId)
                    .setCustomDimension(4, NetStateUtils.getAccessType(mContext))
                    .build());
        } else {
            Logger.w(TAG, "do support GA or init failed ,just return");
        }


    }
    /**
     * A null event is reported only once GA is ready; before that, the general warning is logged
     * instead.
     */
    public void sendEvent(final AnalyticsEvent mEvent)
    {
        Logger.d(TAG, "send sendEvent ");
        if (mTracker != null && gaEnable) {
            if (null == mEvent)
            {
                Logger.w(TAG, "event is null , return");
                return;
            }
            HitBuilders.EventBuilder mBuilder = new HitBuilders.EventBuilder();
            // Each field is set only when it is non-empty, so a missing action or label is left
            // off the hit rather than sent as an empty string.
            if (!TextUtils.isEmpty(mEvent.getCategory()))
            {
                mBuilder.setCategory(mEvent.getCategory());
            }
            if (!TextUtils.isEmpty(mEvent.getAction()))
            {
                mBuilder.setAction(mEvent.getAction());
            }
            if (!TextUtils.isEmpty(mEvent.getLabel()))
            {
                mBuilder.setLabel(mEvent.getLabel());
            }
            if (!TextUtils.isEmpty(mEvent.getValue()))
            {
                // A value of "42" sends 42. A value of "abc" or "4.2" throws
                // NumberFormatException, which is logged, and the hit still goes out without a
                // value.
                try {
                    mBuilder.setValue(Long.parseLong(mEvent.getValue()));
                }catch (NumberFormatException e)
                {
                    Logger.e(TAG,"Parse value has exception:"+e.getMessage());
                }
            }
            mBuilder.setCustomDimension(1, mBeId);
            mBuilder.setCustomDimension(2, mUserType);
            mBuilder.setCustomDimension(3, mUserId);
            mBuilder.setCustomDimension(4, NetStateUtils.getAccessType(mContext));
            Logger.i(TAG, "sendEvent: mBeid "+mBeId+" mUserType " + mUserType + " mUserId" + mUserId + " netState "+ NetStateUtils.getAccessType(mContext));
            mTracker.send(mBuilder.build());
        } else {
            Logger.w(TAG, "do support GA or init failed ,just return");
        }
    }
    /**
     * Clears gaEnable first, so a failed check always leaves it false. The flag turns true only
     * when cfg_top_support_ga equals "1" exactly and a tracking ID is set.
     */
    private boolean supportGoogleAnalytic() {

        gaEnable = false;

        String supportGa =
                (String) ConfigCenterWrapper.getInstance().get("cfg_top_support_ga");

        String gaTrackingID =
                (String) ConfigCenterWrapper.getInstance()
                        .get("cfg_top_ga_tracking_id");

        if (!TextUtils.isEmpty(supportGa) && SUPPORT_GA_OPEN.equals(supportGa)
                && !TextUtils.isEmpty(gaTrackingID)) {
            this.gaEnable = true;
        }
        Logger.i(TAG, "supportGoogleAnalytic flag:" + this.gaEnable);
        return this.gaEnable;
    }

    /**
     * Reads "isGa" from the private "ga" preferences, defaulting to true, and turns advertising-ID
     * collection on only when that flag holds and a fresh GA check passes; the check also rewrites
     * gaEnable.
     */
    private void supportEnableAdver() {
        mGaText = mContext.getSharedPreferences("ga", Context.MODE_PRIVATE);
        Logger.d(TAG, "isGa is" + mGaText.getBoolean("isGa", true));
        if (mGaText.getBoolean("isGa", true) && supportGoogleAnalytic()) {
            AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(true);
            Logger.d(TAG, "mTracker.enableAdvertisingIdCollection is " + mGaText.getBoolean("isGa", true));
        } else {
            AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(false);
            Logger.d(TAG, "mTracker.enableAdvertisingIdCollection is " + mGaText.getBoolean("isGa", true));
        }
    }




}
