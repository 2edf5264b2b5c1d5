package com.huawei.videocloud.framework.utils;

import android.text.TextUtils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <Gift product utils><br>
 * The tip shown when a gift product is applied comes from the top config entry
 * "cfg_top_apply_gift_product", which only a fresh top config response sets. The entry is either
 * the tip itself or a JSON object of tips by language code, e.g. {"en":"...","ur":"..."}. A tip
 * takes the start and the end date, in that order, as two %s arguments.
 */
public final class GiftProductUtils {
    private static final String TAG = "GiftProductUtils";

    private static final String CFG_APPLY_GIFT_PRODUCT = "cfg_top_apply_gift_product";

    private static final String DEFAULT_LANGUAGE = "en";

    private static final GiftProductUtils INSTANCE = new GiftProductUtils();

    private GiftProductUtils() {
    }

    public static GiftProductUtils getIntance() {
        return INSTANCE;
    }

    /**
     * Gets the gift product tip for the app language, falling back to English.
     *
     * @return the tip, or "" when none is configured
     */
    public String getTip() {
        // The cast assumes the entry is a string. A missing entry is null and falls to the empty
        // check below.
        String config = (String) ConfigCenterWrapper.getInstance().get(CFG_APPLY_GIFT_PRODUCT);
        if (TextUtils.isEmpty(config)) {
            Logger.i(TAG, "getTip, no gift product tip configured");
            return "";
        }
        String trimmed = config.trim();
        // Only text starting with "{" is parsed as a map; any other text is the tip itself.
        if (!trimmed.startsWith("{")) {
            return trimmed;
        }
        try {
            JSONObject tips = new JSONObject(trimmed);
            String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
            // Lookup order: app language, then "en". A map that has neither gives "".
            String tip = TextUtils.isEmpty(lang) ? "" : tips.optString(lang, "");
            return TextUtils.isEmpty(tip) ? tips.optString(DEFAULT_LANGUAGE, "") : tip;
        } catch (JSONException e) {
            // Text that starts with "{" but is not valid JSON gives "" rather than being shown
            // raw.
            Logger.e(TAG, "getTip, bad tip map: " + e.getMessage());
            return "";
        }
    }
}
