/*
 * Backs the bitrate choice list. Items are Objects: the constructor fills them with Integers, and
 * getView renders an Integer as the matching string resource, or as the automatic label when it is
 * 0, while a String item is shown as it is. Highlighting compares an Integer item with
 * selectedBitrate and a String item with selectedItem. The 2k row is greyed out and made
 * unclickable when it is not selected and is2kAllowed is false, and the last row hides its
 * divider.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class BitrateListAdapter
  extends BaseAdapter
{
  public List<Object> items = new ArrayList();
  /**
   * Holds an item value, not a list index. Because an int field starts at 0, the automatic row is
   * highlighted until a caller sets another value.
   */
  public int selectedBitrate;
  public boolean is2kAllowed;
  private Context context;
  private String selectedItem = "";
  
  public BitrateListAdapter(Context paramContext, List<Integer> paramList)
  {
    this.context = paramContext;
    // When ArrayUtils.isEmpty reports the list empty, nothing is copied and getCount returns 0
    // until items is filled elsewhere.
    if (!ArrayUtils.isEmpty(paramList)) {
      this.items.addAll(paramList);
    }
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    BitrateViewHolder localBitrateViewHolder;
    if (paramView == null)
    {
      localBitrateViewHolder = new BitrateViewHolder();
      paramView = LayoutInflater.from(this.context).inflate(R.layout.play_radio_item_layout, paramViewGroup, false);
      localBitrateViewHolder.titleView = ((TextView)paramView.findViewById(R.id.auto_birate_textview));
      localBitrateViewHolder.dividerView = ((ImageView)paramView.findViewById(R.id.birate_divider));
      paramView.setTag(localBitrateViewHolder);
    }
    else
    {
      localBitrateViewHolder = (BitrateViewHolder)paramView.getTag();
    }
    int i;
    if ((this.items.get(paramInt) instanceof Integer))
    {
      // Integer items are string resource ids, 0 stands for automatic bitrate
      i = ((Integer)this.items.get(paramInt)).intValue();
      if (i == 0) {
        localBitrateViewHolder.titleView.setText(R.string.m_player_auto);
      } else {
        localBitrateViewHolder.titleView.setText(i);
      }
      if (this.selectedBitrate == i)
      {
        localBitrateViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c1));
      }
      else
      {
        localBitrateViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c20));
        // This check is only reached for an unselected row, so a selected 2k row keeps its c1
        // highlight even when 2k is not allowed.
        if ((i == R.string.m_detail_2k_sx) && (!this.is2kAllowed))
        {
          localBitrateViewHolder.titleView.setClickable(false);
          localBitrateViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c6));
        }
      }
    }
    else if ((this.items.get(paramInt) instanceof String))
    {
      String item = (String)this.items.get(paramInt);
      localBitrateViewHolder.titleView.setText(item);
      if (this.selectedItem.equals(item)) {
        localBitrateViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c1));
      } else {
        localBitrateViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c20));
      }
    }
    // 8 and 0 are View.GONE and View.VISIBLE, so with four items only position 3 hides its
    // divider.
    if (paramInt == this.items.size() - 1) {
      localBitrateViewHolder.dividerView.setVisibility(8);
    } else {
      localBitrateViewHolder.dividerView.setVisibility(0);
    }
    return paramView;
  }
  
  private static final class BitrateViewHolder
  {
    TextView titleView;
    ImageView dividerView;
  }
}
