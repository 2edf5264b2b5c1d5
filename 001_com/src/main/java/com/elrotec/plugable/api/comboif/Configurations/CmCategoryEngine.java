package com.elrotec.plugable.api.comboif.Configurations;

import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.comboif.Configurations.action.CmCategoryAction;
import com.elrotec.plugable.api.comboif.Configurations.header.CmCategoryHeader;
import com.elrotec.plugable.api.comboif.Configurations.layout.CmCategoryLayout;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目配置：页签的头部（banner栏目）、父栏目的取片方式（action）和栏目的布局.
 * <p>
 * The configuration is the operator's, handed over with the login (LoginConfig): "allCategoryLayout"
 * gives each category's layout and refresh, "categories" each category's banner, scope and filters.
 * It is read on each call, so a new login's configuration is in force at once.
 */
public final class CmCategoryEngine {

    private static final String TAG = "CmCategoryEngine";

    /**
     * Keeps no state; every call reads LoginConfig afresh.
     */
    private static final CmCategoryEngine INSTANCE = new CmCategoryEngine();

    private CmCategoryEngine() {
    }

    public static CmCategoryEngine getInstance() {
        return INSTANCE;
    }

    /**
     * @param categoryId a tab
     * @return its header; its banner id is empty when the tab has no banner
     */
    public CmCategoryHeader getCategoryHeader(String categoryId) {
        // A null banner id becomes "" inside CmCategoryHeader.
        return new CmCategoryHeader(LoginConfig.getInstance().getBannerIdById(categoryId));
    }

    /**
     * A parent category's contents are listed through an action: the category to list (its
     * scope) and the filters.
     *
     * @param categoryId a category
     * @return the action, null when the configuration gives the category neither a scope of its
     *         own nor filters
     */
    public CmCategoryAction getCategoryAction(String categoryId) {
        String scope = LoginConfig.getInstance().getScopeById(categoryId);
        // A scope equal to the category itself does not count: category "c1" with scope "c1" has
        // no scope of its own.
        boolean hasScope = !TextUtils.isEmpty(scope) && !scope.equals(categoryId);
        if (!hasScope && ArrayUtils.isEmpty(LoginConfig.getInstance().getCategoryActionById(categoryId))) {
            return null;
        }
        // With filters only, the scope here may be null, empty or the category's own id.
        return new CmCategoryAction(scope);
    }

    /**
     * @param categoryId a category
     * @return its layout; layout 0 and no refresh when the configuration names none
     */
    public CmCategoryLayout getCategoryLayout(String categoryId) {
        String layouts = LoginConfig.getInstance().getAllCategoryLayout();
        // An empty configuration or a null id gives the default layout.
        if (!TextUtils.isEmpty(layouts) && categoryId != null) {
            try {
                JSONArray array = new JSONArray(layouts);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not objects are skipped, and the first entry matching the
                    // id wins.
                    if (item != null && categoryId.equals(item.optString("categoryid"))) {
                        // refresh holds only for the value 1, so "refresh":2 reads as false. A
                        // missing layout is 0.
                        return new CmCategoryLayout(item.optInt("layout", 0), item.optInt("refresh", 0) == 1);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON falls through to the default layout.
                Logger.w(TAG, "getCategoryLayout, the layouts are no JSON array: " + e.getMessage());
            }
        }
        return new CmCategoryLayout(0, false);
    }
}
