/*
 * Builds and runs the main screen shell: a bottom tab bar made from a list of fragment types, tab
 * icons and label colours that switch on focus with a short scale animation, a latest-history
 * banner, a timed birthday prompt, and a two-press back exit. Subclasses pass the tab list to
 * initMainGridView and implement clickTab, and each tab click runs setFocus and then clickTab.
 * mTabList, categorynames, the two icon arrays and views all share one index, the tab's position
 * in the list. initMainGridView must run before setFocus or setTabBackgroundImage, because views
 * is only filled there. History data goes from initLastHistory through dealComboBookmarks and
 * mHandler to historyLayout.
 */
package com.huawei.videocloud.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.http.TurcellTrustManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.TimeUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.main.view.MainHistoryLayout;
import com.huawei.videocloud.ui.main.view.MainIntegralLayout;
import com.huawei.videocloud.ui.mine.history.model.HistoryRecord;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.DensityUtil;
import com.huawei.videocloud.util.NetWorkUtils;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

@SuppressLint("HandlerLeak")
public abstract class BaseMainActivity extends BaseActivity {

    private static final String TAG = "BaseMainActivity";

    private static final String DOWNLOAD_STATE_DOWNLOADING = "0";

    private MainHistoryLayout historyLayout = null;

    private LinearLayout mainLinear;

    private ToastUtil mExitToast = null;

    private MainIntegralLayout mIntegralLayout = null;

    private View viewMainTopMenu;

    private static final int MSG_SET_HISTORY = 4369;

    private HistoryRecord mHistory;

    /**
     * Only MSG_SET_HISTORY is handled, and it hands the record last stored by dealComboBookmarks
     * to historyLayout, so the record is read when the message runs, not when it is sent.
     */
    @SuppressLint("HandlerLeak")
    private ViewHandler mHandler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SET_HISTORY) {
                historyLayout.setHistory(mHistory);
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window has focus, later focus changes animate; without focus the icon is
        // swapped at once, since setBackgroundImage reads this flag.
        isAnim = hasFocus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_main);
        viewMainTopMenu = ViewUtils.findViewById(this, R.id.main_top_menu);
        // The top menu stays hidden until initMainGridView gets a non-empty tab list.
        viewMainTopMenu.setVisibility(View.GONE);
        historyLayout = (MainHistoryLayout) ViewUtils.findViewById(this, R.id.main_history_layout);
        mIntegralLayout = (MainIntegralLayout) ViewUtils.findViewById(this, R.id.main_setting_person_layout);

        mExitToast = new ToastUtil();
        int networkType = NetWorkUtils.getCurrentNetType(this);
        // A network type of -1 from NetWorkUtils is treated as no connection, and the user gets an
        // error toast at startup.
        if (networkType == -1) {
            ToastUtil.showToast(this, getResources().getString(R.string.m_network_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume-----");
    }

    public void initLastHistory(List<ComboBookmark> booksList) {
        Logger.d(TAG, "initLastHistory");
        // The banner is only filled while it is not already shown; resetHistoryShow clears the
        // flag so that the next call fills it again.
        if (!historyLayout.visible) {
            dealComboBookmarks(booksList);
        }
    }

    public void resetHistoryShow() {
        Logger.d(TAG, "resetHistoryShow");
        if (this.historyLayout != null) {
            // Alpha goes back to fully opaque so that a banner faded out earlier is visible the
            // next time it is filled.
            this.historyLayout.visible = false;
            this.historyLayout.setAlpha(1.0f);
        }
    }

    public void initSetBirthdayLayout(int dayCount) {
        Logger.d("MainIntegralLayout", "setHistory, VISIBLE");
        mIntegralLayout.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) mIntegralLayout.findViewById(R.id.setting_data_title);
        // The day count is put into the localized format string, so that string must take one
        // integer argument.
        titleView.setText(String.format(mIntegralLayout.getContext().getString(R.string.m_birth_info_not_write), dayCount));
        mIntegralLayout.setOnClickListener(mIntegralLayout.new BirthdayClickListener());

        // The prompt dismisses itself after 10 * 1000L = 10000 ms, whether or not it was clicked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIntegralLayout.dismiss();
            }
        }, 10 * 1000L);
    }

    private static final int TAB_LIST_SIZE_MAX = 4;

    private static final float ANIMATOR_SCALE_X = 0.5F;

    private static final float ANIMATOR_SCALE_Y = 0.5F;

    private static final int CLOSEANIMATORDURATION = 40;

    private static final int OPENANIMATORDURATION = 60;

    /**
     * Holds one label per tab, in the same order as mTabList, so label k belongs to the view at
     * index k.
     */
    private List<String> categorynames = new LinkedList<>();

    private int mTabCount = 0;

    private View[] views;

    /**
     * Default unfocused icons in a fixed order; addTabView overwrites each slot with the icon for
     * the tab type at that position.
     */
    private int[] tabIconIdArry = new int[] {R.mipmap.nav_home_n, R.mipmap.nav_discover_n, R.mipmap.nav_live_n,
            R.mipmap.nav_my_n};

    private int[] tabIconFocusIdArry = new int[] {R.mipmap.nav_home_h, R.mipmap.nav_discover_h, R.mipmap.nav_live_h,
            R.mipmap.nav_my_h};

    protected MainFragmentHolder mainFragmentHolder;

    private List<MainFragmentHolder.FragmentType> mTabList;

    /**
     * Starts as HOME, so a first setFocus(HOME) returns at once and repaints nothing.
     */
    private MainFragmentHolder.FragmentType lastFocusedTab = MainFragmentHolder.FragmentType.HOME;

    protected void initMainGridView(List<MainFragmentHolder.FragmentType> listFragment) {
        mainLinear = (LinearLayout) ViewUtils.findViewById(this, R.id.main_bottom_container);
        // An empty or null list hides the top menu and builds no tabs, which leaves views null.
        if (ArrayUtils.isEmpty(listFragment)) {
            if (viewMainTopMenu != null) {
                viewMainTopMenu.setVisibility(View.GONE);
            }
        } else {
            if (viewMainTopMenu != null) {
                viewMainTopMenu.setVisibility(View.VISIBLE);
                viewMainTopMenu.bringToFront();
            }

            // Labels are cleared first because initResIsArrays appends to them, so a second call
            // would otherwise leave double entries.
            categorynames.clear();
            mTabCount = listFragment.size();
            mTabList = listFragment;
            initResIsArrays();
            addLinearView();
        }
    }

    private void addLinearView() {
        // The array is sized by the tab count before any item is inflated, because
        // initMainBottonmView stores each item at its index.
        views = new View[mTabCount];
        addTabView(AppUtils.isTelnorDarkSkin());
        if (mTabCount < 4) {
            tabIconIdArry[mTabCount] = R.mipmap.nav_my_n;
        }
        for (int i = 0; i < mTabCount; i++) {
            initMainBottonmView(i);
        }
    }

    private void addTabView(Boolean isTelnorDarkSkin) {

        // Lists longer than TAB_LIST_SIZE_MAX are skipped because the icon arrays only hold four
        // slots.
        if (mTabList == null || mTabList.size() > TAB_LIST_SIZE_MAX) {
            return;
        }

        for (int i = 0; i < mTabList.size(); i++) {
            if (mTabList.get(i).equals(MainFragmentHolder.FragmentType.HOME)) {
                // Each tab type gets a dark-skin pair or a normal pair of unfocused and focused
                // icons, chosen by the flag from AppUtils.
                if (isTelnorDarkSkin) {
                    tabIconIdArry[i] = R.mipmap.nav_home_n_telnor_dark;
                    tabIconFocusIdArry[i] = R.mipmap.nav_home_h_telnor_dark;
                } else {
                    tabIconIdArry[i] = R.mipmap.nav_home_n;
                    tabIconFocusIdArry[i] = R.mipmap.nav_home_h;
                }

            } else if (mTabList.get(i).equals(MainFragmentHolder.FragmentType.LIVE)) {
                if (isTelnorDarkSkin) {
                    tabIconIdArry[i] = R.mipmap.nav_live_n_telnor_dark;
                    tabIconFocusIdArry[i] = R.mipmap.nav_live_h_telnor_dark;
                } else {
                    tabIconIdArry[i] = R.mipmap.nav_live_n;
                    tabIconFocusIdArry[i] = R.mipmap.nav_live_h;
                }

            } else if (mTabList.get(i).equals(MainFragmentHolder.FragmentType.DISCOVER)) {
                if (isTelnorDarkSkin) {
                    tabIconIdArry[i] = R.mipmap.nav_discover_n_telnor_dark;
                    tabIconFocusIdArry[i] = R.mipmap.nav_discover_h_telnor_dark;
                } else {
                    tabIconIdArry[i] = R.mipmap.nav_discover_n;
                    tabIconFocusIdArry[i] = R.mipmap.nav_discover_h;
                }

            } else if (mTabList.get(i).equals(MainFragmentHolder.FragmentType.MY)) {
                if (isTelnorDarkSkin) {
                    tabIconIdArry[i] = R.mipmap.nav_my_n_telnor_dark;
                    tabIconFocusIdArry[i] = R.mipmap.nav_my_h_telnor_dark;
                } else {
                    tabIconIdArry[i] = R.mipmap.nav_my_n;
                    tabIconFocusIdArry[i] = R.mipmap.nav_my_h;
                }

            }
        }
    }

    private int position = 0;

    private void initMainBottonmView(int k) {
        // The current index is copied into the field and then boxed into the view tag, so each
        // click listener reads its own position from the tag and not from the field.
        position = k;
        View view = LayoutInflater.from(this).inflate(R.layout.main_bottom_item, null);

        LinearLayout menuMain = (LinearLayout) ViewUtils.findViewById(view, R.id.menu_main);
        ImageView imageView = (ImageView) ViewUtils.findViewById(view, R.id.menu_icon);
        TextView textView = (TextView) ViewUtils.findViewById(view, R.id.menu_name);
        imageView.setAdjustViewBounds(false);
        textView.setText(categorynames.get(k));
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(tabIconIdArry[k]);
        textView.setVisibility(View.VISIBLE);

        // Each tab gets an equal share of the screen width; for example, a 1080 px wide screen
        // with 4 tabs gives 270 px per tab, and the height is 45 dp converted to pixels.
        int width = ScreenUtils.getDisplayMetricsWidth() / mTabCount;
        int height = DensityUtil.dip2px(this, 45.0F);

        Logger.d(TAG, "QUAN==" + ScreenUtils.getDisplayMetricsWidth() + "width" + width + "height" + height);
        menuMain.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        views[k] = view;
        if (null != mainLinear) {
            // The item is kept in views even when the container is missing, so focus updates can
            // still find it.
            mainLinear.addView(view);
        }
        menuMain.setTag(Integer.valueOf(position));
        menuMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that come within 500 ms of the previous one are dropped, so a double tap
                // does not switch tabs twice.
                if (DealSecondClickUtil.isFastDoubleClick(500)) {
                    Logger.i(TAG, "setFocus: click too fast,return");
                    return;
                }

                int pos = (Integer) v.getTag();

                Logger.d(TAG, "onClick==tag" + pos);
                MainFragmentHolder.FragmentType type;
                type = mTabList.get(pos);
                // The tab bar is updated before clickTab so that the subclass sees the new focus
                // state when it switches fragments.
                setFocus(type);
                clickTab(type);
            }
        });
    }

    private void initResIsArrays() {
        if (mTabList == null) {
            Logger.i(TAG, "initResIsArrays, mTabList is null.");
            return;
        }
        // Only HOME, DISCOVER and LIVE take their labels from LoginConfig by category key; MY uses
        // a local string resource.
        for (MainFragmentHolder.FragmentType fragmentTypeList : mTabList) {
            Logger.d("initResIsArrays", "fragmentTypeList" + mTabList);
            if (fragmentTypeList == MainFragmentHolder.FragmentType.HOME) {
                categorynames.add(LoginConfig.getInstance().getCategoryName("HomeMix"));
            } else if (fragmentTypeList == MainFragmentHolder.FragmentType.DISCOVER) {
                categorynames.add(LoginConfig.getInstance().getCategoryName("Discover"));
            } else if (fragmentTypeList == MainFragmentHolder.FragmentType.MY) {
                categorynames.add(getString(R.string.m_first_category_5));
            } else if (fragmentTypeList == MainFragmentHolder.FragmentType.LIVE) {
                categorynames.add(LoginConfig.getInstance().getCategoryName("Live"));
            }
        }
    }

    private boolean isAnim = false;

    public void setFocus(MainFragmentHolder.FragmentType tab) {
        // Repeating the current tab is ignored, so an already focused tab is not repainted and its
        // animation does not run again.
        if (tab == null || lastFocusedTab == tab) {
            Logger.i(TAG, "setFocus(), tab == null or tab == lastFocusedTab, ingore.");
            return;
        }

        setTabBackgroundImage(tab);
        // The last tab is recorded only after the repaint, so the next call compares against the
        // tab that is now shown.
        lastFocusedTab = tab;
    }

    public void setTabBackgroundImage(MainFragmentHolder.FragmentType tab) {
        if (tab != null && mTabList != null) {
            // Every tab is repainted, not just the old and new ones: the chosen tab gets its
            // focused look and all others get the normal icon and colour c2.
            for (MainFragmentHolder.FragmentType tempTabList : mTabList) {
                boolean focused = false;
                if (tempTabList == tab) {
                    focused = true;
                }
                setBackgroundImage(mTabList.indexOf(tempTabList), focused, mTabList.indexOf(tab));
            }
        } else {
            Logger.d(TAG, "setTabBackgroundImage: tab = null or mTabList = null, return");
        }

    }

    /**
     * The index must be inside views, which initMainBottonmView filled; the icon arrays are read
     * at that same index.
     */
    private void setBackgroundImage(int index, boolean focused, int pos) {
        View selectedView = views[index];
        final TextView tv = (TextView) ViewUtils.findViewById(selectedView, R.id.menu_name);
        final ImageView iv = (ImageView) ViewUtils.findViewById(selectedView, R.id.menu_icon);
        if (focused) {
            // Without window focus the focused icon and colour c1 are set at once instead of being
            // animated.
            if (!isAnim) {
                iv.setImageResource(tabIconFocusIdArry[index]);
                tv.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
            } else {
                setFocusAnim(iv, tv, index);
            }
        } else {
            iv.setImageResource(tabIconIdArry[index]);
            tv.setTextColor(SkinCompatResources.getColor(this, R.color.c2));
        }
    }

    /**
     * Plays a 40 ms shrink of the icon from scale 1 to 0.5, then a 60 ms grow back to 1, about 100
     * ms in total.
     */
    private void setFocusAnim(final ImageView iv, final TextView tv, final int index) {
        Logger.d(TAG, "setFocusAnim index = " + index);
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1, ANIMATOR_SCALE_X);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1, ANIMATOR_SCALE_Y);
        ObjectAnimator animatorClose = ObjectAnimator.ofPropertyValuesHolder(iv, holderX, holderY);
        animatorClose.setDuration(CLOSEANIMATORDURATION);
        PropertyValuesHolder holderX2 = PropertyValuesHolder.ofFloat("scaleX", ANIMATOR_SCALE_X, 1);
        PropertyValuesHolder holderY2 = PropertyValuesHolder.ofFloat("scaleY", ANIMATOR_SCALE_Y, 1);
        ObjectAnimator animatorOpen = ObjectAnimator.ofPropertyValuesHolder(iv, holderX2, holderY2);

        animatorOpen.setDuration(OPENANIMATORDURATION);
        // The grow animation is set to play after the shrink, so its start is the moment the icon
        // is at its smallest.
        animatorSet.play(animatorOpen).after(animatorClose);
        animatorOpen.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d(TAG, "onAnimationStart");
                // The focused icon and colour are swapped in when the grow starts, so the change
                // happens while the icon is small.
                iv.setImageResource(tabIconFocusIdArry[index]);
                tv.setTextColor(SkinCompatResources.getColor(BaseMainActivity.this, R.color.c1));
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                Logger.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animatorSet.start();
    }

    protected abstract void clickTab(final MainFragmentHolder.FragmentType type);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
    }

    protected Intent mServiceIntent;

    @Override
    protected void doKickOut() {
        super.doKickOut();
        // The stored service intent is stopped and cleared once, so a later exit path does not
        // stop it again.
        if (mServiceIntent != null) {
            Logger.d(TAG, "onBackPressed, stopService:" + mServiceIntent);
            stopService(mServiceIntent);
            mServiceIntent = null;
        }
    }

    /**
     * Time of the last exit prompt in milliseconds; 0 means no prompt yet, so the first press
     * always shows the prompt.
     */
    private long currentTime = 0;

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");

        // Download state is checked on every press, before it is known whether this press exits.
        boolean isTaskDownloading = checkDownload();

        // A press more than 3000 ms after the last prompt only shows the prompt again; for
        // example, a press at 10000 ms sets the mark, and a press at 11500 ms (1500 ms later)
        // takes the exit path.
        if ((System.currentTimeMillis() - currentTime) > 3000) {
            currentTime = System.currentTimeMillis();
            mExitToast.showExitToast(BaseMainActivity.this, getString(R.string.d_exitapp));
        } else {
            if (isTaskDownloading) {
                // With a running download the task is only sent to the background, so the process
                // and its download keep running.
                moveTaskToBack(true);
            } else {
                Intent senBroadIntent = new Intent();
                senBroadIntent.setAction("exit_app");
                // Other components are told to exit by an "exit_app" broadcast before the session
                // is marked logged out and committed.
                BroadcastManagerUtil.sendBroadcast(getApplicationContext(), senBroadIntent);
                mExitToast.cancelExitToast();
                isBackPressed = true;
                TurcellTrustManager.setContinue(false);
                SessionService.getInstance().setLoginSuccess(false);
                SessionService.getInstance().commitSession();
                // stop down service
                if (this.mServiceIntent != null) {
                    stopService(this.mServiceIntent);
                    this.mServiceIntent = null;
                }

                // All notifications are cancelled and all activities finished before the process
                // is ended.
                NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
                ActivityHelper.finishAll();

                // 退出应用
                exitApp();
            }
        }
    }

    private void exitApp() {
        // Ends the whole process with status 0, after onBackPressed has finished every activity.
        System.exit(0);
    }

    /**
     * 是否有正在下载的任务
     * 
     * @return true 有
     */
    private boolean checkDownload() {
        // Reads all not-yet-downloaded tasks from the task database and returns true at the first
        // one the download manager reports as downloading.
        List<DownloadRecord> notDownloadedList = TaskDBHelper.getInstance(this).getNotDownloadedTasks();
        if (!ArrayUtils.isEmpty(notDownloadedList)) {
            for (DownloadRecord downRecord : notDownloadedList) {
                // A task counts as downloading only when the download manager reports the state
                // string "0" for its contentId. Records that are not downloaded but are in any other
                // state do not keep the app alive.
                if (DOWNLOAD_STATE_DOWNLOADING.equals(DownloadTaskManager.getDownloadManager()
                        .getOption(DownloadParameter.EOP_DOWNLOAD_STATE, downRecord.contentId))) {
                    return true;
                }
            }
        } else {
            Logger.d(TAG, "checkDownload: downloading task is empty return");
        }

        return false;
    }

    public View getHeadRefreshView(final int currentTab) {
        View refreshHeadView = null;
        // Tab indexes 0, 1 and 2 map to their refresh header views; any other index returns null.
        if (currentTab == 0) {
            refreshHeadView = ViewUtils.findViewById(this, R.id.recommended_refresh_head_layout_parent);
        } else if (currentTab == 1) {
            refreshHeadView = ViewUtils.findViewById(this, R.id.browse_refresh_head_layout_parent);
        } else if (currentTab == 2) {
            refreshHeadView = ViewUtils.findViewById(this, R.id.discover_refresh_head_layout_parent);
        }
        return refreshHeadView;
    }

    private void dealComboBookmarks(List<ComboBookmark> booksList) {
        if (ArrayUtils.isEmpty(booksList)) {
            Logger.w(TAG, "bookmarkMap is empty return");
            return;
        }

        List<HistoryRecord> historyList = new ArrayList<HistoryRecord>();
        for (ComboBookmark book : booksList) {
            HistoryRecord history = new HistoryRecord();
            PlayItemInfo playInfo = book.localItemInfo;
            // Local play info is used when present, giving its formatted play time and position;
            // otherwise the date and position come from the bookmark's update time and time.
            if (playInfo != null) {
                history.date = TimeUtils.dateToString(playInfo.playTime);
                history.position = playInfo.position;
            } else {
                history.date = book.bookmark.getUpdateTime();
                history.position = book.bookmark.getTime();
            }
            history.bookmark = book;
            historyList.add(history);
        }

        // One record is made per bookmark, so the list is never empty here, and the chosen record
        // is stored before the message is sent so that the handler can read it.
        HistoryRecord maxHistory = getMaxHistory(historyList);
        mHistory = maxHistory;
        mHandler.sendEmptyMessage(MSG_SET_HISTORY);
    }

    private HistoryRecord getMaxHistory(List<HistoryRecord> historyList) {
        // An empty list gives null, and HistoryRecord.getMaxHistory is only called with at least
        // one record.
        return historyList.size() > 0 ? HistoryRecord.getMaxHistory(historyList) : null;
    }
}
