/*
 * Feeds a list of keyword strings to a ListView-style widget, one row per keyword built from the
 * item_search_hot layout. Callers fill the list with addData or empty it with clearData, and both
 * tell the widget to refresh. getView then binds the keyword and, unless setListView has turned
 * ranking off, an italic 1-based rank number whose colour depends on the row position. Rows are
 * reused through a view holder kept in each row's tag.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 热搜适配器。
 *
 */
public final class HotSearchAdapter extends BaseAdapter
{

    /**
     * 关键词列表
     */
    public List<String> words;

    /**
     * 是否隐藏排名数字显示
     */
    public boolean hideRank = false;

    /**
     * Used to inflate rows and to resolve skin colours in getView.
     */
    private Context context;

    /**
     * 构造器
     *
     * @param context Context
     */
    public HotSearchAdapter(Context context)
    {
        super();
        // Starts as an empty list, so getCount reports 0 until addData adds keywords.
        words = new ArrayList<String>();
        this.context = context;

        List<String> list = null;
        if (!ArrayUtils.isEmpty(list))
        {
            words.addAll(list);
        }
    }

    /**
     * 用作输入联想词的下拉列表：联想词没有排名，不显示排名数字
     */
    public void setListView()
    {
        // Only flips the flag and sends no notification, so rows already on screen keep their rank
        // until the widget binds them again.
        hideRank = true;
    }

    /**
     * 清空关键词
     */
    public void clearData()
    {
        words.clear();
        // The notification makes the widget call getCount again and drop the rows that are now
        // gone.
        notifyDataSetChanged();
    }

    /**
     * 追加关键词
     *
     * @param list 关键词列表，为空时不变
     */
    public void addData(List<String> list)
    {
        // A null or empty list changes nothing and sends no notification.
        if (!ArrayUtils.isEmpty(list))
        {
            words.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return words.size();
    }

    @Override
    public Object getItem(int position)
    {
        return words.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so a given keyword's id changes when the list is cleared or
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HotRankViewHolder holder = null;
        if (convertView == null)
        {
            // Inflated without a parent, so the root layout params of item_search_hot are not
            // applied. The holder stored in the tag spares the findViewById calls when the row is
            // reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, null);
            holder = new HotRankViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.wordView = (TextView) convertView.findViewById(R.id.tv_word);
            convertView.setTag(holder);
        } else
        {
            // A reused row carries the holder that was set when it was first inflated.
            holder = (HotRankViewHolder) convertView.getTag();
        }

        if (!hideRank)
        {
            // Every branch builds the same italic rank text from position + 1, so position 0 shows
            // "1" and position 7 shows "8". Only the colour differs: c5, c16 and c9 for the first
            // three rows, and c2 for every later row.
            if (position == 0)
            {
            	SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                holder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c5));
                holder.rankView.setText(spanString);
            } else if (position == 1)
            {
            	SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                holder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c16));
                holder.rankView.setText(spanString);
            } else if (position == 2)
            {
            	SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                holder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c9));
                holder.rankView.setText(spanString);
            } else
            {   
            	SpannableString spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                holder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c2));
                holder.rankView.setText(spanString);
            }

            // A reused row may have been hidden while hideRank was true, so its visibility is
            // restored here.
            if (holder.rankView.getVisibility() != View.VISIBLE)
            {
                holder.rankView.setVisibility(View.VISIBLE);
            }
        } else
        {
            // GONE rather than INVISIBLE, so the rank view takes no layout space.
            holder.rankView.setVisibility(View.GONE);
        }

        // The position must be below words.size(). That holds only if every change to words is
        // followed by notifyDataSetChanged.
        holder.wordView.setText(words.get(position));
        return convertView;
    }

    /**
     * Caches the rank and keyword views of one row so reuse skips the lookups.
     */
    private static final class HotRankViewHolder
    {
        /**
         * 排名数字视图
         */
        TextView rankView;

        /**
         * 热搜关键词视图
         */
        TextView wordView;
    }
}
