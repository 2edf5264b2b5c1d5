/*
 * Shows hot search keywords in a RecyclerView, binding each one to an item_search_hot row that
 * holds the keyword and an italic 1-based rank coloured by position. The keyword list is copied
 * from the constructor argument, and getItemCount and onBindViewHolder read it by position. Clicks
 * go through each view holder, which passes its adapter position to the PositionCallback stored in
 * listener. For that reason the listener field must be set before the RecyclerView creates its
 * first holders.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.adapter.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 热搜适配器。
 *
 */
public final class HotSearchRecyclerAdapter extends RecyclerView.Adapter
{

    /**
     * 是否隐藏排名数字显示
     */
    private boolean hideRank = false;

    /**
     * Used to inflate rows in onCreateViewHolder and to resolve skin colours when binding.
     */
    private Context context;

    /**
     * item点击事件
     */
    public PositionCallback listener;

    /**
     * 关键词列表
     */
    public List<String> words = new ArrayList<String>();

    /**
     * 热搜条目视图持有者
     */
    final class HotSearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        /**
         * 排名数字视图
         */
        TextView rankView;

        /**
         * 热搜关键词视图
         */
        TextView wordView;

        /**
         * Captured once in the constructor, so replacing the adapter's listener later does not
         * reach holders that already exist.
         */
        private PositionCallback listener;

        /**
         * 构造函数
         *
         * @param v 条目视图
         * @param li 条目点击回调
         */
        public HotSearchItemViewHolder(View v, PositionCallback li)
        {
            super(v);
            rankView = (TextView) itemView.findViewById(R.id.tv_number);
            wordView = (TextView) itemView.findViewById(R.id.tv_word);
            this.listener = li;
            // The whole row is the click target, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        /**
         * 点击事件监听回调
         */
        @Override
        public void onClick(View v)
        {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was removed
            // or the layout is pending, and that value is passed on as is. The callback must be
            // non-null by the time a row is clicked.
            listener.onItemClick(this.getAdapterPosition());

        }
    }

    /**
     * 构造器
     *
     * @param context Context
     */
    public HotSearchRecyclerAdapter(Context context, List<String> whatsegot)
    {
        super();
        this.context = context;

        // A null or empty list leaves words empty. Otherwise its elements are copied, so later
        // changes to the caller's list are not seen here.
        if (!ArrayUtils.isEmpty(whatsegot))
        {
            words.addAll(whatsegot);
        }
    }

    @Override
    public int getItemCount()
    {
        return words.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        HotSearchItemViewHolder viewHolder = (HotSearchItemViewHolder) holder;
        // Each branch builds the same italic rank text from position + 1, so position 2 shows "3".
        // The colour is c5, c16 and c9 for the first three rows and c2 for all later rows.
        if (!hideRank)
        {
            if (position == 0)
            {
                SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                viewHolder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c5));
                viewHolder.rankView.setText(spanString);
            } else if (position == 1)
            {
                SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                viewHolder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c16));
                viewHolder.rankView.setText(spanString);
            } else if (position == 2)
            {
                SpannableString  spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                viewHolder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c9));
                viewHolder.rankView.setText(spanString);
            } else
            {   
            	SpannableString spanString = new SpannableString(String.valueOf(position + 1));
                StyleSpan span = new StyleSpan(Typeface.ITALIC);  
                spanString.setSpan(span, 0, spanString.length(), 0);  
                viewHolder.rankView.setTextColor(SkinCompatResources.getColor(context,R.color.c2));
                viewHolder.rankView.setText(spanString);
            }

            // A recycled holder may have been hidden earlier, so its visibility is restored here.
            if (viewHolder.rankView.getVisibility() != View.VISIBLE)
            {
                viewHolder.rankView.setVisibility(View.VISIBLE);
            }
        } else
        {
            // GONE, so the rank view takes no layout space.
            viewHolder.rankView.setVisibility(View.GONE);
        }

        // Reads words by position, so every change to words must be followed by a notify call to
        // keep positions within size.
        viewHolder.wordView.setText(words.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent with attachToRoot false. The row therefore gets layout
        // params from the RecyclerView, which does the attaching itself.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false);
        // The listener's current value is handed over, so a holder created while listener is null
        // keeps null.
        return new HotSearchItemViewHolder(mView, listener);
    }

}
