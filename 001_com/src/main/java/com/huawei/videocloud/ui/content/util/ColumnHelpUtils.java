/*
 * Helpers for column screens: choosing and tagging a layout view by layout type, slicing and
 * randomly sampling Vod and Category lists, parsing per-category layout and refresh settings from
 * JSON, and classifying a Vod as movie, series or playlet. getRandomVodList and
 * getRandomCategoryList both draw distinct indexes from getRandomNumbers. getVodTypeString builds
 * on getVodType, which lets membership in a playlet category override the Vod's own type.
 * isLandscopePoster reads a config-center string and checks it against the type name.
 */
package com.huawei.videocloud.ui.content.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.elrotec.framework.plugable.Logger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区布局及视频缩略图显示的辅助类
 */
public class ColumnHelpUtils {
    /** 布局类型的View Tag键. */
    public static final int LAYOUT_TYPE = 0xFF000001;

    /** 是否刷新的View Tag键. */
    public static final int IS_REFRESH = 0xFF000002;

    /** 布局类型 - v1. */
    private static final int LAYOUT_TYPE_ONE = 1;

    /** 布局类型 - v2. */
    private static final int LAYOUT_TYPE_TWO = 2;

    /** 布局类型 - v3. */
    private static final int LAYOUT_TYPE_THREE = 3;

    /** 布局类型 - v4. */
    private static final int LAYOUT_TYPE_FOUR = 4;

    /** 布局类型 - v5. */
    private static final int LAYOUT_TYPE_FIVE = 5;

    /** 布局类型 - v6. */
    private static final int LAYOUT_TYPE_SIX = 6;

    /** 布局类型 - v7. */
    private static final int LAYOUT_TYPE_SEVEN = 7;

    /** 布局类型 - v8. */
    private static final int LAYOUT_TYPE_EIGHT = 8;

    /** 布局类型 - v9. */
    private static final int LAYOUT_TYPE_NINE = 9;

    /** 布局类型 - v10. */
    private static final int LAYOUT_TYPE_TEN = 10;

    /** 布局类型 - v18. */
    private static final int LAYOUT_TYPE_EIGHTEEN = 18;

    private static final String TAG = "ColumnHelpUtils";

    /**
     * 根据布局类型，获取专区的视图view
     *
     * @param activity
     * @param layoutType
     * @param isRefresh
     * @return <返回值说明>
     */
    public static View getViewByType(Activity activity, int layoutType, int isRefresh) {
        // Types 1 through 10 each have their own layout resource, type 18 reuses layout 4, and any
        // other value falls back to layout 1.
        LayoutInflater inflater = activity.getLayoutInflater();
        View columnMainView = null;
        switch (layoutType) {
            case LAYOUT_TYPE_ONE:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout1,
                                null);
                break;
            case LAYOUT_TYPE_TWO:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout2,
                                null);
                break;
            case LAYOUT_TYPE_THREE:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout3,
                                null);
                break;
            case LAYOUT_TYPE_FOUR:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout4,
                                null);
                break;
            case LAYOUT_TYPE_FIVE:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout5,
                                null);
                break;
            case LAYOUT_TYPE_SIX:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout6,
                                null);
                break;
            case LAYOUT_TYPE_SEVEN:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout7,
                                null);
                break;
            case LAYOUT_TYPE_EIGHT:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout8,
                                null);
                break;
            case LAYOUT_TYPE_NINE:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout9,
                                null);
                break;
            case LAYOUT_TYPE_TEN:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout10,
                                null);
                break;
            case LAYOUT_TYPE_EIGHTEEN:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout4,
                                null);
                break;

            default:
                columnMainView =
                        inflater.inflate(
                                R.layout.fragment_phone_recommended_sub_category_main_layout1,
                                null);
                break;
        }
        // The view is inflated without a parent, so the caller must attach it; the layout type and
        // refresh flag are stored as view tags under the LAYOUT_TYPE and IS_REFRESH keys for later
        // reading.
        if (columnMainView != null) {
            columnMainView.setTag(LAYOUT_TYPE, layoutType);
            columnMainView.setTag(IS_REFRESH, isRefresh);
        }
        return columnMainView;
    }

    /**
     * 获取栏目列表
     *
     * @param categorys
     * @param startIndex
     * @param endIndex
     * @return List<Category> <返回值说明>
     */
    public static List<Category> getCategoryList(List<Category> categorys, int startIndex,
            int endIndex) {
        // Returns items from startIndex up to but not including endIndex, with endIndex clamped to
        // the list size; for a list of 5 with indexes 2 and 10 the result holds items 2, 3 and 4.
        // A startIndex beyond the size gives an empty list, and the input list must not be null.
        List<Category> list = new ArrayList<Category>();
        if (categorys.size() >= startIndex) {
            list = new ArrayList<Category>();
            if (categorys.size() < endIndex) {
                endIndex = categorys.size();
            }
            for (int i = startIndex; i < endIndex; i++) {
                list.add(categorys.get(i));
            }
        }
        return list;
    }

    /**
     * 获取视频列表
     *
     * @param vods
     * @param startIndex
     * @param endIndex
     * @return List<Vod> <返回值说明>
     */
    public static List<Vod> getVodList(List<Vod> vods, int startIndex, int endIndex) {
        // Same slicing rule as getCategoryList: endIndex is clamped to the size, and a startIndex
        // beyond the size gives an empty list.
        List<Vod> list = new ArrayList<Vod>();
        if (vods.size() >= startIndex) {
            list = new ArrayList<Vod>();
            if (vods.size() < endIndex) {
                endIndex = vods.size();
            }
            for (int i = startIndex; i < endIndex; i++) {
                list.add(vods.get(i));
            }
        }
        return list;
    }

    /**
     * 生成指定num个不重复的随机数
     *
     * @param min
     * @param max
     * @param num
     * @return int[] <返回值说明>
     */
    public static int[] getRandomNumbers(int min, int max, int num) {
        // Returns an empty array when more numbers are asked for than the range min..max holds or
        // when max is below min; an empty input list passed as 0..-1 lands here.
        if (num > max - min + 1 || max < min) {
            return new int[0];
        }
        int[] result = new int[num];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < num; i++) {
            // Scales a random double to an index in the range, for example min 0 and max 4 with
            // 0.37 gives 0.37 * 5 * 100 = 185, then 185 / 100 = 1, plus 0 gives 1.
            int temp = (int) (random.nextDouble() * (max - min + 1) * 100) / 100 + min;
            boolean flag = true;
            for (int j = 0; j < i; j++) {
                if (temp == result[j]) {
                    flag = false;
                    break;
                }
            }
            // A value already drawn is rejected and the same slot is retried by stepping i back,
            // so all returned numbers are distinct.
            if (flag) {
                result[i] = temp;
            } else {
                i--;
            }
        }
        return result;
    }

    /**
     * 随机读取影片列表
     *
     * @param vodList <输入参数说明>
     * @param vodCount <输入参数说明>
     * @return List<Vod> <返回值说明>
     */
    public static List<Vod> getRandomVodList(List<Vod> vodList, int vodCount) {

        // A null list gives null, while a count larger than the list gives an empty list, because
        // getRandomNumbers then returns no indexes.
        if (vodList == null) {
            return null;
        } else {
            List<Vod> vods = new ArrayList<Vod>();
            int[] result = getRandomNumbers(0, vodList.size() - 1, vodCount);
            for (int i = 0; i < result.length; i++) {
                Vod vod = vodList.get(result[i]);
                vods.add(vod);
            }
            return vods;
        }
    }

    /**
     * 随机读取栏目列表
     *
     * @param categoryList <输入参数说明>
     * @param categoryCount <输入参数说明>
     * @return List<Category> <返回值说明>
     */
    public static List<Category> getRandomCategoryList(List<Category> categoryList,
            int categoryCount) {

        // Same rules as getRandomVodList: null in gives null, and too large a count gives an empty
        // list.
        if (categoryList == null) {
            return null;
        } else {
            List<Category> categorys = new ArrayList<Category>();
            int[] result = getRandomNumbers(0, categoryList.size() - 1, categoryCount);
            for (int i = 0; i < result.length; i++) {
                Category category = categoryList.get(result[i]);
                categorys.add(category);
            }
            return categorys;
        }
    }

    /**
     * 是否使用横版海报
     *
     * @param vodType 影片类型
     * @return 是否使用横版海报
     */
    public static boolean isLandscopePoster(int vodType) {
        // 先获取配置中心配置内容
        String landscopePoster = (String) ConfigCenterWrapper.getInstance().get(
                "top_cfg_landscope_poster");
        // An empty or missing config value means no type uses landscape posters.
        if (TextUtils.isEmpty(landscopePoster)) {
            Logger.d(TAG, "landscopePoster is empty, return false.");
            return false;
        }

        // 根据影片类型确定在配置中查找的名称
        String vodTypeName = "";
        // Type 0 maps to "movie", 1 and 2 to "series", and 1002 to "playlet"; the result is true
        // when the config string contains that name as a substring.
        if (vodType == 0) {
            vodTypeName = "movie";
        } else if (vodType == 1 || vodType == 2) {
            vodTypeName = "series";
        } else if (vodType == 1002) {
            vodTypeName = "playlet"; // 短剧
        }
        if (landscopePoster.contains(vodTypeName)) {
            return true;
        }
        return false;
    }

    /**
     * 解析类型布局和刷新
     *
     * @param categoryEx
     * @param layoutMap
     * @param refreshMap void
     */
    public static void parseCategoryLayout(String categoryEx, Map<String, Integer> layoutMap,
            Map<String, Integer> refreshMap) {
        // Any null argument leaves both maps untouched.
        if (categoryEx == null || layoutMap == null || refreshMap == null) {
            return;
        }
        try {
            // Expects an array of objects such as [{"categoryid":"12","layout":3,"refresh":1}],
            // which puts 12 to 3 in layoutMap and 12 to 1 in refreshMap. Entries without
            // categoryid are skipped, and a later entry with the same id overwrites an earlier
            // one.
            JSONArray jsonArray = new JSONArray(categoryEx);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                if (jsonObj.has("categoryid")) {
                    String id = jsonObj.getString("categoryid");
                    if (jsonObj.has("layout")) {
                        layoutMap.put(id, jsonObj.getInt("layout"));
                    }
                    if (jsonObj.has("refresh")) {
                        refreshMap.put(id, jsonObj.getInt("refresh"));
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop and is logged, but entries put into the maps before it
            // stay there.
            Logger.e(TAG, "parse category layout failed.", e);
        }
    }

    /**
     * 获取影片类型，属于短剧栏目时返回短剧类型
     *
     * @param vod
     * @return <返回值说明>
     */
    public static int getVodType(Vod vod) {
        // A null vod gives -1, which getVodTypeString treats as "movie".
        if (vod == null) {
            Logger.i(TAG, "getVodtype: vod is null" + " , return " + -1);
            return -1;
        }
        boolean isInPlalists = false;
        if (vod.getCategoryIds() != null) {
            // Any one category that LoginConfig reports as a playlet makes the whole vod the
            // playlet type 1002, whatever its own vod type is.
            for (String category : vod.getCategoryIds()) {
                if (LoginConfig.getInstance().isPlaylet(category)) {
                    isInPlalists = true;
                }
            }
        }
        if (isInPlalists) {
            return 1002;
        }
        return vod.getVodtype();
    }

    /**
     * 获取影片类型
     *
     * @param vod
     * @return
     */
    public static String getVodTypeString(Vod vod) {
        // Only 0, 1 and 1002 have their own names; every other value, including -1 and 2, falls
        // back to "movie".
        String vodType = "movie";
        switch (getVodType(vod)) {

            // 电影
            case 0:
                vodType = "movie";
                break;
            // 电视剧
            case 1:
                vodType = "series";
                break;
            // 短剧
            case 1002:
                vodType = "playlet";
                break;
            default:
                break;
        }
        return vodType;
    }
}
