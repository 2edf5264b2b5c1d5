/*
 * Backs a list or grid of episodes. Each row's text view is handed to
 * ViewUtil.initSerialAdapterView along with the episode Vod, the row index, the selected index and
 * the music-video flag. The adapter holds its own list: the constructor copies into it,
 * replaceData swaps its contents and clearData empties it.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分集
 * 
 */
public final class EpisodeAdapter extends BaseAdapter {
	/** 布局加载器 **/
	private LayoutInflater layInflater;
	/** 集数集合 **/
	public List<Vod> vodList = new ArrayList<Vod>();

	/** 上下文 **/
	private Context context;
	/** 当前播放 **/
	private int selectedPosition;


    /**
     * isMusicVideo
     */
    private boolean isMusicVideo = false;

	/**
	 * 获得布局加载器
	 * 
	 * @param vodList
	 *            分集集合
	 * @param context
	 *            上下文
	 * @param isMusicVideo
	 *            是否是mv
	 */
	public EpisodeAdapter(List<Vod> vodList, Context context, boolean isMusicVideo) {
		this.layInflater = LayoutInflater.from(context);
		this.context = context;
        this.isMusicVideo = isMusicVideo;
		if (!ArrayUtils.isEmpty(vodList)) {
			// Copies the elements into the adapter's own list, so later changes to the caller's
			// list are not seen; a null or empty list leaves it empty.
			this.vodList.addAll(vodList);
		}
	}

	/**
	 * 设置当前选中位置
	 * 
	 */
	public final void setSelectedPosition(int selectedPosition) {
		// Only values above the list size are lowered to the last index: with 5 episodes, 9
		// becomes 4, while 3 is kept. Negative values are stored unchanged. No refresh is
		// triggered.
		if (selectedPosition > vodList.size()) {
			this.selectedPosition = vodList.size() - 1;
		} else {
			this.selectedPosition = selectedPosition;
		}
	}

	/**
	 * 清除数据
	 */
	public final void clearData() {
		// vodList is created at declaration, so the clear and refresh always run.
		if (null != vodList) {
			vodList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 替换集数列表
	 * 
	 * @param vodList
	 *            集数列表
	 */
	public final void replaceData(List<Vod> vodList) {
		// A null or empty argument leaves the current data untouched. This method does not call
		// notifyDataSetChanged, so the caller has to.
		if (!ArrayUtils.isEmpty(vodList)) {
			this.vodList.clear();
			this.vodList.addAll(vodList);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return vodList.size();
	}

	@Override
	public final Object getItem(int position) {
		return vodList.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
            // The layout is chosen per new view by isMusicVideo. Both layouts are read through the
            // same TextView id below.
            if (!isMusicVideo) {
                view = this.layInflater.inflate(R.layout.vod_detail_episode_gridview, parent, false);
            } else {
                view = this.layInflater.inflate(R.layout.vod_detail_music_video_listview_item, parent, false);
            }
			holder.titleView = (TextView) view.findViewById(R.id.vod_detail_episod_gride_tv_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

        // selectedPosition is passed on every bind, so how the current episode looks is decided
        // inside ViewUtil.
        ViewUtil.getInstance().initSerialAdapterView(context, vodList.get(position), holder.titleView, position, selectedPosition, isMusicVideo);
		return view;
	}

    /**
     * ViewHolder
     */
    private static final class ViewHolder {
		/** 名称 **/
		TextView titleView;
	}

}
