/*
 * Supplies tab labels as plain TextViews built in code. Five label slots exist, and for page type
 * 1 the first two hold the hot and new strings from resources. getView draws every slot 200 px
 * wide, with the first in the highlight colour and the rest in c2.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

import skin.support.content.res.SkinCompatResources;

/**
 * 搜索标签适配器
 *
 */
public final class SearchTabAdapter extends BaseAdapter
{

    /**
     * 标签数组
     */
    private String[] labels = new String[5];

    /**
     * Used to read strings, build TextViews and resolve skin colours.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context Context
     * @param searchPageType 页面类型，为1时填入“热门”和“最新”标签
     */
    public SearchTabAdapter(Context context, int searchPageType)
    {
        super();
        this.context = context;

        // Any other page type leaves all five slots null, and getCount returns 5 either way.
        if (searchPageType == 1)
        {
            labels[0] = context.getResources().getString(R.string.m_his_hot);
            labels[1] = context.getResources().getString(R.string.m_his_new);
        }
    }

    @Override
    public int getCount()
    {
        return labels.length;
    }

    @Override
    public Object getItem(int pos)
    {
        return labels[pos];
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        // A new TextView is created on every call and convertView is ignored, so no view is
        // reused.
        TextView textView = new TextView(context);
        // The width of 200 is in pixels, not dp, and the height fills the parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(SkinCompatResources.getColor(context,R.color.c2));
        // Position 0 overrides the c2 colour just set. No selection is tracked, so the highlight
        // always stays on the first tab.
        if (pos == 0)
        {
            textView.setTextColor(SkinCompatResources.getColor(context,R.color.videocloud_color));
        }
        textView.setText(labels[pos]);
        return textView;
    }
}
