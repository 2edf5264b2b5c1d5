/*
 * Singleton front for a ConfigCenter. Once setWrappedFetcher installs a center and registers the
 * inner consumer, get and set pass each key to it together with that consumer. Before that, get
 * returns null and set does nothing. The consumer declares two key lists through
 * registerReadableConfig and registerWritableConfig. It also pushes changes of the user id and the
 * server URL into the stats and image-loading components. The currency helpers build on get and
 * pick a display text by app language through several fallbacks, and always return a non-null
 * string.
 */
package com.huawei.videocloud.framework.temp;

import com.huawei.videocloud.framework.center.ConfigCenter;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.glidecache.GlideUrlNoEpgImage;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.Map;

public class ConfigCenterWrapper {
    private static final String TAG = "ConfigCenterWrapper";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking. The private
     * constructor keeps this the only instance.
     */
    private static final ConfigCenterWrapper INSTANCE = new ConfigCenterWrapper();

    /**
     * Null until setWrappedFetcher runs. Every get and set checks it first.
     */
    ConfigCenter fetcher;

    /**
     * The same consumer object is handed to registerConsumer and passed with every get and set. It
     * also receives change notices for the keys it registers.
     */
    IConfigConsumer consumer = new IConfigConsumer() {

        @Override
        public void setConfigFetcher(IConfigFetcher fetcher) {
        }

        @Override
        public String[] registerReadableConfig() {
            return doRegisterReadableConfig();
        }

        @Override
        public String[] registerWritableConfig() {
            return doRegisterWritableConfig();
        }

        // Only two keys trigger work; every other change is just logged. The literal comes first
        // in equals, so a null key does not throw. Each value is cast to String, so a non-String
        // value for either key throws ClassCastException here.
        @Override
        public void onConfigChange(String key, Object value) {
            Logger.d(TAG, "the change config is " + key + ".");
            if ("cfg_top_user_id".equals(key)) {
                StatManager.getInstance().setUid((String) value);
            } else if ("cfg_hvs_server_url".equals(key)) {
                GlideUrlNoEpgImage.setEpgUrl((String) value);
            }
        }
    };

    private ConfigCenterWrapper() {
    }

    /**
     * Built fresh on each call and returned through registerReadableConfig. The keys the helpers
     * below read appear here: currency code, currency text, app language and server URL. So do the
     * two keys onConfigChange reacts to.
     */
    private String[] doRegisterReadableConfig() {
        return new String[]{
                "cfg_AppKey",
                "cfg_AppSecret",

                "cfg_eds_server_login_url",
                "cfg_top_contact_Us",
                "cfg_miniboss_url1",
                "cfg_miniboss_url2",

                "cfg_epg_server_login_url",
                "cfg_top_server_base_url",
                "cfg_mobile_web_base_url",
                "cfg_top_user_token",
                "cfg_epg_subnet_id",
                "cfg_app_system_lang",
                "cfg_use_https_switch",
                "cfg_top_user_id",
                "cfg_epg_live_category_root_id",
                "cfg_open_live_func_switch",
                "cfg_iso_639_3_code_table",
                "cfg_iso_639_1_code_table",
                "cfg_rating_system",
                "cfg_top_be_id",
                "cfg_top_currency_code",
                "cfg_top_currency_rate",
                "cfg_top_calling_code",
                "cfg_top_tvod_sub_mode",
                "cfg_top_svod_sub_mode",
                "cfg_top_object_category",
                "cfg_top_passwd_login_enable",
                "cfg_top_use_country_code",
                "cfg_top_use_new_authenticator",

                "cfg_top_vod_share_text_map",
                "cfg_top_vod_fb_share_url",
                "cfg_top_vod_tw_share_url",
                "cfg_top_live_share_text_map ",
                "cfg_top_live_fb_share_url",
                "cfg_top_live_tw_share_url",
                "cfg_top_playlet_share_text_map",
                "cfg_top_playlet_fb_share_url",
                "cfg_top_playlet_tw_share_url",
                "cfg_top_serial_share_text_map",
                "cfg_top_serial_fb_share_url",
                "cfg_top_serial_tw_share_url",
                "cfg_top_language_range",
                "cfg_top_sensitive_word_key",
                "cfg_top_verification_code_login_enable",
                "cfg_top_use_test_edata",
                "cfg_top_log_level",
                "cfg_top_hvs_area_id",
                "cfg_top_hvs_boss_id",
                "cfg_top_facebook_aceess_key",
                "cfg_top_edata_aceess_key",
                "cfg_top_twitter_aceess_key",
                "cfg_top_twitter_aceess_secret",

                "cfg_top_vod_lable",
                "cfg_top_live_lable",

                "cfg_top_ext_agreement_url",
                "cfg_agreement_url",
                "cfg_play_ready_server",
                "cfg_ssl_alerted",
                "top_cfg_landscope_poster",
                "top_cfg_support_download",
                "top_user_type",

                "cfg_top_static_ad_key",
                "cfg_static_ad_available",
                "cfg_top_static_ad_show_id",
                "cfg_top_static_ad_show_id_new",
                "top_cfg_hard_decode_devices",

                "cfg_top_static_client_version",
                "cfg_top_gcm_project_id",

                "cfg_top_currency_code_text",

                "cfg_top_show_unsubscribe",

                "cfg_top_block_wifi_access",
                "cfg_top_sms_code_pattern",
                "cfg_top_auto_fill_sms_code",
                "cfg_top_sms_verify_code_key",
                "cfg_top_support_feedback",
                "cfg_top_support_agreement",
                "agreement_version",
                "cfg_top_base_visit_times",
                "cfg_top_support_facebookshare",
                "cfg_top_support_twittershare",
                "cfg_top_support_tstv",
                "cfg_top_support_faq",
                "cfg_top_playlet_auto_play",
                "cfg_top_support_catchup_tv",
                "cfg_top_playbill_days",
                "cfg_top_support_ga",
                "cfg_top_hot_vod_list",
                "cfg_top_publish_time",
                "cfg_top_recommend_top",
                "cfg_top_live_icon",
                "cfg_top_visit_times_weekly",
                "cfg_top_ga_tracking_id",
                "cfg_cdn_url",
                "cfg_top_guest_need_login",
                "cfg_hvs_server_url",
                "cfg_top_you_may_like_switch",
                "cfg_top_you_may_like_layout",
                "cfg_top_not_show_price",
                "cfg_mobile_Flow_Warn",
                "cfg_top_integral_info",
                "cfg_top_contact_Us",
                "cfg_top_hide_banner_name",
                "cfg_top_update_by_gp",
                "cfg_top_apply_gift_product",
                "cfg_top_share_postor_server",
                "cfg_top_youtube_category",
                "cfg_top_offers_category",
                "cfg_top_activity_server_url",
                "cfg_top_not_support_auto",
                "cgf_top_white_url_list",
                "cgf_top_sensitive_white_url_list",
                "cgf_top_try_again_time",
                "cgf_top_search_category",
                "cfg_top_phone_number_white_list",
                "cgf_top_your_list",
                "cfg_top_un_sub_sms_number",
                "cfg_top_un_sub_sms_content"
        };
    }

    /**
     * Returned through registerWritableConfig. It shares most keys with the readable list, but the
     * session, token, EPG URL and device keys appear only here. Keys such as cfg_AppKey and
     * cfg_AppSecret appear only in the readable list.
     */
    private String[] doRegisterWritableConfig() {
        return new String[]{
                "cfg_eds_server_login_url",
                "cfg_top_contact_Us",
                "cfg_miniboss_url1",
                "cfg_miniboss_url2",

                "cfg_epg_server_login_url",
                "cfg_mobile_Flow_Warn",
                "cfg_top_server_base_url",
                "cfg_mobile_web_base_url",
                "cfg_top_user_token",
                "cfg_epg_subnet_id",
                "cfg_app_system_lang",
                "cfg_use_https_switch",
                "cfg_top_user_id",
                "cfg_epg_live_category_root_id",
                "cfg_open_live_func_switch",
                "cfg_iso_639_3_code_table",
                "cfg_iso_639_1_code_table",
                "cfg_rating_system",
                "cfg_top_be_id",
                "cfg_top_currency_code",
                "cfg_top_currency_rate",
                "cfg_top_calling_code",
                "cfg_top_tvod_sub_mode",
                "cfg_top_svod_sub_mode",
                "cfg_top_object_category",
                "cfg_top_passwd_login_enable",
                "cfg_top_use_country_code",
                "cfg_top_facebook_aceess_key",
                "cfg_top_edata_aceess_key",
                "cfg_top_twitter_aceess_key",
                "cfg_top_twitter_aceess_secret",
                "cfg_top_use_new_authenticator",

                "cfg_top_vod_share_text_map",
                "cfg_top_vod_fb_share_url",
                "cfg_top_vod_tw_share_url",
                "cfg_top_live_share_text_map ",
                "cfg_top_live_fb_share_url",
                "cfg_top_live_tw_share_url",
                "cfg_top_playlet_share_text_map",
                "cfg_top_playlet_fb_share_url",
                "cfg_top_playlet_tw_share_url",
                "cfg_top_serial_share_text_map",
                "cfg_top_serial_fb_share_url",
                "cfg_top_serial_tw_share_url",
                "cfg_top_language_range",
                "cfg_top_sensitive_word_key",
                "cfg_top_verification_code_login_enable",
                "cfg_top_use_test_edata",

                // HVS URL.
                "cfg_hvs_server_url",
                "cfg_hvs_https_server_url",

                // Session.
                "cfg_top_session_id",
                "cfg_j_session_id",
                "cfg_c_session_id",
                "cfg_authorization_token",

                // EPG URL.
                "cfg_epg_http_url",
                "cfg_epg_https_url",

                "cfg_login_occasion",
                "cfg_time_zone",
                "cfg_device_id",
                "cfg_is_new_register",
                "cfg_user_group",
                "cfg_mobile_number",

                "cfg_play_ready_server",
                "cfg_ssl_alerted",
                "top_cfg_landscope_poster",
                "top_user_type",

                "top_cfg_hard_decode_devices",
                "cfg_top_static_client_version",
                "cfg_top_gcm_project_id",

                "cfg_top_currency_code_text",

                "cfg_top_show_unsubscribe",
                "cfg_top_support_tstv",
                "cfg_top_playlet_auto_play",
                "cfg_top_support_catchup_tv",
                "cfg_top_playbill_days",
                "cfg_top_support_ga",
                "cfg_top_hot_vod_list",
                "cfg_top_publish_time",
                "cfg_top_recommend_top",
                "cfg_top_visit_times_weekly",
                "cfg_top_live_icon",
                "cfg_top_ga_tracking_id",
                "cfg_cdn_url",
                "cfg_top_guest_need_login",
                "cfg_top_you_may_like_switch",
                "cfg_top_not_show_price",
                "cfg_top_you_may_like_layout",
                "cfg_top_integral_info",
                "cfg_top_hide_banner_name",
                "cfg_top_update_by_gp",
                "cfg_top_apply_gift_product",
                "cfg_top_share_postor_server",
                "cfg_top_youtube_category",
                "cfg_top_offers_category",
                "cfg_top_activity_server_url",
                "cfg_top_not_support_auto",
                "cgf_top_white_url_list",
                "cgf_top_sensitive_white_url_list",
                "cgf_top_try_again_time",
                "cgf_top_search_category",
                "cfg_top_phone_number_white_list",
                "cgf_top_your_list",
                "cfg_top_un_sub_sms_number",
                "cfg_top_un_sub_sms_content"
        };
    }


    public static ConfigCenterWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * The consumer is registered as soon as the center is set, so change notices can start at
     * once. A null argument throws NullPointerException at registerConsumer. A later call replaces
     * the center and registers the same consumer with the new one.
     */
    public void setWrappedFetcher(ConfigCenter fetcher) {
        Logger.d(TAG, "setWrappedFetcher." + fetcher);
        this.fetcher = fetcher;

        this.fetcher.registerConsumer(consumer);
    }

    /**
     * Returns null in two cases: no center is set yet, or the center has no value. Callers cast
     * the result to the type they expect for that key.
     */
    public Object get(String key) {
        if (null == fetcher) {
            Logger.d(TAG, "fetcher is null, fetcher.get() return null!");
            return null;
        }
        return fetcher.get(key, consumer);
    }

    /**
     * With no center yet, the value is dropped and only a debug line is logged, so early writes
     * are lost.
     */
    public void set(String key, Object value) {
        if (null == fetcher) {
            Logger.d(TAG, "fetcher is null, fetcher.set() return null!");
            return;
        }
        fetcher.set(key, value, consumer);
    }

    /**
     * Maps a missing value to the empty string, so callers never see null. A non-String stored
     * value throws ClassCastException at the cast.
     */
    public String getCurrencyCode() {
        String currencyCode = (String) get("cfg_top_currency_code");
        return currencyCode == null ? "" : currencyCode;
    }

    /**
     * Lookup order is the app language (en when unset), then en, then the first non-empty value in
     * the map's iteration order, then the plain currency code. Example: with the map {en:"",
     * fr:"Kr"} and language de, de gives null and en gives empty, so the loop returns "Kr".
     */
    public String getCurrencyCodeText() {
        // Unchecked cast: the stored value must be a map from language code to display text, or a
        // ClassCastException is thrown here.
        Map<String, String> currencyCodeMap = (Map<String, String>) get("cfg_top_currency_code_text");
        // When ArrayUtils.isEmpty reports the map empty, none of the language lookups run.
        if (ArrayUtils.isEmpty(currencyCodeMap)) {
            Logger.d(TAG, "currencyCodeMap is empty.");
            return getCurrencyCode();
        }
        String language = (String) get("cfg_app_system_lang");
        // StringUtil.isEmpty is used here, so an unset language and a blank one both fall back to
        // en.
        if (StringUtil.isEmpty(language)) {
            language = "en";
        }
        String currencyCode = currencyCodeMap.get(language);
        // Reached when the language has no entry or an empty one.
        if (StringUtil.isEmpty(currencyCode)) {
            currencyCode = currencyCodeMap.get("en");
        }

        if (StringUtil.isEmpty(currencyCode)) {
            // Fall back to the first non-empty entry of any language.
            for (Map.Entry<String, String> entry : currencyCodeMap.entrySet()) {
                if (!StringUtil.isEmpty(entry.getValue())) {
                    currencyCode = entry.getValue();
                    Logger.d(TAG, "get getCurrencyCodeText : " + currencyCode + ", language : " + entry.getKey());
                    break;
                }
            }
            // Every entry was empty, so fall back to the plain code. That code is never null, so
            // no path of this method returns null.
            if (StringUtil.isEmpty(currencyCode)) {
                currencyCode = getCurrencyCode();
            }

        } else {
            Logger.d(TAG, "get getCurrencyCodeText success, currencyCode is : " + currencyCode + ".");
        }

        return currencyCode;
    }

    /**
     * Reads the same key that onConfigChange passes to GlideUrlNoEpgImage. An unset value becomes
     * the empty string.
     */
    public String getCurrentEpgUrl() {
        String epgUrl = (String) get("cfg_hvs_server_url");
        return epgUrl == null ? "" : epgUrl;
    }
}
