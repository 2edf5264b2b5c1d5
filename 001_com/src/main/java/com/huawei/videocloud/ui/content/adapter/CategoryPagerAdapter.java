/*
 * Serves the pages of a ViewPager, one fragment per VodCategory, and tracks which page is selected
 * so that fragments get select, unselect, pause and resume calls. setData builds the fragment
 * list. getCount, instantiateItem and destroyItem then let the pager attach each fragment's view,
 * reuse it and drop it, and that view also serves as the page key. The adapter is also the
 * page-change listener, so onPageSelected depends on the currentPosition and fragment list that
 * setData maintains. The constructor only keeps the categories, so no pages exist until setData
 * runs.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.bean.VodCategory;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.ContentBrowseFragment;
import com.huawei.videocloud.ui.content.PlayletFragment;
import com.huawei.videocloud.ui.content.WelfareContentFragment;
import com.huawei.videocloud.ui.content.YoutubeContentFragment;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容分类viewPage适配器
 */

public final class CategoryPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * tag
     */
    private static final String TAG = "CategoryAdapter";
    /**
     * 内容分类列表
     */
    private List<VodCategory> categories = new ArrayList<>();
    /**
     * Fragment
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Fragmentmanager
     */
    private FragmentManager fragmentManager;

    /**
     * 当前位置
     */
    private int currentPosition = 0;

    /**
     * 构造方法
     *
     * @param fm         FragmentManager
     * @param categories categories
     */
    public CategoryPagerAdapter(FragmentManager fm, List<VodCategory> categories) {
        // Only the category list and the first category id are set here, and fragments stays
        // empty, so getCount returns 0 until setData is called.
        this.fragmentManager = fm;
        if (!ArrayUtils.isEmpty(categories)) {
            this.categories.addAll(categories);
            updateFirstCategoryId(categories);
        }
    }


    /**
     * Update current default category
     *
     * @param vodCategories 内容分类
     */
    private static void updateFirstCategoryId(List<VodCategory> vodCategories) {
        // Also guards the constructor path, although the constructor already checks the list
        // before calling.
        if (ArrayUtils.isEmpty(vodCategories)) {
            Logger.d(TAG, "vodCategories is empty, return.");
            return;
        }

        VodCategory firstVodCategory = vodCategories.get(0);
        // The id falls back to an empty string when the first entry or its id is null, so
        // setFirstCategoryId is never passed null.
        String id = "";
        if (firstVodCategory != null && firstVodCategory.id != null) {
            id = firstVodCategory.id;
        }
        IntegralUtils.setFirstCategoryId(id);

    }

    /**
     * 设置数据
     *
     * @param categories categories
     */
    public void setData(List<VodCategory> categories) {
        // An empty or null list keeps the current pages and categories unchanged.
        if (ArrayUtils.isEmpty(categories)) {
            Logger.d(TAG, "setData is empty, return.");
            return;
        }
        // Collects every category id, each followed by a comma. For ids "a" and "b" the result is
        // "a,b,".
        StringBuilder  savacategoryId = new StringBuilder();
        // Runs before the lists are replaced, so the first id stored is always from the new list.
        updateFirstCategoryId(categories);
        this.categories.clear();
        this.categories.addAll(categories);
        if (fragments.size() > 0) {
            fragments.clear();
        }
        // The fragment list is rebuilt from scratch, so fragments.get(i) always belongs to
        // categories.get(i).
        for (int i = 0; i < this.categories.size(); i++) {
            final String categoryId = categories.get(i).id;
            // The checks run in a fixed order: playlet first, then YouTube, then welfare, with
            // ContentBrowseFragment as the fallback. A category matching more than one gets the
            // first match.
            boolean isPlaylet = LoginConfig.getInstance().isPlaylet(categoryId);
            Logger.d(TAG, "is playlet category :" + isPlaylet);
            if (isPlaylet) {
                final String categoryName = categories.get(i).name;
                Logger.d(TAG, "categoryId is " + categoryId + " categoryName is " + categoryName);
                PlayletFragment fragmentInstance = PlayletFragment.newInstanceWithPosition(i, categoryId, categoryName);
                fragments.add(fragmentInstance);
            } else if (ProjectUtils.isSupportYoutube() && ProjectUtils.youtubeCategoryId().equals(categoryId)) {
                YoutubeContentFragment fragmentInstance = YoutubeContentFragment.newInstance(categories.get(i).id, categories.get(i).name);
                fragments.add(fragmentInstance);
            } else if (ProjectUtils.isSupportWelfare() && ProjectUtils.welfareCategoryId().equals(categoryId)) {
                WelfareContentFragment fragmentInstance = WelfareContentFragment.newInstance(categories.get(i).id, categories.get(i).name);
                fragments.add(fragmentInstance);
            } else {
                ContentBrowseFragment fragmentInstance = ContentBrowseFragment.newInstance(categories.get(i).id, categories.get(i).name);
                fragments.add(fragmentInstance);
            }
            savacategoryId.append(categoryId).append(",");
        }
        // Stored under the key "categoryId" as one string with a trailing comma.
        PreferenceHelper.putString("categoryId",String.valueOf(savacategoryId));
        // The pager keeps its page where the new list still has it, and otherwise moves to the
        // last page.
        currentPosition = Math.min(currentPosition, fragments.size() - 1);
        // Because getItemPosition returns POSITION_NONE, this drops every existing page, and the
        // pager instantiates the new fragments.
        notifyDataSetChanged();
    }

    /**
     * 获取标题
     *
     * @param position position
     * @return CharSequence
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the category list, not the fragment list, so it relies on setData having kept both
        // lists the same length.
        return categories.get(position).name;
    }


    /**
     * destroyItem
     *
     * @param container container
     * @param position  position
     * @param object    object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The first page's view is removed only once setData has replaced its fragment; otherwise
        // it stays attached to the container.
        boolean isStale = position >= fragments.size() || fragments.get(position).getView() != object;
        if (position > 0 || isStale) {
            container.removeView((View) object);
        }
    }

    /**
     * getItemPosition
     *
     * @param object object
     * @return int
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, which makes notifyDataSetChanged rebuild all pages
        // after setData swaps the fragments.
        return POSITION_NONE;
    }

    /**
     * isViewFromObject
     *
     * @param view   view
     * @param object object
     * @return boolean
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the fragment's root view as the page key, so identity comparison
        // is enough here.
        return view == object;
    }

    /**
     * getCount
     *
     * @return 页面数
     */
    @Override
    public int getCount() {
        // Counts fragments rather than categories, so the count is 0 until setData has built the
        // pages.
        return fragments.size();
    }

    /**
     * instantiateItem
     *
     * @param container container
     * @param position  position
     * @return Object
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position comes from the pager and is within 0 to getCount() - 1.
        Fragment fragment = fragments.get(position);
        // Every page fragment is made menu-visible when it is instantiated, not only the selected
        // one.
        fragment.setMenuVisibility(true);
        // The fragment is added without a container, tagged with its class's simple name. Its view
        // is attached to the pager by hand below.
        if (!fragment.isAdded() && fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
            // Executing the transaction at once lets the fragment build its view now, so getView()
            // below can be read right after the add.
            fragmentManager.executePendingTransactions();
        }
        // A view that is still attached, such as the first page's view that destroyItem keeps, is
        // not added a second time.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        // The returned view is the key that isViewFromObject and destroyItem later receive.
        return fragment.getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 获取Fragment
     *
     * @param position position
     * @return Fragment
     */
    public Fragment getFragment(int position) {
        Fragment f = null;
        // Out-of-range positions, including any position while no pages exist, return null instead
        // of throwing.
        if (position >= 0 && position < fragments.size()) {
            f = fragments.get(position);
        } else {
            Logger.d(TAG, "position is out of range return null");
        }
        return f;
    }

    /**
     * onPageSelected
     *
     * @param position position
     */
    @Override
    public void onPageSelected(int position) {
        ((BaseFragment) fragments.get(currentPosition)).onFragmentUnSelected();
        // The previous page is unselected and paused before the new page is selected. The casts
        // require every page fragment to be a BaseFragment.
        fragments.get(currentPosition).onPause();
        ((BaseFragment) fragments.get(position)).onFragmentSelected();
        // onResume is called by hand only on fragments already attached to the manager. Fragments
        // not yet added are skipped.
        if (fragments.get(position).isAdded()) {
            // PlayletFragment is the one type that is not resumed here.
            if (!(fragments.get(position) instanceof PlayletFragment)) {
                fragments.get(position).onResume();
            } else {
                Logger.d(TAG, "ContentPlayletFragment need not call onResume method when isAdded true");
            }
        }
        // This is updated last so that the next selection change unselects and pauses this page.
        currentPosition = position;
    }

    /**
     * onPageScrollStateChanged
     *
     * @param state state
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
