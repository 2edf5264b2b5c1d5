/*
 * Shows a vertical grid of recommended Vod items with a close button, inflated into this
 * LinearLayout. Each constructor calls init to find the grid and the close image.
 * setRecommendMoreData must be called afterwards to attach the layout manager, spacing and
 * adapter. Tapping the close image sends message 1 to the Handler given in the latest
 * setRecommendMoreData call.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GridSpacingDecoration;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.RecommendAdapter;
import com.huawei.videocloud.util.StaticClass;

import java.util.List;

public class VodRecommendMoreView extends LinearLayout{
	private RecyclerView recyclerMoreView;
	private ImageView closeImg;
	private LayoutInflater mInflater;
	private CloseImgListener mCloseImgListener;
	
	public VodRecommendMoreView(Context context) {
		super(context);
		init();
	}
	
	public VodRecommendMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VodRecommendMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * The column count is 3 when isFromVod is true and 2 otherwise. The same count feeds both
	 * GridLayoutManager and GridSpacingDecoration, so the spacing matches the columns.
	 */
	public void setRecommendMoreData(Context context, List<Vod> dataList, boolean isFromVod, Handler handler){
		int cols = 2;
		if (isFromVod) {
			cols = 3;
		} else {
			cols = 2;
		}
		GridLayoutManager manager = new GridLayoutManager(context, cols, VERTICAL, false);
		recyclerMoreView.addItemDecoration(new GridSpacingDecoration(cols));
		recyclerMoreView.setNestedScrollingEnabled(false);
		recyclerMoreView.setLayoutManager(manager);
		RecommendAdapter mAdapter = new RecommendAdapter(dataList, context, isFromVod, null);
		recyclerMoreView.setAdapter(mAdapter);
		
		// The listener is created once and reused. Later calls only swap its handler, so the
		// newest handler receives the close messages.
		if(mCloseImgListener == null){
			mCloseImgListener = new CloseImgListener();
		}
		mCloseImgListener.setCloseHandler(handler);
		closeImg.setOnClickListener(mCloseImgListener);
	}

	@SuppressLint("UseSparseArrays")
	private void init() {
		mInflater = LayoutInflater.from(getContext());
		// Inflates with attachToRoot true, so the returned view is this layout and the lookups
		// below search its inflated children.
		View v = mInflater.inflate(R.layout.activity_phone_vod_detail_recommend_more, this, true);
		closeImg = (ImageView) v.findViewById(R.id.activity_vod_recommend_iv_close);
		recyclerMoreView = (RecyclerView) v.findViewById(R.id.rl_recommend_more_gridview);
	}
	
	/**
	 * 关闭按钮监听
	 */
	private static class CloseImgListener implements OnClickListener{
		private Handler handler;
		
		public void setCloseHandler(Handler handler){
			this.handler = handler;
		}
		@Override
		public void onClick(View view) {
			// Ignores taps that StaticClass.isFastClick reports as too quick, and does nothing
			// until a handler has been set.
			if(!StaticClass.isFastClick() && handler != null){
				handler.sendEmptyMessage(1);
			}
		}
		
	}

}
