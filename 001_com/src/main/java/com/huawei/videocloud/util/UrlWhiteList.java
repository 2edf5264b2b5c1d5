package com.huawei.videocloud.util;

import android.text.TextUtils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * <URL whitelists from the top config><br>
 * A list is given as one string of entries (hosts or URLs, see HostParser) separated by commas,
 * semicolons or white space; JSON array brackets and quotes around it are ignored.
 */
public final class UrlWhiteList {
    /**
     * Pages that may be loaded with the user's access token.
     */
    private static final String CFG_WHITE_URL_LIST = "cgf_top_white_url_list";

    /**
     * Pages that may get the app bridge and the user's id, phone number and VIP state.
     */
    private static final String CFG_SENSITIVE_WHITE_URL_LIST = "cgf_top_sensitive_white_url_list";

    /**
     * The server of the welfare (offers) pages.
     */
    private static final String CFG_ACTIVITY_SERVER_URL = "cfg_top_activity_server_url";

    private UrlWhiteList() {
    }

    /**
     * Gets the pages that may be loaded with the user's access token.
     *
     * @return the entries, empty when none are configured
     */
    public static String[] getWhiteList() {
        return parse(config(CFG_WHITE_URL_LIST));
    }

    /**
     * Gets the pages that may get the app bridge and the user's data.
     *
     * @return the entries, empty when none are configured
     */
    public static String[] getAppWhiteList() {
        return parse(config(CFG_SENSITIVE_WHITE_URL_LIST));
    }

    /**
     * Gets the welfare pages: the activity server and the hosts under it.
     *
     * @return the entries, empty when no activity server is configured
     */
    public static String[] getWelfareWhiteList() {
        // The activity server is normally a single entry.
        return parse(config(CFG_ACTIVITY_SERVER_URL));
    }

    private static String config(String key) {
        // A missing or non-string value gives an empty list, not a ClassCastException.
        Object value = ConfigCenterWrapper.getInstance().get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Splits a configured list into its entries.
     *
     * @param list the configured list, may be null
     * @return the entries
     */
    static String[] parse(String list) {
        List<String> entries = new ArrayList<String>();
        if (!TextUtils.isEmpty(list)) {
            // Brackets and quotes become spaces, then runs of separators split: "[\"a.com\",
            // \"b.com\"]" gives "", "a.com", "b.com". A leading empty entry is dropped below.
            for (String entry : list.replaceAll("[\\[\\]\"]", " ").split("[,;\\s]+")) {
                if (!entry.isEmpty()) {
                    entries.add(entry);
                }
            }
        }
        // Never null; an empty config gives a zero-length array.
        return entries.toArray(new String[entries.size()]);
    }
}
