/*
 * Backs the subtitle choice list. Each row shows one string from the public subtitles list,
 * colored c1 when its index equals selectedIndex and c3 otherwise. Callers fill subtitles and set
 * selectedIndex, then refresh. getView reads both on each bind and reuses recycled rows through a
 * holder stored in the view tag.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class SubtitleAdapter
  extends BaseAdapter
{
  public List<String> subtitles = new ArrayList();
  /**
   * A row index, not a code. Because it starts at 0, the first subtitle shows as selected until a
   * caller changes it.
   */
  public int selectedIndex = 0;
  public String selectedCode = "-1";
  private Context context;
  private LayoutInflater inflater;
  
  public SubtitleAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final int getCount()
  {
    return this.subtitles.size();
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final Object getItem(int paramInt)
  {
    return this.subtitles.get(paramInt);
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SubtitleViewHolder localSubtitleViewHolder;
    if (paramView != null)
    {
      localSubtitleViewHolder = (SubtitleViewHolder)paramView.getTag();
    }
    else
    {
      localSubtitleViewHolder = new SubtitleViewHolder();
      paramView = this.inflater.inflate(R.layout.player_subtitle_item, paramViewGroup, false);
      localSubtitleViewHolder.titleView = ((TextView)paramView.findViewById(R.id.textview_subtitle));
      paramView.setTag(localSubtitleViewHolder);
    }
    // The color is set on every bind, not only on inflation, so a recycled row drops the highlight
    // of the row it showed before.
    if (this.selectedIndex == paramInt) {
      localSubtitleViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c1));
    } else {
      localSubtitleViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c3));
    }
    String subtitle = (String)this.subtitles.get(paramInt);
    // An empty string leaves the title untouched rather than setting empty text.
    if (!TextUtils.isEmpty(subtitle)) {
      localSubtitleViewHolder.titleView.setText(subtitle);
    }
    return paramView;
  }
  
  private static final class SubtitleViewHolder
  {
    TextView titleView;
  }
}
