/*
 * Supplies the search screen's pages to a ViewPager through FragmentPagerAdapter, one page per
 * BaseFragment in the list given to the constructor.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的Fragment适配器
 *
 */
public final class SearchPagerAdapter extends FragmentPagerAdapter
{

    /**
     * 用于管理Tab的Fragment实例
     */
    private List<BaseFragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, List<BaseFragment> hisFragments)
    {
        super(fm);
        fragments = new ArrayList<BaseFragment>();
        // Copying the list means later changes to the caller's list do not change the page count.
        // A null or empty list gives zero pages.
        if (!ArrayUtils.isEmpty(hisFragments))
        {
            fragments.addAll(hisFragments);
        }
    }

    @Override
    public Fragment getItem(int pos)
    {
        // Returns the stored instance rather than creating one, so each position maps to the same
        // fragment object.
        return fragments.get(pos);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

}
