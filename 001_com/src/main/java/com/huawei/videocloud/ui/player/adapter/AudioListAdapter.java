/*
 * Backs a list of audio tracks. Each item is a code string, which getView turns into a display
 * name through the user manager service, and each row is colored by whether it is the selected
 * one. Callers fill the public items list and set selectedPosition, then refresh the list. The
 * adapter reads both on every getView call, and rows reuse recycled views through a holder kept in
 * the view tag.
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
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class AudioListAdapter
  extends BaseAdapter
{
  /**
   * Row index drawn in color c1, while every other row uses c3, so with the default 0 the first
   * row shows as selected.
   */
  public int selectedPosition = 0;
  public List<String> items;
  public String selectedCode;
  private Context context;
  private LayoutInflater inflater;
  
  public AudioListAdapter(Context paramContext)
  {
    this.items = new ArrayList();
    this.selectedCode = "-1";
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final int getCount()
  {
    return this.items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AudioViewHolder localAudioViewHolder;
    // A new row inflates the item layout and stores its holder as the tag, and a recycled row
    // reads that holder back instead of searching its children again.
    if (paramView == null)
    {
      localAudioViewHolder = new AudioViewHolder();
      paramView = this.inflater.inflate(R.layout.player_audio_item, paramViewGroup, false);
      localAudioViewHolder.titleView = ((TextView)paramView.findViewById(R.id.textview_audio));
      paramView.setTag(localAudioViewHolder);
    }
    else
    {
      localAudioViewHolder = (AudioViewHolder)paramView.getTag();
    }
    if (!TextUtils.isEmpty((CharSequence)this.items.get(paramInt)))
    {
      // The service is looked up on every bind and asked for the name that matches this row's
      // code.
      String isoName = ((IServiceUserMgr)Framework.getInstance().findService("usermgr.IServiceUserMgr")).getIsoCode3Name((String)this.items.get(paramInt));
      if (!TextUtils.isEmpty(isoName))
      {
        // Several names may come separated by ';'; only the first one is shown
        if (isoName.contains(";")) {
          isoName = isoName.split(";")[0];
        }
        localAudioViewHolder.titleView.setText(isoName);
      }
    }
    if (this.selectedPosition == paramInt) {
      localAudioViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c1));
    } else {
      localAudioViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c3));
    }
    return paramView;
  }
  
  private static final class AudioViewHolder
  {
    TextView titleView;
  }
}
