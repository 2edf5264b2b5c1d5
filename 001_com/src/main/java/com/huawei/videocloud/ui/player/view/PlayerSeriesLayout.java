/*
 * Overlay panel that inflates two containers, a grid for normal series episodes and a list for
 * music videos, and keeps references to them. It declares SeriesSelectListener, which the
 * documentary panel also uses. Item clicks are turned into a selection of the matching entry in
 * vodList. Clicks and touches on the panel hide it, and setIsOffLine records an offline flag.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.player.adapter.EpisodeAdapter;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public class PlayerSeriesLayout extends RelativeLayout implements View.OnClickListener, ItemClickListener {
    TextView episodeText;
    GridView seriesGrid;
    ListView musicVideoList;
    RelativeLayout normalSeriesContainer;
    RelativeLayout musicVideoContainer;
    /**
     * Receives the selected episode. It stays null until setOnSeriesChangedListener is called, and
     * selections are dropped while it is null.
     */
    private SeriesSelectListener seriesListener;
    EpisodeAdapter seriesAdapter;
    Context context;
    List<Vod> vodList;
    Vod currentVod;
    boolean offline = false;

    public PlayerSeriesLayout(Context context) {
        super(context);
        initView(context);
    }

    public PlayerSeriesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerSeriesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // In the layout editor it returns before any findViewById, so every view field stays null
        // there.
        if (isInEditMode()) {
            Logger.i("PlayerSeriesLayout", "initView: is edit mode return");
            return;
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.player_series_layout, this);
        }
        normalSeriesContainer = (RelativeLayout) findViewById(R.id.rl_normal_series);
        musicVideoList = (ListView) findViewById(R.id.lv_music_video);
        musicVideoContainer = (RelativeLayout) findViewById(R.id.rl_music_video);
        // A divider height of 0 removes the gap between music video rows.
        musicVideoList.setDividerHeight(0);
        musicVideoList.setVerticalScrollBarEnabled(true);
        seriesGrid = (GridView) findViewById(R.id.player_series_grideview);
        // Tags the grid so other code can find it with findViewWithTag.
        seriesGrid.setTag("playerSeriesGrideView");
        episodeText = (TextView) findViewById(R.id.player_series_episod);
    }

    @Override
    public void onItemClick(Vod vod,int position) {
        if (seriesListener != null) {
            seriesListener.onSeriesSelected(vodList.get(position),position);
        }
    }

    public void setOnSeriesChangedListener(SeriesSelectListener listener) {
        seriesListener = listener;
    }

    /**
     * Callback for the chosen episode and its position. PlayerDocumentaryLayout implements the
     * same contract through this type.
     */
    public interface SeriesSelectListener {
        public void onSeriesSelected(Vod vod, int position);
    }

    @Override
    public void onClick(View view) {
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the panel hides it, and the event is still passed to
        // RelativeLayout.
        setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    /**
     * Only stores the flag.
     */
    public void setIsOffLine(boolean paramBoolean)
    {
        this.offline = paramBoolean;
    }
}
