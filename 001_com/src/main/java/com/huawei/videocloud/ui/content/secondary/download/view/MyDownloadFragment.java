/*
 * Shows the user's downloads as a list with a storage bar, bottom buttons and a loading dialog,
 * and lets the user filter by collection, select and delete records, and start or pause every task
 * at once. onViewCreated registers media and task-update receivers, starts DownloadDataLoader on a
 * background thread and polls with message 110 until that loader sets dataLoaded; then
 * RefreshTimerTask calls updateAdapter every second. Each refresh rebuilds the shared record lists
 * from downloadTasks through VodUtil and pushes them into the adapter. Bulk start, pause and
 * delete run as DownloadActionTask on new threads, and message 101 hides the dialog they show.
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.download.DownloadManager;
import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.R;
import com.huawei.vc.telenor.service.DownloadNotificationService;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.secondary.download.adapter.DownloadedTaskAdapter;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTaskParam;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import skin.support.content.res.SkinCompatResources;

/**
 * 
 * 我的下载页面
 */
public final class MyDownloadFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * tag
     */
    private static final String TAG = "MyDownloadFragment";
    
    /**
     * 选中列表
     */
    private List<DownloadRecord> selectedItems = new ArrayList<DownloadRecord>();
    
    /**
     * downloadTasks
     */
    private List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
    
    /**
     * Filled by VodUtil.updateDownloadData on each refresh; message 8 copies it wholesale into
     * selectedItems.
     */
    private List<DownloadRecord> pendingItems = new ArrayList<DownloadRecord>();
    
    /**
     * Cleared and refilled with the other record lists on every refresh, then handed to the
     * adapter.
     */
    private List<DownloadRecord> waitingItems = new ArrayList<DownloadRecord>();
    
    /**
     * Also the whole set that is selected or deselected when a selection message carries arg1 11.
     */
    private List<DownloadRecord> pausedItems = new ArrayList<DownloadRecord>();
    
    /**
     * All records from the latest refresh; collection filtering and collection selection scan it
     * by fatherVodName.
     */
    private List<DownloadRecord> allItems = new ArrayList<DownloadRecord>();
    
    /**
     * 过滤列表
     */
    private List<DownloadRecord> filteredItems = new ArrayList<DownloadRecord>();
    
    /**
     * 临时列表
     */
    private List<DownloadRecord> tempItems = new ArrayList<DownloadRecord>();
    
    /**
     * rootView
     */
    private View rootView;
    
    /**
     * contentView
     */
    private View contentView;
    
    /**
     * selectAllButton
     */
    private Button selectAllButton;
    
    /**
     * buttonParentLayout
     */
    private RelativeLayout buttonParentLayout;
    
    /**
     * deleteButton
     */
    private Button deleteButton;
    
    /**
     * noDataLayout
     */
    private RelativeLayout noDataLayout;
    
    /**
     * adapter
     */
    private DownloadedTaskAdapter adapter;
    
    /**
     * list
     */
    private ListView downloadList;
    
    /**
     * 存储View
     */
    private StorageView storageView;
    
    /**
     * Created in onViewCreated and null before that, which is why showLoading and hideLoading
     * check it.
     */
    private LoadingProgressDialog loadingDialog;
    
    /**
     * 刷新定时器
     */
    private Timer refreshTimer;
    
    /**
     * 刷新任务
     */
    private TimerTask refreshTask;

    /**
     * Supplied by storageView; registered on the activity in onViewCreated and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver sdChangeReceiver;

    // button text.
    private String deleteButtonText;

    /**
     * Reaches the adapter only in the first updateData call in onViewCreated; later refreshes
     * reuse the adapter's own view type.
     */
    public String sortOrder;

    /**
     * Overwritten on every updateAdapter run with the adapter's keyword, or "" when that is empty.
     */
    public String keyword;

    /**
     * Bulk download work run on a new plain thread from onClick or deleteSelected. The String
     * constructor always sets action 911 and keeps the delete JSON; the int constructor is used
     * with 912 and 913.
     */
    private final class DownloadActionTask implements Runnable {
        private int action;
        private String delString;

        public DownloadActionTask(String string) {
            action = 911;
            delString = string;
        }

        public DownloadActionTask(int action) {
            this.action = action;
        }

        @Override
        public void run() {
            switch (action) {
                // 删除选中任务
                case 911:
                    if (TextUtils.isEmpty(delString)) {
                        Logger.d(TAG, "run: delString is empty return");
                        return;
                    }
                    // delString is the JSON built by deleteSelected, e.g.
                    // {"DeleteSeries":["a","b"]} for two selected records; afterwards the list is
                    // rebuilt through updateAdapter.
                    DownloadManager downloadManager = DownloadTaskManager.getDownloadManager();
                    // 删除任务
                    downloadManager.deleteDownload(delString);
                    if (MyDownloadFragment.this.adapter != null) {
                        MyDownloadFragment.this.updateAdapter();
                    } else {
                        MyDownloadFragment.this.updateAdapter();
                    }
                    break;
                
                // 全部暂停
                case 913:
                    // With nothing to pause, the dialog shown by onClick has to be closed here, or
                    // back stays disabled because backEnabled is still false.
                    if (ArrayUtils.isEmpty(MyDownloadFragment.this.downloadTasks)) {
                        Logger.d(TAG, "run: mList is empty return");
                        MyDownloadFragment.this.hideLoading();
                        return;
                    }
                    // Iterates a snapshot, since updateDownloadView clears and refills
                    // downloadTasks on the UI thread while this loop may run.
                    List<DownloadTask> taskList = new ArrayList<DownloadTask>();
                    taskList.addAll(MyDownloadFragment.this.downloadTasks);
                    for (int i = 0; i < taskList.size(); i++) {
                        DownloadTaskManager.getDownloadManager().pauseDownload(taskList.get(i).mContentId);
                        // Pauses in batches of ten with a 200 ms sleep after each batch; for 25
                        // tasks it sleeps after the 10th and the 20th call only.
                        if ((i + 1) % 10 == 0) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                               Logger.e(TAG, e.getMessage());
                            }
                        }
                    }
                    // The dialog is hidden two seconds later by message 101, which also redraws
                    // the list.
                    MyDownloadFragment.this.handler.sendEmptyMessageDelayed(101, 2000);
                    break;

                // 全部开始
                case 912:
                    if (ArrayUtils.isEmpty(MyDownloadFragment.this.downloadTasks)) {
                        MyDownloadFragment.this.hideLoading();
                        Logger.d(TAG, "run: mList is empty return");
                        return;
                    }
                    // 先拿全部的downloadContentId然后resumeDown
                    List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
                    downloadTaskList.addAll(MyDownloadFragment.this.downloadTasks);
                    for (DownloadTask task : downloadTaskList) {
                        DownloadTaskManager.getDownloadManager().resumeDownload(task.mContentId);
                    }

                    // 状态为0或2的任务再单独pause然后resume
                    for (DownloadTask task : DownloadTaskManager.getInstance().getAllTasks(true)) {

                        // The state is read right after the resume calls above; this second pass
                        // walks getAllTasks(true), a list fetched separately from the snapshot.
                        String paramDownloadState = DownloadTaskManager.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE,
                                task.mContentId);
                        if ("0".equals(paramDownloadState) || "2".equals(paramDownloadState)) {
                            DownloadTaskManager.getDownloadManager().pauseDownload(task.mContentId);
                            DownloadTaskManager.getDownloadManager().resumeDownload(task.mContentId);
                        }
                    }
                    Logger.d(TAG, "MSG_ALL_START, start DownloadNotificationService");
                    try {
                        // getActivity may be null if the fragment detached while this thread ran;
                        // the service is then not started.
                        Context activity = MyDownloadFragment.this.getActivity();
                        if (activity != null) {
                            activity.startService(new Intent(activity, DownloadNotificationService.class));
                        }
                    } catch (IllegalStateException e) {
                        Logger.e(TAG, "startService, IllegalStateException:" + e);
                    }
                    MyDownloadFragment.this.handler.sendEmptyMessageDelayed(101, 2000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载handler
     */
    private ViewHandler handler = new ViewHandler() {

        // Messages come from this fragment's own delayed posts and from DownloadedTaskAdapter,
        // which receives this handler in onViewCreated. Codes 0 and 1 change selectedItems and
        // then refresh the buttons; several others only rebuild the list.
        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "msg.what is " + msg.what);
            switch (msg.what) {
                // 更新存储信息
                case 10:
                    // Message 10 refreshes only the storage bar; an exception is logged, so a
                    // failing storage query does not break message handling.
                    if (MyDownloadFragment.this.storageView != null) {
                        try {
                            MyDownloadFragment.this.storageView.updateStorage(MyDownloadFragment.this.getActivity());
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        }
                    }
                    break;
                case 2:
                    MyDownloadFragment.this.updateAdapter();
                    break;
                case 8:
                    // Message 8 replaces the selection with pendingItems instead of adding to it.
                    MyDownloadFragment.this.selectedItems.clear();
                    MyDownloadFragment.this.selectedItems.addAll(MyDownloadFragment.this.pendingItems);
                    MyDownloadFragment.this.refreshButtons();
                    break;
                case 3:
                    MyDownloadFragment.this.updateAdapter();
                    break;
                case 102:
                    MyDownloadFragment.this.updateAdapter();
                    break;
                case 9:
                    MyDownloadFragment.this.refreshButtons();
                    break;
                // 按合集筛选
                case 100:
                    // msg.obj is the collection (series) name; String.valueOf turns a null obj into
                    // "null" rather than throwing.
                    String url = String.valueOf(msg.obj);
                    // Example: with records of series A, A and B and msg.obj "A", filteredItems
                    // ends up holding the two A records and the title becomes "A".
                    MyDownloadFragment.this.filteredItems.clear();
                    DownloadRecord item;
                    for (Iterator<DownloadRecord> it = MyDownloadFragment.this.allItems.iterator(); it.hasNext();) {
                        item = it.next();
                        // item.fatherVodName must not be null, because equals is called on it.
                        if (item.fatherVodName.equals(url)) {
                            MyDownloadFragment.this.filteredItems.add(item);
                        }
                    }
                    ((DownloadActivity) MyDownloadFragment.this.getActivity()).setTitleText(url);
                    MyDownloadFragment.this.updateAdapter();
                    break;
                // 加入选中
                case 0:
                    // arg1 11 selects every paused item; 13 and 14 select one item, or a whole
                    // collection when its name equals its fatherVodName.
                    int action1 = msg.arg1;
                    // msg.obj must be a DownloadRecord; for arg1 13 or 14 it must also be
                    // non-null, since name.equals is called on it.
                    DownloadRecord pauseItem = (DownloadRecord) msg.obj;
                    // Arg1 11 with an empty pausedItems, or any arg1 other than 11, 13 and 14,
                    // adds nothing, yet the buttons are still refreshed below.
                    if (11 == action1
                            && !ArrayUtils.isEmpty(MyDownloadFragment.this.pausedItems)) {
                        MyDownloadFragment.this.selectedItems.addAll(MyDownloadFragment.this.pausedItems);
                    } else if (13 == action1
                            || 14 == action1) {
                        // A record whose name equals its fatherVodName stands for a collection;
                        // every record of that series gets selected.
                        if (pauseItem.name.equals(pauseItem.fatherVodName)) {
                            // 合集展开子任务
                            List<DownloadRecord> history = new ArrayList<DownloadRecord>();
                            Iterator<DownloadRecord> iterator = MyDownloadFragment.this.allItems.iterator();
                            while (iterator.hasNext()) {
                                DownloadRecord record = iterator.next();
                                if (record.fatherVodName.equals(pauseItem.fatherVodName)) {
                                    history.add(record);
                                }
                            }
                            // Example: selecting the header of series S with three episodes adds
                            // those three records, plus the header itself when it is in allItems
                            // with fatherVodName S.
                            MyDownloadFragment.this.selectedItems.addAll(history);
                        } else {
                            MyDownloadFragment.this.selectedItems.add(pauseItem);
                        }
                    }
                    MyDownloadFragment.this.refreshButtons();
                    break;
                // 取消选中
                case 1:
                    int action2 = msg.arg1;
                    DownloadRecord removeItem = (DownloadRecord) msg.obj;
                    // Deselection mirrors selection: arg1 11 removes each paused record, 13 or 14
                    // removes one record or a whole series, all matched by contentId in
                    // removeItem.
                    if (11 == action2
                            && !ArrayUtils.isEmpty(MyDownloadFragment.this.pausedItems)) {
                        Iterator<DownloadRecord> iterator = MyDownloadFragment.this.pausedItems.iterator();
                        while (iterator.hasNext()) {
                            DownloadRecord record = iterator.next();
                            MyDownloadFragment.this.removeItem(record);
                        }
                    } else if (13 == action2
                            || 14 == action2) {
                        if (removeItem.name.equals(removeItem.fatherVodName)) {
                            // 合集展开子任务
                            MyDownloadFragment.this.tempItems.clear();
                            Iterator<DownloadRecord> iterator = MyDownloadFragment.this.allItems.iterator();
                            while (iterator.hasNext()) {
                                DownloadRecord record = iterator.next();
                                if (record.fatherVodName.equals(removeItem.fatherVodName)) {
                                    MyDownloadFragment.this.tempItems.add(record);
                                }
                            }
                            Iterator<DownloadRecord> it = MyDownloadFragment.this.tempItems.iterator();
                            while (it.hasNext()) {
                                DownloadRecord record = it.next();
                                MyDownloadFragment.this.removeItem(record);
                            }
                        } else {
                            MyDownloadFragment.this.removeItem(removeItem);
                        }
                    }
                    MyDownloadFragment.this.refreshButtons();
                    break;
                // 隐藏加载框
                case 101:
                    MyDownloadFragment.this.hideLoading();
                    // adapter is used here without a null check; it is set in the same
                    // onViewCreated call that gives the buttons their listeners, and every path
                    // that sends 101 starts from those buttons or later.
                    MyDownloadFragment.this.adapter.notifyDataSetChanged();
                    break;
                // 数据加载完成后启动定时刷新
                case 110:
                    // Until DownloadDataLoader sets dataLoaded, this message reposts itself every
                    // 500 ms. Once the flag is set, the list is built and a new Timer runs
                    // RefreshTimerTask at once and then every 1000 ms.
                    if (dataLoaded) {
                        MyDownloadFragment.this.hideLoading();
                        MyDownloadFragment.this.updateAdapter();
                        MyDownloadFragment.this.refreshTimer = new Timer();
                        refreshTask = new RefreshTimerTask(MyDownloadFragment.this);
                        refreshTimer.schedule(refreshTask, 0, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(110, 500);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * Set by DownloadDataLoader on its background thread and read by message 110; package-private
     * so the loader in the same package can write it.
     */
    boolean dataLoaded = false;

    /**
     * Time of the last accepted update broadcast in milliseconds; -1 lets the first one through.
     */
    private long lastUpdateTime = -1;

    /**
     * Handles the task-update broadcast registered in onViewCreated, either deleting a task that
     * has left the database or rebuilding the list.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "dbUpdate BroadcastReceiver.");

            // 两次间隔时间太短的广播抛弃不处理
            if (System.currentTimeMillis() - lastUpdateTime < 1000L) {
                return;
            } else {
                lastUpdateTime = System.currentTimeMillis();
            }
            
            if (null == intent) {
                Logger.d(TAG, "onReceive: intent is null return");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String updateVodId = safeIntent.getStringExtra("updateVodid");
            String updateContentId = safeIntent.getStringExtra("updateContentId");

            // 删除任务
            if (updateVodId != null && !TaskDBHelper.getInstance(getActivity()).hasVodTask(updateVodId)) {
                String key = "\"" + updateContentId + "\"";
                String delString = "{\"DeleteSeries\":[" + key + "]}";
                DownloadTaskManager.getDownloadManager().deleteDownload(delString);
                return;
            }
            
            // updateDownloadView reloads downloadTasks first, so the lists rebuilt below use
            // current tasks; if storageView is null the lists are cleared but stay empty.
            updateDownloadView();
            waitingItems.clear();
            pausedItems.clear();
            allItems.clear();
            pendingItems.clear();
            if (storageView != null) {
                try {
                    storageView.updateStorage(getActivity());
                } catch (Exception e) {
                    Logger.e(TAG, "updateDownloadData: " + e.getMessage());
                }
                VodUtil.getInstance().updateDownloadData(downloadTasks, allItems, waitingItems, pausedItems, pendingItems);
            }
            if (adapter != null) {
                updateAdapter();
            }
        }
    };
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater, not the one passed in; rootView is kept for the
        // findViewById calls in onViewCreated.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_download, container, false);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        contentView = rootView.findViewById(R.id.content_view);

        storageView = (StorageView) rootView.findViewById(R.id.storage_view);
        try {
            storageView.updateStorage(getActivity());
        } catch (Exception e) {
            Logger.e(TAG, "onViewCreated: " + e.getMessage());
        }
        selectAllButton = (Button) rootView.findViewById(R.id.col_select_all);
        buttonParentLayout = (RelativeLayout) rootView.findViewById(R.id.button_parent_layout);
        deleteButton = (Button) rootView.findViewById(R.id.col_delete);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        downloadList = (ListView) rootView.findViewById(R.id.downloaded_list);
        loadingDialog = new LoadingProgressDialog(getActivity());
        storageView.setDownloadable(false);

        // The label text is kept as a format string; refreshButtons and deleteSelected fill it
        // with the number of selected items, e.g. 3.
        deleteButtonText = deleteButton.getText().toString();
        deleteButton.setText(String.format(deleteButtonText, selectedItems.size()));
        
        downloadList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        adapter = new DownloadedTaskAdapter(getActivity(), handler);
        
        // The first fill uses empty lists; real data arrives once message 110 sees dataLoaded.
        adapter.updateData(waitingItems, pausedItems, allItems, sortOrder, keyword);
        downloadList.setAdapter(adapter);
        
        // sd卡插入拔出等广播
        IntentFilter sdIntentFilter = new IntentFilter();
        sdIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        sdIntentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        sdIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        sdIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        sdIntentFilter.addDataScheme("file");
        sdChangeReceiver = storageView.getSdChangeReceiver();
        getActivity().registerReceiver(sdChangeReceiver, sdIntentFilter);

        // 注册刷新UI广播
        IntentFilter downloadIntentFilter = new IntentFilter();
        downloadIntentFilter.addAction("com.huawei.himovie.updatetask");
        // Registered on the application context through BroadcastManagerUtil and unregistered the
        // same way in onDestroy.
        BroadcastManagerUtil.registerReceiver(getActivity().getApplicationContext(), downloadReceiver, downloadIntentFilter);

        // 初始化下载数据加载任务
        showLoading();
        ThreadUtil.runOnNewBackgroundThread(new DownloadDataLoader(this));
        handler.sendEmptyMessageDelayed(110, 500);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled here, even when handleBack ignores it because
        // backEnabled is false.
        boolean eventH = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            eventH = true;
        } else {
            eventH = super.onKeyDown(keyCode, event);
        }
        return eventH;
    }
    
    /**
     * 处理后退逻辑
     */
    public void handleBack() {
        // Back goes up one level at a time: it leaves select mode first, then the edit view
        // (restoring the downloads view type and the storage bar), and only then finishes the
        // activity. While the loading dialog is up it does nothing.
        if (!backEnabled) {
            Logger.d(TAG, "back not available.");
        } else if (selectMode) {
            setSelectMode(false);
            adapter.notifyDataSetChanged();
        } else if (adapter.editable) {
            adapter.updateData(waitingItems, pausedItems, allItems, "type_view_download", keyword);
            AnalyticsManager.getInstance().sendScreenName("download");
            selectedItems.clear();
            adapter.selectAll(false);
            buttonParentLayout.setVisibility(View.GONE);
            if (storageView != null) {
                storageView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // The list is rebuilt only when downloads remain; with none, the cleared state stays
            // as it is.
            if (DownloadTaskManager.getInstance().getDownloadCount() != 0) {
                updateAdapter();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * 刷新底部按钮
     */
    public void refreshButtons() {
        // In the downloading sub-view outside select mode, the two buttons act as start-all and
        // pause-all and stay visible. Otherwise they are select-all and delete, shown only in
        // select mode with a non-empty adapter; with 2 items selected, the delete label is
        // formatted with 2.
        String sub_category = adapter.getViewType();
        if ("type_sub_view_downloading".equals(sub_category) && !selectMode) {
            selectAllButton.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
            deleteButton.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
            selectAllButton.setText(R.string.m_download_start_all);
            deleteButton.setText(R.string.m_download_pause_all);
            buttonParentLayout.setVisibility(View.VISIBLE);
            return;
        }
        selectAllButton.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
        deleteButton.setTextColor(SkinCompatResources.getColor(mContext, R.color.c1));
        if (!selectMode || adapter.getCount() <= 0) {
            buttonParentLayout.setVisibility(View.GONE);
        } else {
            buttonParentLayout.setVisibility(View.VISIBLE);
            if (!adapter.allSelected) {
                selectAllButton.setText(R.string.oper_select_all);
            } else {
                selectAllButton.setText(R.string.oper_unselect_all);
            }
            deleteButton.setText(String.format(deleteButtonText, selectedItems.size()));
        }
    }
    
    /**
     * selMode
     * 设置标记
     */
    public void setSelectMode(boolean selMode) {
        // Entering and leaving select mode both empty this fragment's selection; the adapter's own
        // selection is cleared only when leaving, and its allSelected flag is reset either way.
        selectedItems.clear();
        selectMode = selMode;
        DownloadedTaskAdapter downloadedAdapter = adapter;
        if (!selMode) {
            downloadedAdapter.selectedItems.clear();
        }
        downloadedAdapter.selectMode = selMode;
        downloadedAdapter.allSelected = false;
        refreshButtons();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * True while the user is picking records; in the downloading sub-view it switches the buttons
     * from start/pause-all to select/delete.
     */
    private boolean selectMode;
    /**
     * Cleared by showLoading and set again by hideLoading.
     */
    private boolean backEnabled = true;
    
    /**
     * 更新下载界面
     */
    private void updateDownloadView() {
        
        // Does nothing when storageView is null. With no downloads it shows the empty layout and
        // leaves downloadTasks as it was; otherwise it reloads downloadTasks from the manager.
        if (storageView != null) {
            try {
                storageView.updateStorage(getActivity());
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
            if (DownloadTaskManager.getInstance().getDownloadCount() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                downloadList.setVisibility(View.GONE);
                storageView.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                downloadList.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                downloadTasks.clear();
                downloadTasks.addAll(DownloadTaskManager.getInstance().getAllTasks(false));
            }
        }
    }
    
    /**
     * 更新adapter
     */
    void updateAdapter() {
        Logger.d(TAG, "updateAdapterByThread start.");
        // Called from the timer, worker threads and the handler; the list work is handed to
        // ThreadUtil.runOnUiThread. A fragment with no activity is skipped, which ends timer ticks
        // early after detach.
        if (this.getActivity() == null) {
            Logger.d(TAG, "updateAdapterByThread: activity is null return");
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (adapter == null) {
                    Logger.d(TAG, "run: downloadedTaskAdapter is null return");
                    return;
                }
                
                waitingItems.clear();
                pausedItems.clear();
                allItems.clear();
                pendingItems.clear();
                if (storageView != null) {
                    try {
                        storageView.updateStorage(getActivity());
                    } catch (Exception e) {
                        Logger.e(TAG, "updateDownloadData: " + e.getMessage());
                    }
                    VodUtil.getInstance().updateDownloadData(downloadTasks, allItems, waitingItems, pausedItems, pendingItems);
                }
                String viewType = adapter.getViewType();
                // The adapter's keyword, or "" when it is empty, is stored here and passed
                // straight back so the current search filter carries over into the refresh.
                keyword = StringUtil.isEmpty(adapter.keyword) ? "" : adapter.keyword;
                adapter.updateData(waitingItems, pausedItems, allItems, viewType, keyword);
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads tasks and the empty or filled layout each time the page returns; the list itself
        // is rebuilt on the next timer tick.
        updateDownloadView();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.col_select_all:
                // In the downloading sub-view outside select mode this starts every task on a
                // worker thread. Elsewhere it toggles select-all, clearing selectedItems before
                // the adapter changes its own selection.
                if (adapter.editable && "type_sub_view_downloading".equals(adapter.getViewType()) && !selectMode) {
                    showLoading();
                    DownloadActionTask taskStart = new DownloadActionTask(912);
                    new Thread(taskStart).start();
                } else {
                    if (!adapter.allSelected) {
                        selectedItems.clear();
                        adapter.selectAll(true);
                    } else {
                        selectedItems.clear();
                        adapter.selectAll(false);
                    }
                    adapter.notifyDataSetChanged();
                    refreshButtons();
                }
                break;
            case R.id.col_delete:
                // The second button splits the same way: pause-all on a worker thread, or deletion
                // of the current selection.
                if (adapter.editable && "type_sub_view_downloading".equals(adapter.getViewType()) && !selectMode) {
                    showLoading();
                    DownloadActionTask taskPause = new DownloadActionTask(913);
                    new Thread(taskPause).start();
                } else {
                    deleteSelected();
                }
            default:
                break;
        }
    }
    
    /**
     * Builds one delete request from the selection and hands it to a worker thread; records with
     * contentIds a and b give {"DeleteSeries":["a","b"]}. Before that request runs, each record is
     * marked deleted and its vodId is removed from DownloadTaskParam's contentIds and from
     * DownloadTaskManager.
     */
    private void deleteSelected() {
        if (selectedItems.size() > 0) {
            // The dialog appears only for a non-empty selection and is hidden by message 101 two
            // seconds later.
            showLoading();
            handler.sendEmptyMessageDelayed(101, 2000);
        }
        
        List<String> downloadTaskList = DownloadTaskParam.getInstance().contentIds;
        StringBuilder delString = new StringBuilder();
        List<String> deleteContentId = new ArrayList<String>();
        for (DownloadRecord record : selectedItems) {
            deleteContentId.add(record.contentId);
            record.isDeleted = true;
            // 删除DownloadTaskList中的id.
            downloadTaskList.remove(record.vodId);
            if (TextUtils.isEmpty(delString.toString())) {
                delString.append("{\"DeleteSeries\":[");
                delString.append("\"");
                delString.append(record.contentId);
                delString.append("\"");
            } else {
                delString.append(",");
                delString.append("\"");
                delString.append(record.contentId);
                delString.append("\"");
            }
            DownloadTaskManager.getInstance().removeTask(record.vodId);
        }
        delString.append("]}");
        
        DownloadActionTask taskDel = new DownloadActionTask(delString.toString());
        new Thread(taskDel).start();
        selectedItems.clear();
        deleteButton.setText(String.format(deleteButtonText, selectedItems.size()));

        DownloadActivity activityTemp = (DownloadActivity) getActivity();
        // With no downloads left, the activity title resets to the my-downloads string, editing is
        // enabled again and the isAllPause preference is cleared.
        if (DownloadTaskManager.getInstance().getDownloadCount() == 0) {
            activityTemp.setTitleText(getResources().getString(R.string.m_my_download));
            activityTemp.setEditEnabled(true);
            PreferenceHelper.putBoolean("isAllPause", false);
        }
        Intent intent = new Intent();
        intent.setAction("remove_notifition");
        // The deleted contentIds travel under the deleteContentId extra; the second broadcast
        // below is sent with a permission string.
        intent.putStringArrayListExtra("deleteContentId", (ArrayList<String>) deleteContentId);
        BroadcastManagerUtil.sendBroadcast(this.getContext(), intent);

        Intent intentSetSeen = new Intent();
        intentSetSeen.setAction("com.huawei.downloadsuccess");
        BroadcastManagerUtil.sendBroadcastPermission(this.getActivity(), intentSetSeen, "com.huawei.himovie.permission.downloadsuccess", false);

        // The adapter's selection is cleared separately from selectedItems; updateDownloadView
        // then reloads downloadTasks, or shows the empty layout when none remain.
        adapter.selectedItems.clear();
        updateDownloadView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh timer is stopped before the receivers are removed, so no further
        // updateAdapter calls are scheduled.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (sdChangeReceiver != null) {
            getActivity().unregisterReceiver(sdChangeReceiver);
        }
   
        BroadcastManagerUtil.unregisterReceiver(getActivity().getApplicationContext(), downloadReceiver);
    }
    
    private void showLoading() {
        // Back is disabled even when the dialog is missing or already showing;
        // setCancelable(false) keeps it up until hideLoading dismisses it.
        backEnabled = false;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
    }
    
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Re-enables back whether or not a dialog was showing.
        backEnabled = true;
    }
    
    /**
     * 根据ID删除列表中指定的
     * 
     * @param downloadRecord DownloadRecord
     */
    private void removeItem(DownloadRecord downloadRecord) {
        // Matching is by contentId, so this removes every selected record that shares the id,
        // including duplicates.
        String downloadContentId = downloadRecord.contentId;
        // A record without a contentId removes nothing from the selection.
        if (StringUtils.isEmpty(downloadContentId)) {
            Logger.i(TAG, "getMessageOne: downloadContentId is empty");
            return;
        }
        Iterator<DownloadRecord> iterator;
        DownloadRecord selId;
        iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            selId = iterator.next();
            if (downloadContentId.equals(selId.contentId)) {
                iterator.remove();
            }
        }
    }
}
