/*
 * Shows watch-history bookmarks as a RecyclerView of poster and name tiles. The constructor copies
 * the given list into its own bookmarks list. Each item is drawn from its localItemInfo or, when
 * that is null, from its Vod, parent Vod and bookmark. Clicks are passed to the public listener by
 * position, which onBindViewHolder stores as the item view's tag.
 */
package com.huawei.videocloud.ui.mine.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.imageloader.ImageLoader;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements View.OnClickListener
{
    /**
     * Public and read directly by getItemCount, so callers that change it must notify the adapter.
     */
    public List<ComboBookmark> bookmarks;

    /**
     * While null, item clicks are ignored.
     */
    public OnItemClickListener listener = null;

    private LayoutInflater inflater;

    private Context context;

    public HistoryAdapter(Context context, List<ComboBookmark> bookmarkList)
    {
        this.bookmarks = new ArrayList<ComboBookmark>();
        this.context = context;
        inflater = LayoutInflater.from(context);

        // A null or empty input leaves the adapter with an empty list and zero items.
        if (!ArrayUtils.isEmpty(bookmarkList))
        {
            bookmarks.addAll(bookmarkList);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.history_pre_view_item, null);
        HistoryViewHolder viewHolder = new HistoryViewHolder(view);
        // One listener serves every item; the position comes from the view's tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position)
    {
        // Positions past the list skip content binding but still receive a tag.
        if (position < bookmarks.size())
        {
            String mUrl = "";
            ComboBookmark item = bookmarks.get(position);
            // localItemInfo takes priority over the Vod and bookmark fields when present.
            PlayItemInfo itemInfo = (null == item) ? null : item.localItemInfo;

            if (null != itemInfo)
            {
                holder.nameView.setText(itemInfo.name);
                mUrl = itemInfo.iconUri;
                // A null or empty iconUri keeps the old image.
                if (null != holder && null != holder.posterImage && null != mUrl && !(mUrl.isEmpty()))
                {
                    ImageLoader.getImageLoader().loadImage(holder.posterImage, mUrl, R.mipmap.common_750x424_img);
                }
            }
            else
            {
                // A null entry gets only its tag; name and image keep whatever the recycled holder
                // showed.
                if (null == item)
                {
                    holder.itemView.setTag(position);
                    return;
                }

                Bookmark bookmark = item.bookmark;
                Vod vod = item.myself;
                Vod parent = item.parent;
                // The Vod and the bookmark must both be present; otherwise nothing is drawn for
                // this item.
                if (null != vod && null != bookmark)
                {
                    VodUtil.getInstance().setHistoryVodName(context, vod, parent, holder.nameView);
                    // The parent's picture is preferred; a standalone Vod uses its own.
                    if (null == parent)
                    {
                        parent = vod;
                    }

                    if ((parent.getPicture() != null) && (parent.getPicture().getTitle() != null))
                    {
                        // The image URL comes from the picture title split on a comma by
                        // StaticClass.spliteString; without a title, mUrl stays empty.
                        mUrl = StaticClass.spliteString(parent.getPicture().getTitle(), ",");
                    }
                    Logger.d("HistoryAdapter", "mUrl = " + mUrl);
                    UrlImageViewHelper
                            .setUrlDrawable(holder.posterImage, mUrl, R.mipmap.common_256x256_img);
                }
            }
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        return bookmarks.size();
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null)
        {
            // The tag is the position stored as an Integer in onBindViewHolder.
            listener.onItemClick((int) view.getTag());
        }
    }

    final class HistoryViewHolder extends RecyclerView.ViewHolder
    {
        ImageView posterImage;

        TextView nameView;

        public HistoryViewHolder(View view)
        {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.vod_image);
            nameView = (TextView) view.findViewById(R.id.vod_name);
        }
    }

    /**
     * Receives the adapter position of a clicked item.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(int position);
    }
}
