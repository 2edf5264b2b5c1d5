/*
 * Plays a downloaded video full screen in landscape by handing a Playable from the launch intent
 * to a MultipleViewControl, which drives the PlayerFullMultipleView. When the playable has a
 * paired series Vod with a non-zero type, the episode list comes either from finished local
 * download tasks when there is no network, or later from the VodDetailController through
 * showSitcomList. Choosing an episode goes through selectEpisode and playVod. A downloaded episode
 * plays from its local file, resuming at a bookmark from the bookmark controller or from local
 * history; anything else goes to the view control for online play. Broadcast receivers keep the
 * clock, battery, screen state and network recovery in step with the player, and the lifecycle
 * methods register, unregister and release them.
 */
package com.huawei.videocloud.ui.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.huawei.download.DownloadManager;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.player.MultipleViewControl;
import com.huawei.videocloud.ui.player.MultipleViewControlCallback;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.ui.player.view.PlayerFullMultipleView;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ToastUtil;
import com.elrotec.framework.plugable.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description full screen player for downloaded videos, uses MultipleViewControl for playback
 */
public class PlayerFullActivity extends BaseActivity implements VodDetailCallback {

    /**
     * Created in onCreate and set to null in onPause once the activity is finishing, so callers
     * that may run after that check it for null first.
     */
    public MultipleViewControl viewControl;

    /**
     * 电视剧列表
     */
    public List<Vod> sitcomList;

    /**
     * 锁，进入同步块之前，需要先获得监视器的拥有权；退出同步块的时候，就会释放监视器的拥有权
     */
    private static final Object lock = new Object();

    /**
     * Episode last chosen through selectEpisode; the connectivity receiver plays it again after a
     * playback error.
     */
    public Vod currentVod;

    private boolean screenOn = false;

    private int startIndex = 0;

    /**
     * True when the paired series Vod has a non-zero type; playVod uses it to choose between
     * setSeriesVod and setVod2 for online play.
     */
    private boolean isSitcom = false;

    private PlayerFullMultipleView playerView;

    /**
     * Read from the intent's "finish" extra; when true, the end hook closes the activity as soon
     * as playback ends.
     */
    private boolean finishRequested = false;

    /**
     * Download record of the Vod last passed to playVod; if that Vod is null, the record from the
     * previous call stays.
     */
    public DownloadRecord offlineInfo;

    public TaskDBHelper offlineVodManager;

    /**
     * Position in sitcomList of the episode being played, set by updateCurrentIndex and
     * selectEpisode.
     */
    public int sitcomIndex = 0;

    private VodBookmarkController bookmarkLoader = null;

    /**
     * Bookmark in milliseconds; a failed lookup plays from whatever value the previous lookup
     * left, which is 0 at first.
     */
    private int bookmarkTime = 0;

    private ScreenStateReceiver screenReceiver;

    private VodDetailController contentController;

    /**
     * Downloaded Vod the activity was started with, used to find its place in the episode list.
     */
    private Vod offlineVod;

    private Vod pendingVod;

    /**
     * False until the first connectivity broadcast has been handled, so the delivery made on
     * registration does not resume playback.
     */
    private boolean pendingResume = false;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Read from the intent; playOfflineVod rewrites its fields in place and passes it to
     * viewControl again.
     */
    private Playable playable;

    private Context activityContext;

    /**
     * Starts as the playable's paired series Vod and is replaced with offlineVod at the end of
     * onCreate, so getPlaybackType then reads the downloaded episode's type.
     */
    private Vod sourceVod;

    /**
     * Cleared and refilled on each loadDownloadedSitcoms call while lock is held.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<>();

    private String downloadParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_full_player);
        contentController = ContentControllerFactory.createVodDetailController(this, this);
        offlineVodManager = TaskDBHelper.getInstance(App.getContext());

        playerView = (PlayerFullMultipleView) findViewById(R.id.player_full_mul_view);
        playerView.showSmallControls();
        // The view control is built before the intent is read because the playable and the episode
        // list are handed to it below; its end hook closes the activity only when the caller asked
        // for that.
        viewControl = new MultipleViewControl(playerView, (MultipleViewControlCallback) null) {
            @Override
            public void onPlayEndHook() {
                if (finishRequested) {
                    finish();
                }
            }
        };

        viewControl.playFrom = AdjustEventValue.PLAY_FROM_DOWNLOAD.stringValue();
        // While play is limited, the connectivity receiver neither shows the no-network view nor
        // resumes playback.
        viewControl.isPlayLimited = true;
        playerView.setIsOffLine(true);
        playerView.showMovieName();
        activityContext = this;
        if (null != getIntent()) {
            SafeIntent intent = new SafeIntent(getIntent());

            // A missing extra, or one that throws, leaves playable null, and all the setup below
            // is then skipped.
            playable = null;
            try {
                playable = intent.getParcelableExtra("Playable");
            } catch (Exception e) {
                Logger.e("PlayerFullActivity;", "get Playable has exception:" + e.getMessage());
            }

            Bundle data = intent.getExtras();
            if (data != null) {
                finishRequested = data.getBoolean("finish", false);
            }

            if (playable != null) {
                sourceVod = playable.pairedVod;
                viewControl.setPlayable(playable);
                if (playable.vod != null) {
                    offlineVod = playable.vod;
                    playerView.setOfflineInitStatus(playable.vod);
                    // With no paired series Vod, the downloaded Vod alone sets the title.
                    if (sourceVod == null) {
                        playerView.setInit(playable.vod);
                        playerView.refreshMovieName();
                    }
                }

                if (sourceVod != null) {
                    Vod v = sourceVod;
                    // Only a non-zero type counts as a series; type 0 plays as a single title.
                    if (v.getVodtype() != 0) {
                        isSitcom = true;

                        // Offline, the episode list is built at once from finished download tasks;
                        // online, it arrives later through showSitcomList.
                        if (-1 == NetWorkUtils.getCurrentNetType(this)) {
                            //无网络情况下的加载
                            loadDownloadedSitcoms(v.getId());
                            playerView.setInitStatus(playable.vod);
                            playerView.refreshMovieName();
                            updateCurrentIndex(sitcomList, offlineVod);
                            viewControl.setSeriesVod(sourceVod, offlineVod, sitcomList);
                            playerView.setPanelVisible(true);
                        } else {
                            if (contentController != null) {
                                // startIndex is never changed from 0 here, so the load always
                                // starts at the first episode.
                                contentController.loadSitcomListLocal(v.getId(), startIndex);
                            }
                        }
                    } else {
                        isSitcom = false;
                    }
                } else {
                    // Without a series there is no episode list, so the panel is hidden.
                    playerView.setPanelVisible(false);
                }
                // From here on sourceVod is the downloaded episode, not its series.
                sourceVod = offlineVod;
            }
        }

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenStateReceiver();
        // Registered once here and unregistered in onDestroy, so the pair must stay matched.
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter timeAndBatteryFilter = new IntentFilter();
        timeAndBatteryFilter.addAction(Intent.ACTION_TIME_TICK);
        timeAndBatteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once; time ticks then arrive every minute.
        registerReceiver(timeBatteryReceiver, timeAndBatteryFilter);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onResume() {
        Logger.d("PlayerFullActivity;", "onResume");
        super.onResume();
        // A fresh receiver is registered on each resume and unregistered in onPause, so the two
        // calls must stay paired; registering also delivers the current sticky connectivity
        // broadcast at once.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityFilter);
        if (null != viewControl) {
            viewControl.onResume();
            viewControl.restartSurface();
        }
    }

    @Override
    protected void onPause() {
        Logger.d("PlayerFullActivity;", "onPause");

        if (null != connectivityReceiver) {
            unregisterReceiver(connectivityReceiver);
        }
        if (null != viewControl) {
            viewControl.releaseAudioFocus();
            // The view control is released and dropped only when the activity is finishing, so a
            // paused activity keeps its player and onDestroy does not release it a second time.
            if (isFinishing()) {
                Logger.d("PlayerFullActivity", "onPause-isFinishing-multipleViewControl.release()-");
                viewControl.release();
                viewControl = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the player is locked, back is swallowed and only a toast is shown.
        if (null != viewControl && playerView.isLocked) {
            ToastUtil.showToast(this, getString(R.string.d_unlock));
            return;
        }
        if (null != viewControl) {
            PlayerCore mainPlayer = viewControl.mainPlayer.playerCore;
            if (null != mainPlayer) {
                // Saves the current play position before the activity goes back.
                mainPlayer.updateBookmark();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
        }
        if (null != timeBatteryReceiver) {
            unregisterReceiver(timeBatteryReceiver);
        }

        // Still non-null here only if onPause did not release it.
        if (null != viewControl) {
            viewControl.release();
        }
        super.onDestroy();
    }

    /**
     * Callback for loadSitcomListLocal. For playback type 101 the episodes are first sorted by
     * produce date; then the list, the current index and the series go to the view and the view
     * control. A null list changes nothing.
     */
    @Override
    public void showSitcomList(List<Vod> vodList) {
        if (null != vodList) {
            if (getPlaybackType() == 101) {
                Collections.sort(vodList, new MyComparator());
            }
            sitcomList = vodList;
            // onCreate only starts the load after checking that playable is non-null, so playable
            // can be used here.
            playerView.setInitStatus(playable.vod);
            playerView.refreshMovieName();
            updateCurrentIndex(sitcomList, offlineVod);
            viewControl.setSeriesVod(sourceVod, offlineVod, sitcomList);
            playerView.setPanelVisible(true);

        }
    }

    @Override
    public void showSeasonSitcomList(List<Vod> vodList) {
    }

    @Override
    public void showRecmVod(List<Vod> vodList, int totalNum) {
    }

    @Override
    public void showDownloadUrl(String url) {
    }

    @Override
    public void onException(String errorCode) {
    }

    /**
     * Orders Vods by produce date; both arguments are cast to Vod.
     */
    private static class MyComparator implements Serializable, Comparator {
        private static final long serialVersionUID = -1L;

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByProduceDate((Vod) lhs, (Vod) rhs);
        }

        /**
         * Dates are parsed as "yyyy.MM.dd". A null or unparsable date sorts before any parsed
         * date, and two such dates compare as equal. Each call parses both dates afresh.
         */
        private int compareByProduceDate(Vod lhs, Vod rhs) {
            // A new format is built on each call, because SimpleDateFormat keeps mutable parsing
            // state.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date first = parseDate(sdf, lhs.getProduceDate());
            Date second = parseDate(sdf, rhs.getProduceDate());
            if (first == null) {
                return second == null ? 0 : -1;
            }
            if (second == null) {
                return 1;
            }
            return first.compareTo(second);
        }

        /**
         * Returns null for a missing date, or for one that fails to parse after the error is
         * logged.
         */
        private static Date parseDate(SimpleDateFormat sdf, String date) {
            if (date == null) {
                return null;
            }
            try {
                return sdf.parse(date);
            } catch (ParseException e) {
                Logger.e("PlayerFullActivity;", e.getMessage());
                return null;
            }
        }
    }

    /**
     * Maps sourceVod's type to a playback type. A null sourceVod or type 1 or 2 gives 1, type 0
     * gives 0, and any other type gives 101; for example, type 3 returns 101, which playVod treats
     * like 0 for the history lookup.
     */
    public final int getPlaybackType() {
        int type = 1;
        if (sourceVod != null) {
            if (sourceVod.getVodtype() == 0) {
                type = 0;
            } else if (sourceVod.getVodtype() == 1 || sourceVod.getVodtype() == 2) {
                type = 1;
            } else {
                type = 101;
            }
        }
        return type;
    }

    /**
     * 选集暂停播放，统一入口
     */
    public final void selectEpisode(Vod vod, int position) {
        // Requires sitcomList to contain position; the list entry, not the vod argument, is what
        // gets played, and it is given sourceVod's type first.
        pendingVod = vod;
        sitcomIndex = position;
        if (sourceVod != null) {
            sitcomList.get(sitcomIndex).setVodtype(sourceVod.getVodtype());
        }
        if (null != viewControl) {
            // The surface, the controls and the seek bar are reset before the new episode starts.
            viewControl.stopSurface(false);
            viewControl.resetPlayControl();
        }
        playerView.updateSeekProgress(0, 0);
        playerView.hideFlowWarning();
        currentVod = sitcomList.get(sitcomIndex);
        playVod(currentVod);
    }

    /**
     * 播放vod
     *
     * @param vod 对应的节目实体
     */
    private void playVod(Vod vod) {
        if (null != vod) {
            // Looks up the download record by Vod id; a null Vod keeps the record from the
            // previous call.
            offlineInfo = offlineVodManager.getTaskByVodId(vod.getId());
        }
        playerView.setTitleClickable(false);
        // Plays locally only when a record exists with a content id, isDownloaded equals 1 and the
        // view is in offline mode; anything else falls through to online play.
        if (null != offlineInfo && null != offlineInfo.contentId && offlineInfo.isDownloaded == 1 && playerView.isOffline) {
            // 播放离线点播剧集
            if (null != vod) {
                // For playback types 0 and 101, the view control gets vod type 0 and the current
                // episode list.
                if (getPlaybackType() == 0 || getPlaybackType() == 101) {
                    MultipleViewControl control = viewControl;
                    List<Vod> sitcomList2 = sitcomList;
                    control.vodType = 0;
                    control.vodList = sitcomList2;
                    playerView.setInitStatus(vod);
                }

                // When logged in, the bookmark comes back asynchronously from the bookmark
                // controller and play starts in its callback; otherwise it is read from local
                // history and play starts at once.
                if (LoginTool.getInstance().checkLogin()) {
                    bookmarkLoader = ContentControllerFactory.createBookmarkController(new BookmarkCallback() {
                        @Override
                        public void onQueryBookmark(int position) {
                            // The position arrives in seconds and is stored in milliseconds, so 95
                            // becomes 95000.
                            bookmarkTime = position * 1000;
                            playOfflineVod(vod, bookmarkTime, offlineInfo);
                        }

                        @Override
                        public void onAddBookmarkResult(String id, boolean flag) {
                        }

                        @Override
                        public void onQueryBookmarkException(Exception e) {
                            // On failure play still starts, from whatever bookmarkTime already
                            // holds.
                            playOfflineVod(vod, bookmarkTime, offlineInfo);
                        }
                    }, this);
                    bookmarkLoader.queryBookmark(vod.getId());
                } else {
                    // History is keyed by content id for types 0 and 101 and by Vod id otherwise;
                    // a missing record or unparsable JSON keeps the previous bookmarkTime.
                    if (getPlaybackType() == 0 || getPlaybackType() == 101) {
                        BookmarkRecord record = HistoryDatabase.getInstance(this).queryHistoryByContentId(vod.getId());
                        if (null != record && null != JsonUtil.fromJson(record.bookmarkJson)) {
                            bookmarkTime = JsonUtil.fromJson(record.bookmarkJson).bookmark.getTime() * 1000;
                        }
                    } else {
                        BookmarkRecord record = HistoryDatabase.getInstance(this).queryHistoryByVodId(vod.getId());
                        if (null != record && null != JsonUtil.fromJson(record.bookmarkJson)) {
                            bookmarkTime = JsonUtil.fromJson(record.bookmarkJson).bookmark.getTime() * 1000;
                        }
                    }
                    playOfflineVod(vod, bookmarkTime, offlineInfo);
                }
            }
        } else {
            Logger.i("PlayerFullActivity;", "play online");
            // 播放在线节目
            if (null != vod) {
                // Online, a series goes through setSeriesVod with the playable's paired Vod and
                // the episode list, and a single title goes through setVod2.
                if (isSitcom) {
                    viewControl.setSeriesVod(playable.pairedVod, vod, sitcomList);
                } else {
                    viewControl.setVod2(vod);
                }
                playerView.setTitleClickable(true);
            }
        }
    }

    private void playOfflineVod(Vod vodInfo, int bookmark, DownloadRecord offlineInfo) {
        Logger.i("PlayerFullActivity;", "play offline");
        playable.vod = vodInfo;
        playable.videoType = VideoEnum.VOD;
        playable.sourceId = "offline://" + offlineInfo.contentId;
        playable.offline = true;
        playable.position = bookmark;
        viewControl.setPlayable(playable);
        playerView.setOfflineInitStatus(vodInfo);
    }

    /**
     * Sets sitcomIndex to the position of the entry whose id matches offlineVod. With duplicates
     * the last match wins, and with no match the index stays as it was; both arguments must be
     * non-null.
     */
    private void updateCurrentIndex(List<Vod> list, Vod offlineVod) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(offlineVod.getId())) {
                sitcomIndex = i;
            }
        }
    }

    //连接广播接收器
    private final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) {
                Logger.i("PlayerFullActivity;", "onReceive: intent is null return");
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager conn =
                        (ConnectivityManager) getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = conn.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    // When connected with net type 1 after a playback error, the current episode
                    // is played again and the error flag cleared; nothing else happens for this
                    // broadcast.
                    if (1 == NetWorkUtils.getCurrentNetType(activityContext) && viewControl != null
                            && viewControl.isError && currentVod != null) {
                        //处于播放错误的状态，需要重新播放当前正在播放的节目
                        playVod(currentVod);
                        playerView.showNoNetworkView(false);
                        viewControl.isError = false;
                        return;
                    }

                    // Otherwise a visible no-network view is hidden, and during online play the
                    // buy view is shown again.
                    if (playerView.isNoNetShown()) {
                        playerView.showNoNetworkView(false);
                        if (!playerView.isOffline) {
                            playerView.visibleBuyView();
                        }
                    }
                }

                network = conn.getActiveNetworkInfo();
                //无网络且已在加载时，需要显示无网视图
                if (!(network != null && network.isConnected())) {
                    // While disconnected and the view reports a load state other than 0, the
                    // no-network view is shown unless play is limited.
                    if (playerView.getLoadState() != 0) {
                        if (!viewControl.isPlayLimited) {
                            playerView.showNoNetworkView(true);
                        }
                    }
                }

                //暂停续播
                if (pendingResume && !viewControl.isPlayLimited) {
                    // Reached only once pendingResume is already true, so the broadcast delivered
                    // on registration never resumes playback.
                    viewControl.resumePlay();
                }
                // Set after the first broadcast, so each later one can resume.
                pendingResume = true;
            }
        }
    }

    /**
     * Rebuilds sitcomList from download tasks that belong to fatherId and report status 3, then
     * sorts them by sitcom number. It runs under the static lock, so calls from any instance do
     * not interleave.
     */
    private void loadDownloadedSitcoms(String fatherId) {
        synchronized (lock) {

            // Both lists start empty, so tasks from an earlier call never carry over.
            downloadTasks.clear();
            sitcomList = new ArrayList<>();
            downloadTasks.addAll(DownloadTaskManager.getInstance().getAllTasks(false));
            for (DownloadTask task : downloadTasks) {
                // Tasks with no content id, with the "NA_FATEHER_ID" father id or with a different
                // father id are skipped.
                if (null == task || null == task.mContentId) {
                    Logger.i("PlayerFullActivity;", "updateAdapter: task is null return");
                    continue;
                }

                if ("NA_FATEHER_ID".equals(task.mFatherVodId)) {
                    continue;
                }
                if (!fatherId.equals(task.mFatherVodId)) {
                    continue;
                }

                DownloadTaskManager.getDownloadManager();

                // Asks the download manager for the task's chunk status, then reads Status from
                // the first result entry.
                downloadParams = DownloadManager.getDownloadParamsJson(task.mContentId, "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\",\"DownloadedBytes\",\"CachedVideoTime\"]}");
                try {
                    JSONObject jobj1 = new JSONObject(downloadParams);
                    JSONArray jsonArray = jobj1.getJSONArray("GetChunkOptsResult");
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    int status = jsonObject.getInt("Status");
                    // Only status 3 adds the episode; every other status skips it.
                    switch (status) {
                        case 3:
                            Vod v = VodUtil.getInstance().getDownloadVod(task);

                            if (!"NA_FATEHER_ID".equals(task.mFatherVodId)) {
                                try {
                                    // A bad type or sitcom number string is logged, and the
                                    // episode is still added with whatever was set before the
                                    // failure.
                                    v.setVodtype(Integer.parseInt(task.taskType));
                                    v.setSitcomNumber(Integer.parseInt(task.taskSitcom));
                                } catch (Exception e) {
                                    Logger.e("PlayerFullActivity;", "updateAdapter, parse taskType or taskSitcom has exception:" + e.getMessage());
                                }
                                if (task.taskTime != null) {
                                    // The produce date is the task time with every hyphen removed.
                                    v.setProduceDate(task.taskTime.replace("-", ""));
                                }
                                sitcomList.add(v);
                            }
                            break;
                    }

                } catch (JSONException e) {
                    Logger.e("PlayerFullActivity;", "updateAdapter, JSONException: " + e.getMessage());
                    // A malformed response ends the whole load at once: later tasks are not read
                    // and the list stays unsorted.
                    return;
                }
            }
            // MyComparatorTwo orders the episodes by ascending sitcom number.
            Collections.sort(sitcomList, new MyComparatorTwo());
        }
    }

    /**
     * Initialised along with the instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver timeBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                Logger.i("PlayerFullActivity;", "onReceive: intent is null return");
                return;
            }

            if (null == playerView) {
                Logger.d("PlayerFullActivity;", "Plz attention, suspend, null == playerFullMultipleView");
                return;
            }
            SafeIntent myIntent = new SafeIntent(intent);
            //时间
            if (Intent.ACTION_TIME_TICK.equals(myIntent.getAction())) {
                // Formats the clock as two-digit hours and minutes in the device locale, so 9:05
                // shows as "09:05".
                String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
                playerView.setTimeText(time);
            }
            //电量
            if (Intent.ACTION_BATTERY_CHANGED.equals(myIntent.getAction())) {
                // Level and scale go to the view raw, defaulting to 0 and 100 when missing;
                // charging is true only for the charging status, not for full or unknown.
                int level = myIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = myIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                boolean charging = myIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING;
                playerView.updatePowerView(level, scale, charging);
            }
        }
    };

    /**
     * Orders Vods by ascending sitcom number, and equal numbers compare as 0.
     */
    private static class MyComparatorTwo implements Serializable, Comparator {
        private static final long serialVersionUID = -1L;

        @Override
        public int compare(Object lhs, Object rhs) {
            Vod temp1 = (Vod) lhs;
            Vod temp2 = (Vod) rhs;
            if (temp1.getSitcomNumber() < temp2.getSitcomNumber()) {
                return -1;
            } else if (temp1.getSitcomNumber() == temp2.getSitcomNumber()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    //屏幕状态广播接收器
    public final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts are ignored unless this activity is on top.
            if (!isTopActivity()) {
                Logger.i("PlayerFullActivity;", "onReceive: is not top activity return");
                return;
            }

            // Screen off stops the playback surface; screen on or unlock only records the new
            // state.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                if (null == playerView) {
                    return;
                }

                if (null != viewControl) {
                    viewControl.stopSurface(false);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)
                    || Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
            }
        }
    }

}
