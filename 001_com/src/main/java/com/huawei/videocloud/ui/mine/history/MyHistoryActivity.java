/*
 * Shows the user's viewing history in three grids (today, yesterday and earlier) and lets the user
 * select and delete entries in an edit mode. loadHistory always reads the local history table
 * first. A logged-in user then gets a remote query whose result arrives in getBookmarkSucceed; a
 * logged-out user gets the list built straight from the local rows. Both paths sort entries by the
 * first eight characters of their update time, cap the total at 100 and refresh the section
 * visibility. Adapter messages fill selectedBookmarks, and deleteSelected either calls the
 * bookmark controller, whose callbacks then clean the local table and reload, or edits the local
 * table directly.
 */
package com.huawei.videocloud.ui.mine.history;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.AesCryptUtils;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.personal.api.BookmarkController;
import com.huawei.videocloud.controller.personal.callback.BookmarkCallback;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.impl.BookmarkControllerImpl;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.history.adapter.HistoryItemAdapter;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.dialog.LoadingProgressDialog;
import com.huawei.videocloud.util.dialog.MessageDialogs;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * @Description: My History
 */
public class MyHistoryActivity extends BaseActivity implements View.OnClickListener, BookmarkCallback {
    private static final String TAG = "MyHistoryActivity";

    private LinearLayout historyBackLayout;

    /*** Common top layout */
    private View systemStatusBar;

    private View commonBackLayout;

    private ImageView commonBackIv;

    /*** Title */
    private TextView titleCenterTv;

    /*** Edit */
    private TextView titleEndTv;

    /**
     * Read from the "isFromDB" launch extra in onCreate.
     */
    private boolean isFromDb = false;

    private LinearLayout noDataLayout;

    private Button selectAllButton;

    private Button deleteButton;

    private RelativeLayout bottomLayout;

    /**
     * Number of entries shown across all three sections after the 100-entry cap. Comparing the
     * selection size with it decides the select-all label and whether a delete asks to clear
     * everything.
     */
    private int totalCount = 0;

    /**
     * History count passed in by the caller; zero hides the edit title before any data is loaded.
     */
    private int hisNum = 0;

    private View todayLayout, yesterdayLayout, beforeLayout;

    private GridView todayGridView, yesterdayGridView, beforeGridView;

    /**
     * Backing lists for the three adapters. They are assigned by reference in onCreate, so they
     * are cleared and refilled in place and never replaced.
     */
    private List<ComboBookmark> todayBookmarks, yesterdayBookmarks, beforeBookmarks;

    private HistoryItemAdapter todayAdapter, yesterdayAdapter, beforeAdapter;

    /**
     * Current edit-mode selection across all three sections, filled by handler messages or by
     * select-all. It is cleared after every delete and whenever edit mode ends.
     */
    private List<ComboBookmark> selectedBookmarks = new ArrayList<>();

    private String nickName = null;

    private String userName = null;

    private String loginUserName = null;

    private BookmarkController bookmarkController;

    private HistoryDatabase historyDbHelper;

    /**
     * Local history rows from the last loadHistory. classifyBookmarks reads them directly, and
     * getBookmarkSucceed reads them when the remote reply arrives.
     */
    private List<BookmarkRecord> localHistoryEntities;

    private LoadingProgressDialog loadingDialog;

    /**
     * Set only when the user confirms deleting every entry. deleteSelected then asks the
     * controller to clear all bookmarks instead of deleting a list, and resets the flag.
     */
    private boolean deleteAllPending = false;

    /**
     * Delete-button label template taken from the layout text in onCreate and formatted with the
     * selection count on every change, e.g. a count of 3 after three selections.
     */
    private String deleteButtonFormat;

    /*** Handle selecting event */
    private ViewHandler historyHandler = new ViewHandler() {
        // Both adapters and their items share this handler: what 0 adds the bookmark in obj to the
        // selection, 1 removes it, and 2 replaces the selection with that one bookmark and deletes
        // it at once.
        @Override
        public final void handleMessage(Message msg) {
            Logger.d(TAG, "historyHandler->msg.what=" + msg.what);

            // Every case casts obj, so messages without a ComboBookmark are dropped before the
            // switch.
            if (!(msg.obj instanceof ComboBookmark)) {
                Logger.i(TAG, "handleMessage: msg.obj not instanceof ComboBookmark return");
                return;
            }

            switch (msg.what) {
                case 0:
                    selectedBookmarks.add((ComboBookmark) msg.obj);
                    break;

                case 1:
                    selectedBookmarks.remove((ComboBookmark) msg.obj);
                    break;

                // A single-item delete must never clear everything, so the pending delete-all flag
                // is reset first.
                case 2:

                    deleteAllPending = false;
                    selectedBookmarks.clear();
                    selectedBookmarks.add((ComboBookmark) msg.obj);
                    deleteSelected();
                    break;

                default:
                    break;
            }

            // Only selection changes refresh the footer. Case 2 refreshes it through the delete
            // path instead.
            if (msg.what == 0 || msg.what == 1) {
                deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
                updateDeleteButtonState();
                // The button turns into "unselect all" once every shown entry is selected, e.g. 5
                // of 5, and back otherwise.
                if (selectedBookmarks.size() == totalCount) {
                    selectAllButton.setText(getResources().getString(R.string.oper_unselect_all));
                } else {
                    selectAllButton.setText(getResources().getString(R.string.oper_select_all));
                }
            }
        }
    };

    /**
     * Built on the first delete-all request and shown again for later requests.
     */
    AlertDialog deleteDialog;

    private Button deleteCancelButton;

    private Button deleteOkButton;

    /**
     * Filled in getBookmarkSucceed with the parent Vod of each parsed local record, or the
     * record's own Vod when it has no parent. bookmarkList receives the parsed bookmarks
     * alongside.
     */
    private List<Vod> vodList = new ArrayList<Vod>();

    private List<ComboBookmark> bookmarkList = new ArrayList<ComboBookmark>();

    /**
     * Reloads the whole list when the bookmark-added broadcast registered in onCreate arrives.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (null == intent) {
                Logger.w(TAG, "onReceive: intent is null return");
                return;
            }
            /** Reload the history list */
            showLoading();
            loadHistory();
        }
    };

    /**
     * Launches this screen. The extra keys here must match the ones onCreate reads.
     */
    public static void start(Context context, int hisNum, boolean isFromDb) {
        Intent intent = new Intent(context, MyHistoryActivity.class);
        intent.putExtra("isFromDB", isFromDb);
        intent.putExtra("HisNum", hisNum);
        context.startActivity(intent);
    }

    /***
     * Init views and register the refresh broadcast
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_gridview);

        systemStatusBar = findViewById(R.id.system_status_bar);

        /*** Back */
        commonBackLayout = findViewById(R.id.common_back_layout);
        commonBackIv = (ImageView) findViewById(R.id.common_back_iv);
        ViewUtils.setImageAutoMirrored(commonBackIv, true);
        commonBackLayout.setVisibility(View.VISIBLE);
        commonBackLayout.setOnClickListener(this);

        /*** Title */
        titleCenterTv = (TextView) findViewById(R.id.common_title_center_tv);
        titleCenterTv.setText(R.string.m_viewhistory);
        titleCenterTv.setVisibility(View.VISIBLE);

        /*** Right edit layout */
        titleEndTv = (TextView) findViewById(R.id.common_title_end_tv);
        titleEndTv.setText(R.string.oper_edt);
        titleEndTv.setVisibility(View.VISIBLE);
        titleEndTv.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.noData_layout);
        historyBackLayout = (LinearLayout) findViewById(R.id.history_back);

        selectAllButton = (Button) findViewById(R.id.col_select_all);
        deleteButton = (Button) findViewById(R.id.col_delete);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The layout's label is read before it is first formatted. Reading it later would return
        // an already formatted string with no placeholder.
        deleteButtonFormat = deleteButton.getText().toString();
        deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
        updateDeleteButtonState();

        loadingDialog = new LoadingProgressDialog(this);

        historyDbHelper = HistoryDatabase.getInstance(this);
        SafeIntent intent = new SafeIntent(getIntent());

        // A missing extra defaults to 0, which hides the edit title.
        hisNum = intent.getIntExtra("HisNum", 0);

        isFromDb = intent.getBooleanExtra("isFromDB", false);

        todayLayout = findViewById(R.id.history_today);
        yesterdayLayout = findViewById(R.id.history_yesterday);
        beforeLayout = findViewById(R.id.history_before);
        if (0 == hisNum) {
            titleEndTv.setVisibility(View.GONE);
        } else {
            titleEndTv.setVisibility(View.VISIBLE);
        }
        todayGridView = (GridView) findViewById(R.id.history_gridView);
        todayBookmarks = new ArrayList<>();
        todayAdapter = new HistoryItemAdapter(MyHistoryActivity.this, historyHandler);
        // The adapter shares this list object, so later clear/addAll calls on todayBookmarks
        // change what the grid shows.
        todayAdapter.bookmarks = todayBookmarks;
        todayGridView.setAdapter(todayAdapter);
        todayAdapter.notifyDataSetInvalidated();

        yesterdayGridView = (GridView) findViewById(R.id.yesterdayHistory_gridView);
        yesterdayBookmarks = new ArrayList<>();
        yesterdayAdapter = new HistoryItemAdapter(MyHistoryActivity.this, historyHandler);
        yesterdayAdapter.bookmarks = yesterdayBookmarks;
        yesterdayGridView.setAdapter(yesterdayAdapter);

        beforeGridView = (GridView) findViewById(R.id.beforeHistory_gridView);
        beforeBookmarks = new ArrayList<>();
        beforeAdapter = new HistoryItemAdapter(MyHistoryActivity.this, historyHandler);
        beforeAdapter.bookmarks = beforeBookmarks;
        beforeGridView.setAdapter(beforeAdapter);

        // The activity is both the context and the BookmarkCallback, so controller results come
        // back through the callback methods below.
        if (null == bookmarkController) {
            bookmarkController = new BookmarkControllerImpl(this, this);
        }

        // Registered here and unregistered in onDestroy, so reloads happen only while the activity
        // exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.addbookmarksuccess");
        BroadcastManagerUtil.registerReceiver(this, refreshReceiver, filter);
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        ViewUtils.compatibleTranslucentStatus(systemStatusBar);
    }

    /***
     * Reload history when not in edit mode
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The title text doubles as the edit-mode flag: the edit label means normal mode.
        // Reloading only then keeps a selection made in edit mode from being wiped when returning
        // to the screen.
        if (titleEndTv.getText().equals(getResources().getString(R.string.oper_edt))) {
            showLoading();
            loadHistory();
        }

        AdjustManager.getInstance().trackEvent(AdjustEventTokenInfo.getInstance().getShowHistoryList());
    }

    /***
     * GA Event
     * 
     * @return String screen name
     */
    @Override
    protected String googleAnalyticScreenName() {
        return "history";
    }

    /**
     * The delete button stays inert and uses the muted colour while nothing is selected, and
     * becomes clickable with the active colour once one or more entries are.
     */
    public final void updateDeleteButtonState() {
        if (selectedBookmarks.size() == 0) {
            deleteButton.setFocusable(false);
            deleteButton.setClickable(false);
            deleteButton.setTextColor(SkinCompatResources.getColor(this, R.color.col_edit_color));
        } else {
            deleteButton.setFocusable(true);
            deleteButton.setClickable(true);
            deleteButton.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        }
    }

    /*** Handle clicks */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.col_delete:
                // Selecting every shown entry turns the delete into a clear-all that needs
                // confirmation; a partial selection is deleted at once.
                if (selectedBookmarks.size() == totalCount) {
                    deleteAllPending = true;
                    if (null == deleteDialog) {
                        // Created once and reused, so later requests only re-show it and rebind
                        // its buttons.
                        deleteDialog = new AlertDialog.Builder(this).create();
                    }
                    deleteDialog.show();
                    // The custom layout is set after show(), and the buttons are looked up in the
                    // dialog's window afterwards, so those lookups depend on this order.
                    deleteDialog.setContentView(R.layout.dialog_history_delete_all);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.setCancelable(false);

                    deleteCancelButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_cancle);
                    deleteOkButton = (Button) deleteDialog.getWindow().findViewById(R.id.delete_btn_ok);

                    deleteCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            deleteDialog.dismiss();
                            // Cancelling also leaves edit mode, which clears the selection.
                            toggleEditMode();
                        }
                    });
                    deleteOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            deleteSelected();
                            deleteDialog.dismiss();
                        }
                    });
                } else {
                    // A partial delete must not inherit a flag from an earlier cancelled
                    // delete-all.
                    deleteAllPending = false;
                    deleteSelected();
                }
                break;

            case R.id.common_back_layout:
                finish();
                break;
            case R.id.common_title_end_tv:
                toggleEditMode();
                break;
            case R.id.col_select_all:
                // Acts as a toggle: a full selection is cleared, otherwise the selection becomes
                // all three section lists in order. The adapters' allSelected flags are set to
                // match so every cell redraws in the same state.
                if (selectedBookmarks.size() == totalCount) {
                    selectedBookmarks.clear();
                    todayAdapter.allSelected = false;
                    yesterdayAdapter.allSelected = false;
                    beforeAdapter.allSelected = false;
                    selectAllButton.setText(getResources().getString(R.string.oper_select_all));
                } else {
                    selectedBookmarks.clear();
                    selectedBookmarks.addAll(todayBookmarks);
                    selectedBookmarks.addAll(yesterdayBookmarks);
                    selectedBookmarks.addAll(beforeBookmarks);
                    todayAdapter.allSelected = true;
                    yesterdayAdapter.allSelected = true;
                    beforeAdapter.allSelected = true;
                    selectAllButton.setText(getResources().getString(R.string.oper_unselect_all));
                }
                // Invalidating all three grids makes every cell pick up the new allSelected value.
                todayAdapter.notifyDataSetInvalidated();
                yesterdayAdapter.notifyDataSetInvalidated();
                beforeAdapter.notifyDataSetInvalidated();
                updateDeleteButtonState();
                deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
                break;
            default:
                break;
        }
    }

    /*** Edit mode toggle */
    final void toggleEditMode() {
        // Switches between modes by comparing the title text with the edit label. Entering edit
        // mode shows the footer. Leaving it clears the selection and every adapter flag and hides
        // the footer.
        if (titleEndTv.getText().equals(getResources().getString(R.string.oper_edt))) {
            todayAdapter.editMode = true;
            yesterdayAdapter.editMode = true;
            beforeAdapter.editMode = true;
            titleEndTv.setText(getResources().getString(R.string.oper_cancel));
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            selectedBookmarks.clear();
            todayAdapter.editMode = false;
            yesterdayAdapter.editMode = false;
            beforeAdapter.editMode = false;
            todayAdapter.allSelected = false;
            yesterdayAdapter.allSelected = false;
            beforeAdapter.allSelected = false;
            titleEndTv.setText(getResources().getString(R.string.oper_edt));
            bottomLayout.setVisibility(View.GONE);
        }
        // Both directions start with an empty or unchanged selection, so the select-all label
        // resets and the delete count is reformatted.
        selectAllButton.setText(getResources().getString(R.string.oper_select_all));
        deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
        updateDeleteButtonState();
        todayAdapter.notifyDataSetInvalidated();
        yesterdayAdapter.notifyDataSetChanged();
        beforeAdapter.notifyDataSetInvalidated();
    }

    /*** Delete selected */
    final void deleteSelected() {
        // Without a connection nothing is deleted, remotely or locally, and only a toast appears.
        if (!NetStateUtils.isNetworkConn(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.m_network_error));
        } else {
            // The loading dialog is shown only when there is work. updateSectionVisibility or the
            // failure callbacks hide it later.
            if (selectedBookmarks.size() > 0) {
                showLoading();
            }
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Logged in with an active network: remote deletion. Otherwise the local table is
            // edited directly.
            if (LoginTool.getInstance().checkLogin() && null != networkInfo) {
                // Bookmarks carrying localItemInfo are taken out of the selection before the
                // remote call, so only the rest go to the controller.
                Iterator<ComboBookmark> iterator = selectedBookmarks.iterator();
                while (iterator.hasNext()) {
                    ComboBookmark bookmark = iterator.next();
                    if (null != bookmark.localItemInfo) {
                        iterator.remove();
                    }
                }
                // If the filter emptied the selection, the success callback runs directly so the
                // screen still resets and reloads as after a remote delete.
                if (selectedBookmarks.size() > 0) {
                    // The flag is consumed here so a later partial delete cannot become a
                    // clear-all.
                    if (deleteAllPending) {
                        deleteAllPending = false;
                        bookmarkController.clearAllBookmarks();
                    } else {
                        bookmarkController.deleteBookmarks(selectedBookmarks);
                    }
                } else {
                    // With the selection empty, deleteBookmarkSucceed skips its table loop and
                    // just clears, reloads and posts the event.
                    deleteBookmarkSucceed();
                }
            } else {
                // Same localItemInfo filter as the logged-in branch, applied before the local
                // table is edited.
                Iterator<ComboBookmark> iterator = selectedBookmarks.iterator();
                while (iterator.hasNext()) {
                    ComboBookmark bookmark = iterator.next();
                    if (null != bookmark.localItemInfo) {
                        iterator.remove();
                    }
                }
                // Each bookmark is keyed by its parent's id when it has a parent, otherwise by its
                // own id, e.g. an episode under a series uses the series id.
                for (int i = 0; i < selectedBookmarks.size(); i++) {
                    String vodid = selectedBookmarks.get(i).myself.getId();
                    if (null != selectedBookmarks.get(i).parent) {
                        vodid = selectedBookmarks.get(i).parent.getId();
                    }
                    // Rows whose hasLogin is "1" are only flagged as deleted for the current user.
                    // Other rows are removed outright.
                    if (null != historyDbHelper.queryHistoryByVodId(vodid)
                            && "1".equals(historyDbHelper.queryHistoryByVodId(vodid).hasLogin)) {
                        // mark the local record as deleted instead of removing it
                        try {
                            // The update matches both vod id and current user id, so other users'
                            // rows with the same vod id stay untouched.
                            String userId = HistoryDatabase.getCurrentUserId();
                            ContentValues values = new ContentValues();
                            values.put("has_delete", "1");
                            historyDbHelper.database.update("history", values, "vodid= ? and userid=?",
                                    new String[]{vodid, userId});
                        } catch (SQLiteException e) {
                            Logger.e("DatabaseHelper", "updateStatus, exception: " + e.toString());
                        }
                    } else {
                        if (null != selectedBookmarks.get(i).parent) {
                            vodid = selectedBookmarks.get(i).parent.getId();
                        }
                        // Deletes by the vodid column using the id resolved above.
                        historyDbHelper.deleteHistory(vodid, "vodid");
                    }
                }
                // The local path has no callback, so the footer reset and reload happen here.
                selectedBookmarks.clear();
                deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
                updateDeleteButtonState();
                loadHistory();
            }
        }
    }

    /***
     * Show loading bar
     */
    private void showLoading() {
        // The null check covers calls arriving after onDestroy has set loadingDialog to null.
        if (null != loadingDialog && !(loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    /*** Cancel the loading bar */
    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /***
     * Success
     * 
     * @param localBookmarks List&lt;ComboBookmark&gt;
     */
    @Override
    public void getBookmarkSucceed(List<ComboBookmark> localBookmarks) {
        // The remote reply ends the load, so the dialog goes away before the lists are rebuilt.
        vodList.clear();
        hideLoading();

        // Local rows whose JSON does not parse are skipped. The others feed vodList, and
        // bookmarkList also keeps every parsed bookmark.
        if (!ArrayUtils.isEmpty(localHistoryEntities)) {
            for (BookmarkRecord entity : localHistoryEntities) {
                ComboBookmark cb = JsonUtil.fromJson(entity.bookmarkJson);
                if (null == cb) {
                    continue;
                }
                Vod vod = cb.myself;
                if (cb.parent != null) {
                    vod = cb.parent;
                }
                vodList.add(vod);
                bookmarkList.add(cb);
            }
        }

        // Buckets for today, yesterday and earlier, filled from the controller's result list.
        List<ComboBookmark> cbLists1 = new ArrayList<>();
        List<ComboBookmark> cbLists2 = new ArrayList<>();
        List<ComboBookmark> cbLists3 = new ArrayList<>();
        for (ComboBookmark combookmark : localBookmarks) {
            if (combookmark == null) {
                continue;
            }
            // Entries without an update time are skipped entirely and never shown.
            String updatetime = combookmark.bookmark.getUpdateTime();
            if (null == updatetime) {
                continue;
            }

            // An update time with at least eight characters goes to today or yesterday when its
            // first eight match that day's yyyyMMdd string. Shorter strings, and every other
            // match, go to earlier.
            if (!(updatetime.length() < 8) && updatetime.substring(0, 8).equals(getTodayDate())) {
                cbLists1.add(combookmark);
            } else if ((false == (updatetime.length() < 8)) && (updatetime.substring(0, 8).equals(getYesterdayDate()))) {
                cbLists2.add(combookmark);
            } else {
                cbLists3.add(combookmark);
            }
        }

        // The section lists are refilled in place because the adapters hold these exact objects.
        todayBookmarks.clear();
        yesterdayBookmarks.clear();
        beforeBookmarks.clear();
        todayBookmarks.addAll(cbLists1);
        yesterdayBookmarks.addAll(cbLists2);
        beforeBookmarks.addAll(cbLists3);

        // Caps the display at 100 entries by dropping from the end of the oldest section first.
        if ((cbLists1.size() + cbLists2.size() + cbLists3.size()) > 100) {
            // difference is how many entries must go, e.g. 10 today + 20 yesterday + 80 earlier
            // gives 110 and a difference of 10.
            int difference = cbLists3.size() + cbLists2.size() + cbLists1.size() - 100;
            // The earlier section alone can absorb the cut: with 80 earlier and difference 10,
            // indices 79 down to 70 are removed, leaving 70.
            if (cbLists3.size() > difference) {
                for (int i = cbLists3.size() - 1; i >= cbLists3.size() - difference; i--) {
                    beforeBookmarks.remove(i);
                }
            } else if (cbLists3.size() + cbLists2.size() > difference) {
                // Earlier is emptied and the remainder comes off yesterday's tail. With 5 earlier,
                // 100 yesterday and difference 15, indices 99 down to 90 go, which removes 10 plus
                // the 5 cleared below.
                for (int i = cbLists2.size() - 1; i >= cbLists2.size() - difference + cbLists3.size(); i--) {
                    yesterdayBookmarks.remove(i);
                }
                beforeBookmarks.clear();
            } else {
                // Both older sections are emptied and the rest is cut from today's tail. With 110
                // today, 3 yesterday, 2 earlier and difference 15, indices 109 down to 100 go.
                for (int i = cbLists1.size() - 1; i >= cbLists1.size() - difference + cbLists2.size() + cbLists3.size(); i--) {
                    todayBookmarks.remove(i);
                }
                yesterdayBookmarks.clear();
                beforeBookmarks.clear();
            }
        }
        // Taken after the cap, so select-all compares against what is actually shown.
        totalCount = todayBookmarks.size() + yesterdayBookmarks.size() + beforeBookmarks.size();
        updateSectionVisibility();
        todayAdapter.notifyDataSetChanged();
        yesterdayAdapter.notifyDataSetChanged();
        beforeAdapter.notifyDataSetChanged();
    }

    /***
     * Add success
     */
    @Override
    public void addBookmarkSucceed() {

    }

    /***
     * Delete success
     */
    @Override
    public void deleteBookmarkSucceed() {
        // The loop runs over what is still selected, which after the localItemInfo filter means
        // the remotely deleted entries.
        if (!ArrayUtils.isEmpty(selectedBookmarks)) {
            for (ComboBookmark comboBookmark : selectedBookmarks) {
                // A local row is looked up by the bookmark's own id in the vodid column; if none
                // exists, rows whose fatherid matches that id are removed instead.
                String vodid = comboBookmark.myself.getId();
                if (historyDbHelper.hasHistory(vodid, "vodid")) {
                    historyDbHelper.deleteHistory(vodid, "vodid");
                } else {
                    historyDbHelper.deleteHistory(vodid, "fatherid");
                }
            }
        }

        // The selection is cleared only after the loop above has used it.
        selectedBookmarks.clear();
        deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
        updateDeleteButtonState();
        loadHistory();
        // Other listeners are notified through the common event bus that history changed.
        EventMessage msg = new EventMessage("delete_history");
        EventBusFactory.getInstance().getCommon().getPublisher().post(msg);
    }

    @Override
    public void clearBookmarkSucceed() {
        selectedBookmarks.clear();
        deleteButton.setText(String.format(deleteButtonFormat, selectedBookmarks.size()));
        updateDeleteButtonState();

        // After a remote clear-all every local history row is deleted, matching the empty remote
        // state.
        historyDbHelper.deleteAll();

        loadHistory();
        EventMessage msg = new EventMessage("delete_history");
        EventBusFactory.getInstance().getCommon().getPublisher().post(msg);
    }

    @Override
    public void clearBookmarkFailed(int errorCode, ErrorInfo errorInfo) {
        // The selection and edit mode stay as they were, so the user can retry after the error
        // dialog.
        hideLoading();
        MessageDialogs.showMessage(this, errorInfo);
    }

    /***
     * Error
     * 
     * @param requestType int
     */
    @Override
    public void onException(int requestType) {
        // Other failures only stop the loading dialog and leave the current lists unchanged.
        hideLoading();
    }

    /***
     * Classification
     * 
     * @param cbLists1 List&lt;ComboBookmark&gt;
     * @param cbLists2 List&lt;ComboBookmark&gt;
     * @param cbLists3 List&lt;ComboBookmark&gt;
     */
    private void classifyBookmarks(List<ComboBookmark> cbLists1, List<ComboBookmark> cbLists2,
            List<ComboBookmark> cbLists3) {
        // Builds the logged-out view from local rows alone, using the same date rules as
        // getBookmarkSucceed.
        if (!ArrayUtils.isEmpty(localHistoryEntities)) {
            for (BookmarkRecord entity : localHistoryEntities) {
                // Rows flagged with has_delete "1" by deleteSelected are hidden here rather than
                // removed from the table.
                if (entity.hasDelete.equals("1")) {
                    continue;
                }
                ComboBookmark cb = JsonUtil.fromJson(entity.bookmarkJson);
                // Records whose JSON does not parse or that lack their own Vod are skipped.
                if (null != cb && null != cb.myself) {
                    String updatetime = cb.bookmark.getUpdateTime();

                    if (null == updatetime) {
                        continue;
                    }

                    if (!(updatetime.length() < 8) && updatetime.substring(0, 8).equals(getTodayDate())) {
                        cbLists1.add(cb);
                    } else if ((false == (updatetime.length() < 8))
                            && updatetime.substring(0, 8).equals(getYesterdayDate())) {
                        cbLists2.add(cb);
                    } else {
                        cbLists3.add(cb);
                    }
                }
            }
        }
    }

    /*** Load history data */
    private void loadHistory() {
        // Local rows are read first on every path; the remote reply and classifyBookmarks both
        // rely on this field being current.
        localHistoryEntities = historyDbHelper.queryHistory();
        // A logged-in user always gets a remote query, and the result arrives in
        // getBookmarkSucceed or a failure callback.
        if (LoginTool.getInstance().checkLogin()) {
            bookmarkController.queryBookmarks(BookmarkType.VOD_BOOKMARK, false);
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Stored values are decrypted before use. The nickname decides the branch below.
            userName = AesCryptUtils.decrypt(PreferenceHelper.getString("userName_new", null));
            loginUserName = PreferenceHelper.getString("loginUserName_new", null);
            nickName = AesCryptUtils.decrypt(PreferenceHelper.getString("nickName_new", null));
            // With no active network and a stored nickname the controller is queried with the flag
            // set to true. Otherwise the lists are built from the local rows right away.
            if ((null == networkInfo) && (null != nickName)) {
                bookmarkController.queryBookmarks(BookmarkType.VOD_BOOKMARK, true);
            } else {
                // Same bucketing, in-place refill and 100-entry cap as getBookmarkSucceed, applied
                // to the local records.
                List<ComboBookmark> cbLists1 = new ArrayList<>();
                List<ComboBookmark> cbLists2 = new ArrayList<>();
                List<ComboBookmark> cbLists3 = new ArrayList<>();
                classifyBookmarks(cbLists1, cbLists2, cbLists3);
                todayBookmarks.clear();
                yesterdayBookmarks.clear();
                beforeBookmarks.clear();
                todayBookmarks.addAll(cbLists1);
                yesterdayBookmarks.addAll(cbLists2);
                beforeBookmarks.addAll(cbLists3);
                if ((cbLists1.size() + cbLists2.size() + cbLists3.size()) > 100) {
                    int difference = cbLists3.size() + cbLists2.size() + cbLists1.size() - 100;
                    if (cbLists3.size() > difference) {
                        for (int i = cbLists3.size() - 1; i >= cbLists3.size() - difference; i--) {
                            beforeBookmarks.remove(i);
                        }
                    } else if (cbLists3.size() + cbLists2.size() > difference) {
                        for (int i = cbLists2.size() - 1; i >= cbLists2.size() - difference + cbLists3.size(); i--) {
                            yesterdayBookmarks.remove(i);
                        }
                        beforeBookmarks.clear();
                    } else {
                        for (int i = cbLists1.size() - 1; i >= cbLists1.size() - difference + cbLists2.size()
                                + cbLists3.size(); i--) {
                            todayBookmarks.remove(i);
                        }

                        yesterdayBookmarks.clear();
                        beforeBookmarks.clear();
                    }
                }

                // Recomputed after the cap so select-all and the delete-all check see the shown
                // count.
                totalCount = todayBookmarks.size() + yesterdayBookmarks.size() + beforeBookmarks.size();
                updateSectionVisibility();
                todayAdapter.notifyDataSetChanged();
                yesterdayAdapter.notifyDataSetChanged();
                beforeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * An empty history shows the no-data layout and hides every section, the footer and the edit
     * title. Otherwise the edit title returns and each section appears only when it has entries.
     */
    private void updateSectionVisibility() {

        // No data
        if (0 == todayBookmarks.size() && 0 == yesterdayBookmarks.size() && 0 == beforeBookmarks.size()) {
            noDataLayout.setVisibility(View.VISIBLE);
            todayLayout.setVisibility(View.GONE);
            yesterdayLayout.setVisibility(View.GONE);
            beforeLayout.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);

            titleEndTv.setVisibility(View.GONE);
            hideLoading();
        } else {
            titleEndTv.setVisibility(View.VISIBLE);
        }

        if (0 == todayBookmarks.size() && 0 == yesterdayBookmarks.size() && 0 == beforeBookmarks.size()) {
            // nodata
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        if (0 != todayBookmarks.size()) {
            todayLayout.setVisibility(View.VISIBLE);
        } else {
            todayLayout.setVisibility(View.GONE);
        }

        if (0 != yesterdayBookmarks.size()) {
            yesterdayLayout.setVisibility(View.VISIBLE);
        } else {
            yesterdayLayout.setVisibility(View.GONE);
        }

        if (0 != beforeBookmarks.size()) {
            beforeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeLayout.setVisibility(View.GONE);
        }
        // Hiding here ends the loading dialog on every path that rebuilds the lists.
        hideLoading();
    }

    /***
     * Get current date
     * 
     * @return String YYYYMMDD
     */
    private static String getTodayDate() {
        // Produces the same eight-character yyyyMMdd string that the first eight characters of
        // each update time are compared against.
        SimpleDateFormat cd = new SimpleDateFormat("yyyyMMdd");
        Date todayDate = new Date();
        return cd.format(todayDate);
    }

    /***
     * Get yesterday's date
     * 
     * @return String YYYYMMDD
     */
    private static String getYesterdayDate() {
        Calendar cd = Calendar.getInstance();
        // Calendar handles month and year rollover, so 1 March gives the last day of February.
        cd.add(Calendar.DATE, -1);
        Date preDate = cd.getTime();
        SimpleDateFormat pf = new SimpleDateFormat("yyyyMMdd");
        return pf.format(preDate);
    }

    /***
     * Destroy listener
     */
    @Override
    public void onDestroy() {
        // The receiver is unregistered and pending controller tasks are cancelled, so no reload or
        // callback reaches the activity after it is destroyed.
        super.onDestroy();
        BroadcastManagerUtil.unregisterReceiver(this, refreshReceiver);
        hideLoading();
        loadingDialog = null;
        if (null != bookmarkController) {
            bookmarkController.cancelAllTask();
        }
    }

}
