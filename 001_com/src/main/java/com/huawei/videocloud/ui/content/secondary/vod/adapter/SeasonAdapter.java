/*
 * Backs a grid of seasons. Each cell's text view is handed to ViewUtil.initSeasonAdapterView with
 * the season Vod, its index, the playing index and isSeasonSelected. That flag is false at
 * construction and is not changed by this class. The list is copied in at construction and can
 * only be cleared afterwards.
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
 * 季
 * 
 */
public final class SeasonAdapter extends BaseAdapter {
	/** 布局加载器 **/
	private LayoutInflater layInflater;
	/** 集数集合 **/
	private List<Vod> seasonList = new ArrayList<Vod>();
	/** 上下文 **/
	private Context context;
	/** 当前播放 **/
	private int playingPostion;
	/** 选中季 **/
	private boolean isSeasonSelected = false;

	/**
	 * 获得布局加载器
	 * 
	 * @param seasonList
	 *            季列表
	 * @param context
	 *            上下文
	 */
	public SeasonAdapter(List<Vod> seasonList, Context context) {
		layInflater = LayoutInflater.from(context);
		this.context = context;
		isSeasonSelected = false;
		if (!ArrayUtils.isEmpty(seasonList)) {
			this.seasonList.addAll(seasonList);
		}
	}
	
	/**
	 * 清除数据
	 */
	public final void clearData() {
		// seasonList is created at declaration, so the clear and refresh always run.
		if (null != seasonList) {
			seasonList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return seasonList.size();
	}

	@Override
	public final Object getItem(int position) {
		return seasonList.get(position);
	}
	
	/**
	 * 设置选中季
	 * 
	 * @param position
	 *            指针位置
	 */
	public final void setSelectedPosition(int position) {
		// Negative values become 0 and values above the size become the last index: with 6
		// seasons, -2 gives 0 and 10 gives 5. With an empty list, any positive value gives -1. No
		// refresh is triggered.
		if (position < 0) {
			playingPostion = 0;
		} else if (position > seasonList.size()) {
			playingPostion = seasonList.size() - 1;
		} else {
			playingPostion = position;
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		
		if (null == convertView) {
			holder = new ViewHolder();
			// A holder is built only for new views; recycled views reuse the TextView stored in
			// their tag.
			view = this.layInflater.inflate(R.layout.vod_detail_season_gridview, parent, false);
			holder.titleView = (TextView) view.findViewById(R.id.vod_detail_season_gride_tv_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		ViewUtil.getInstance().initSeasonAdapterView(context, seasonList.get(position), holder.titleView, position, playingPostion, isSeasonSelected);
		return view;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private static final class ViewHolder {
        /**
         * 标题
         */
		TextView titleView;
	}

}
