/*
 * Shows the latest watch-history entry in a bar that hides itself after a while. setHistory fills
 * the name and position/length text from a HistoryRecord's ComboBookmark, or sets the bar GONE
 * when there is nothing to show. Each setVisibility(VISIBLE) restarts a 5-second HideRunnable on
 * the Handler. One HistoryClickListener, bound to the bookmark, serves both the bar and its close
 * button. The SkinCompat helper keeps the background in step with skin changes.
 */
package com.huawei.videocloud.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.bean.PlayItemInfo;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.mine.history.model.HistoryRecord;
import com.elrotec.framework.plugable.Logger;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class MainHistoryLayout extends LinearLayout implements
        SkinCompatSupportable {
    public boolean visible;
    private SkinCompatBackgroundHelper backgroundHelper;
    /**
     * The Handler posts to the looper of the thread that built the view; hideTask holds the single
     * pending auto-hide so that setVisibility can cancel it before posting another.
     */
    private Handler handler;
    private Runnable hideTask;

    public MainHistoryLayout(Context context) {
        super(context);
        this.handler = new Handler();
        initBackground(null, 0);
    }

    public MainHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
        initBackground(attrs, 0);
    }

    public MainHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handler = new Handler();
        initBackground(attrs, defStyleAttr);
    }

    private void initBackground(AttributeSet attrs, int defStyleAttr) {
        this.backgroundHelper = new SkinCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    public void setHistory(HistoryRecord history) {
        Logger.d("MainHistoryLayout", "setHistory");
        String str;
        // With no record or no bookmark the bar is only set GONE, and the text views and listeners
        // keep whatever an earlier call left in them.
        if (history == null || history.bookmark == null) {
            Logger.d("MainHistoryLayout", "setHistory, gone");
            setVisibility(8);
            return;
        }
        Logger.d("MainHistoryLayout", "setHistory, VISIBLE");
        // Making the bar visible here also starts the 5-second auto-hide in setVisibility, so each
        // new history resets the timer.
        setVisibility(0);
        this.visible = true;
        ComboBookmark bookmark = history.bookmark;
        Vod vod = bookmark.myself;
        Vod parent = bookmark.parent;
        TextView nameView = (TextView) findViewById(R.id.main_history_name);
        TextView timeView = (TextView) findViewById(R.id.main_history_time);
        View closeBtn = findViewById(R.id.main_history_close_layout);
        HistoryClickListener listener = new HistoryClickListener(bookmark);
        setOnClickListener(listener);
        closeBtn.setOnClickListener(listener);
        PlayItemInfo curPlayItem = bookmark.localItemInfo;
        if (curPlayItem != null) {
            str = curPlayItem.name;
        } else if (vod != null) {
            // A local play item's name wins. Otherwise types 0 and 1, or a vod with no parent, use
            // the vod's own name. Any other type with a parent is shown as parent name, a space,
            // then vod name, e.g. "Series" + " " + "Episode 3".
            if (vod.getVodtype() != 0 && parent != null && vod.getVodtype() != 1) {
                str = parent.getName() + " " + vod.getName();
            } else {
                str = vod.getName();
            }
        } else {
            Logger.d("MainHistoryLayout", "setHistory, vod is null");
            setVisibility(8);
            return;
        }
        nameView.setText(str);
        // A local item gives both times in milliseconds; otherwise history.position and the vod's
        // getElpseSeconds are both read as seconds.
        if (curPlayItem != null) {
            timeView.setText(formatDuration(history.position, true) + " / " + formatDuration(curPlayItem.totalDuration, true));
        } else {
            timeView.setText(formatDuration(history.position, false) + " / " + formatDuration(vod.getElpseSeconds(), false));
        }
    }

    // Formats as mm:ss; the duration is in milliseconds when inMillis is set, else in seconds.
    private static String formatDuration(int duration, boolean inMillis) {
        // Example: 125000 ms gives 125000/60/1000 = 2 and 125000/1000%60 = 5, so "02:05". Minutes
        // are not wrapped into hours, so 3725 seconds gives "62:05".
        if (inMillis) {
            return padTime(duration / 60 / 1000) + ":" + padTime(duration / 1000 % 60);
        }
        return padTime(duration / 60) + ":" + padTime(duration % 60);
    }

    /**
     * Pads to two digits: 7 gives "07", 42 stays "42", 100 stays "100", and any negative value
     * gives "00".
     */
    private static String padTime(int duration) {
        if (duration < 0) {
            return "00";
        }
        if (duration < 10) {
            return "0" + duration;
        }
        return String.valueOf(duration);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE (0) restarts the timer; hiding leaves any pending task posted, and that
        // task at most sets GONE again.
        if (visibility == 0) {
            if (this.hideTask != null) {
                this.handler.removeCallbacks(this.hideTask);
                this.hideTask = null;
            }
            this.hideTask = new HideRunnable();
            this.handler.postDelayed(this.hideTask, 5000);
        }
    }

    @Override
    public void setBackgroundResource(int mBackgroundResource) {
        super.setBackgroundResource(mBackgroundResource);
        // backgroundHelper is null until initBackground runs after the super constructor, so calls
        // made before then only set the plain background.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.onSetBackgroundResource(mBackgroundResource);
        }
    }

    @Override
    public void applySkin() {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.applySkin();
        }
    }

    private final class HistoryClickListener implements OnClickListener {
        private ComboBookmark comboBookmark;

        HistoryClickListener(ComboBookmark comboBookmark) {
            this.comboBookmark = comboBookmark;
        }

        @Override
        public final void onClick(View v) {
            // The same listener is set on the bar and on its close button, so the view id picks
            // the action; the first case matches only when this layout carries the
            // main_history_layout id.
            switch (v.getId()) {
                case R.id.main_history_layout:
                    if (MainHistoryLayout.this.getContext() instanceof BaseActivity) {
                        Intent intent = VodUtil.getInstance().getToComboBookmarkDetailIntent(MainHistoryLayout.this.getContext(), this.comboBookmark, "history", AdjustEventValue.PLAY_FROM_HISTORY);
                        PhoneMainActivity mainActivity = (PhoneMainActivity) MainHistoryLayout.this.getContext();
                        mainActivity.showPhoneVodDetailView(intent);
                    }
                    // The bar hides after a tap even when the context is not a BaseActivity and
                    // nothing is opened.
                    MainHistoryLayout.this.setVisibility(8);
                    return;
                case R.id.main_history_close_layout:
                    MainHistoryLayout.this.setVisibility(8);
                    return;
                default:
                    return;
            }
        }
    }

    private final class HideRunnable implements Runnable {
        private HideRunnable() {
        }

        @Override
        public final void run() {
            MainHistoryLayout.this.setVisibility(8);
        }
    }
}
