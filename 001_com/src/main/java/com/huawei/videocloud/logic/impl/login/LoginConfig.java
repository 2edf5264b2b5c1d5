package com.huawei.videocloud.logic.impl.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.videocloud.framework.pluginbase.config.ConfigBase;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.ui.content.bean.OrderInfo;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login parameters: what the user-management service hands over after a login (see
 * LoginTool.getLoginParameters), kept in the "LoginConfig" SP file so that the last values are
 * there on the next start before a new login.
 *
 * <pre>
 * Each value is the text of the parameter as given (String.valueOf of the map value):
 * - loginOccasion           what started the login
 * - isSetPassword           "1" when the user has a password
 * - waitEpgKnown            seconds to wait after an authorization before playing
 * - firstCategorys          the main tabs in order, comma-separated tab tags ("HomeMix,Discover,Live,My")
 * - categoryNames           JSON object, tab tag to its title
 * - discoverId              the category of the discover tab
 * - allCategoryLayout       JSON array of {"categoryid", "layout", "refresh"} (see ColumnHelpUtils)
 * - allMoviesCategoryId, allSeriesCategoryId, allPlayletCategoryId
 * - categories              JSON object, category id to its settings:
 *                           {"playlet": bool, "banner": bool, "show": bool, "genre": bool,
 *                            "bannerId": the category whose contents are this tab's banner,
 *                            "scope": category id to list, "order": order type,
 *                            "actions": [{"key": "Genre", "value": "Drama"}, ...]}
 * - orders                  JSON array of {"name", "value"}, the sort orders offered
 * - genres, languages, areas, years   JSON objects, shown name to filter value, in order
 * </pre>
 * A parameter missing from a later login keeps the value of the earlier one.
 */
public final class LoginConfig extends ConfigBase {

    private static final String TAG = "LoginConfig";

    /**
     * Every stored key is the parameter name with this prefix, for example "key_login_discoverId".
     */
    private static final String KEY_PREFIX = "key_login_";

    private static LoginConfig instance;

    private final Gson gson = new Gson();

    private LoginConfig(String spName) {
        super(spName);
    }

    /**
     * Lazily created, so the stores it uses are reached only when the first caller needs it.
     */
    public static synchronized LoginConfig getInstance() {
        if (instance == null) {
            instance = new LoginConfig("LoginConfig");
        }
        return instance;
    }

    public void setLoginParameter(Map<String, Object> parameters) {
        // Only the given parameters are written, and the others keep their stored values. A null
        // value is stored as the text "null", and a null map throws NullPointerException.
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            putWithSP(KEY_PREFIX + entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public String getLoginOccasion() {
        return getParameter("loginOccasion");
    }

    public boolean isSetPassword() {
        // Only "1" counts. Any other text, or a missing value, gives false.
        return "1".equals(getParameter("isSetPassword"));
    }

    /**
     * Records that the user has set a password (the set-password page reported success).
     */
    public void setPassword(boolean isSetPassword) {
        // This writes the same key the login parameter uses, so the isSetPassword of a later login
        // replaces it.
        putWithSP(KEY_PREFIX + "isSetPassword", isSetPassword ? "1" : "0");
    }

    /**
     * @return the wait in seconds, 0 when none is given
     */
    public int getWaitEpgKnown() {
        String wait = getParameter("waitEpgKnown");
        try {
            // Spaces around the number are allowed: " 15 " gives 15.
            return wait == null ? 0 : Integer.parseInt(wait.trim());
        } catch (NumberFormatException e) {
            Logger.w(TAG, "getWaitEpgKnown, not a number: " + wait);
            return 0;
        }
    }

    /**
     * @return the tab tags in order, empty when none are given
     */
    public List<String> getFirstCategorys() {
        List<String> tags = new ArrayList<String>();
        String value = getParameter("firstCategorys");
        if (value != null) {
            // Blank pieces are dropped: "HomeMix,,Live, " gives [HomeMix, Live].
            for (String tag : value.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        return tags;
    }

    /**
     * @param tag a tab tag such as "HomeMix"
     * @return the tab's title, null when none is given
     */
    public String getCategoryName(String tag) {
        // Parsed anew on every call, so a value from a later login is seen at once.
        Map<String, String> names = fromJson(getParameter("categoryNames"),
                new TypeToken<Map<String, String>>() { }.getType());
        return names == null ? null : names.get(tag);
    }

    public String getDiscoverId() {
        return getParameter("discoverId");
    }

    public String getAllCategoryLayout() {
        return getParameter("allCategoryLayout");
    }

    public String getAllMoviesCategoryId() {
        return getParameter("allMoviesCategoryId");
    }

    public String getAllSeriesCategoryId() {
        return getParameter("allSeriesCategoryId");
    }

    public String getAllPlayletCategoryId() {
        return getParameter("allPlayletCategoryId");
    }

    public boolean isPlaylet(String categoryId) {
        // False for a category with no settings.
        return getCategory(categoryId).playlet;
    }

    public boolean isBanner(String categoryId) {
        return getCategory(categoryId).banner;
    }

    /**
     * @return the banner category of the tab, empty when it has none
     */
    public String getBannerIdById(String categoryId) {
        String bannerId = getCategory(categoryId).bannerId;
        return bannerId == null ? "" : bannerId;
    }

    public boolean showCategory(String categoryId) {
        return getCategory(categoryId).show;
    }

    public boolean hasGenre(String categoryId) {
        return getCategory(categoryId).genre;
    }

    /**
     * @return the category whose contents list this category, the category itself when none is
     * given
     */
    public String getScopeById(String categoryId) {
        String scope = getCategory(categoryId).scope;
        return TextUtils.isEmpty(scope) ? categoryId : scope;
    }

    /**
     * @return the filters the category's list is fetched with, empty when none are given
     */
    public List<FilterParameter> getCategoryActionById(String categoryId) {
        List<FilterParameter> actions = getCategory(categoryId).actions;
        // The list is parsed fresh on each call, so changes to it are not stored.
        return actions == null ? new ArrayList<FilterParameter>() : actions;
    }

    /**
     * The category's sort order (order type 0 when none is given), named as in the offered orders;
     * an order type that is not offered comes with an empty name.
     */
    public OrderInfo getOrderInfoByID(String categoryId) {
        Integer order = getCategory(categoryId).order;
        // A missing order means type 0.
        int value = order == null ? 0 : order;
        for (OrderInfo orderInfo : getAllOrderInfo()) {
            // If several offered orders share a value, the first one wins.
            if (orderInfo.getValue() == value) {
                return orderInfo;
            }
        }
        // Example: order 3 with only 0 and 1 offered gives name "" and value 3.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setName("");
        orderInfo.setValue(value);
        return orderInfo;
    }

    /**
     * @return the sort orders offered, empty when none are given
     */
    public List<OrderInfo> getAllOrderInfo() {
        List<OrderInfo> orders = fromJson(getParameter("orders"), new TypeToken<List<OrderInfo>>() { }.getType());
        return orders == null ? new ArrayList<OrderInfo>() : orders;
    }

    /**
     * The filter lists are the same for every screen; context is the screen that shows them.
     *
     * @return shown name to filter value, in order; empty when none are given
     */
    public LinkedHashMap<String, String> getAllGenres(Context context) {
        return getFilterValues("genres");
    }

    public LinkedHashMap<String, String> getAllLanguage(Context context) {
        return getFilterValues("languages");
    }

    public LinkedHashMap<String, String> getAllArea(Context context) {
        return getFilterValues("areas");
    }

    public LinkedHashMap<String, String> getAllYears(Context context) {
        return getFilterValues("years");
    }

    private LinkedHashMap<String, String> getFilterValues(String name) {
        // LinkedHashMap keeps the key order of the JSON text, so the filters show in the given
        // order.
        LinkedHashMap<String, String> values = fromJson(getParameter(name),
                new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        return values == null ? new LinkedHashMap<String, String>() : values;
    }

    /**
     * A category with no settings given has every flag false.
     */
    private CategorySettings getCategory(String categoryId) {
        Map<String, CategorySettings> categories = fromJson(getParameter("categories"),
                new TypeToken<Map<String, CategorySettings>>() { }.getType());
        CategorySettings settings = categories == null ? null : categories.get(categoryId);
        // Missing settings give the defaults: flags false, bannerId, scope, order and actions
        // null.
        return settings == null ? new CategorySettings() : settings;
    }

    private String getParameter(String name) {
        return getStringWithSP(KEY_PREFIX + name);
    }

    /**
     * Null for a missing parameter and, with a log, for text that is not the expected JSON.
     */
    private <T> T fromJson(String json, Type type) {
        // Null or empty text counts as missing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson gives null for the text "null". JSON of the wrong shape, such as an array where
            // an object is expected, also throws JsonSyntaxException and gives null.
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.w(TAG, "login parameter is not valid JSON: " + json);
            return null;
        }
    }

    /**
     * One entry of the "categories" parameter.
     */
    private static final class CategorySettings {
        /**
         * Gson fills these fields by name from the JSON keys. Renaming a field stops its key from
         * being read.
         */
        boolean playlet;
        boolean banner;
        boolean show;
        boolean genre;
        String bannerId;
        String scope;
        /**
         * An Integer, so a missing order stays null. getOrderInfoByID reads null as 0.
         */
        Integer order;
        List<FilterParameter> actions;
    }
}
