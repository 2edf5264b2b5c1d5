/*
 * Shows the playback controls for video that is being sent to a Cast receiver, and reacts to the
 * cast session through the CastListener it hands out from getCastListener. The host activity
 * passed to setActivity supplies the local MainPlayer, the CastHelper and the MultipleViewControl.
 * initObjects then makes this view the control's playable listener and the helper's queue
 * listener. Clicks on play and drags on the seek bar go to the RemoteMediaClient that the
 * CastHelper returns. A receiver for clock ticks and battery changes updates the landscape status
 * area, and each setActivity registration is undone by release. Changes of orientation switch the
 * view between a fixed portrait height and a full-screen landscape layout.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.content.impl.PointBehaviorValue;
import com.huawei.videocloud.controller.content.impl.RewardUserActivityController;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.widget.LoadingBarView;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.cast.CastListener;
import com.huawei.videocloud.logic.cast.CastMediaInfo;
import com.huawei.videocloud.logic.cast.CastStatus;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.DebugMessageUtil;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public class CastPlayerMutipleView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CastHelper.CastQueueListener, MultipleViewControl.PlayableListener {
    private Activity activity;
    private TextView tvAttention;//画面中心的提示文字
    private ImageView ivPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private SeekBar sbProgress;
    private ImageView ivFullscreen;
    private ImageView ivBack;
    private TextView tvQuality;
    private ImageView ivSetting;
    private RelativeLayout rootView;
    private TextView tvMovieName;
    /**
     * Whether the remote media is taken to be playing. The play button toggles it, and status
     * callbacks and queue states overwrite it, so the icon and this flag are kept in step by hand.
     */
    public boolean isPlaying = true;
    /**
     * -1000 means the duration is still unknown. onProgressChanged computes no seek time while it
     * holds, and it is set from the local player only when the status becomes Cast.
     */
    public long totalTime = -1000;
    /**
     * -1 means no remote progress has arrived yet. On Disconnect the local player is seeked here
     * only when this is not -1, so playback continues where the receiver stopped.
     */
    public long currentPosition = -1;

    private RelativeLayout powerLayout;
    private ImageView ivPowerCharge;
    private View vPowerProgress;
    private TextView tvUpdateTime;
    private LoadingBarView loadingBarView;
    private LinearLayout llLockAbout;
    private ImageView ivSeries;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private MediaRouteButton mediaRouteButton;
    /**
     * Target position computed while the user drags the seek bar, and sent to the receiver by
     * onStopTrackingTouch.
     */
    public int seekTime;
    /**
     * While true, remote progress updates do not move the seek bar or the time text, so the thumb
     * is not pulled away from the user's finger.
     */
    public boolean isTrackingTouch;
    private MainPlayer mainPlayer;
    private CastHelper castHelper;
    private MultipleViewControl multipleViewControl;
    /**
     * Both sizes are stored as density-independent numbers, converted in the constructor, because
     * TextView.setTextSize(float) reads its argument as sp.
     */
    private int normalTextSize;
    private int fullscreenTextSize;
    /**
     * Set by onPlayableChanged and read only by the landscape layout, to decide whether the media
     * route button and the series icon are shown.
     */
    public boolean hasPlayable = false;
    public boolean isSeries = false;
    /**
     * Cached window attributes of the host activity, filled in initObjects. The FULLSCREEN flag is
     * toggled on this object before it is written back to the window.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * Single listener object through which the cast layer reports session status and playback
     * progress. Its callbacks update this view's fields and widgets and reach into the host
     * activity.
     */
    private CastListener castListener = new CastListener() {
        @Override
        public final void onCastStatusChanged(CastStatus status, CastStatus preStatus) {

            Logger.i("CastPlayerMutipleView", "castStatusChanged, status:" + status + ", preStatus:" + preStatus);
            // Statuses other than the five handled here are only logged.
            switch (status) {
                case Disconnect:
                    Logger.i("CastPlayerMutipleView", "Disconnect...");
                    // On Disconnect the overlay and loading UI are hidden, the local player is put
                    // back at the last remote position, the host's cast button is refreshed, and
                    // the controls are reset.
                    tvAttention.setVisibility(INVISIBLE);
                    setPlayerViewsVisible(false);
                    if (mainPlayer != null && currentPosition != -1) {
                        mainPlayer.seekTo((int) currentPosition);
                    }
                    Logger.e("CastPlayerMutipleView", "refreshMediaButtonInActivtiy");
                    // Each host activity type has its own refresh method, so the instanceof checks
                    // pick the matching one. Any other activity gets no refresh.
                    if (activity != null && activity instanceof PhoneVodDetailActivity) {
                        ((PhoneVodDetailActivity) activity).updateCastButton();
                    }
                    if (activity != null && activity instanceof PhoneMainActivity) {
                        ((PhoneMainActivity) activity).refreshMediaButtonInActivtiy();
                    }
                    resetToInitialState();
                    ivPlay.setImageResource(R.drawable.play_stop);
                    DebugMessageUtil.showDebugMessage(getContext(), "Disconnect");
                    break;
                // On Connected with a detail activity, the media info is built from that
                // activity's playable and loaded on the receiver. If playTag is empty, or the
                // playable or its vod is null, nothing is loaded.
                case Connected:
                    if (activity != null && activity instanceof PhoneVodDetailActivity) {
                        PhoneVodDetailActivity vodDetailActivity = (PhoneVodDetailActivity) activity;
                        Logger.d("PhoneVodDetailActivity", "mCastUrl:" + vodDetailActivity.playTag);
                        DebugMessageUtil.showDebugMessage(vodDetailActivity.getApplicationContext(), "mCastUrl:" + vodDetailActivity.playTag);
                        if (TextUtils.isEmpty(vodDetailActivity.playTag)) {
                            Logger.d("PhoneVodDetailActivity", "mCastUrl is empty");
                        } else {
                            if (vodDetailActivity.playable == null) {
                                Logger.w("PhoneVodDetailActivity", "loadUrlToCast: mPlayable is null return");
                            } else if (vodDetailActivity.playable.vod == null) {
                                Logger.d("PhoneVodDetailActivity", "loadUrlToCast, vod == NULL return");
                            } else {
                                String title = vodDetailActivity.playable.vod.title();
                                String subTitle = vodDetailActivity.playable.vod.getIntroduce();
                                // Stays empty when the vod has no picture, so the media info
                                // always gets a non-null image URL string.
                                String imgPath = "";
                                if (vodDetailActivity.playable.vod.getPicture() != null) {
                                    imgPath = vodDetailActivity.playable.vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
                                }
                                // The playable's sourceId is the URL the receiver streams, and the
                                // content type is fixed below.
                                String sourceId = vodDetailActivity.playable.sourceId;

                                Logger.d("PhoneVodDetailActivity", "title:" + title);
                                Logger.d("PhoneVodDetailActivity", "subTitle:" + subTitle);
                                Logger.d("PhoneVodDetailActivity", "imageUrl:" + imgPath);
                                if (vodDetailActivity.castPlayerVIew != null) {
                                    vodDetailActivity.castPlayerVIew.setMovieName(title);
                                }
                                CastMediaInfo castMediaInfo = new CastMediaInfo();
                                castMediaInfo.title = title;
                                castMediaInfo.subTitle = subTitle;
                                castMediaInfo.imageUrl = imgPath;
                                castMediaInfo.contentUrl = sourceId;
                                castMediaInfo.autoPlay = true;
                                castMediaInfo.contentType = "videos/mp4";
                                // A local that shadows the totalTime field, so the field is left
                                // unchanged here. It stays 0 when there is no view control.
                                int totalTime = 0;
                                if (vodDetailActivity.multipleViewControl != null) {
                                    if (vodDetailActivity.multipleViewControl.mainPlayer != null) {
                                        // Casting starts from the local player's current position,
                                        // which makes the receiver continue where local playback
                                        // was.
                                        castMediaInfo.playPosition = vodDetailActivity.multipleViewControl.mainPlayer.getPosition();
                                    }
                                    totalTime = vodDetailActivity.multipleViewControl.getDuration();
                                }
                                castMediaInfo.duration = totalTime;
                                if (vodDetailActivity.castHelper != null) {
                                    vodDetailActivity.castHelper.loadMedia(castMediaInfo);
                                }
                            }
                        }
                    } else if (activity != null && activity instanceof PhoneMainActivity) {
                        ((PhoneMainActivity) activity).loadUrlToCast(false);
                    }
                    Logger.i("CastPlayerMutipleView", "Connected...");
                    DebugMessageUtil.showDebugMessage(getContext(), "Connected");
                    break;
                // While connecting, the local player is resumed and the cast overlay is shown. The
                // loading bar is created on the first Connecting and only shown again on later
                // ones.
                case Connecting:
                    if (mainPlayer != null) {
                        mainPlayer.resume();
                    }
                    setPlayerViewsVisible(true);
                    Logger.e("CastPlayerMutipleView", "createLoadingView");
                    if (loadingBarView == null) {
                        loadingBarView = new LoadingBarView(activity);
                        loadingBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The loading bar is added once to rootView and kept. Cast hides it and
                        // adjustLayoutForOrientation resizes its text.
                        rootView.addView(loadingBarView);
                        loadingBarView.setWhiteAnim();
                        loadingBarView.showLoadImage();
                        TextView loadingText = loadingBarView.getLoadingText();
                        loadingText.setText(getResources().getText(R.string.m_player_connecting));
                        loadingText.setVisibility(VISIBLE);
                        loadingText.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c6));
                        // A screen that is taller than it is wide at this moment gets the
                        // fullscreen size, and otherwise the normal size.
                        loadingText.setTextSize(screenHeight > screenWidth ? fullscreenTextSize : normalTextSize);
                    } else {
                        loadingBarView.setVisibility(VISIBLE);
                    }
                    Logger.i("CastPlayerMutipleView", "Connecting");
                    DebugMessageUtil.showDebugMessage(getContext(), "Connecting");
                    break;
                case CastLoading:
                    Logger.i("CastPlayerMutipleView", "CastLoading...");
                    DebugMessageUtil.showDebugMessage(getContext(), "CastLoading");
                    break;
                // Playback has begun on the receiver, so seeking is enabled (the constructor
                // disabled it) and the casting message replaces the loading bar.
                case Cast:
                    isPlaying = true;
                    sbProgress.setEnabled(true);
                    if (null != loadingBarView) {
                        loadingBarView.setVisibility(GONE);
                    }
                    tvAttention.setText(getResources().getText(R.string.m_player_casting));
                    tvAttention.setVisibility(VISIBLE);
                    if (mainPlayer != null) {
                        // The duration is taken from the local player rather than from the
                        // receiver. Setting it here is what makes seek-bar dragging compute a seek
                        // time.
                        totalTime = mainPlayer.getDuration();
                        tvTotalTime.setText(formatTime(totalTime));
                    }
                    Logger.i("CastPlayerMutipleView", "Cast...");
                    DebugMessageUtil.showDebugMessage(getContext(), "Casting");
                    // A reward point is reported every time the status becomes Cast, including
                    // repeated transitions in one session.
                    new RewardUserActivityController().reportPoint(PointBehaviorValue.BEHAVIOR_VALUE_CHROMECAST);
                    break;
                default:
                    Logger.d("CastPlayerMutipleView", "error status");
                    break;
            }
        }

        @Override
        public final void onProgressUpdated(final long progress, long mediaDuration) {
            // Each progress tick resumes the local player if it was paused, which keeps it running
            // alongside the remote stream.
            if (mainPlayer != null && mainPlayer.paused) {
                mainPlayer.resume();
            }
            // The position is stored before the throttle check, so Disconnect still sees the
            // latest value even when the UI update is skipped.
            currentPosition = progress;
            // Progress callbacks are throttled. After one is handled, further ones only update
            // currentPosition until the 800 ms timer clears the flag.
            synchronized (this) {
                if (progressUpdateBlocked) {
                    return;
                }
            }
            if (!isTrackingTouch) {
                tvCurrentTime.setText(formatTime(progress));
                // Maps milliseconds onto the seek bar range with rounding. For example, progress
                // 30000 of 120000 with a max of 100 gives 0.25 * 100 + 0.5 = 25.5, which truncates
                // to 25.
                int percent = (int) ((1.0f * progress) / mediaDuration * sbProgress.getMax() + 0.5f);
                sbProgress.setProgress(percent);
            }
            // When fewer than 600 units remain before the totalTime field (and more than 0), the
            // receiver is seeked to 100, paused and marked not playing, and the controls are
            // reset.
            if (totalTime - currentPosition < 600 && totalTime - currentPosition > 0) {
                if (castHelper != null) {
                    Logger.i("CastHelper", "seek to: 100");
                    RemoteMediaClient client = castHelper.getRemoteMediaClient();
                    if (client != null) {
                        client.seek(100L);
                    } else {
                        Logger.e("CastHelper", "seek failed, remote client or media info is null");
                    }
                    castHelper.pause();
                    isPlaying = false;
                    ivPlay.setImageResource(R.drawable.play_icon_play);
                }
                resetToInitialState();
            }
            // Starts the 800 ms block window. The Handler is created on the calling thread's
            // looper.
            progressUpdateBlocked = true;
            Handler blockHandler = new Handler();
            blockHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressUpdateBlocked = false;
                }
            }, 800);
        }
    };
    /**
     * Set true after each handled progress callback and back to false by a delayed runnable, so at
     * most about one UI update happens per 800 ms.
     */
    public boolean progressUpdateBlocked = false;

    public CastListener getCastListener() {
        return castListener;
    }

    public CastPlayerMutipleView(Context context) {
        this(context, null);
    }


    public CastPlayerMutipleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflates the layout into this view, looks up the widgets and sets their initial hidden or
     * disabled states. Nothing that depends on the host activity is done here, because activity is
     * only known after setActivity.
     */
    public CastPlayerMutipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //  创建view
        inflate(getContext(), R.layout.cast_mutiple_view, this);
        // 获取组件
        tvAttention = (TextView) findViewById(R.id.tv_attention);
        tvAttention.setVisibility(INVISIBLE);
        ivPlay = (ImageView) findViewById(R.id.iv_cast_play);
        tvCurrentTime = (TextView) findViewById(R.id.tv_cast_current_time);
        tvTotalTime = (TextView) findViewById(R.id.tv_cast_total_time);
        sbProgress = (SeekBar) findViewById(R.id.sb_cast_progress);
        ivFullscreen = (ImageView) findViewById(R.id.iv_cast_fullscreen);
        ivBack = (ImageView) findViewById(R.id.iv_cast_back);
        tvQuality = (TextView) findViewById(R.id.tv_cast_quality);
        ivSetting = (ImageView) findViewById(R.id.iv_cast_setting);
        rootView = (RelativeLayout) findViewById(R.id.rl_cast_rootView);
        tvMovieName = (TextView) findViewById(R.id.tv_cast_movie_name);
        tvMovieName.setVisibility(INVISIBLE);
        powerLayout = (RelativeLayout) findViewById(R.id.rl_cast_power_layout);
        ivPowerCharge = (ImageView) findViewById(R.id.iv_cast_power_charge);
        vPowerProgress = (View) findViewById(R.id.v_cast_power_progress);
        tvUpdateTime = (TextView) findViewById(R.id.tv_cast_update_time);
        // Seeking stays disabled until the Cast status arrives, since no remote media is loaded
        // before then.
        sbProgress.setEnabled(false);
        llLockAbout = (LinearLayout) findViewById(R.id.ll_cast_lock_about);//锁屏、关于
        llLockAbout.setVisibility(GONE);
        ivSeries = (ImageView) findViewById(R.id.iv_cast_series);
        mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_btn_cast);
        // The media route button is wired to the cast framework only when Google Play services
        // report SUCCESS. Otherwise it is removed from the layout.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
            CastButtonFactory.setUpMediaRouteButton(getContext(), mediaRouteButton);
            Logger.i("CastPlayerMutipleView", "this devices has google service, need setUpMediaRouteButton.");
        } else {
            mediaRouteButton.setVisibility(GONE);
            Logger.i("CastPlayerMutipleView", "this devices has no google service, no need setUpMediaRouteButton.");
        }

        llLockAbout.setVisibility(GONE);
        // activity is still null during construction, so this call returns at the activity check
        // in adjustLayoutForOrientation, and the landscape layout is applied only by a later
        // configuration change.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            adjustLayoutForOrientation(orientation);
        }
        ivPlay.setOnClickListener(this);
        ivFullscreen.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
        getScreenSize();
        // 获取一些动态值
        normalTextSize = getResources().getDimensionPixelSize(R.dimen.h2);
        fullscreenTextSize = getResources().getDimensionPixelSize(R.dimen.h5);
        float scale = getResources().getDisplayMetrics().density;
        normalTextSize = (int) (normalTextSize / scale + 0.5f);
        fullscreenTextSize = (int) (fullscreenTextSize / scale + 0.5f);
    }


    /**
     * Puts the seek bar at 0 and the elapsed time at zero. Total time, the play icon and isPlaying
     * are left unchanged, so callers set the icon themselves.
     */
    private void resetToInitialState() {
        Logger.e("CastPlayerMutipleView", "returnToInitialState");

        if (sbProgress != null) {
            sbProgress.setProgress(0);
        } else {
            Logger.i("CastPlayerMutipleView", "mSbProgress is null");
        }

        if (tvCurrentTime != null) {
            tvCurrentTime.setText("00:00:00");
        } else {
            Logger.i("CastPlayerMutipleView", "mTvCurrentTime is null");
        }

    }


    /**
     * Goes through the activity's MultipleViewControl. It returns null when activity is unset, is
     * of another type, or has no control.
     */
    private MainPlayer getMainPlayer() {
        MainPlayer player = null;
        MultipleViewControl multipleViewControl = getMutipleViewControl();
        if (null != multipleViewControl) {
            player = multipleViewControl.mainPlayer;
        }
        return player;
    }

    /**
     * Only the two known host activity types expose a control, and any other activity gives null.
     */
    private MultipleViewControl getMutipleViewControl() {
        MultipleViewControl multipleViewControl = null;
        if (activity != null && activity instanceof PhoneVodDetailActivity) {
            PhoneVodDetailActivity vodActivity = (PhoneVodDetailActivity) activity;
            multipleViewControl = vodActivity.multipleViewControl;
        } else if (activity != null && activity instanceof PhoneMainActivity) {
            PhoneMainActivity mainActivity = (PhoneMainActivity) activity;
            multipleViewControl = (mainActivity.getMultipleViewControl());
        }
        return multipleViewControl;
    }


    /**
     * Turns milliseconds into text, rounded to the nearest second. Results of an hour or more are
     * HH:MM:SS and shorter ones are MM:SS or 00:SS. A result that rounds to 0 seconds gives
     * "00:00:00".
     */
    private static String formatTime(long ms) {
        final String sDefaultTimeFormat = "00:00:00";

        String sElapsedTime = sDefaultTimeFormat;

        // Half a second rounds up. For example, 3725400 ms gives 3725.9, which truncates to 3725
        // s. That is 62 minutes, so 1 hour, 2 minutes and 5 seconds, giving "01:02:05".
        long elapsedTime = (long) (1.0f * ms / 1000 + 0.5f);

        if (elapsedTime > 0) {
            final long minutesOrHours = elapsedTime / 60;

            if (minutesOrHours > 0) {
                final long hours = minutesOrHours / 60;   //  小时数量

                if (hours > 0) {    //  超过一小时
                    int minutes = (int) (minutesOrHours % 60);
                    int seconds = (int) (elapsedTime % 60);
                    sElapsedTime = padTime(hours, true);
                    sElapsedTime += padTime(minutes, true);
                    sElapsedTime += padTime(seconds, false);
                } else {    //  超过一分钟
                    // Under an hour, 125000 ms gives 125.5, which truncates to 125 s. That is 2
                    // minutes and 5 seconds, giving "02:05".
                    int minutes = (int) minutesOrHours;
                    int seconds = (int) (elapsedTime % 60);
                    sElapsedTime = padTime(minutes, true);
                    sElapsedTime += padTime(seconds, false);
                }
            } else {    //  超过1秒
                // Under a minute, 7000 ms gives 7.5, which truncates to 7, giving "00:07". Values
                // above 9 skip the zero, so 42 s gives "00:42".
                long seconds = elapsedTime;
                sElapsedTime = seconds > 9 ? ("00:" + seconds) : ("00:0" + seconds);
            }
        }


        return sElapsedTime;
    }

    /**
     * Pads a value to at least two digits, so 5 becomes "05" and 12 stays "12". A trailing colon
     * is added when another field follows.
     */
    private static String padTime(long value, boolean isShowColon) {
        final StringBuilder sb = new StringBuilder();

        if (value > 9) {
            sb.append(value);
        } else {
            sb.append("0").append(value);
        }

        if (isShowColon) {
            sb.append(":");
        }

        return sb.toString();
    }

    /**
     * Shows or hides the cast layout and this view inside the activity's PlayerMultipleView, and
     * hides that player's loading indicator either way. Hosts of other types are left untouched.
     */
    private void setPlayerViewsVisible(boolean visible) {
        if (activity == null) {
            Logger.w("CastPlayerMutipleView", "hideAndShow() activity is null, ingore.");
            return;
        }
        final PlayerMultipleView playerMultipleView;
        if (activity instanceof PhoneMainActivity) {
            playerMultipleView = ((PhoneMainActivity) activity).getPlayerMultipleView();
        } else if (activity instanceof PhoneVodDetailActivity) {
            playerMultipleView = ((PhoneVodDetailActivity) activity).playerMultipleView;
        } else {
            playerMultipleView = null;
        }
        if (null != playerMultipleView) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            playerMultipleView.hideLoading();
            // GONE rather than INVISIBLE, so the hidden cast views take no layout space.
            playerMultipleView.googleCastLayout.setVisibility(visibility);
            playerMultipleView.castPlayerView.setVisibility(visibility);
        }
    }

    public void setMovieName(String movieName) {
        if (null != tvMovieName) {
            tvMovieName.setText(movieName);
        }
    }

    /**
     * This must be called before the view is used. It registers the time and battery receiver only
     * once, however often it is called. The caller must later call release on the
     * same activity to avoid leaking the receiver. initObjects runs after activity is set because
     * every lookup in it depends on activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (null == receiver) {
            receiver = new TimeBatteryReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);//每分钟变化
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//监听电量的广播
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state right after registering and does not wait for a change.
            activity.registerReceiver(receiver, intentFilter);//注册
        }
        initObjects();
    }

    /**
     * Null means not registered. setActivity and release use this to keep the receiver registered
     * at most once.
     */
    private TimeBatteryReceiver receiver;//时间、电量改变广播

    /**
     * Handles the two registered actions on its own. A clock tick refreshes the HH:mm text only
     * while it is visible (landscape), and a battery change redraws the power indicator.
     */
    private final class TimeBatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.d("CastPlayerMutipleView", "timePowerChangeReceiver: intent is null return");
                return;
            }
            // 时间
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String updateTime = sdf2.format(new Date());
                if (null != tvUpdateTime && tvUpdateTime.getVisibility() == View.VISIBLE) {
                    tvUpdateTime.setText(updateTime);
                }
            }
            //电量
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                try {
                    // Missing extras fall back to level 0 of scale 100, which shows an empty
                    // battery instead of failing.
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);
                    boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING;
                    // Exceptions from reading the extras or drawing the indicator are logged and
                    // swallowed, so a bad battery intent cannot crash the receiver.
                    ViewUtil.getInstance().updatePowerProgress(activity, vPowerProgress, ivPowerCharge, level, scale, isCharging);
                } catch (Exception e) {
                    Logger.e("CastPlayerMutipleView", "get system level or scale or status exception", e);
                }
            }
        }
    }

    /**
     * Resolves the helpers from the current activity and takes this view's listener slots. Each
     * call re-reads them, so a later setActivity with another activity switches to that activity's
     * objects.
     */
    private void initObjects() {//  初始化需要使用的其他UI对象
        Logger.e("CastPlayerMutipleView", "initObjects");
        mainPlayer = getMainPlayer();
        castHelper = getCastHelper();
        multipleViewControl = getMutipleViewControl();
        if (null != activity) {
            windowLayoutParams = activity.getWindow().getAttributes();
        }
        if (multipleViewControl != null) {
            // Plain assignment, so any listener set earlier on the control or helper is replaced
            // by this view.
            multipleViewControl.playableListener = this;
        }
        if (castHelper != null) {
            castHelper.queueListener = this;
        }
    }


    @Override
    public void onClick(View v) {
        // The buttons are told apart by view id. Back and fullscreen do nothing when no
        // MultipleViewControl was resolved.
        switch (v.getId()) {
            case R.id.iv_cast_back://返回键
                if (multipleViewControl != null) {
                    multipleViewControl.onBackPressed();
                    DebugMessageUtil.showDebugMessage(getContext(), "返回键被点击了");
                }
                Logger.i("CastPlayerMutipleView", "castback键被点击了");
                break;
            case R.id.iv_cast_play://播放暂停
                Logger.i("CastPlayerMutipleView", "cast小屏play键被点击了");
                DebugMessageUtil.showDebugMessage(activity, "cast小屏play键被点击了");
                // The icon for the next state is set before the helper is checked. For example,
                // while playing, the play icon is shown and pause is sent.
                ivPlay.setImageResource(isPlaying ? R.drawable.play_icon_play : R.drawable.play_stop);
                CastHelper helper = getCastHelper();
                if (helper == null) {
                    Logger.i("CastPlayerMutipleView", "playOrPause: helper is null return");
                    return;
                }
                // Pause goes through the CastHelper, while resume calls play on the
                // RemoteMediaClient directly. When the client is null the resume is only logged.
                if (isPlaying) {
                    helper.pause();
                } else {
                    Logger.i("CastHelper", "play");
                    RemoteMediaClient client = helper.getRemoteMediaClient();
                    if (client != null) {
                        client.play();
                    } else {
                        Logger.e("CastHelper", "play failed, remote client or media info is null");
                    }
                }
                // Toggled after the command is sent, whether or not the client existed.
                isPlaying = !isPlaying;
                break;
            case R.id.iv_cast_fullscreen://全屏
                Logger.i("CastPlayerMutipleView", "cast小屏fullscreen键被点击了");
                if (multipleViewControl != null) {
                    multipleViewControl.onFullscreenClick();
                    DebugMessageUtil.showDebugMessage(getContext(), "fullscreen键被点击了");
                }
                break;
            default:
                Logger.d("CastPlayerMutipleView", "error status");
                break;
        }
    }

    /**
     * Looked up again from the activity on each call rather than taken from the cached castHelper
     * field. It returns null for an unset activity or an unknown type.
     */
    private CastHelper getCastHelper() {
        CastHelper helper = null;
        if (activity != null) {
            if (activity instanceof PhoneVodDetailActivity) {
                PhoneVodDetailActivity pvda = (PhoneVodDetailActivity) activity;
                helper = pvda.castHelper;
            } else if (activity instanceof PhoneMainActivity) {
                PhoneMainActivity pma = (PhoneMainActivity) activity;
                helper = pma.getCastHelper();
            }
        }
        return helper;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.e("CastPlayerMutipleView", "onProgressChanged  seekBar : " + seekBar + "  fromUser : " + fromUser);
        if (fromUser) {
            Logger.e("CastPlayerMutipleView", "mTotalTime is " + totalTime);
            if (totalTime != -1000) {
                // Scales the thumb position to a time. For example, progress 50 of max 100 with
                // totalTime 600000 gives 0.5 * 600000 + 0.5, which truncates to 300000, shown as
                // "05:00".
                seekTime = (int) ((1.0f * seekBar.getProgress()) / seekBar.getMax() * totalTime + 0.5f);
                Logger.e("CastPlayerMutipleView", "mSeekTime is " + seekTime);
                tvCurrentTime.setText(formatTime(seekTime));
                DebugMessageUtil.showDebugMessage(activity, "currentTime:" + seekTime);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.e("CastPlayerMutipleView", "onStartTrackingTouch");
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.e("CastPlayerMutipleView", "onStopTrackingTouch  --start");
        isTrackingTouch = false;
        CastHelper helper = getCastHelper();
        if (helper != null) {
            Logger.e("CastPlayerMutipleView", "castHelper is " + helper);
            long seekPosition = seekTime;
            ResultCallback seekCallback = new ResultCallback() {
                @Override
                public final void onResult(@NonNull Result result) {
                    Logger.e("CastPlayerMutipleView", "castHelper.seek result is " + result);
                    DebugMessageUtil.showDebugResult(getContext(), "result:" + result);
                }
            };
            RemoteMediaClient client = helper.getRemoteMediaClient();
            Logger.i("CastHelper", "seek to: " + seekPosition + "remoteMediaClient is " + client);
            if (client != null) {
                client.seek(seekPosition).setResultCallback(seekCallback);
            } else {
                Logger.e("CastHelper", "seek failed, remote client or media info is null");
            }
        }
        Logger.e("CastPlayerMutipleView", "onStopTrackingTouch---finish");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i("CastPlayerMutipleView", "onConfigurationChanged");
        adjustLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Switches between the portrait layout (window not fullscreen, compact height, status widgets
     * hidden) and the landscape layout (fullscreen window, height of the screen's short side,
     * clock, battery and lock widgets shown).
     */
    private void adjustLayoutForOrientation(int orientation) {
        if (null == rootView) {
            Logger.i("CastPlayerMutipleView", "mRootView is null");
            return;
        }
        if (null == activity) {
            Logger.i("CastPlayerMutipleView", "activity is null");
            return;
        }
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // Portrait clears FULLSCREEN on the cached attributes, writes them back and drops
            // NO_LIMITS, so the status bar and system insets return.
            windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(windowLayoutParams);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The short side is used so the result does not depend on which orientation
            // getScreenSize ran in. For example, with 1080x2160 this is 1080, giving 607 for 16:9,
            // but the next line sets the final height to 210 dp in pixels.
            int width = screenWidth > screenHeight ? screenHeight : screenWidth;
            params.height = width * 9 / 16;
            params.height = ScreenUtils.dip2px(210);
            tvQuality.setVisibility(GONE);
            ivSetting.setVisibility(GONE);
            ivFullscreen.setImageResource(R.drawable.fullscreen_selector);
            tvUpdateTime.setVisibility(GONE);
            powerLayout.setVisibility(GONE);
            // Portrait uses the fullscreen text size and landscape the normal one, which is the
            // reverse of what the names suggest. The loading text follows the same mapping below.
            tvAttention.setTextSize(fullscreenTextSize);
            tvAttention.invalidate();
            tvMovieName.setVisibility(INVISIBLE);
            llLockAbout.setVisibility(GONE);
            if (null != loadingBarView && loadingBarView.getVisibility() == VISIBLE) {
                loadingBarView.getLoadingText().setTextSize(fullscreenTextSize);
            }
        } else {
            // Landscape sets FULLSCREEN and NO_LIMITS, so the video area can draw under the system
            // bars.
            windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(windowLayoutParams);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // The height is the screen's short side, which is the full height in landscape.
            params.height = screenWidth > screenHeight ? screenHeight : screenWidth;
            tvQuality.setVisibility(VISIBLE);
            ivSetting.setVisibility(VISIBLE);
            ivFullscreen.setImageResource(R.drawable.player_zoom_selector);
            // The clock is filled in at once, because the receiver only refreshes it on the next
            // minute tick.
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            String updateTime = sdf2.format(new Date(System.currentTimeMillis()));
            tvUpdateTime.setText(updateTime);
            tvUpdateTime.setVisibility(VISIBLE);
            powerLayout.setVisibility(VISIBLE);
            tvAttention.setTextSize(normalTextSize);
            tvAttention.invalidate();
            ivSeries.setVisibility(isSeries ? VISIBLE : GONE);
            llLockAbout.setVisibility(VISIBLE);
            tvMovieName.setVisibility(VISIBLE);
            if (null != loadingBarView && loadingBarView.getVisibility() == VISIBLE) {
                loadingBarView.getLoadingText().setTextSize(normalTextSize);
            }
            // The route button is shown only once a playable has been set and the button is
            // enabled. Otherwise it is removed.
            if (hasPlayable) {
                mediaRouteButton.setVisibility(!mediaRouteButton.isEnabled() ? GONE : VISIBLE);
            } else {
                mediaRouteButton.setVisibility(GONE);
            }
        }
        rootView.setLayoutParams(params);
    }

    /**
     * Reads the size once in the constructor. Rotation does not refresh it, which is why the
     * layout code compares the two sides instead of trusting either one.
     */
    private void getScreenSize() {
        Point p = ScreenUtils.getScreenSize(getContext());
        screenWidth = p.x;
        screenHeight = p.y;
    }


    @Override
    public final void onPlayableChanged(Playable playable) {
        hasPlayable = true;
        isSeries = VideoEnum.SERIES == playable.videoType;
    }

    @Override
    public final void onQueueStatus(int playbackState, boolean hasQueueItem) {
        switch (playbackState) {
            case 3:
                ivPlay.setImageResource(R.drawable.play_icon_play);
                isPlaying = false;
                break;
            case 2:
                ivPlay.setImageResource(R.drawable.play_stop);
                isPlaying = true;
                break;
            case 1:
                if (activity != null && activity instanceof PhoneVodDetailActivity) {
                    if (hasQueueItem) {
                        Logger.i("CastPlayerMutipleView", "IDLE_REASON_FINISHED,replay");
                    }
                }
                break;
            default:
                Logger.d("CastPlayerMutipleView", "error status");
                break;
        }
    }

    //移除广播接收者
    public final void release() {
        // Runs only when setActivity registered a receiver. Clearing it afterwards makes a second
        // release do nothing and lets a later setActivity register again.
        if (null != receiver && null != activity) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
