/*
 * Lists search history keywords in a ListView-style widget, one item_search_history row per
 * keyword. The keywords are copied from the constructor list into the public words list. getCount
 * and getView read that list by position, reusing a holder kept in each row's tag.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索记录适配器
 *
 */
public final class SearchHistoryAdapter extends BaseAdapter
{

    /**
     * 关键词列表
     */
    public List<String> words;

    /**
     * Used only to inflate rows.
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context Context
     * @param list 搜索关键词列表
     */
    public SearchHistoryAdapter(Context context, List<String> list)
    {
        super();
        words = new ArrayList<String>();
        this.context = context;

        // A null or empty list gives no rows. Otherwise the elements are copied, so later changes
        // to the caller's list are not seen here.
        if (!ArrayUtils.isEmpty(list))
        {
            words.addAll(list);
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HistoryViewHolder holder = null;
        if (convertView == null)
        {
            // Inflated without a parent, and the keyword view is kept in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder = new HistoryViewHolder();
            holder.wordView = (TextView) convertView.findViewById(R.id.tv_word);
            convertView.setTag(holder);
        } else
        {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // The position must be below words.size(), so changes to words need notifyDataSetChanged.
        holder.wordView.setText(words.get(position));
        return convertView;
    }

    private static final class HistoryViewHolder
    {
        /**
         * 关键词视图
         */
        TextView wordView;
    }
}
