/*
 * Adapts a fixed list of ready-made page views to a ViewPager. Each page's object is the View
 * itself, added to the container when instantiated and removed when destroyed, so isViewFromObject
 * is an identity test.
 */
package com.huawei.videocloud.guide.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页适配器
 */
public final class GuidePagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    /**
     * 构造方法，每个页面的视图数据
     *
     * @param viewList 每个页面的视图数据
     */
    public GuidePagerAdapter(List<View> viewList) {
        views.clear();
        // Copies the elements, so later changes to the caller's list do not change getCount or the
        // pages.
        views.addAll(viewList);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.d("GuideViewPagerAdapter", "destroyItem !");
        container.removeView((View) object);
    }
}
