/*
 * Shows a download panel for one video: the user picks a definition (quality), watches storage use
 * and starts a download. A tap on the download button logs an event and asks the detail controller
 * for a download URL. The controller's showDownloadUrl callback then writes a download record to
 * the task database and starts a DownloadInfoTask. setDownloadData supplies the video, the
 * handler, the controller and the storage broadcast receiver that this path relies on, and
 * unregisterReceiver undoes that receiver registration. Closing the panel is left to the owner,
 * which gets CLOSETYPE on viewHandler.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.CastDetail;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.ProduceZone;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadInfoTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.view.StorageView;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.StorageUtil;
import com.huawei.videocloud.util.ToastUtil;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 *
 * 视频下载视图
 * 
 */
public class VodDownloadMovieView extends LinearLayout implements View.OnClickListener {

    private ImageView            preTitleImage;

    private TextView             preStabdardDefinitionTxtView;

    private TextView             preHighDefinitionTxtView;

    private TextView             preSuperDefinitionTxtView;

    private TextView             preGeneralDefinitionTxtView;

    private StorageView          mStorageView;

    private Button               preCacheBtn;

    /**
     * Definition code currently chosen: onClick compares it with 270, 300, 600 and 900, and it is
     * stored in the download record and passed to DownloadInfoTask.
     */
    private int                  definition;

    private Vod                  vod;

    private LayoutInflater       mInflater;

    private VodDetailController  vodDetailController;

    private VodMediaFile         downloadVodMediaFile    = null;

    /**
     * Message code sent to viewHandler when the close icon is tapped and right after a download
     * request.
     */
    public static final int      CLOSETYPE               = 1001;

    /**
     * Only set for codes 300, 600 and 900, so any other code keeps the previous press's value,
     * which is null at first.
     */
    private String               videoQuality;

    private Context              mContext;

    private Handler              viewHandler;

    /**
     * Receiver comes from the StorageView and is registered in setDownloadData.
     */
    private BroadcastReceiver    sdcardChangeReceiver;

    /*
     * 下载日志事件参数
     */
    private String               movieName;

    private String               categoryName;

    private int                  totalTime;
    
    private String               curLanguage;

    public VodDownloadMovieView(Context context) {
        super(context);

        init();
    }

    public VodDownloadMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VodDownloadMovieView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @SuppressLint("UseSparseArrays")
    private void init() {
        // Starts at 300, the code matched to the standard entry; the setColor call at the end of
        // init may replace it with the saved choice.
        definition = 300;

        mContext = getContext();

        mInflater = LayoutInflater.from(getContext());

        // 初始化WIDGET
        View v = mInflater.inflate(
                R.layout.activity_phone_vod_detail_download, this, true);
        // 关闭按钮
        preTitleImage = (ImageView) v
                .findViewById(R.id.activity_vod_download_iv_close);
        // 超清
        preSuperDefinitionTxtView = (TextView) v
                .findViewById(R.id.super_definition);
        // 高清
        preHighDefinitionTxtView = (TextView) v
                .findViewById(R.id.high_definition);
        // 下载按钮
        preCacheBtn = (Button) v.findViewById(R.id.tv_download);
        // 标清
        preStabdardDefinitionTxtView = (TextView) v
                .findViewById(R.id.standard_definition);

        // 存储view
        mStorageView = (StorageView) v.findViewById(R.id.download_progress);

        // 普清
        preGeneralDefinitionTxtView = (TextView) v
                .findViewById(R.id.general_definition);

        // The general-definition entry is shown and gets a click listener only in the Telnor
        // build; otherwise it is hidden and never clickable.
        showLD();

        // 绑定监听器
        preCacheBtn.setOnClickListener(this);

        preTitleImage.setOnClickListener(this);

        mStorageView.setOnClickListener(this);

        preHighDefinitionTxtView.setOnClickListener(this);

        preStabdardDefinitionTxtView.setOnClickListener(this);

        preSuperDefinitionTxtView.setOnClickListener(this);

        // Restores the saved "cacheDefinition" choice, defaulting to type 0; definition only
        // changes if VodUtil returns something other than -1.
        setColor(PreferenceHelper.getInt("cacheDefinition", 0), true);
    }

    /**
     * telnor中显示低清
     *
     * @Methadname:showLD
     * @return:void
     */
    private void showLD() {
        if (PackageUtil.isTelnor()) {
            preGeneralDefinitionTxtView.setVisibility(View.VISIBLE);

            preGeneralDefinitionTxtView.setOnClickListener(this);

        } else {
            preGeneralDefinitionTxtView.setVisibility(View.GONE);
        }

    }

    /**
     * 开启一个新的线程
     *
     * @Methadname:startThread
     * @param realUrl
     *            video url address
     * @return:void
     */
    private void startThread(String realUrl) {
        // Without a vod no task is started, even though a record may already have been inserted.
        if (this.vod != null) {
            new DownloadInfoTask(mContext, realUrl, this.definition, this.vod)
                    .execute("");
        }
    }

    /**
     * 获得url
     *
     * @Methadname:getDownloadUrl
     * @return:void
     */
    private void getDownloadUrl() {
        String vodId = vod.getId();
        String vodType = vod.getType();

        MediaFileSelector.getInstance();
        // Picks one media file from the vod's list; the URL request is keyed by that file's id.
        downloadVodMediaFile = MediaFileSelector.pickDownloadFile(vod
                .getMediaFiles());

        // If no file is picked or setDownloadData has not created the controller, no URL is
        // requested and showDownloadUrl never fires for this tap.
        if (downloadVodMediaFile != null && vodDetailController != null) {
            String mediaFileId = downloadVodMediaFile.getId();
            // The resolved URL comes back through showDownloadUrl of the callback built in
            // setDownloadData.
            vodDetailController.loadVodDownloadUrl(vodId, vodType, mediaFileId);

            // Per-video flag keyed by the vod id: reset to false, then set true only when the
            // "saveStoragePath" preference is on and storage is available.
            PreferenceHelper.putBoolean(vod.getId(), false);

            if (PreferenceHelper.getBoolean("saveStoragePath")
                    && StorageUtil.isStorageAvailable(App.getContext())) {
                PreferenceHelper.putBoolean(vod.getId(), true);
            }
        }

    }

    /**
     *
     * 页面恢复初始状态
     * 
     */
    public void resetView() {
        // Only the first view is null-checked; all the views are set together in init.
        if (null != preStabdardDefinitionTxtView) {
            preStabdardDefinitionTxtView.setTextColor(SkinCompatResources
                    .getColor(getContext(), R.color.c2));
            preStabdardDefinitionTxtView.setEnabled(true);

            preHighDefinitionTxtView.setTextColor(SkinCompatResources
                    .getColor(getContext(), R.color.c2));
            preHighDefinitionTxtView.setEnabled(true);

            preSuperDefinitionTxtView.setTextColor(SkinCompatResources
                    .getColor(getContext(), R.color.c2));
            preSuperDefinitionTxtView.setEnabled(true);

            // After the three entries are reset to the plain colour and enabled, the saved
            // definition is applied again so the highlighted choice matches the preference.
            setColor(PreferenceHelper.getInt("cacheDefinition", 0), true);

        }
    }

    public void setDownloadData(Context context, Vod vod,
            String movieName, String categoryName, int totalTime,
            String curLanguage, Handler viewHandler) {

        // mContext is replaced here, so unregisterReceiver later uses the same context the
        // receiver is registered on.
        mContext = context;

        this.vod = vod;

        this.viewHandler = viewHandler;

        this.movieName = movieName;

        this.categoryName = categoryName;

        this.totalTime = totalTime;

        this.curLanguage = curLanguage;

        // Matches media eject, removal and scanner-finished broadcasts on the file scheme, so the
        // StorageView can react to storage changes.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        mFilter.addDataScheme("file");

        // 注册StorageUtils广播
        sdcardChangeReceiver = mStorageView.getSdChangeReceiver();
        // Registers again on each call; each registration needs a matching unregisterReceiver
        // call.
        context.registerReceiver(sdcardChangeReceiver, mFilter);

        // A new controller is built on each call; of its callbacks only showDownloadUrl does
        // anything, and errors reported through onException are ignored.
        vodDetailController = ContentControllerFactory
                .createVodDetailController(
                        new VodDetailCallback() {

                            public void showVodDetail(Vod vod) {

                            }

                            @Override
                            public void showSitcomList(List<Vod> vodList) {

                            }

                            @Override
                            public void showRecmVod(List<Vod> vodList,
                                    int total) {

                            }

                            public void showProduceZone(
                                    List<ProduceZone> produceZones) {

                            }

                            @Override
                            public void showSeasonSitcomList(List<Vod> show) {

                            }

                            @Override
                            public void showDownloadUrl(String realUrl) {
                                // The record is written before the DownloadInfoTask starts, with
                                // the URL and the definition current at that moment.
                                insertTaskToDB(realUrl);
                                startThread(realUrl);
                            }

                            @Override
                            public void onException(String exception) {

                            }

                            public void getVodCastDetail(
                                    List<CastDetail> castList) {

                            }

                            public void sitcomIsInBookmark(String arg0) {

                            }

                        }, context);

        resetView();
    }

    /**
     *
     * 从listener中移除广播
     * 
     */
    public void unregisterReceiver() {
        if (null != sdcardChangeReceiver) {
            // Unregisters from mContext, the context passed to setDownloadData.
            mContext.unregisterReceiver(sdcardChangeReceiver);
        }
    }

    /**
     *
     * 清晰度操作事件
     * 
     */
    private void setColor(int type, boolean isInit) {

        // VodUtil styles the four definition views for the given type and returns the resulting
        // definition code, or -1 to keep the current one.
        int tmpDefinition = VodUtil.getInstance().setDownloadClarity(mContext,
                type, isInit, preSuperDefinitionTxtView,
                preHighDefinitionTxtView, preStabdardDefinitionTxtView,
                preGeneralDefinitionTxtView);

        if (-1 != tmpDefinition) {
            definition = tmpDefinition;
        }
    }

    /**
     * 把媒体文件的URL插入到数据库中
     *
     * @Methadname:insertTaskToDB
     * @param downloadUrl
     *            下载地址
     * @return:void
     */
    private void insertTaskToDB(String downloadUrl) {
        // ui toast
        ToastUtil.showToast(mContext, mContext.getResources().getString(
                R.string.m_detail_add_to_download));
        // The record's 0 downloaded flag, zero size and 0 auto flag mark a fresh task started by
        // the user; definition is copied as chosen at click time.
        DownloadTask downloadTask = new DownloadTask(null, vod.getName());
        downloadTask.mVodId = vod.getId();
        downloadTask.taskSize = 0;
        // Task type is the vod type from ColumnHelpUtils, stored as a string.
        downloadTask.taskType = String.valueOf(ColumnHelpUtils.getVodType(vod));
        downloadTask.isReallyData = "1";
        // The parent series name and id come from the first father entry, cast to Sitcom;
        // placeholder strings are used when there is no father list.
        if(!ArrayUtils.isEmpty(vod.getFatherVodList())){
            downloadTask.mFatherVodName = ((Sitcom) vod.getFatherVodList().get(0))
                    .getName();
            downloadTask.mFatherVodId = ((Sitcom) vod.getFatherVodList().get(0))
                    .getVodid();
        } else {
            downloadTask.mFatherVodName = "NA_FATEHER_NAME";
            downloadTask.mFatherVodId = "NA_FATEHER_ID";
        }
        
        // Title stays unset when the vod has no picture.
        if (null != vod.getPicture()) {
            downloadTask.title = vod.getPicture().getTitleOfSize(
                    Picture.PictureSize.S);
        }

        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.vodId = vod.getId();
        // The whole task is stored as JSON inside the record, next to the flat download columns.
        downloadRecord.serializableStr = JsonUtil.toJson(downloadTask);
        downloadRecord.isDownloaded = 0;
        downloadRecord.downloadSize = "0";
        downloadRecord.downloadUrl = downloadUrl;
        downloadRecord.downloadDefinition = definition;
        downloadRecord.downloadIsAuto = 0;

        TaskDBHelper mTaskDBHelper = TaskDBHelper.getInstance(mContext);
        mTaskDBHelper.insertTask(downloadRecord);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_vod_download_iv_close:
            // isFastClick drops repeated taps, and nothing is sent when no handler has been set.
            if (!StaticClass.isFastClick() && viewHandler != null) {
                viewHandler.sendEmptyMessage(CLOSETYPE);
            }
            break;

        case R.id.general_definition:
            // Each quality entry calls setColor only when that code is not already chosen: type 3
            // goes with 270, 0 with 300, 1 with 600 and 2 with 900.
            if (270 != this.definition) {

                setColor(3, false);
            }
            break;

        case R.id.standard_definition:
            if (300 != this.definition) {
                setColor(0,
                        false);
            }
            break;
        case R.id.high_definition:
            if (600 != this.definition) {
                setColor(1, false);
            }
            break;
        case R.id.super_definition:
            if (900 != this.definition) {
                setColor(2, false);
            }
            break;

        case R.id.tv_download:
            // Without a network only a toast is shown; nothing is logged and the panel stays open.
            if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                ToastUtil.showToast(
                        mContext,
                        mContext.getResources().getString(
                                R.string.m_network_error));
            } else {
                // Maps the code to a quality label for the event, for example 600 gives "HD".
                if (300 == this.definition) {
                    videoQuality = "SD";

                } else if (600 == this.definition) {
                    videoQuality = "HD";

                } else if (900 == this.definition) {
                    videoQuality = "UHD";
                }

                //上传下载日志事件点
                FacebookLoggerEvent facebookLoggerEvent = new FacebookLoggerEvent();
                facebookLoggerEvent.setEventName("Download");
                facebookLoggerEvent.setVideoTitle(movieName);
                facebookLoggerEvent.setCategoryName(categoryName);
                facebookLoggerEvent.setDuration(totalTime);
                // Episode count is always logged as 1 for this panel.
                facebookLoggerEvent.setEpisodesNumber(1);
                facebookLoggerEvent.setLanguage(curLanguage);
                facebookLoggerEvent.setVideoQuality(videoQuality);
                FacebookLoggerManager.getManager().sendEvent(facebookLoggerEvent);
                
                // The event is sent before the URL request, and the panel is closed right away
                // without waiting for the URL.
                getDownloadUrl();

                if (viewHandler != null) {
                    viewHandler.sendEmptyMessage(CLOSETYPE);
                }
            }
            break;

        case R.id.download_progress:
            // Tapping the storage view opens the download list screen.
            mContext.startActivity(new Intent(mContext, DownloadActivity.class));
            break;
        default:

            break;
        }

    }

}
