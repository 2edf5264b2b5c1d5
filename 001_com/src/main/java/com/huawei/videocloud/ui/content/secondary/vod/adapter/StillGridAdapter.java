/*
 * Fills a grid with mixed items. VodMediaFile entries show their original-size poster plus a play
 * icon, and Picture entries show their still. Items are copied once, and getCount returns the size
 * fixed at that time. getItem returns the position rather than the item.
 */
package com.huawei.videocloud.ui.content.secondary.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * StillGridAdapter
 * 
 */
public final class StillGridAdapter extends BaseAdapter {
	/** 上下文 **/
	private Context context;
	/** 列表数量 **/
	private int count;
	/** 数据 **/
	private List<Object> items = new ArrayList<Object>();

	/**
	 * StillGridAdapter
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            数据列表
	 */
	public StillGridAdapter(Context context, List<Object> data) {
		this.context = context;
		if (!ArrayUtils.isEmpty(data)) {
			this.items.addAll(data);
		}
		// Reads the size of the copied list, so a null list gives a count of zero. The count
		// is fixed at construction.
		this.count = items.size();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed index, not the data object, so a click handler gets a number back.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vod_detail_grideview_still_item, parent, false);
			holder.posterView = (ImageView) convertView.findViewById(R.id.vod_phone_detail_grideview_still_item_iv);
			holder.playIconView = (ImageView) convertView.findViewById(R.id.vod_phone_detail_grideview_still_item_iv_play);

			// Scaling is applied once, when a view is created, to the root and to both images;
			// recycled views are not scaled again.
			ViewUtil.getInstance().scaleView(convertView);
			ViewUtil.getInstance().scaleView(holder.posterView);
			ViewUtil.getInstance().scaleView(holder.playIconView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Keeps the lookup inside the copied list.
		if (position < items.size()) {
            // A media file without a picture fails this test and the Picture test below, so its
            // view keeps whatever image it showed before.
            if (items.get(position) instanceof VodMediaFile && ((VodMediaFile) items.get(position)).getPicture() !=
                    null) {
                String posterMediaFile = ((VodMediaFile) items.get(position)).getPicture().getPosterOfSize(Picture
                        .PictureSize.ORIGINAL);

				UrlImageViewHelper.setUrlDrawable(holder.posterView, posterMediaFile,R.mipmap.common_256x256_img);
				// Only the media-file branch touches the play icon; the Picture branch leaves its
				// visibility as the recycled view had it.
				holder.playIconView.setVisibility(View.VISIBLE);
			} else if (items.get(position) instanceof Picture && items.get(position) != null) {
				String still = ((Picture) items.get(position)).getStill();
				UrlImageViewHelper.setUrlDrawable(holder.posterView, still,R.mipmap.common_256x256_img);
			}
		}

		return convertView;
	}

	/**
	 * ViewHolder
	 * 
	 */
	private static final class ViewHolder {
		/** 海报 **/
		ImageView posterView;
		
        /**
         * Overlay icon that is made visible on cells showing a media file's poster.
         */
        ImageView playIconView;
	}

}
