/*
 * Supplies one cell per episode Vod in one of two layouts, chosen by the constructor's flag: a
 * music video row showing a numbered name, or a grid cell showing the episode number and a
 * download status icon. The flag is private and never changes after construction, so recycled
 * views always carry the layout the current mode expects. Each bind marks the row that
 * getSelectedIndex finds for currentVod. It also attaches a click listener that forwards the Vod
 * and its position to the ItemClickListener, skipping clicks within 800 ms of the previous one.
 * getItem returns the position, not the Vod.
 */
package com.huawei.videocloud.ui.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public final class EpisodeAdapter
  extends BaseAdapter
{
  public List<Vod> episodes = new ArrayList();
  public Vod currentVod;
  private boolean musicVideoMode = false;
  private Context context;
  private ItemClickListener listener;
  
  public EpisodeAdapter(Context paramContext, List<Vod> paramList, ItemClickListener paramItemClickListener, boolean paramBoolean)
  {
    this.context = paramContext;
    // This runs before musicVideoMode is assigned, which is harmless because copying the list does
    // not read the flag.
    setEpisodesAndCompressImg(paramList);
    this.listener = paramItemClickListener;
    this.musicVideoMode = paramBoolean;
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final int getCount()
  {
    return this.episodes.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
 
	  EpisodeViewHolder localEpisodeViewHolder;
	    if (paramView != null){
	    	localEpisodeViewHolder = (EpisodeViewHolder)paramView.getTag();
	    } else{
		  localEpisodeViewHolder = new EpisodeViewHolder();
	      // Only the grid layout fills statusIcon, so in music video mode it stays null, and the
	      // status block below must stay guarded by the same flag.
	      if(musicVideoMode){
	    	  paramView = LayoutInflater.from(this.context).inflate(R.layout.vod_detail_episode_fullscreen_musicvideo_item, paramViewGroup, false);
		      localEpisodeViewHolder.titleView = (TextView)paramView.findViewById(R.id.tv_music_video_item_fullscreen);
	      }else{
	    	  paramView = LayoutInflater.from(this.context).inflate(R.layout.vod_detail_episode_gridview, paramViewGroup, false);
	          localEpisodeViewHolder.titleView = (TextView)paramView.findViewById(R.id.vod_detail_episod_gride_tv_tv);
	          localEpisodeViewHolder.statusIcon = ((ImageView)paramView.findViewById(R.id.vod_download_status_iv));
	      }
	      paramView.setTag(localEpisodeViewHolder);
	    }
	
	    final Vod vod = (Vod)this.episodes.get(paramInt);
	    if (vod == null)
	    {
	      Logger.i("EpisodeAdapter", "vod is null ,just return");
	    }else{
	    	// The music video layout has no download status icon
	    	if ( musicVideoMode == false){
	    		// Both id lists are read from the task database on every bind, so the icon
	    		// reflects the current download state each time a row is drawn.
	    		TaskDBHelper deviceController = TaskDBHelper.getInstance(App.getContext());
	    		List<String> downloadingList = deviceController.getNotDownloadedVodIds();
	    		List<String> successList = deviceController.getDownloadedVodIds();
			      // Ids in the downloading list show the download icon and ids in the success list
			      // show the success icon, as on the episode download page.
			      if ((ArrayUtils.isEmpty(downloadingList)) || (!downloadingList.contains(vod.getId())))
			      {
			        if ((ArrayUtils.isEmpty(successList)) || (!successList.contains(vod.getId()))) {
			        	localEpisodeViewHolder.statusIcon.setVisibility(8);
			        } else{
			          localEpisodeViewHolder.statusIcon.setImageResource(R.mipmap.success);
			          localEpisodeViewHolder.statusIcon.setVisibility(0);
			        }
			      } else{
			        localEpisodeViewHolder.statusIcon.setImageResource(R.mipmap.download);
			        localEpisodeViewHolder.statusIcon.setVisibility(0);
			      }
	      }
	      paramView.setOnClickListener(new View.OnClickListener()
	      {
	        public final void onClick(View paramAnonymousView)
	        {
	          if (DealSecondClickUtil.isFastDoubleClick(800L))
	          {
	            Logger.d("EpisodeAdapter", "click too fast ,less then 800  return");
	            return;
	          }
	          if (EpisodeAdapter.this.listener != null) {
	            EpisodeAdapter.this.listener.onItemClick(vod, paramInt);
	          }
	        }
	      });
	      String str = vod.getName();
		      if ((this.musicVideoMode) && (!TextUtils.isEmpty(str))){
		    	// Position 2 with the name "Intro" becomes "3.Intro". Without a name, the row
		    	// falls back to the number logic below.
		    	localEpisodeViewHolder.titleView.setText(paramInt + 1 + "." + str);
		      }else{
			      // A nonzero sitcom number wins, so an episode numbered 12 at position 0 shows
			      // 12, while a number of 0 shows position + 1.
			      if (vod.getSitcomNumber() != 0){
			    	localEpisodeViewHolder.titleView.setText(vod.getSitcomNumber() + "");
			      }else{
			    	localEpisodeViewHolder.titleView.setText((paramInt + 1) + "");
			      }
		      }
		      // The default color is set first so that recycled views lose any earlier selected
		      // color, and only the music video branches change it again.
		      localEpisodeViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c20));
		      if (getSelectedIndex() == paramInt){
		    	  if(musicVideoMode){
		    		  localEpisodeViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c1));
		    		  int i = this.context.getResources().getColor(R.color.c17);
		    		  localEpisodeViewHolder.titleView.setBackgroundColor(i);
		    	  }else{	    		  
		    		  localEpisodeViewHolder.titleView.setBackground(SkinCompatResources.getDrawable(this.context, R.mipmap.vod_episodes));
		    	  }
		      }else{
		    	  if(musicVideoMode){
		    		  localEpisodeViewHolder.titleView.setTextColor(SkinCompatResources.getColor(this.context, R.color.c20));
		    	  }
		    	  // Clearing the background to 0 removes any selected drawable or color that a
		    	  // recycled view may still carry.
		    	  localEpisodeViewHolder.titleView.setBackgroundColor(0);
		      }
	    }
	
	return paramView;
}
  
  public final int getSelectedIndex()
  {
    // With no currentVod or no episodes the result is 0, so the first cell is then drawn as
    // selected.
    if ((this.currentVod == null) || (ArrayUtils.isEmpty(this.episodes)))
    {
      return 0;
    }
    // A linear scan by id that skips null entries and returns the first match. When nothing
    // matches, it also falls back to 0.
    for (int i = 0; i < this.episodes.size(); i++) {
      if ((this.episodes.get(i) != null) && (this.currentVod.getId().equals(((Vod)this.episodes.get(i)).getId()))) {
        return i;
      }
    }
    return 0;
  }
  
  public final void setEpisodesAndCompressImg(List<Vod> paramList)
  {
    // An empty input is ignored, so the previous episodes stay in place instead of being cleared.
    if (ArrayUtils.isEmpty(paramList)) {
      return;
    }
    this.episodes.clear();
    this.episodes.addAll(paramList);
  }
  
  private static final class EpisodeViewHolder
  {
    TextView titleView;
    ImageView statusIcon;
  }

}
