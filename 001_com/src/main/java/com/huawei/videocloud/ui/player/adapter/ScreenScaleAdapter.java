/*
 * Shows two screen scale icons, wide at index 0 and narrow at index 1. The icon ids live in a
 * shared array that getView rewrites on each bind from PlayerCore.getScreenMode(). Mode 1 gives
 * wide its _h icon and narrow its _n icon, mode 0 does the reverse, and any other mode keeps
 * whatever the array last held. getItem reads the same array, so the id it returns depends on the
 * last bind.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;

public final class ScreenScaleAdapter
  extends BaseAdapter
{
  public String selectedScale = "-1";
  /**
   * Starts with the mode 0 pairing, which is also what getItem reports before any row is bound.
   */
  private int[] scaleIcons = { R.mipmap.player_wide_n, R.mipmap.player_narrow_h };
  private LayoutInflater inflater;
  
  public ScreenScaleAdapter(Context paramContext)
  {
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(this.scaleIcons[paramInt]);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final int getCount()
  {
    return this.scaleIcons.length;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ScreenScaleViewHolder localScreenScaleViewHolder;
    if (paramView == null)
    {
      localScreenScaleViewHolder = new ScreenScaleViewHolder();
      paramView = this.inflater.inflate(R.layout.player_screenscale_item, paramViewGroup, false);
      localScreenScaleViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.imageview_screen));
      paramView.setTag(localScreenScaleViewHolder);
    }
    else
    {
      localScreenScaleViewHolder = (ScreenScaleViewHolder)paramView.getTag();
    }
    // Highlight the icon of the current screen mode
    if (PlayerCore.getScreenMode() == 1)
    {
      this.scaleIcons[0] = R.mipmap.player_wide_h;
      this.scaleIcons[1] = R.mipmap.player_narrow_n;
    }
    else if (PlayerCore.getScreenMode() == 0)
    {
      this.scaleIcons[0] = R.mipmap.player_wide_n;
      this.scaleIcons[1] = R.mipmap.player_narrow_h;
    }
    // Rows are bound by position, so in mode 1 row 0 gets the wide _h icon.
    localScreenScaleViewHolder.iconView.setBackgroundResource(this.scaleIcons[paramInt]);
    
    return paramView;
  }
  
  private static final class ScreenScaleViewHolder
  {
    ImageView iconView;
  }
}
