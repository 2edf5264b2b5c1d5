/*
 * Lets the user pick episodes of a series from a grid and queue them for offline download at a
 * chosen definition. The episode list comes from a static cache that cacheEpisodes fills before
 * launch, and the parent Vod arrives as an ObjectContainer index in the intent. Tapping a grid
 * cell toggles its index string in position. The download button copies the selected episodes into
 * downloadVodList and sends one analytics event for each. downloadNext then asks the controller
 * for one episode's URL at a time; showDownloadUrl stores a DB record, starts a DownloadInfoTask,
 * advances currentIndex and calls downloadNext again, until finishDownload or onException resets
 * the selection state.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.controller.content.impl.VodDetailController;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.player.core.media.MediaFileSelector;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadInfoTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.view.StorageView;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ObjectContainer;
import com.huawei.videocloud.util.StorageUtil;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class VodDownloadEpisodeActivity extends BaseActivity implements View.OnClickListener, VodDetailCallback
{
    
    /**
     * Intent extra key for the ObjectContainer index of the parent Vod; launch writes it and
     * onCreate reads it back.
     */
    private static final String KEY_DATA = "VodDownloadEpisode";
    
    private static final String TAG = " VodDownloadEpisodeActivity";
    
    /**
     * Static, so it outlives any one activity instance; onCreate copies it into mdatas only when
     * it is non-empty, so an earlier list stays in use until clearCachedEpisodes or cacheEpisodes
     * replaces it.
     */
    private static List<Vod> cachedEpisodes = new ArrayList<Vod>();
    
    /**
     * Kept equal to position.size() by the grid click handler; the download button uses it both as
     * its "(n)" label and as the guard against an empty selection.
     */
    int selectedCount = 0;
    
    /**
     * Episodes shown in the grid; a grid position is an index into this list, and episode number
     * is index + 1.
     */
    List<Vod> mdatas = new ArrayList<Vod>();
    
    /**
     * Parent series; its name becomes the title, and its picture supplies the task title and any
     * missing poster in showDownloadUrl.
     */
    private Vod vod;
    
    private GridView gv;
    
    /**
     * Results of loadVodDownloadUrl come back through showDownloadUrl on success or onException on
     * failure.
     */
    private VodDetailController presenter;
    
    private TextView superDefinition;
    
    private TextView highDefinition;
    
    private TextView standardDefinition;
    
    private TextView commonDefinition;
    
    private RelativeLayout backLayout;
    
    private View statusBarView;
    
    /** 当前清晰度 */
    private int    defStatus;
    
    /** 当前json串下载url */
    private String downloadUrl = null;
    
    /** 当前选中的清晰度码率 */
    int    downloadRate;
    
    private TextView titleView;
    
    /**
     * Episodes waiting for a URL request, filled by the download button and walked by downloadNext
     * through currentIndex.
     */
    ArrayList<Vod> downloadVodList = new ArrayList<Vod>();
    
    /**
     * 保存选择的位置
     */
    ArrayList<String> position = new ArrayList<String>();
    
    /**
     * Holds its own copies of the episode list and the selection, so it must be told about
     * selection changes through updateSelection.
     */
    EpisodeAdapter adapter;
    
    private StorageView downloadStorageView;
    
    /**
     * Taken from the intent at start, then overwritten by downloadNext before each URL request so
     * showDownloadUrl can copy it into the task.
     */
    private boolean isPreDownload;
    
    LoadingProgressDialog loadingDialog;
    
    /**
     * Vod ids that have a record that is not yet downloaded; the grid shows the download badge for
     * these.
     */
    private List<String> notLoadedCache;
    
    /**
     * Vod ids whose download has finished; the grid shows the success badge for these.
     */
    private List<String> loadedCache;
    
    private Button seletedButton;
    
    private RelativeLayout generalRelativelayout;
    
    TaskDBHelper downloadDatabase;
    
    /**
     * Holds the parent Vod's name, set in onCreate and used as the title text and as the event
     * video title.
     */
    String definition;
    
    /**
     * From the "totalTime" extra; sent as the duration in each download analytics event.
     */
    int totalTime;
    
    String curLanguage;
    
    /**
     * Quality label derived from downloadRate when the download starts: 300 gives "SD", 600 "HD",
     * 900 "UHD", any other rate an empty string.
     */
    String difinitionName;
    
    String vodName;
    
    
    @Override
    protected void setTranslucentStatus(boolean setTranslucent){
        // The base class handles the status bar first, then the placeholder view below it is
        // adjusted to match.
        super.setTranslucentStatus(setTranslucent);
        ViewUtils.compatibleTranslucentStatus(statusBarView);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_download_episodes);
        backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        loadingDialog = new LoadingProgressDialog(this);
        statusBarView = findViewById(R.id.system_status_bar);
        seletedButton = (Button) findViewById(R.id.download_num);
        
        // The button background depends on the active skin; the dark skin has its own drawable.
        if (AppUtils.isTelnorDarkSkin()) {
            seletedButton.setBackground(SkinCompatResources.getDrawable(App.getContext(), R.mipmap.doawnload_n_telnor_dark));
        } else {
            seletedButton.setBackground(SkinCompatResources.getDrawable(App.getContext(), R.mipmap.doawnload_n));
        }
        
        seletedButton.setText(getString(R.string.m_detail_download_now));
        gv = ((GridView) findViewById(R.id.gv));
        presenter = ContentControllerFactory.getVodDetailController(this, this);
        superDefinition = (TextView) findViewById(R.id.super_definition);
        highDefinition = (TextView) findViewById(R.id.high_definition);
        standardDefinition = (TextView) findViewById(R.id.standard_definition);
        commonDefinition = (TextView) findViewById(R.id.general_definition);
        
        downloadStorageView = (StorageView) findViewById(R.id.download_progress);
        generalRelativelayout = (RelativeLayout) findViewById(R.id.general_relativelayout);
        
        // The fourth, general-definition option and its row appear only when PackageUtil.isTelnor
        // is true; the other three options are always shown.
        if (PackageUtil.isTelnor())
        {
            commonDefinition.setVisibility(View.VISIBLE);
            generalRelativelayout.setVisibility(View.VISIBLE);
        }
        else
        {
            commonDefinition.setVisibility(View.GONE);
            generalRelativelayout.setVisibility(View.GONE);
        }
        
        backLayout.setOnClickListener(this);
        superDefinition.setOnClickListener(this);
        highDefinition.setOnClickListener(this);
        standardDefinition.setOnClickListener(this);
        commonDefinition.setOnClickListener(this);
        downloadStorageView.setOnClickListener(this);
        
        Intent intent = getIntent();
        if (intent == null)
        {
            Logger.w(TAG, "getIntentFromActivity intent is null, return.");
        }
        else
        {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            isPreDownload = safeIntent.getBooleanExtra("isPreDownload", false);
            // The index is read from the plain intent and resolved through ObjectContainer; vod
            // can be null here, which the check below guards.
            long vodIndex = intent.getLongExtra(KEY_DATA, 0);
            vod = ObjectContainer.get(vodIndex, Vod.class);
            totalTime=safeIntent.getIntExtra("totalTime",0);
            curLanguage = safeIntent.getStringExtra("curLanguage");
            vodName = safeIntent.getStringExtra("categoryName");
            // An empty cache leaves mdatas empty, so the grid shows no episodes.
            if (!ArrayUtils.isEmpty(cachedEpisodes))
            {
                mdatas.clear();
                mdatas.addAll(cachedEpisodes);
            }
            if (vod != null)
            {
                definition = vod.getName();
                titleView.setText(definition);
            }
        }
        
        // Badge id lists are loaded before the adapter is built so the first draw already shows
        // download states.
        downloadDatabase = TaskDBHelper.getInstance(App.getContext());
        notLoadedCache = downloadDatabase.getNotDownloadedVodIds();
        loadedCache = downloadDatabase.getDownloadedVodIds();
        // The adapter copies mdatas here, so later changes to mdatas do not reach the grid.
        adapter = new EpisodeAdapter(this, mdatas, position);
        // Saved definition, default 0; passing isInit true makes setDefinition apply it even
        // though defStatus already equals it.
        defStatus = PreferenceHelper.getInt("cacheDefinition", 0);
        setDefinition(defStatus, true);
        
        gv.setAdapter(adapter);
        // The default highlight is made transparent because selection is shown by text color
        // instead.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cid, long id){
                final Vod vod = mdatas.get(cid);
                
                // An episode with any task record, whether downloading or done, cannot be selected
                // again.
                if (downloadDatabase.hasVodTaskRecord(vod.getId()))
                {
                    ToastUtil.showToast(VodDownloadEpisodeActivity.this, getString(R.string.m_detail_arleadydownload));
                    return;
                }
                
                // Toggles the position string; tapping cell 4 adds "4" and raises the count, and
                // tapping it again removes "4" and lowers the count.
                if (position.contains(String.valueOf(cid)))
                {
                    position.remove(String.valueOf(cid));
                    selectedCount -= 1;
                }
                else
                {
                    selectedCount += 1;
                    position.add(String.valueOf(cid));
                }
                
                // 根据点击字体change
                adapter.updateSelection(position);
                
                // Redraws the cells so the new selection colors appear.
                adapter.notifyDataSetChanged();
                // With three cells selected the label reads the download text followed by " (3)";
                // with none it shows the plain text.
                if (0 != selectedCount)
                {
                    seletedButton.setText(getString(R.string.m_detail_download_now) + " (" + selectedCount + ")");
                }
                else
                {
                    seletedButton.setText(getString(R.string.m_detail_download_now));
                }
                
            }
        });
        
        seletedButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v){
                // Nothing is selected, so no request chain is started.
                if (selectedCount == 0)
                {
                    Logger.w(TAG, "onClick: clickNum is 0 ,return");
                    return;
                }
                
                // Without a network only a toast is shown; the selection is kept so the user can
                // retry.
                if (!NetWorkUtils.isNetworkAvailable(VodDownloadEpisodeActivity.this))
                {
                    // 网络错误
                    ToastUtil.showToast(VodDownloadEpisodeActivity.this, getString(R.string.m_network_error));
                }
                else
                {
                    // The dialog is made non-cancelable and stays up until finishDownload or
                    // onException dismisses it.
                    if (loadingDialog != null && !loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                        loadingDialog.setCancelable(false);
                    }
                    difinitionName = downloadRate == 300 ? "SD" : downloadRate == 600 ? "HD" : downloadRate == 900 ? "UHD" : "";
                    
                    // Walks the selection in tap order, since position keeps insertion order; the
                    // queue and the events follow that same order.
                    for (int i = 0; i < position.size(); i++)
                    {
                        FacebookLoggerEvent loggerEvent=new FacebookLoggerEvent();
                        loggerEvent.setEventName("Download");
                        loggerEvent.setVideoTitle(definition);
                        loggerEvent.setCategoryName(vodName);
                        loggerEvent.setDuration(totalTime);
                        // Position strings are zero-based, so "4" is logged as episode 5.
                        loggerEvent.setEpisodesNumber(MathUtils.parseInt(position.get(i))+1);
                        loggerEvent.setLanguage(curLanguage);
                        loggerEvent.setVideoQuality(difinitionName);
                        
                        FacebookLoggerManager.getManager().sendEvent(loggerEvent);
                        Vod bean = mdatas.get(MathUtils.parseInt(position.get(i)));
                        downloadVodList.add(bean);
                        
                        // A per-episode flag keyed by vod id records the storage target: false by
                        // default, true only when the card-storage preference is set and an SD
                        // card is present.
                        PreferenceHelper.putBoolean(bean.getId(), false);
                        // 设置的存储地址
                        boolean isCardStorage = PreferenceHelper.getBoolean("saveStoragePath");
                        if (isCardStorage && StorageUtil.hasSdCard(App.getContext()))
                        {
                            PreferenceHelper.putBoolean(bean.getId(), true);
                        }
                        
                    }
                    // Starts the chain at currentIndex 0 with isPredown false, so finishDownload
                    // will show the added-to-download toast.
                    downloadNext(false);
                    
                }
            }
        });
        
    }
    
    
    @Override
    protected void onResume(){
        super.onResume();
        // Storage figures are refreshed each time the screen returns; any exception is only
        // logged.
        if (null != downloadStorageView)
        {
            try
            {
                downloadStorageView.refreshStorage(this);
            }
            catch (Exception e)
            {
                Logger.e(TAG, e.getMessage());
            }
        }
        // Badge lists are reloaded from the database so the grid matches the current task records
        // when the screen comes back.
        if (adapter != null)
        {
            notLoadedCache = downloadDatabase.getNotDownloadedVodIds();
            loadedCache = downloadDatabase.getDownloadedVodIds();
            adapter.updateSelection(position);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Index in downloadVodList of the episode whose URL is being requested; finishDownload and
     * onException reset it to 0.
     */
    private int currentIndex;
    
    // 当前在添加的项目
    private Vod currentVod;
    
    
    /**
     * Handles one queued episode per call: it either sends an asynchronous URL request and lets
     * showDownloadUrl continue the chain, or it skips the episode and recurses, or it ends the
     * chain.
     */
    private void downloadNext(boolean isPredown){
        
        // The chain ends when the queue is empty or every queued entry has been handled.
        if (downloadVodList.isEmpty() || currentIndex >= downloadVodList.size())
        {
            // 清空此时下载的信息
            finishDownload(isPredown);
        }
        else
        {
            currentVod = downloadVodList.get(currentIndex);
            
            String id = currentVod.getId();
            // currentVod.getType() is passed as the second argument of the URL request.
            String fatherVodId = currentVod.getType();
            String mFileId = null;
            
            List<VodMediaFile> mediaFileList = currentVod.getMediaFiles();
            MediaFileSelector.getInstance();
            // MediaFileSelector chooses which of the episode's media files to download; its id is
            // sent with the request.
            VodMediaFile mediaFile = MediaFileSelector.pickDownloadFile(mediaFileList);
            
            // When MediaFileSelector finds no media file, no URL request is sent for this episode.
            // currentIndex is advanced and the chain moves on to the next episode.
            if (mediaFile != null)
            {
                // Stored in the field because the result arrives later in showDownloadUrl, which
                // reads the flag from there.
                isPreDownload = isPredown;
                mFileId = mediaFile.getId();
                // Asynchronous; control returns here at once, and the next step happens in
                // showDownloadUrl or onException.
                presenter.loadVodDownloadUrl(id, fatherVodId, mFileId);
            }
            else
            {
                currentIndex++;
                downloadNext(isPredown);
            }
        }
    }
    
    
    /**
     * 点击进入
     */
    public static void launch(Context context, Vod vod,boolean bo,String category,int time,String language){
        // The Vod is passed as an ObjectContainer index rather than as an extra, and bo becomes
        // the isPreDownload extra.
        Intent intent = new Intent(context, VodDownloadEpisodeActivity.class);
        long i = ObjectContainer.push(vod);
        intent.putExtra(KEY_DATA, i);
        intent.putExtra("isPreDownload", bo);
        intent.putExtra("totalTime", time);
        intent.putExtra("curLanguage", language);
        intent.putExtra("categoryName", category);
        context.startActivity(intent);
    }
    
    /**
     * Meant to be called before launch; a null or empty list is ignored, so the previous cache
     * stays in place.
     */
    public static void cacheEpisodes(List<Vod> episodes){
        
        if (!ArrayUtils.isEmpty(episodes))
        {
            cachedEpisodes.clear();
            cachedEpisodes.addAll(episodes);
        }
        
    }
    
    
    /**
     * After this, a new instance starts with an empty grid until cacheEpisodes is called again.
     */
    public static void clearCachedEpisodes(){
        cachedEpisodes.clear();
    }
    
    /**
     * Grid adapter that labels each cell with its 1-based episode number, badges it from the
     * download id lists, and colors selected cells.
     */
    final class EpisodeAdapter extends BaseAdapter {
        
        private Context context;
        
        private List<Vod> datas = new ArrayList<Vod>();
        
        private List<String> selectionPosition = new ArrayList<String>();
        
        /**
         * Both lists are copied, so changes to the caller's lists are not seen until
         * updateSelection is called.
         */
        private EpisodeAdapter(Context context, List<Vod> data, List<String> selection){
            this.context = context;
            if (!ArrayUtils.isEmpty(data))
            {
                datas.addAll(data);
            }
            if (!ArrayUtils.isEmpty(selection))
            {
                selectionPosition.addAll(selection);
            }
            
        }
        
        /**
         * A null argument leaves the current selection unchanged, and an empty list clears it.
         */
        public void updateSelection(List<String> selection){
            
            if (selection != null)
            {
                selectionPosition.clear();
                if (selection.size() > 0)
                {
                    selectionPosition.addAll(selection);
                }
            }
        }
        
        public final int getCount(){
            return datas.size();
        }
        
        /**
         * Returns the position itself rather than the Vod.
         */
        public final Object getItem(int i){
            return i;
        }
        
        public final long getItemId(int i){
            return i;
        }
        
        /**
         * Reuses convertView and its ViewHolder when possible; every call resets text, badge and
         * color so a recycled cell keeps nothing from its previous position.
         */
        public final View getView(int pos, View convertView, ViewGroup par){
            ViewHolder holder = null;
            if (null == convertView)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.download_item, null);
                holder.bt = (TextView) convertView.findViewById(R.id.episod);
                holder.startDownload = (ImageView) convertView.findViewById(R.id.ep_loaded);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The not-downloaded list is checked first, so an id found in both lists shows the
            // download badge.
            Vod v = datas.get(pos);
            // Position 0 is labelled "1".
            holder.bt.setText(pos + 1 + "");
            
            //显示正在下载 & 下载完成标识icon
            if (notLoadedCache != null && notLoadedCache.contains(v.getId()))
            {
                holder.startDownload.setVisibility(View.VISIBLE);
                holder.startDownload.setBackgroundResource(R.mipmap.download);
            }
            else if (loadedCache != null && loadedCache.contains(v.getId()))
            {
                holder.startDownload.setVisibility(View.VISIBLE);
                holder.startDownload.setBackgroundResource(R.mipmap.success);
            }
            else
            {
                holder.startDownload.setVisibility(View.INVISIBLE);
            }
            
            // Matches on the position string, the same form the click handler stores.
            if (selectionPosition.contains(String.valueOf(pos)))
            {
                holder.bt.setTextColor(SkinCompatResources.getColor(getApplicationContext(), R.color.download_tvSeries_color));
            }
            else
            {
                holder.bt.setTextColor(SkinCompatResources.getColor(getApplicationContext(), R.color.c2));
            }
            return convertView;
        }
        
        final class ViewHolder {
            TextView bt = null;
            
            ImageView startDownload = null;
            
        }
    }
    
    
    /**
     * Runs for each URL the controller returns: it builds the task description, inserts a
     * not-downloaded DB record, starts DownloadInfoTask, then moves on to the next queued episode.
     */
    @Override
    public void showDownloadUrl(String url){
        downloadUrl = url;
        // currentVod is the episode that downloadNext requested, so this callback relies on
        // requests being handled one at a time.
        final DownloadTask task = new DownloadTask(null, currentVod.getName());
        task.mVodId = currentVod.getId();
        task.taskSize = 0;
        boolean isPredown = isPreDownload;
        task.isPreDownload = isPredown;
        task.isReallyData = "1";
        
        // The first father entry is cast to Sitcom for its name and id; without a father list,
        // fixed placeholder strings are used.
        if (!ArrayUtils.isEmpty(currentVod.getFatherVodList()))
        {
            Sitcom fatherVod = (Sitcom) currentVod.getFatherVodList().get(0);
            if (fatherVod != null)
            {
                task.mFatherVodName = fatherVod.getName();
                task.mFatherVodId = fatherVod.getVodid();
            }
        }
        else
        {
            task.mFatherVodName = "NA_FATEHER_NAME";
            task.mFatherVodId = "NA_FATEHER_ID";
        }
        // The task title comes from the parent's picture, and the episode picture takes the
        // parent's title and, when it has none, the parent's poster.
        if(vod!=null && vod.getPicture()!=null){
            task.title = vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
            if(currentVod.getPicture() !=null){
                currentVod.getPicture().setTitle(vod.getPicture().getTitle());
                if(currentVod.getPicture().getPoster() ==null){
                    currentVod.getPicture().setPoster(vod.getPicture().getPoster());
                }
            }
        }
        Vod v = null;
        int index = 0;
        // Finds the episode's 1-based number in mdatas: a match at index 2 gives "3", and no match
        // leaves "0".
        for (int i = 0; i < mdatas.size(); i++)
        {
            v = mdatas.get(i);
            if (v == null)
            {
                Logger.d(TAG, "showDownloadUrl: vod is null return");
            }
            else if (currentVod.getId().equals(v.getId()))
            {
                index = i + 1;
                break;
            }
        }
        task.taskSitcom = index + "";
        task.taskType = "1";
        task.taskTime = currentVod.getProduceDate();
        
        // The record starts not downloaded, with size "0". It is inserted before DownloadInfoTask
        // runs, so hasVodTaskRecord already blocks this episode from being picked again.
        DownloadRecord vodTask = new DownloadRecord();
        vodTask.vodId = currentVod.getId();
        vodTask.serializableStr = JsonUtil.toJson(task);
        vodTask.isDownloaded = 0;
        vodTask.downloadSize = "0";
        vodTask.downloadUrl = downloadUrl;
        vodTask.downloadDefinition = downloadRate;
        vodTask.downloadIsAuto = 0;
        TaskDBHelper.getInstance(VodDownloadEpisodeActivity.this).insertTask(vodTask);
        
        // DownloadInfoTask gets the URL, the selected rate and the episode; the chain continues
        // without waiting for it.
        DownloadInfoTask dt = new DownloadInfoTask(VodDownloadEpisodeActivity.this, url, downloadRate, currentVod);
        dt.execute("");
        // Advancing before the recursive call makes the next call handle the following queued
        // episode or end the chain.
        currentIndex++;
        downloadNext(isPreDownload);
        
    }
    
    
    @Override
    public void showSitcomList(List<Vod> sitcoms){
        
    }


    @Override
    public void showSeasonSitcomList(List<Vod> sitcoms) {

    }


    @Override
    public void showRecmVod(List<Vod> recommendVods, int type) {

    }
    
    
    /**
     * Ends the chain on a failed URL request: the queue and selection are cleared, so later queued
     * episodes are not requested, while records already inserted stay; unlike finishDownload it
     * shows no toast and does not refresh storage.
     */
    @Override
    public void onException(String error){
        if (downloadVodList == null || adapter == null)
        {
            return;
        }
        
        downloadVodList.clear();
        selectedCount = 0;
        currentIndex = 0;
        position.clear();
        seletedButton.setTextColor(SkinCompatResources.getColor(this, R.color.def_white_color));
        seletedButton.setText(getString(R.string.m_detail_download_now));
        dismissLoading();
        
        notLoadedCache = downloadDatabase.getNotDownloadedVodIds();
        loadedCache = downloadDatabase.getDownloadedVodIds();
        adapter.updateSelection(position);
        adapter.notifyDataSetChanged();
    }
    
    
    @Override
    public void onClick(View v){
        // Definition options map to levels: standard 0, high 1, super 2, general 3.
        switch (v.getId())
        {
            case R.id.common_back_layout:
                // 返回
                finish();
                break;
            case R.id.super_definition:
                setDefinition(2, false);
                break;
            case R.id.high_definition:
                setDefinition(1, false);
                break;
            case R.id.standard_definition:
                setDefinition(0, false);
                break;
            case R.id.general_definition:
                setDefinition(3, false);
                break;
            // Tapping the storage bar opens the download manager screen.
            case R.id.download_progress:
                // 点击存储条的
                Intent intent = new Intent(VodDownloadEpisodeActivity.this, DownloadActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            
        }
    }
    
    
    /** 设置清晰度颜色和码率 */
    private void setDefinition(int defItemId, boolean isInit){
        
        // Tapping the definition already in use does nothing, except on the initial call.
        if (defStatus == defItemId && !isInit)
        {
            Logger.d(TAG, "setColor: definitionLevel = level and isInit is false return");
            return;
        }
        
        // On the initial call defStatus keeps the value loaded from preferences.
        if (!isInit)
        {
            defStatus = defItemId;
        }
        // VodUtil updates the four option views and returns the rate for the level; -1 leaves the
        // previous downloadRate in place.
        int mediaRate = VodUtil.getInstance().setDownloadClarity(this, defStatus, isInit, superDefinition, highDefinition,
                standardDefinition, commonDefinition);
        
        if (-1 != mediaRate)
        {
            downloadRate = mediaRate;
        }
        
    }
    
    /** 取消进度条 */
    private void dismissLoading(){
        // Dismisses only when the dialog is showing, so it is harmless when called after the
        // dialog has closed.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }
    
    
    /**
     * Resets the selection state after the last queued episode, toasts only for a user-started
     * download, then reloads the badge lists and the storage bar.
     */
    private void finishDownload(boolean isPredown){
        downloadVodList.clear();
        selectedCount = 0;
        currentIndex = 0;
        position.clear();
        seletedButton.setTextColor(SkinCompatResources.getColor(this, R.color.def_white_color));
        seletedButton.setText(getString(R.string.m_detail_download_now));
        dismissLoading();
        if (!isPredown)
        {
            ToastUtil.showToast(this, getString(R.string.m_detail_add_to_download));
        }
        
        notLoadedCache = downloadDatabase.getNotDownloadedVodIds();
        loadedCache = downloadDatabase.getDownloadedVodIds();
        
        adapter.updateSelection(position);
        
        adapter.notifyDataSetChanged();
        
        if (downloadStorageView == null)
        {
            return;
        }
        try
        {
            downloadStorageView.refreshStorage(this);
        }
        catch (Exception e)
        {
            Logger.e(TAG, new StringBuilder().append(e.toString()).toString());
        }
    }
    
    /**
     * Screen name reported to analytics.
     */
    @Override
    protected String googleAnalyticScreenName() {
        return "download_select";
    }
}
