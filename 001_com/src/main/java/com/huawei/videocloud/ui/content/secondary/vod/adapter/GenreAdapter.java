/*
 * Shows a list of genre strings, one text row each, taken from a copy of the list made at
 * construction; the count never changes afterwards.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GenreAdapter
 * 
 */
public final class GenreAdapter extends BaseAdapter {
	/** 布局填充器 **/
	private LayoutInflater layInflater;
	/** 数据列表 **/
	private List<String> genres = new ArrayList<String>();

	/**
	 * GenreAdapter
	 * 
	 * @param context
	 *            上下文
	 * @param genres
	 *            数据列表
	 */
	public GenreAdapter(Context context, List<String> genres) {
		this.layInflater = LayoutInflater.from(context);

		if (!ArrayUtils.isEmpty(genres)) {
			// A null or empty list gives a count of zero.
			this.genres.addAll(genres);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return genres.size();
	}

	@Override
	public final Object getItem(int position) {
		return genres.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (null == convertView) {
			view = layInflater.inflate(R.layout.item_dialog_synopsis_genres, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.genreView = (TextView) view.findViewById(R.id.vod_detail_tv_genre);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// Null or empty names skip setText, so a recycled row keeps the text of the genre it
		// showed before.
		if (!TextUtils.isEmpty(genres.get(position))) {
			viewHolder.genreView.setText(genres.get(position));
		}

		return view;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private static final class ViewHolder {
		/** 分类 **/
		TextView genreView = null;
	}

}
