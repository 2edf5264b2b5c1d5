/*
 * Shows a share panel for one Vod with Facebook, Twitter, WhatsApp and a native "more" option. The
 * constructor stores the playback details used in reports and inflates the panel. From the
 * received Vod and config centre values it then fills in the title, poster URL, id, description
 * and share URLs that the click handlers read. Facebook, Twitter and WhatsApp clicks each report a
 * reward point and send statistics and analytics through sharesBuyPoints, Facebook only from its
 * callback. Every click asks the closeHandler, via dismissView, to close the panel.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.huawei.videocloud.controller.content.impl.RewardUserActivityController;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsSharesEvent;
import com.huawei.videocloud.framework.component.share.ShareManager;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.SharesEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.elrotec.framework.plugable.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * vod(联网视频)分享浮层
 */
public class VodShareView extends LinearLayout{
	private static final String TAG = "VODShareDialog";
	/**
	 * These share type strings are passed to sharesBuyPoints. There they are also compared to
	 * choose the analytics action.
	 */
	private static final String VODSHARETOFACEBOOK = "facebook";
	private static final String VODSHARETOTWITTER = "twitter";
	private static final String VODSHARETOWHATSAPP = "whatsapp";
	private Context context;
	private ImageView mImgTwitter;
	private ImageView mImgFacebook;
	private ImageView mImgWhatsapp;
	private ImageView mImgMore;
	private String vodID;
	private String title;
	private String desc;
	private String imgURL;
	private String mFBUrl;
	private String mTWUrl;
	/**
	 * Written from the worker thread that runs shareToWhatsappRunnable.
	 */
	private Bitmap mBitmap;
	private Vod receivedVod;
	private Handler closeHandler;
	private LinearLayout llFacebook;
	private LinearLayout llTwitter;
	private LinearLayout llWhatsapp;
	/**
	 * Created on the first report and reused afterwards, so each report overwrites the values set
	 * by the one before.
	 */
	private SharesEvent mShareEvent;
	private AnalyticsSharesEvent mAnalyticsSharesEvent;
	private String categoryName;//分享的影片所属分类名称
	private String curLanguage;//当前选中的剧集的语言
	private int totalSecondTime;//影片时长（某剧集的时长）
	private int currentPosition;//影片下标（剧集的下标索引）
	private String videoQuality;//选中清晰度
	private Vod currentVod;//当前播放的影片详情

	/**
	 * receivedVod must be assigned before initShareInfo runs, because that method reads the field.
	 * currentVod stays null when none is passed, which later makes sharesBuyPoints stop early for
	 * series.
	 */
	public VodShareView(Context context, Vod receivedVod, Vod currentVod, String categoryName,
						String curLanguage, int totalSecondTime, int currentPosition, String videoQuality,
						Handler closeHandler) {
		super(context);
		this.context = context;
		this.closeHandler = closeHandler;
		this.receivedVod = Vod.deepCopyVod(receivedVod);
		this.categoryName = categoryName;
		this.curLanguage = curLanguage;
		this.totalSecondTime = totalSecondTime;
		this.currentPosition = currentPosition;
		this.videoQuality = videoQuality;
		if(currentVod != null) this.currentVod = Vod.deepCopyVod(currentVod);
		initView();
		initShareInfo(this.receivedVod);
	}

	/**
	 * Opens the poster URL as a stream and decodes it into a bitmap. It shares to WhatsApp only
	 * when imgURL is non-empty and the download raises no IOException. The stream is closed in
	 * finally on every path.
	 */
	private Runnable shareToWhatsappRunnable = new Runnable() {
		public void run() {
			InputStream inputStream = null;
			try {
				if(!TextUtils.isEmpty(imgURL)) {
					inputStream = new URL(imgURL).openStream();
					mBitmap = BitmapFactory.decodeStream(inputStream);
					Logger.d(TAG," mBitmap,new Runnabl"+mBitmap);
					ShareManager.getInstance().shareToWhatsapp(context, vodID, mBitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if(inputStream != null) inputStream.close();
				} catch (IOException e) {
					Logger.d(TAG, "inputStream close IOException:"+e.getMessage());
				}
			}
		}
	};

	/**
	 * 关闭视图
	 */
	private void dismissView(){
		// Sends message 1; with no handler set, the panel stays open.
		if(closeHandler != null) closeHandler.sendEmptyMessage(1);
	}
	
    private void initView(){
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_share,this,true);
		mImgTwitter = (ImageView) view.findViewById(R.id.img_twitter);
		mImgFacebook = (ImageView) view.findViewById(R.id.img_facebook);
		mImgWhatsapp = (ImageView) view.findViewById(R.id.img_whatsapp);
		mImgMore = (ImageView) view.findViewById(R.id.img_more);
		llFacebook = (LinearLayout)view.findViewById(R.id.ll_facebook);
		llTwitter = (LinearLayout)view.findViewById(R.id.ll_twitter);
		llWhatsapp = (LinearLayout)view.findViewById(R.id.ll_whatsapp);

		// Each share row is shown only when ShareManager reports support for that target. The
		// "more" button is always left visible.
		boolean isSupportFace = ShareManager.getInstance().supportFacebookShare();
		boolean isSupportTwitter = ShareManager.getInstance().supportTwitterShare();
		boolean isSupportWhatsapp = ShareManager.getInstance().supportWhatsapp(context);
		if(isSupportFace){
			llFacebook.setVisibility(VISIBLE);
		}else{
			llFacebook.setVisibility(GONE);
		}

		if(isSupportTwitter){
			llTwitter.setVisibility(VISIBLE);
		}else{
			llTwitter.setVisibility(GONE);
		}

		if(isSupportWhatsapp){
			llWhatsapp.setVisibility(VISIBLE);
		}else{
			llWhatsapp.setVisibility(GONE);
		}

		mImgFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//发送原生facebook分析事件
				FacebookLoggerEvent fbEvent = new FacebookLoggerEvent();
				fbEvent.setEventName("FB Share");//Facebook Logger中的eventname
				fbEvent.setVideoTitle(title);//Facebook Logger中的目标影片题名（VideoTitle）字段
				fbEvent.setCategoryName(categoryName);//Facebook Logger中的目标影片类目（CategoryName）字段
				fbEvent.setDuration(totalSecondTime);//Facebook Logger中的目标影片时长（duration）字段，秒为单位
				// currentPosition is zero based, so position 0 is reported as episode 1.
				fbEvent.setEpisodesNumber(currentPosition+1);//Facebook Logger中的剧集号（EpisodesNumber）字段，从1开始
				fbEvent.setLanguage(curLanguage);//Facebook Logger中的(Language)字段
				fbEvent.setVideoQuality(videoQuality);//Facebook Logger中的(videoQuality)字段
				FacebookLoggerManager.getManager().sendEvent(fbEvent);
				//adjust
				AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getShareOnFacebook());
				//调用激励接口
				rewardSharePoint();
				//Share
				ShareManager.getInstance().shareToFacebook(context, title, imgURL, desc, mFBUrl, vodID, ShareManager.ShareType.VOD, new ShareManager.IShareFacebookCallback() {
					@Override
					public void shareSuccess() {
						Logger.d(TAG,"shareFacebook onSuccess");
						sharesBuyPoints(VODSHARETOFACEBOOK, true);
					}

					@Override
					public void shareCancel() {
						Logger.d(TAG,"shareFacebook onCancel");
					}

					@Override
					public void shareFailed() {
						Logger.d(TAG,"shareFacebook onError:");
						sharesBuyPoints(VODSHARETOFACEBOOK, false);
					}
				});
				dismissView();
			}
		});

		mImgTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareManager.getInstance().shareToTwitter(context, title, desc, mTWUrl, vodID);
				rewardSharePoint();
				// Reported as successful as soon as the share starts, without any result coming
				// back from Twitter.
				sharesBuyPoints(VODSHARETOTWITTER, true);
				dismissView();
			}
		});

		mImgWhatsapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d(TAG," shareToWhatsapp..." );
				// The poster is downloaded on a separate thread and the click continues at once.
				// So the reward, the success report and the dismiss all happen before the download
				// or the share finishes.
				new Thread(shareToWhatsappRunnable).start();
				rewardSharePoint();
				sharesBuyPoints(VODSHARETOWHATSAPP, true);
				dismissView();
			}
		});

		mImgMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the panel and opens the native share; it sends no reward and no
				// statistics.
				dismissView();
				ShareManager.getInstance().nativeShareVod(context, vodID);
			}
		});
	}

	/**
	 * 获取分享链接信息
	 */
	private void initShareInfo(Vod vod) {
		String mTWUrl = "";
		String shareText = "";
		int vodtype = ColumnHelpUtils.getVodType(vod);
		String title = vod.getName();
		// This local holds the app system language and shadows the curLanguage field, which keeps
		// the episode language passed to the constructor. title and mTWUrl are likewise locals
		// that are copied to the fields at the end.
		String curLanguage = (String)ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
		Logger.e(TAG, "curLanguage is " + curLanguage);
		Logger.e(TAG, "vodType is " + vodtype);
		if(vodtype == 0){//电影
			mTWUrl = (String)ConfigCenterWrapper.getInstance().get("cfg_top_vod_tw_share_url");
			Map<String, String> shareTextMap = (Map<String, String>)ConfigCenterWrapper.getInstance().get("cfg_top_vod_share_text_map");
			// A language missing from the map gives null here, so desc becomes null.
			shareText = shareTextMap.get(curLanguage);
			Logger.d(TAG,"onClickShareBtn(),shareText:"+shareText);
		}else if(vodtype == 1 || vodtype == 2){//电视剧
			mTWUrl = (String)ConfigCenterWrapper.getInstance().get("cfg_top_serial_tw_share_url");
			Map<String, String> shareTextMap = (Map<String, String>)ConfigCenterWrapper.getInstance().get("cfg_top_serial_share_text_map");
			shareText = shareTextMap.get(curLanguage);
			Logger.d(TAG,"onClickShareBtn(),shareText:"+shareText);
		}else if(vodtype == 1002){//短剧
			mTWUrl = (String)ConfigCenterWrapper.getInstance().get("cfg_top_playlet_tw_share_url");
			Map<String, String> shareTextMap = (Map<String, String>)ConfigCenterWrapper.getInstance().get("cfg_top_playlet_share_text_map");
			shareText = shareTextMap.get(curLanguage);
			Logger.d(TAG,"onClickShareBtn(),shareText:"+shareText);
		}
		this.title = title;
		imgURL = vod.getPicture().getPoster();
		this.vodID = vod.getId();
		this.mFBUrl = (String)ConfigCenterWrapper.getInstance().get("cfg_mobile_web_base_url");
		this.mTWUrl = mTWUrl;
		this.desc = shareText;
		Logger.d(TAG, "@@@@desc:" + desc);
		Logger.d(TAG, "@@@@facbookUrl:" + mFBUrl);
		Logger.d(TAG, "@@@@twitterUrl:" + mTWUrl);
	}

	/**
	 * 上报分享打点事件
	 * @param shareType
	 * @param isSuccess
	 */
	private void sharesBuyPoints(String shareType, boolean isSuccess) {
		if(mShareEvent == null) mShareEvent = new SharesEvent();
		String code = "-1";
		if(isSuccess) code = "0";
		mShareEvent.setTableName(vodID);
		mShareEvent.setUserType(BuypointUtil.getUserType());
		mShareEvent.setShareType(shareType);
		mShareEvent.setErrorCodes(code);
		// This check uses the Vod's own getVodtype, not ColumnHelpUtils. For type 1 the movie name
		// carries the episode number from currentVod; for example, name "Drama" with sitcom number
		// 3 gives "Drama-3", and the id is also set. Without currentVod, the method returns before
		// sending either the statistics event or the analytics event.
		if(1 == receivedVod.getVodtype()){
			if(currentVod != null){
				mShareEvent.setMovieName(receivedVod.getName()+"-"+currentVod.getSitcomNumber());
				mShareEvent.setId(receivedVod.getId());
			}else{
				Logger.d(TAG,"this is series, but thi currentVod is null, mShareEvent return.");
				return;
			}
		}else{
			mShareEvent.setMovieName(receivedVod.getName());
		}
		StatManager.getInstance().sendEvent(mShareEvent);

		if(mAnalyticsSharesEvent == null) mAnalyticsSharesEvent = new AnalyticsSharesEvent();
		mAnalyticsSharesEvent.setLabel(vodID);
		// The action becomes "fb" or "tw" and stays empty for any other share type, such as
		// whatsapp.
		String action = "";
		if(shareType.equals(VODSHARETOFACEBOOK)){
			action = "fb";
		}else if(shareType.equals(VODSHARETOTWITTER)){
			action = "tw";
		}
		mAnalyticsSharesEvent.setAction(action);
		AnalyticsManager.getInstance().sendEvent(mAnalyticsSharesEvent);
	}


	//上报分享视频的激励积分
	private void rewardSharePoint(){
		// Builds a new controller for each report and reports the sharing-video behaviour value.
		new RewardUserActivityController().reportPoint(PointBehaviorValue.BEHAVIOR_VALUE_SHARING_VIDEO);
	}
}
