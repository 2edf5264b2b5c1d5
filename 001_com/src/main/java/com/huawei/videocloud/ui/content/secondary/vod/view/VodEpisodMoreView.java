/*
 * Shows a grid of episodes that the user can pick from, in one of two modes. SERIAL mode shows a
 * flat list, and VARIETY mode groups episodes by production year and shows one year at a time.
 * setEpoisodType should come before setVodList, because the data setup, the adapter and the cell
 * layout all branch on the type. The adapter reads either vods, or the vodsMap list for the year
 * at index selYear, and selItem marks the highlighted cell. Grid taps go to the
 * OnItemSelectListener, while the close icon sends MSG_CLOSE_EPISOD_MOREVIEW with selItem to the
 * handler.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 抽取视频详情和视频播放中剧集更多显示的共用部分
 * 
 */
public class VodEpisodMoreView extends LinearLayout {
	private static final String TAG = "VodEpisodMoreView";

	/**
	 * 关闭自己的Handler消息
	 */
	public static final int MSG_CLOSE_EPISOD_MOREVIEW = 1;

	/**
	 * Receives the close message; set through setOnItemSelectListener.
	 */
	private Handler closeHandler;

	private LayoutInflater mInflater;

	/**
	 * 综艺剧集数据
	 */
	private SparseArray<List<Vod>> vodsMap;

	/**
	 * 综艺剧集数据
	 */
	private List<Integer> yearList = new ArrayList<Integer>();

	/**
	 * 连续剧剧集数据
	 */
	private List<Vod> vods = new ArrayList<Vod>();

	/**
	 * 剧集的类型 连续剧或者综艺剧集
	 */
	private EpoisodType mEpoisodType = EpoisodType.SERIAL;

	/**
	 * 网格适配器
	 */
	private BaseAdapter mGridViewAdapter;

	/**
	 * 每一页剧集网格控件
	 */
	private GridView mGridView;

	/**
	 * 关闭按钮图片
	 */
	private ImageView closeImg;

	/**
	 * 网格单个剧集的监听事件
	 */
	private OnItemSelectListener mOnItemSelectListener;

	/**
	 * 当前选中的剧集
	 */
	private int selItem;

	/**
	 * 当前选中剧集所在年份在yearList中的下标
	 */
	private int selYear;

	/**
	 * 类型的枚举 连续剧or 综艺
	 */
	public enum EpoisodType {
		/**
		 * Chooses the data source and the cell layout for the grid.
		 */
		SERIAL, VARIETY
	}

	/**
	 * 单个剧集选择的接口回调
	 */
	public interface OnItemSelectListener {
		/**
		 * 选中一个剧集后的回调
		 * 
		 * @param vod
		 *            详情bean
		 * @param position
		 *            选择剧集的位置
		 * @param epoisodType
		 *            剧集的类型
		 */
		void onItemSelectListener(Vod vod, int position,
				EpoisodType epoisodType);
	}

	@SuppressLint("UseSparseArrays")
	private void init() {
		this.mInflater = LayoutInflater.from(getContext());
		this.mInflater.inflate(
				R.layout.activity_phone_vod_detail_episod_selected_more, this,
				true);
		// 初始化网格的的数据适配器
		initAdapter();
		// 初始化网格控件

		mGridView = (GridView) findViewById(R.id.rl_episod_more_gridview);
		// The adapter is attached before any data is set; in SERIAL mode it reports 0 items until
		// setVodList fills vods.
		mGridView.setAdapter(this.mGridViewAdapter);

		closeImg = (ImageView) findViewById(R.id.activity_vod_episod_iv_close);
	}

	public VodEpisodMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VodEpisodMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VodEpisodMoreView(Context context) {
		super(context);
		init();
	}

	/**
	 * 设置剧集是连续剧还是综艺剧集
	 * 
	 * @param e
	 *            剧集的类型枚举
	 */
	public void setEpoisodType(EpoisodType e) {
		// Changes which lists the adapter reads; setVodList and the cell layout follow this value.
		this.mEpoisodType = e;
	}

	/**
	 * 获取剧集的剧集类型枚举
	 * 
	 */
	public EpoisodType getEpoisodType() {
		return this.mEpoisodType;
	}

	/**
	 * 设置监听
	 * 
	 * @param onItemSelectListener
	 *            接口监听者
	 * @param handler
	 *            关闭事件产生后的Handler
	 */
	public void setOnItemSelectListener(
			OnItemSelectListener onItemSelectListener, Handler handler) {
		// Both the handler and the listener may be null; the click code checks each before use.
		this.closeHandler = handler;
		this.mOnItemSelectListener = onItemSelectListener;
	}

	/**
	 * 设置剧集列表vodList
	 * 
	 * @param vodList
	 *            剧集列表
	 */
	public void setVodList(List<Vod> vodList) {
		// Listeners are bound here rather than in init, so the close icon and the grid do nothing
		// before the first setVodList.
		initListener();
		if (mEpoisodType == EpoisodType.SERIAL) {
			// A null or empty list leaves the previous serial episodes in place.
			if (!ArrayUtils.isEmpty(vodList)) {
				this.vods.clear();
				this.vods.addAll(vodList);
			}
		} else if (mEpoisodType == EpoisodType.VARIETY) {
			// Variety data is rebuilt from scratch and the shown year is reset to the first one.
			yearList.clear();
			selYear = 0;
			if (vodsMap != null) {
				vodsMap.clear();
			} else {
				vodsMap = new SparseArray<List<Vod>>();
			}
			// 将综艺剧集按年份准备
			initVarietyVods(vodList);
		}

		notifyDataSetChanged();
	}

	/**
	 * 根据综艺剧集按年份分类到vodsMap<年份，List<Vod>>和yearList
	 * 
	 * @param vodList
	 *            总的综艺剧集
	 */
	private void initVarietyVods(List<Vod> vodList) {
		if (!ArrayUtils.isEmpty(vodList)) {
			for (Vod vod : vodList) {
				// For example, a produce date of "2015-03-01" gives 2015; dates that are missing,
				// shorter than four characters or not numeric give -1, so those episodes share the
				// key -1.
				int produceYear = getVaretyProduceYear(vod);
				// yearList keeps years in the order they first appear in vodList; it is not
				// sorted.
				if (!yearList.contains(produceYear)) {
					yearList.add(produceYear);
				}
				List<Vod> vods = vodsMap.get(produceYear);
				if (vods == null) {
					vods = new ArrayList<Vod>();
					vodsMap.put(produceYear, vods);
				}
				vods.add(vod);
			}
		}
	}

	/**
	 * 获取综艺剧集的年份
	 * 
	 * @param vod
	 *            综艺剧集
	 * @return 综艺剧集的年份
	 */
	private int getVaretyProduceYear(Vod vod) {
		try {
			String date = vod.getProduceDate();
			if (date != null && date.length() >= 4) {
				return Integer.parseInt(date.substring(0, 4));
			}
		} catch (NumberFormatException e) {
			Logger.e(TAG, e.toString());
		}
		return -1;
	}

	/**
	 * 选中某集
	 * 
	 * @param position
	 *            第几集
	 */
	public void selectEpisod(int position) {
		if (mEpoisodType == EpoisodType.SERIAL) {
			// Positions above the size are pulled to the last index and negatives to 0; with an
			// empty list, size - 1 is -1, which the next check turns into 0.
			if (position > this.vods.size()) {
				position = this.vods.size() - 1;
			}
			if (position < 0) {
				position = 0;
			}
		} else {
			if (!ArrayUtils.isEmpty(yearList)) {
				// Position counts across years in yearList order: with years of 10 and 8 episodes,
				// position 13 is above 10 so it becomes 3, then 3 is not above 8, giving selYear 1
				// and selItem 3.
				for (int year : yearList) {
					int sum = vodsMap.get(year).size();
					if (position > sum) {
						position = position - sum;
					} else {
						selYear = yearList.indexOf(year);
						selItem = position;
						mGridView.setSelection(selItem);
						notifyDataSetChanged();
						return;
					}
				}
			}

			// When no year takes the position, or there are no years, selection falls back to the
			// first item of the first year.
			position = 0;
			selYear = 0;
		}
		selItem = position;
		mGridView.setSelection(selItem);
		notifyDataSetChanged();
	}

	/**
	 * 刷新数据
	 */
	private void notifyDataSetChanged() {
		this.mGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 给布局里面的控件绑定监听方法
	 */
	private void initListener() {
		closeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StaticClass.isFastClick() && null != closeHandler) {
					// The message carries selItem as a boxed Integer in obj.
					Message msg = new Message();
					msg.what = MSG_CLOSE_EPISOD_MOREVIEW;
					msg.obj = selItem;
					closeHandler.sendMessage(msg);
				}
			}
		});

		this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped cell becomes the highlighted one before the listener is told.
				selItem = position;
				notifyDataSetChanged();
				if (mOnItemSelectListener != null) {
					// The item comes from the adapter, so in VARIETY mode it is taken from the
					// list of the year at selYear.
					Vod vod = (Vod) parent.getAdapter().getItem(position);
					mOnItemSelectListener.onItemSelectListener(vod, position,
							mEpoisodType);
				}

			}
		});

	}

	/**
	 * 根据剧集类型显示对应的单元的布局
	 * 
	 * @return 剧集单个对象控件的id
	 */
	private int getItemLayoutId() {
		if (mEpoisodType == EpoisodType.SERIAL) {
			return R.layout.vod_detail_episode_gridview;
		} else if (mEpoisodType == EpoisodType.VARIETY) {
			return R.layout.rl_episod_more_variety_item_layout;

		} else {
			// Only reached when the type is neither SERIAL nor VARIETY.
			return 0;
		}

	}

	/**
	 * 初始化网格适配器
	 */
	private void initAdapter() {

		mGridViewAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getBaseAdapterView(position, convertView, parent,
						getItem(position), getCount());
			}

			@Override
			public long getItemId(int position) {
				// Ids are just positions.
				if (mEpoisodType == EpoisodType.SERIAL) {
					if (vods.size() > 0) {
						return position;
					} else {
						return 0;
					}
				} else if (mEpoisodType == EpoisodType.VARIETY) {
					return position;
				} else {
					return 0;
				}
			}

			@Override
			public Vod getItem(int position) {
				if (mEpoisodType == EpoisodType.SERIAL) {
					if (vods.size() > 0) {
						return vods.get(position);
					} else {
						return null;
					}
				} else if (mEpoisodType == EpoisodType.VARIETY) {
					// In variety mode the position indexes the list of the year at selYear.
					List<Vod> vods = vodsMap.get(yearList.get(selYear));
					// Position must be below that year's size, as getCount reports.
					return vods.get(position);
				} else {
					return null;
				}

			}

			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				if (mEpoisodType == EpoisodType.SERIAL) {
					// SERIAL count is the flat list size.
					return vods.size();
				} else if (mEpoisodType == EpoisodType.VARIETY) {
					// Variety count is the size of the year at index selYear.
					List<Vod> vods = vodsMap.get(yearList.get(selYear));
					return vods.size();
				}
				return 0;
			}

		};

	}

	/**
	 * 抽取网格对象的ViewHodler
	 */
	private static class Holder {
		TextView textView;
		ImageView downLoadImage;
		TextView produceDate;
		View varietyLine;
	}

	/**
	 * 创建ViewHodler中的WIDGET
	 * 
	 * @return 网格单元View
	 */
	private View getBaseAdapterView(int position, View convertView,
			ViewGroup parent, Vod vod, int totalYearItem) {
		Holder holder;
		// The variety-only views are looked up only in VARIETY mode, so in SERIAL mode those
		// holder fields stay null.
		if (convertView == null) {
			convertView = mInflater.inflate(getItemLayoutId(), parent, false);
			holder = new Holder();
			holder.textView = ((TextView) convertView
					.findViewById(R.id.vod_detail_episod_gride_tv_tv));
			if (mEpoisodType == EpoisodType.VARIETY) {
				holder.downLoadImage = ((ImageView) convertView
						.findViewById(R.id.rl_episod_more_gridview_download_image));
				holder.produceDate = ((TextView) convertView
						.findViewById(R.id.rl_episod_more_gridview_date));
				holder.varietyLine = convertView.findViewById(R.id.variety_line);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A selected serial cell gets the episode drawable as background, while a selected variety
		// cell only changes text colours; unselected cells get the plain colour and background.
		if (position == selItem) {
			if (mEpoisodType == EpoisodType.VARIETY) {
				holder.textView.setTextColor(SkinCompatResources.getColor(
						getContext(), R.color.c20));
				holder.produceDate.setTextColor(SkinCompatResources.getColor(
						getContext(), R.color.c20));
			} else {// 连续剧
				holder.textView.setTextColor(SkinCompatResources.getColor(
						getContext(), R.color.c20));
				holder.textView.setBackground(SkinCompatResources.getDrawable(
						getContext(), R.mipmap.vod_episodes));
			}

		} else {
			holder.textView.setTextColor(SkinCompatResources.getColor(
					getContext(), R.color.c2));
			holder.textView.setBackground(SkinCompatResources.getDrawable(
					getContext(), R.color.c3));

			if (mEpoisodType == EpoisodType.VARIETY) {
				holder.produceDate.setTextColor(SkinCompatResources.getColor(
						getContext(), R.color.c2));
			}
		}

		if (mEpoisodType == EpoisodType.SERIAL) {
			// Serial cells show the episode's sitcom number, read straight from vods by position.
			holder.textView.setText("" + vods.get(position).getSitcomNumber());
		} else if (mEpoisodType == EpoisodType.VARIETY) {
			if (vod != null) {
				holder.textView.setText(vod.getName());
			}
			// The download icon is hidden for every variety cell.
			holder.downLoadImage.setVisibility(View.GONE);
		}

		// totalYearItem is getCount, so the divider is hidden only on the last cell of the shown
		// year.
		if (position == totalYearItem - 1 && mEpoisodType == EpoisodType.VARIETY) {
			holder.varietyLine.setVisibility(View.GONE);
		}
		return convertView;
	}
}
