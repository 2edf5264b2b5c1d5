/*
 * Builds the links and ids of the points feature from the JSON string stored under
 * "cfg_top_integral_info" in ConfigCenterWrapper. It also keeps the caller-set phone number, user
 * id, fallback category id and check-in click flag in static fields. Every getter first calls
 * isIntegralEnable, so an empty or absent config value makes each of them return "". The JSON is
 * parsed afresh on each call; a parse failure is logged and yields "" for the URLs and the stored
 * fallback for the category id.
 */
package com.huawei.videocloud.framework.utils;

import android.text.TextUtils;

import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * integralUtils
 */
public class IntegralUtils {
    private static final String TAG = "IntegralUtils";

    private static String phoneNumber;
    /**
     * Fallback for getCategoryId when the config JSON has no usable categoryId; it starts as "",
     * but setFirstCategoryId may store any value, null included.
     */
    private static String firstCategoryId = "";
    private static String userId;
    /**
     * Read by checkInParameter each time getIntegralUrl(String) runs, so it must be set before the
     * link is built; true adds check=1, false check=0.
     */
    private static boolean isClickCheckIn = false;

    private IntegralUtils() {
    }

    public static void setIsClickCheckIn(boolean isClickCheckIn) {
        IntegralUtils.isClickCheckIn = isClickCheckIn;
    }

    public static boolean isIsClickCheckIn() {
        return isClickCheckIn;
    }

    public static void setPhoneNumber(String phoneNumber) {
        IntegralUtils.phoneNumber = phoneNumber;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setUserId(String userId) {
        IntegralUtils.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setFirstCategoryId(String id) {
        firstCategoryId = id;
    }

    /**
     * Only emptiness is tested, so a non-empty value that is not valid JSON still counts as
     * enabled and fails later in the parsing getters.
     */
    public static boolean isIntegralEnable() {
        return !TextUtils.isEmpty((String) ConfigCenterWrapper.getInstance().get("cfg_top_integral_info"));
    }

    /**
     * 获取积分url
     *
     * @return url
     */
    public static String getIntegralUrl() {
        String integralUrl = "";
        if (!isIntegralEnable()) {
            Logger.i(TAG, "getIntegralUrl: not support,return");
        } else {
            String integralLinkJson = (String) ConfigCenterWrapper.getInstance().get("cfg_top_integral_info");
            try {
                JSONObject jsonObject = new JSONObject(integralLinkJson);
                integralUrl = jsonObject.optString("integralUrl", "");
            } catch (JSONException e1) {
                Logger.e(TAG, "JSONException: " + e1.getMessage());
            }
        }
        return integralUrl;
    }

    public static String getIntegralUrl(String url) {
        String integralUrl = "";
        if (!isIntegralEnable() || StringUtil.isEmpty(url)) {
            Logger.i(TAG, "getIntegralUrl: not support,return");
        } else {
            // When the base already has a query, the "?" of the added parameters becomes "&".
            // Example: base "page?a=1", lang "en", direction 0 and flag false give
            // "page?a=1&from=android&lang=F_en&check=0"; base "page" gives
            // "page?from=android&lang=F_en&check=0".
            if (url.contains("?")) {
                integralUrl = url + integralUrlParameter().replace("?", "&") + checkInParameter();
            } else {
                integralUrl = url + integralUrlParameter() + checkInParameter();
            }
        }
        return integralUrl;
    }

    private static String checkInParameter() {
        return "&check=" + (isClickCheckIn ? 1 : 0);
    }

    private static String integralUrlParameter() {
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        // Direction 0 prefixes the configured language with "F_" and any other value with "W_"; a
        // missing "cfg_app_system_lang" is concatenated as the text "null".
        return "?from=android&lang=" + (ViewUtils.getSystemDirection() == 0 ? "F_" + lang : "W_" + lang);
    }

    /**
     * 获取生日礼券
     *
     * @return url
     */
    public static String getBirthdayUrl() {
        String birthdayUrl = "";
        if (isIntegralEnable()) {
            String integralLinkJson = (String) ConfigCenterWrapper.getInstance().get("cfg_top_integral_info");
            try {
                JSONObject jsonObject = new JSONObject(integralLinkJson);
                birthdayUrl = jsonObject.optString("birthdayUrl", "");
            } catch (JSONException e1) {
                Logger.e(TAG, "JSONException: " + e1.getMessage());
            }
        }
        return birthdayUrl;
    }

    /**
     * 获取目录Id
     *
     * @return Id
     */
    public static String getCategoryId() {
        String categoryId;
        if (!isIntegralEnable()) {
            Logger.i(TAG, "getCategoryId: not config ,return");
            return "";
        } else {
            categoryId = firstCategoryId;
            String categoryIdJson = (String) ConfigCenterWrapper.getInstance().get("cfg_top_integral_info");
            try {
                JSONObject jsonObject = new JSONObject(categoryIdJson);
                String integralCategoryId = jsonObject.optString("categoryId", "");
                // A blank categoryId, or a parse failure above, leaves the value from
                // setFirstCategoryId in place.
                if (!StringUtils.isBlank(integralCategoryId)) {
                    categoryId = integralCategoryId;
                }
            } catch (JSONException exception) {
                Logger.e(TAG, "JSONException: " + exception.getMessage());
            }
            return categoryId;
        }
    }
}
