/*
 * Shows an overlay panel that lists documentary episodes in a ListView. setInitStatus takes the
 * episode list from whichever of three known activities hosts the view. It then builds a
 * DocumentaryEpisodeAdapter on the UI thread and passes the layout itself as the adapter's
 * ItemClickListener. Episode clicks come back through onItemClick and go to the
 * SeriesSelectListener set with setOnSeriesChangedListener. Any click on the panel or touch that
 * reaches it hides it.
 */
package com.huawei.videocloud.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.adapter.DocumentaryEpisodeAdapter;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.listener.ItemClickListener;

import java.util.List;

public class PlayerDocumentaryLayout extends RelativeLayout implements View.OnClickListener, ItemClickListener {
    private ListView listView;
    DocumentaryEpisodeAdapter adapter;
    /**
     * Reuses the listener type from PlayerSeriesLayout so one handler can serve both episode
     * panels.
     */
    private PlayerSeriesLayout.SeriesSelectListener seriesListener;


    private List<Vod> vodList;
    public PlayerDocumentaryLayout(Context context) {
        super(context);
        initViews();
    }

    public PlayerDocumentaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerDocumentaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // In the layout editor nothing is inflated, so listView stays null there.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.phone_player_documentary_layout, this);
            listView = (ListView) findViewById(R.id.player_documentary_listview);
        }
    }

    /**
     * The episode list is read from the host activity on the calling thread, but the adapter is
     * created and attached inside runOnUiThread. If the context is none of the three activities,
     * nothing changes and any earlier list and adapter stay.
     */
    public void setInitStatus(final Vod vod) {
        if(getContext() instanceof PhoneVodDetailActivity){
            vodList = ((PhoneVodDetailActivity)getContext()).sitcomList;
            ((PhoneVodDetailActivity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing this as the click listener routes each episode tap to onItemClick
                    // below.
                    adapter =  new DocumentaryEpisodeAdapter(getContext(),  vodList, PlayerDocumentaryLayout.this);
                    listView.setAdapter(adapter);
                }
            });
        }else if(getContext() instanceof PhoneMainActivity){
            vodList = ((PhoneMainActivity)getContext()).getSticonList();
            ((PhoneMainActivity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter =  new DocumentaryEpisodeAdapter(getContext(),  vodList, PlayerDocumentaryLayout.this);
                    listView.setAdapter(adapter);
                }
            });
        }else if(getContext() instanceof PlayerFullActivity){
            vodList = ((PlayerFullActivity)getContext()).sitcomList;
            ((PlayerFullActivity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter =  new DocumentaryEpisodeAdapter(getContext(),  vodList, PlayerDocumentaryLayout.this);
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(Vod vod, int position) {
        if (seriesListener != null) {
            seriesListener.onSeriesSelected(vodList.get(position), position);
        }
    }

    public void setOnSeriesChangedListener(PlayerSeriesLayout.SeriesSelectListener listener) {
        seriesListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The panel hides itself on any touch it receives, and the event is still handed to
        // RelativeLayout.
        setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }
}
