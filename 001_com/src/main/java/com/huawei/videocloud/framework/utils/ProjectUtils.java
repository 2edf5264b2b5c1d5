/*
 * Reads feature switches, layout numbers, category positions and server addresses from the
 * ConfigCenterWrapper singleton and turns them into typed values with fallbacks. Most values are
 * JSON strings stored under one config key, parsed fresh on every call with optInt or optString,
 * so a missing key, empty config or malformed JSON gives the matching default constant and only a
 * log line. The miniboss URL helpers choose between two configured base addresses, and the YouTube
 * page URL builders append fixed paths to that choice. No state is cached between calls, so config
 * changes take effect on the next read.
 */
package com.huawei.videocloud.framework.utils;

import android.text.TextUtils;

import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <项目相关功能>
 * <功能详细描述>项目相关的功能
 *
 */
public class ProjectUtils {
    /**
     * The constant TAG.
     */
    private static final String TAG = "ProjectUtils";

    /**
     * ConfigCenter key of show you may like.
     * valid value: "1"-show, other-not show
     */
    private static final String CFG_TOP_YOU_MAY_LIKE_SWITCH = "cfg_top_you_may_like_switch";

    /**
     * ConfigCenter key of you may layout.
     */
    private static final String CFG_TOP_YOU_MAY_LIKE_LAYOUT = "cfg_top_you_may_like_layout";

    /**
     * ConfigCenter key of you may layout refresh.
     */
    private static final String MAY_LIKE_CFG_REFRESH = "refresh";

    /**
     * ConfigCenter key of you may layout. layout
     */
    private static final String MAY_LIKE_CFG_LAYOUT = "layout";

    /**
     * ConfigCenter key of you may layout. index
     */
    private static final String MAY_LIKE_CFG_INDEX = "index";

    /**
     * Default value of refresh
     */
    private static final int MAY_LIKE_REFRESH_DEFAULT = 0;

    /**
     * Default value of layout
     */
    private static final int MAY_LIKE_LAYOUT_DEFAULT = 1;

    /**
     * Default value of index
     */
    private static final int MAY_LIKE_INDEX_DEFAULT = 4;

    /**
     * Your list category.
     */
    private static final String CGF_TOP_YOUR_LIST = "cgf_top_your_list";

    /**
     * The constant YOUR_LIST_CATEGORY_INDEX.
     */
    private static final String YOUR_LIST_CATEGORY_INDEX = "index";

    /**
     * Default value your list category index.
     */
    private static final int YOUR_LIST_CATEGORY_INDEX_DEFAULT = -1;

    /**
     * The constant CFG_MINIBOSS_URL1.
     */
    private static final String CFG_MINIBOSS_URL1 = "cfg_miniboss_url1";

    /**
     * The constant CFG_MINIBOSS_URL2.
     */
    private static final String CFG_MINIBOSS_URL2 = "cfg_miniboss_url2";

    /**
     * Cfg youtube category.
     */
    private static final String CFG_YOUTUBE_CATEGORY = "cfg_top_youtube_category";

    /**
     * The constant YOUTUBE_CATEGORY_ID.
     */
    private static final String YOUTUBE_CATEGORY_ID = "categoryId";

    /**
     * Youtube default position.
     */
    private static final int YOUTUBE_CATEGORY_POSITION = -1;

    /**
     * Youtube default categoryId.
     */
    private static final String YOUTUBE_CATEGORY_ID_DEFAULT = "";

    /**
     * Cfg offers category.
     */
    private static final String CFG_OFFERS_CATEGORY = "cfg_top_offers_category";

    /**
     * Offers categoryId category.
     */
    private static final String OFFERS_CATEGORY_ID = "categoryId";

    /**
     * Offers default position.
     */
    private static final int OFFERS_CATEGORY_POSITION = -1;

    /**
     * Offers default categoryId.
     */
    private static final String OFFERS_CATEGORY_ID_DEFAULT = "";

    /**
     * Youtube category position.
     */
    private static final String YOUTUBE_CATEGORY_POSITION_KEY = "postion";

    /**
     * Welfare category position.
     */
    private static final String WELFARE_CATEGORY_POSITION_KEY = "postion";

    /**
     * InTo static use.
     */
    private ProjectUtils() {
    }

    /**
     * youMayLikeSwitchOn.
     *
     * @return boolean
     */
    public static boolean youMayLikeSwitchOn() {
        // Only the exact string "1" turns the switch on; null, empty or any other value such as
        // "true" counts as off.
        return "1".equals((String) ConfigCenterWrapper.getInstance().get(CFG_TOP_YOU_MAY_LIKE_SWITCH));
    }

    /**
     * Gets youMayLikeLayout
     *
     * @return the youMayLikeLayout
     */
    public static String youMayLikeLayout() {
        // Returns the raw JSON text that the refresh, layout and index readers each parse on their
        // own; it may be null when the key is not configured.
        return (String) ConfigCenterWrapper.getInstance().get(CFG_TOP_YOU_MAY_LIKE_LAYOUT);
    }

    /**
     * 返回刷新机制决定的state值.
     *
     * @return boolean
     */
    public static boolean refreshValue() {
        // Refresh is a 0/1 flag: the result is true only when the layout JSON holds "refresh": 1.
        // For example {"refresh":5} is clamped back to 0 and gives false, as does a missing or
        // unparsable config.
        int refresh = MAY_LIKE_REFRESH_DEFAULT;
        String problemLayout = youMayLikeLayout();
        if (!TextUtils.isEmpty(problemLayout)) {
            try {
                JSONObject layoutJson = new JSONObject(problemLayout);
                refresh = layoutJson.optInt(MAY_LIKE_CFG_REFRESH, MAY_LIKE_REFRESH_DEFAULT);
                // Values outside 0..1 are treated as the default, so no value other than 1 can
                // ever make the method return true.
                if (refresh < 0 || refresh > 1) {
                    refresh = MAY_LIKE_REFRESH_DEFAULT;
                }
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException: " + e.getMessage());
            }
        }
        boolean state = MAY_LIKE_REFRESH_DEFAULT != refresh;
        return state;
    }

    /**
     * 返回布局决定的state值.
     *
     * @return int
     */
    public static int layoutValue() {
        // Starts from the default layout 1, used when the config is empty, unparsable or has no
        // "layout" entry.
        int layoutValue = MAY_LIKE_LAYOUT_DEFAULT;
        String problemLayout = youMayLikeLayout();
        if (!TextUtils.isEmpty(problemLayout)) {
            try {
                JSONObject layoutJson = new JSONObject(problemLayout);
                layoutValue = layoutJson.optInt(MAY_LIKE_CFG_LAYOUT, MAY_LIKE_LAYOUT_DEFAULT);
                // Accepted layouts are 1 to 10 and also 18; everything else falls back to 1. For
                // example 0 gives 1, 7 stays 7, 12 gives 1 and 18 stays 18.
                if (layoutValue <= 0 || (layoutValue >= 11 && layoutValue != 18)) {
                    layoutValue = MAY_LIKE_LAYOUT_DEFAULT;
                }
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException: " + e.getMessage());
            }
        }
        return layoutValue;
    }

    /**
     * 返回游标决定的state值.
     *
     * @return int
     */
    public static int indexValue() {
        // Index defaults to 4 for missing or broken config; only negatives are rejected, so any
        // large positive index passes through unchecked.
        int indexValue = MAY_LIKE_INDEX_DEFAULT;
        String problemLayout = youMayLikeLayout();
        if (!TextUtils.isEmpty(problemLayout)) {
            try {
                JSONObject layoutJson = new JSONObject(problemLayout);
                indexValue = layoutJson.optInt(MAY_LIKE_CFG_INDEX, MAY_LIKE_INDEX_DEFAULT);
                if (indexValue < 0) {
                    indexValue = MAY_LIKE_INDEX_DEFAULT;
                }
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException: " + e.getMessage());
            }
        }
        return indexValue;
    }

    /**
     * Your list category position int.
     *
     * @return the int
     */
    public static int yourListCategoryIndex() {
        // Unlike the you-may-like readers, no range check is applied: whatever integer the JSON
        // holds, including negatives, is returned, and -1 means not configured.
        int yourListCategoryPosition = YOUR_LIST_CATEGORY_INDEX_DEFAULT;
        String yourListCategory = (String) ConfigCenterWrapper.getInstance().get(CGF_TOP_YOUR_LIST);
        if (!TextUtils.isEmpty(yourListCategory)) {
            try {
                JSONObject yourListCategoryJson = new JSONObject(yourListCategory);
                yourListCategoryPosition = yourListCategoryJson
                        .optInt(YOUR_LIST_CATEGORY_INDEX, YOUR_LIST_CATEGORY_INDEX_DEFAULT);
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
        }
        Logger.i(TAG, "yourListCategoryPosition: " + yourListCategoryPosition);
        return yourListCategoryPosition;
    }

    /**
     * Gets guest _miniboss _url.
     * 未登录用户使用的miniboss地址，两个地址都配置时随机选取
     *
     * @return the _miniboss _url
     */
    public static String guestMinibossUrl() {
        // Each call reads both addresses and decides again, so two calls may return different
        // hosts.
        String minibossUrl1 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL1);
        String minibossUrl2 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL2);
        // The first clause picks URL2 when only URL2 is set. Otherwise, if URL1 is empty or URL2
        // is set, a random draw from 0..999 picks URL2 on odd values, about half the time. When
        // URL1 is set and URL2 is empty, URL1 is always returned without drawing.
        if ((TextUtils.isEmpty(minibossUrl1) && !TextUtils.isEmpty(minibossUrl2))
                || ((TextUtils.isEmpty(minibossUrl1) || !TextUtils.isEmpty(minibossUrl2))
                        && new SecureRandom().nextInt(1000) % 2 != 0)) {
            return minibossUrl2;
        }
        return minibossUrl1;
    }

    /**
     * <获取 youtube 分类 >
     * <p>
     * <功能详细描述>获取分类的播放列表地址
     *
     * @param list 播放列表id
     * @return the first playlist url
     */
    public static String getFirstPlaylistUrl(String list) {
        // The base address comes from guestMinibossUrl, so the host is chosen at random per call
        // when both URLs are configured; index=0 is fixed in the query.
        return new StringBuilder(guestMinibossUrl())
                .append("/miniBOSS/YouTube/playlist.jsp?list=")
                .append(list).append("&index=0").toString();
    }

    /**
     * Gets youtube channel page url.
     *
     * @param channel the channel
     * @return the youtube channel page url
     */
    public static String getYoutubeChannelPageUrl(String channel) {
        // The channel value is appended as given, with no URL encoding, so callers must pass a
        // value safe for a query string.
        return guestMinibossUrl() + "/miniBOSS/YouTube/channel.jsp?channel=" + channel;
    }

    /**
     * Gets _miniboss _url.
     * 用于定位获取phoneNum最后一位，取余2的结果，用于获取相应的miniboss地址
     *
     * @return the _miniboss _url
     */
    public static String userMinibossUrl() {
        // Same selection rules as guestMinibossUrl, but the split between the two addresses
        // follows the user's phone number instead of a random draw, so one user keeps getting the
        // same address.
        String minibossUrl1 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL1);
        String minibossUrl2 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL2);
        String result = minibossUrl1;
        if (TextUtils.isEmpty(minibossUrl1) && !TextUtils.isEmpty(minibossUrl2)) {
            result = minibossUrl2;
        } else if (TextUtils.isEmpty(minibossUrl1) || !TextUtils.isEmpty(minibossUrl2)) {
            String phoneNumber = IntegralUtils.getPhoneNumber();
            // An even last digit selects URL2: a number ending in 4 gives URL2, one ending in 7
            // keeps URL1. A last character that is not a digit parses to 0, which is even, so it
            // also selects URL2.
            if (MathUtils.parseInt(phoneNumber.substring(phoneNumber.length() - 1), 0) % 2 == 0) {
                result = minibossUrl2;
            }
        }
        return result;
    }

    /**
     * Is support youtube boolean.
     *
     * @return the boolean
     */
    public static boolean isSupportYoutube() {
        String youtubeCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_YOUTUBE_CATEGORY);
        // The remote flag is fetched and logged before any of the checks below, so it is read even
        // when an early return follows.
        Boolean supportYoutube = FirebaseRemoteConfigManger.getInstance().getmFirebaseConfig()
                .getBoolean("supportyoutube", "configns:firebase");
        Logger.i("FirebaseRemoteConfig", "isSupportYoutube: " + supportYoutube);
        // The checks run in order and the first failure returns false: category config present, at
        // least one miniboss URL, a non-empty categoryId, then the remote flag.
        if (StringUtils.isEmpty(youtubeCategory)) {
            Logger.i(TAG, "isSupportYoutube: not config youtubeCategory,return false");
            return false;
        }
        String minibossUrl1 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL1);
        String minibossUrl2 = (String) ConfigCenterWrapper.getInstance().get(CFG_MINIBOSS_URL2);
        if (StringUtils.isEmpty(minibossUrl1) && StringUtils.isEmpty(minibossUrl2)) {
            Logger.i(TAG, "isSupportYoutube: miniboss url not config return false");
            return false;
        }
        if (StringUtils.isEmpty(youtubeCategoryId())) {
            Logger.i(TAG, "isSupportYoutube: category id is empty return false");
            return false;
        }
        // The remote flag can only veto support when PackageUtil.isTelnor() is true; for other
        // packages it is ignored.
        if (!supportYoutube && PackageUtil.isTelnor()) {
            Logger.i(TAG, "isSupportYoutube: package is com.huawei.vc.telenor and SupportYoutube of firebase is false");
            return false;
        }
        Logger.i(TAG, "isSupportYoutube: true");
        return true;
    }

    /**
     * Youtube category id string.
     *
     * @return the string
     */
    public static String youtubeCategoryId() {
        String categoryId = YOUTUBE_CATEGORY_ID_DEFAULT;
        String youtubeCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_YOUTUBE_CATEGORY);
        if (!TextUtils.isEmpty(youtubeCategory)) {
            try {
                JSONObject youtubeCategoryJson = new JSONObject(youtubeCategory);
                // A missing categoryId gives the empty string, which makes isSupportYoutube return
                // false.
                categoryId = youtubeCategoryJson.optString(YOUTUBE_CATEGORY_ID, YOUTUBE_CATEGORY_ID_DEFAULT);
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
        }
        Logger.i(TAG, "youtubeCategoryId: " + categoryId);
        return categoryId;
    }

    /**
     * Youtube category position int.
     *
     * @return the int
     */
    public static int youtubeCategoryPosition() {
        int youtubeCategoryPosition = YOUTUBE_CATEGORY_POSITION;
        String youtubeCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_YOUTUBE_CATEGORY);
        if (!TextUtils.isEmpty(youtubeCategory)) {
            try {
                JSONObject youtubeCategoryJson = new JSONObject(youtubeCategory);
                // The position is read from the key spelled "postion" as stored in config; a JSON
                // entry spelled "position" would be ignored and -1 returned.
                youtubeCategoryPosition = youtubeCategoryJson
                        .optInt(YOUTUBE_CATEGORY_POSITION_KEY, YOUTUBE_CATEGORY_POSITION);
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
        }
        Logger.i(TAG, "youtubeCategoryPosition: " + youtubeCategoryPosition);
        return youtubeCategoryPosition;
    }

    /**
     * Is support welfare boolean.
     *
     * @return the boolean
     */
    public static boolean isSupportWelfare() {
        // Only checks that the offers config string is non-empty; it does not parse it, so
        // malformed JSON still returns true while welfareCategoryId gives "".
        String offersCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_OFFERS_CATEGORY);
        if (StringUtils.isEmpty(offersCategory)) {
            Logger.i(TAG, "isSupportWelfare: not config offersCategory,return false");
            return false;
        }
        Logger.d(TAG, "isSupportWelfare: true");
        return true;
    }

    /**
     * Welfare category id string.
     *
     * @return the string
     */
    public static String welfareCategoryId() {
        // Shares the "categoryId" key name with the YouTube reader but reads it from the separate
        // offers config string.
        String categoryId = OFFERS_CATEGORY_ID_DEFAULT;
        String offersCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_OFFERS_CATEGORY);
        if (!TextUtils.isEmpty(offersCategory)) {
            try {
                JSONObject youtubeCategoryJson = new JSONObject(offersCategory);
                categoryId = youtubeCategoryJson.optString(OFFERS_CATEGORY_ID, OFFERS_CATEGORY_ID_DEFAULT);
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
        }
        Logger.i(TAG, "welfare category id: " + categoryId);
        return categoryId;
    }

    /**
     * Welfare category position int.
     *
     * @return the int
     */
    public static int welfareCategoryPosition() {
        // Local names say youtube but the value read is the offers config, using the same
        // "postion" key as the YouTube reader; -1 means not configured or unparsable.
        int youtubeCategoryPosition = OFFERS_CATEGORY_POSITION;
        String youtubeCategory = (String) ConfigCenterWrapper.getInstance().get(CFG_OFFERS_CATEGORY);
        if (!TextUtils.isEmpty(youtubeCategory)) {
            try {
                JSONObject youtubeCategoryJson = new JSONObject(youtubeCategory);
                youtubeCategoryPosition = youtubeCategoryJson
                        .optInt(WELFARE_CATEGORY_POSITION_KEY, OFFERS_CATEGORY_POSITION);
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
        }
        Logger.i(TAG, "offers category position: " + youtubeCategoryPosition);
        return youtubeCategoryPosition;
    }

    /**
     * Activity server url string.
     *
     * @return the string
     */
    public static String activityServerUrl() {
        // Returns the configured value as is, which may be null when the key is absent.
        return (String) ConfigCenterWrapper.getInstance().get("cfg_top_activity_server_url");
    }

    /**
     * 去掉versionCode千位上的数字，得到用于比较的versionCode
     *
     * @return correct versionCode
     */
    public static int getCorrectVersionCode() {
        int dotVersionCode = AppUtils.getVersionCode();
        // Drops the thousands digit and keeps everything else. For example 12345 gives
        // (12345/10000)*1000 = 1000 plus 345, so 1345; and 123456 gives 12000 plus 456, so 12456.
        int firstVersionTenThousand = (dotVersionCode / 10000) * 1000;
        return firstVersionTenThousand + (dotVersionCode % 1000);
    }

    /**
     * <获取versionName>
     * <p>
     * 仅处理四段式版本号：保留前三段，最后一段去掉首字符；其他格式返回空串
     *
     * @return correct versionName
     */
    public static String getCorrectVersionName() {

        String clientVersion = (String) ConfigCenterWrapper.getInstance().get("cfg_top_static_client_version");
        Logger.d(TAG, "getCorrectVersion: clientVersion is " + clientVersion);
        if (StringUtils.isEmpty(clientVersion)) {
            Logger.i(TAG, "getCorrectVersion: client version is empty return");
            return "";
        }
        // split with a regex dot drops trailing empty pieces, so "1.2.3." yields three parts and
        // therefore an empty result.
        String[] version = clientVersion.split("\\.");
        StringBuilder result = new StringBuilder();
        if (version.length == 4) {
            for (int index = 0; index < version.length; index++) {
                if (index != version.length - 1) {
                    result.append(version[index] + ".");
                } else if (version[index].length() > 1) {
                    result.append(version[index].substring(1));
                }
            }
        }
        return result.toString();
    }
}
