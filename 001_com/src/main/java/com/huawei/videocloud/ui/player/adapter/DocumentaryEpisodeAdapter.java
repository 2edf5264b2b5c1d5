/*
 * Supplies one grid cell per Vod in a documentary's episode list, and the cells show no text
 * because getView hides the title view. Clicking a cell records its Vod as selectedVod and passes
 * it, with its position, to the ItemClickListener, unless the click comes within 800 ms of the
 * previous one. getItem returns the position boxed as an Integer, not the Vod, so callers that
 * need the episode get it through the listener.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

public final class DocumentaryEpisodeAdapter
  extends BaseAdapter
{
  private List<Vod> vods = new ArrayList();
  private Vod selectedVod = null;
  private Context context;
  private ItemClickListener listener;
  
  public DocumentaryEpisodeAdapter(Context paramContext, List<Vod> paramList, ItemClickListener paramItemClickListener)
  {
    Logger.d("DocumentaryEpisodAdapter", "create DocumentaryEpisodAdapter");
    this.context = paramContext;
    // The list is copied into the adapter's own list, so later changes to the caller's list do not
    // reach the adapter, and an empty input leaves zero cells.
    if (!ArrayUtils.isEmpty(paramList))
    {
      this.vods.clear();
      this.vods.addAll(paramList);
    }
    this.listener = paramItemClickListener;
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    DocumentaryEpisodeViewHolder localDocumentaryEpisodeViewHolder;
    if (paramView == null)
    {
      localDocumentaryEpisodeViewHolder = new DocumentaryEpisodeViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.vod_detail_episode_gridview, paramViewGroup, false);
      localDocumentaryEpisodeViewHolder.titleView = ((TextView)paramView.findViewById(R.id.vod_detail_episod_gride_tv_tv));
      paramView.setTag(localDocumentaryEpisodeViewHolder);
    }
    else
    {
      localDocumentaryEpisodeViewHolder = (DocumentaryEpisodeViewHolder)paramView.getTag();
    }
    localDocumentaryEpisodeViewHolder.titleView.setVisibility(8);
    
    // A new listener is set on every bind so that a recycled cell always reports the position it
    // currently shows, not the one it was first created for.
    paramView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        Logger.d("DocumentaryEpisodAdapter", "DocumentaryEpisodAdapter did click");
        // Clicks closer together than 800 ms are dropped before the selection changes, so a double
        // tap leads to only one listener call.
        if (DealSecondClickUtil.isFastDoubleClick(800L))
        {
          Logger.d("DocumentaryEpisodAdapter", "click too fast,less than 800ms  return");
          return;
        }
        DocumentaryEpisodeAdapter.this.selectedVod = ((Vod)DocumentaryEpisodeAdapter.this.vods.get(paramInt));
        if (DocumentaryEpisodeAdapter.this.listener != null) {
          DocumentaryEpisodeAdapter.this.listener.onItemClick(DocumentaryEpisodeAdapter.this.selectedVod, paramInt);
        }
      }
    });
    return paramView;
  }
  
  public final int getCount()
  {
    return this.vods.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  private static final class DocumentaryEpisodeViewHolder
  {
    TextView titleView;
  }
}
