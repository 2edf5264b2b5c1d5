/*
 * Holds the string keys that name configuration entries, so callers look up an entry through one
 * shared constant instead of a typed literal. Each field of an interface is implicitly public,
 * static and final, and because every value is a string literal the compiler inlines it into each
 * class that reads it, so a changed value reaches a caller only once that caller is recompiled.
 * PermissionParser in this package matches keys with String.equals, so a key matches only on its
 * exact, case-sensitive text.
 */
package com.huawei.videocloud.framework.center;

/**
 * There are constants only and no methods, so implementing this interface gives a class nothing
 * but these names; they can also be reached as GlobalConfig.NAME.
 */
public interface GlobalConfig {
	
	/**
	 * The key text is camel-cased, so under exact comparison a lower-case "cfg_appsecret" is a
	 * different key.
	 */
	String CFG_APP_SECRET = "cfg_AppSecret";
	
	String CFG_APP_KEY = "cfg_AppKey";
	
	String CFG_OPEN_LIVE_FUNC_SWITCH = "cfg_open_live_func_switch";
	
	String CFG_USE_HTTPS_SWITCH = "cfg_use_https_switch";
	
	String CFG_EPG_LIVE_CATEGORY_ROOT_ID = "cfg_epg_live_category_root_id";
	
	/**
	 * This key is paired with the HTTPS key on the next line; both start with cfg_epg_ and differ
	 * only in http versus https.
	 */
	String CFG_EPG_HTTP_URL = "cfg_epg_http_url";

	String CFG_EPG_HTTPS_URL = "cfg_epg_https_url" ;

	String CFG_CDN_URL = "cfg_cdn_url";
	
	String CFG_MOBILE_WEB_BASE_URL = "cfg_mobile_web_base_url";
	
	String CFG_EPG_SUBNET_ID = "cfg_epg_subnet_id";

	/**
	 * There are two code-table keys, one per part of ISO 639: part 1 uses two-letter language
	 * codes and part 3 uses three-letter codes.
	 */
	String CFG_ISO_639_1_CODE_TABLE = "cfg_iso_639_1_code_table";
	
	String CFG_ISO_639_3_CODE_TABLE = "cfg_iso_639_3_code_table";
	
	/**
	 * These two session keys differ only in the single letter before _session_id.
	 */
	String CFG_C_SESSION_ID = "cfg_c_session_id";
	
	String CFG_J_SESSION_ID = "cfg_j_session_id";
	
	String CFG_DEVICE_ID = "cfg_device_id";
	
	String CFG_MOBILE_NUMBER = "cfg_mobile_number";
	
	String CFG_USER_GROUP = "cfg_user_group";
	
	String CFG_AGREEMENT_URL = "cfg_agreement_url";
	
	String CFG_IS_NEW_REGISTER = "cfg_is_new_register";
	
	String CFG_TOP_SUPPORT_FAQ = "cfg_top_support_faq";
	
	String CFG_TOP_SUPPORT_FEEDBACK = "cfg_top_support_feedback";
	
	String CFG_TOP_SERVER_BASE_URL = "cfg_top_server_base_url";

	String CFG_SSL_ALERTED = "cfg_ssl_alerted";
	
	/**
	 * The key text lacks the word http that the constant name carries, so refer to this key by its
	 * constant name and not by a guessed spelling.
	 */
	String CFG_HVS_HTTP_SERVER_URL = "cfg_hvs_server_url";
	
	String CFG_HVS_HTTPS_SERVER_URL = "cfg_hvs_https_server_url";
	
	String SHOW_CONTENTVIEW = "show_content_view";
	
	/**
	 * The F in Flow is upper-case in the key text, and under exact matching a lower-case spelling
	 * names a different entry.
	 */
	String CFG_MOBILE_FLOW_WARN = "cfg_mobile_Flow_Warn";
	
	String CFG_RATING_SYSTEM = "cfg_rating_system";

	String CFG_TIME_ZONE = "cfg_time_zone";
	
	String CFG_STATIC_AD_AVAILABLE = "cfg_static_ad_available";
	
	String CFG_PLAY_READY_SERVER = "cfg_play_ready_server";
	
	String CFG_TOP_SUPPORT_TWITTERSHARE = "cfg_top_support_twittershare";
	
	String CFG_TOP_TWITTER_ACEESS_KEY = "cfg_top_twitter_aceess_key";
	
	String CFG_TOP_TWITTER_ACEESS_SECRET = "cfg_top_twitter_aceess_secret";
	
	String CFG_TOP_SUPPORT_FACEBOOKSHARE = "cfg_top_support_facebookshare";
	
	String CFG_TOP_FACEBOOK_ACEESS_KEY = "cfg_top_facebook_aceess_key";
	
	/**
	 * The key text starts with top_ and has no cfg_ prefix.
	 */
	String CFG_USER_TYPE = "top_user_type";

	String CFG_TOP_VERIFICATION_CODE_LOGIN_ENABLE = "cfg_top_verification_code_login_enable";

	String CFG_TOP_PASSWD_LOGIN_ENABLE = "cfg_top_passwd_login_enable";
	
	String CFG_EDS_SERVER_LOGIN_URL = "cfg_eds_server_login_url";
	
	/**
	 * The three currency keys share the cfg_top_currency_ prefix.
	 */
	String CFG_TOP_CURRENCY_CODE = "cfg_top_currency_code";
	
	String CFG_TOP_CURRENCY_RATE = "cfg_top_currency_rate";
	
	String CFG_TOP_CURRENCY_CODE_TEXT = "cfg_top_currency_code_text";
	
	String CFG_TOP_SENSITIVE_WORD_KEY = "cfg_top_sensitive_word_key";
	
	String CFG_TOP_APPLY_GIFT_PRODUCT = "cfg_top_apply_gift_product";
	
	String CFG_TOP_INTEGRAL_INFO = "cfg_top_integral_info";
	
	String CFG_TOP_HVS_AREA_ID = "cfg_top_hvs_area_id";
	
	String CFG_TOP_BE_ID = "cfg_top_be_id";
	
	String CFG_TOP_HVS_BOSS_ID = "cfg_top_hvs_boss_id";
	
	String CFG_TOP_RECOMMEND_TOP = "cfg_top_recommend_top";

	String CFG_TOP_SESSION_ID = "cfg_top_session_id";
	
	String CFG_TOP_USER_ID = "cfg_top_user_id";
	
	String CFG_APP_UNAVAILABLE = "cfg_app_unavailable";
	
	String CFG_TOP_GA_TRACKING_ID = "cfg_top_ga_tracking_id";
	
	String CFG_TOP_SUPPORT_GA = "cfg_top_support_ga";
	
	String CFG_TOP_SERIAL_SHARE_TEXT_MAP = "cfg_top_serial_share_text_map";
	
	String CFG_TOP_EDATA_ACEESS_KEY = "cfg_top_edata_aceess_key";
	
	String CFG_TOP_USE_TEST_EDATA = "cfg_top_use_test_edata";
	
	String CFG_APP_SYSTEM_LANG = "cfg_app_system_lang";
	
	String CFG_TOP_TVOD_SUB_MODE = "cfg_top_tvod_sub_mode";
	
	String CFG_TOP_SVOD_SUB_MODE = "cfg_top_svod_sub_mode";
	
	String CFG_TOP_NOT_SHOW_PRICE = "cfg_top_not_show_price";
	
	String CFG_LOGIN_OCCASION = "cfg_login_occasion";

	/**
	 * The key text begins with cgf_ rather than cfg_, and several keys below use the same prefix,
	 * so a text search for cfg_ alone will not find them.
	 */
	String CFG_TOP_SEARCH_CATEGORY = "cgf_top_search_category";
	
	String CFG_TOP_GCM_PROJECT_ID = "cfg_top_gcm_project_id";
	
	String CFG_TOP_UPDATA_BY_GP = "cfg_top_update_by_gp";
	
	/**
	 * These three keys put top_ before cfg_, the reverse of most keys here; the landscape poster
	 * and download keys further down do the same.
	 */
	String CFG_TOP_SPECIAL_PASSWORD_CHARACTER = "top_cfg_special_password_character";
	
	String CFG_TOP_ESTIMATE_PASSWORD_STRENGTH = "top_cfg_estimate_password_strength";
	
	String CFG_TOP_HARD_DECODE_DEVICES = "top_cfg_hard_decode_devices";
	
	String CFG_EPG_SERVER_LOGIN_URL = "cfg_epg_server_login_url";
	
	String CFG_TOP_WHITE_URL_LIST = "cgf_top_white_url_list";
	
	String CFG_TOP_SENSITIVE_WHITE_URL_LIST = "cgf_top_sensitive_white_url_list";
	
	String CFG_TOP_TRY_AGAIN_TIME = "cgf_top_try_again_time";

	String CFG_TOP_OFFERS_CATEGORY = "cfg_top_offers_category";
	
	String CFG_TOP_YOUR_LIST = "cgf_top_your_list";
	
	String CFG_TOP_STATIC_CLIENT_VERSION = "cfg_top_static_client_version";

	String CFG_TOP_USE_NEW_AUTHENTICATOR = "cfg_top_use_new_authenticator";
	
	/**
	 * This is a numbered pair whose keys differ only in the trailing digit.
	 */
	String CFG_MINIBOSS_URL1 = "cfg_miniboss_url1";

	String CFG_MINIBOSS_URL2 = "cfg_miniboss_url2";

	String CFG_TOP_VOD_LABLE = "cfg_top_vod_lable";

	String CFG_TOP_LIVE_LABLE = "cfg_top_live_lable";

	String CFG_TOP_LIVE_ICON = "cfg_top_live_icon";

	String CFG_TOP_STATIC_AD_KEY = "cfg_top_static_ad_key";

	/**
	 * The key ending in _new is a separate entry from the one above it, and both are declared side
	 * by side.
	 */
	String CFG_TOP_STATIC_AD_SHOW_ID = "cfg_top_static_ad_show_id";

	String CFG_TOP_STATIC_AD_SHOW_ID_NEW = "cfg_top_static_ad_show_id_new";

	String CFG_TOP_STATIC_AD_SHOW_TIME = "cfg_top_static_ad_show_time";
	
	String CFG_TOP_USER_TOKEN = "cfg_top_user_token";
	
	String CFG_TOP_BLOCK_WIFI_ACCESS = "cfg_top_block_wifi_access";
	
	String CFG_TOP_VISIT_TIMES_WEEKLY = "cfg_top_visit_times_weekly";
	
	String CFG_TOP_BASE_VISIT_TIMES = "cfg_top_base_visit_times";
	
	String CFG_TOP_HOT_VOD_LIST = "cfg_top_hot_vod_list";
	
	String CFG_AUTHORIZATION_TOKEN = "cfg_authorization_token";
	
	String CFG_TOP_SMS_CODE_PATTERN = "cfg_top_sms_code_pattern";
	
	String CFG_TOP_AUTO_FILL_SMS_CODE = "cfg_top_auto_fill_sms_code";
	
	String CFG_TOP_USE_COUNTRY_CODE = "cfg_top_use_country_code";
	
	String CFG_TOP_SMS_VERIFY_CODE_KEY = "cfg_top_sms_verify_code_key";
	
	String CFG_TOP_UN_SUB_SMS_NUMBER = "cfg_top_un_sub_sms_number";
	
	String CFG_TOP_UN_SUB_SMS_CONTENT = "cfg_top_un_sub_sms_content";
	
	/**
	 * The share keys follow one pattern for each content kind (vod, serial, live and playlet): a
	 * Facebook URL, a Twitter URL and a text map, with the serial text map declared earlier in the
	 * list.
	 */
	String CFG_TOP_VOD_FB_SHARE_URL = "cfg_top_vod_fb_share_url";
	
	String CFG_TOP_VOD_TW_SHARE_URL = "cfg_top_vod_tw_share_url";
	
	String CFG_TOP_VOD_SHARE_TEXT_MAP = "cfg_top_vod_share_text_map";
	
	String CFG_TOP_SERIAL_FB_SHARE_URL = "cfg_top_serial_fb_share_url";
	
	String CFG_TOP_SERIAL_TW_SHARE_URL = "cfg_top_serial_tw_share_url";
	
	String CFG_TOP_LIVE_FB_SHARE_URL = "cfg_top_live_fb_share_url";
	
	String CFG_TOP_LIVE_TW_SHARE_URL = "cfg_top_live_tw_share_url";
	
	/**
	 * The literal ends with a space before the closing quote, and under exact matching that space
	 * is part of the key.
	 */
	String CFG_TOP_LIVE_SHARE_TEXT_MAP = "cfg_top_live_share_text_map ";
	
	String CFG_TOP_PLAYLET_FB_SHARE_URL = "cfg_top_playlet_fb_share_url";
	
	String CFG_TOP_PLAYLET_TW_SHARE_URL = "cfg_top_playlet_tw_share_url";
	
	String CFG_TOP_PLAYLET_SHARE_TEXT_MAP = "cfg_top_playlet_share_text_map";

	String CFG_TOP_ACTIVITY_SERVER_URL = "cfg_top_activity_server_url";

	String CFG_TOP_AD_ROOT_URL = "cfg_top_ad_root_url";
	
	/**
	 * The key text is agreement_version, with neither cfg nor top in it.
	 */
	String CFG_TOP_AGREEMENT_VERSION = "agreement_version";

	String CFG_TOP_EXT_AGREEMENT_URL = "cfg_top_ext_agreement_url";
	
	String CFG_TOP_OBJECT_CATEGORY = "cfg_top_object_category";
	
	String CFG_TOP_CALLING_CODE = "cfg_top_calling_code";
	
	String CFG_TOP_SUPPORT_CATCHUP_TV = "cfg_top_support_catchup_tv";

	String CFG_TOP_SUPPORT_TSTV = "cfg_top_support_tstv";
	
	/**
	 * The U in Us is upper-case in the key text.
	 */
	String CFG_CONTACT_US = "cfg_top_contact_Us";

	String CFG_TOP_PHONE_NUMBER_WHITE_LIST = "cfg_top_phone_number_white_list";
	
	String CFG_TOP_LANDSCOPE_POSTER = "top_cfg_landscope_poster";
	
	String CFG_TOP_NOT_SUPPORT_AUTO = "cfg_top_not_support_auto";
	
	String CFG_TOP_SHOW_UNSUBSCRIBE = "cfg_top_show_unsubscribe";
	
	String CFG_TOP_YOU_MAY_LIKE = "cfg_top_you_may_like_switch";
	
	String CFG_TOP_YOU_MAY_LIKE_LAYOUT = "cfg_top_you_may_like_layout";
	
	String CFG_TOP_PLAYLET_AUTO_PLAY = "cfg_top_playlet_auto_play";
	
	String CFG_TOP_YOUTUBE_CATEGORY = "cfg_top_youtube_category";

	String CFG_TOP_SUPPORT_DOWNLOAD = "top_cfg_support_download";

	String CFG_TOP_GUEST_NEED_LOGIN = "cfg_top_guest_need_login";

	String CFG_TOP_LANGUAGE_RANGE = "cfg_top_language_range";

	String CFG_TOP_HIDE_BANNER_NAME = "cfg_top_hide_banner_name";
	
	String CFG_TOP_LOG_LEVEL = "cfg_top_log_level";
	
	String CFG_TOP_PUBLISH_TIME = "cfg_top_publish_time";
	
	String CFG_TOP_SUPPORT_AGREEMENT = "cfg_top_support_agreement";
	
	String CFG_TOP_PLAYBILL_DAYS = "cfg_top_playbill_days";
	
	String CFG_TOP_SHARE_POSTOR_SERVER = "cfg_top_share_postor_server";	
}
