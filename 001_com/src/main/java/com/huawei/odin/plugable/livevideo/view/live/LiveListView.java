package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.LiveVideoService;
import com.huawei.vc.telenor.R;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The operator's live list as a list of channel names: all of it on the live page, the channels
 * whose name holds the key in the programme search results, one channel on its programme page.
 * A tap on a channel of the first two opens its programme page; a tap on the empty text loads
 * again.
 */
public class LiveListView extends FrameLayout implements ILiveViewProxy, ISearchViewProxy {

    private final LiveVideoService service;

    private final TextView emptyView;

    private final ArrayAdapter<String> adapter;

    private final List<Category> shown = new ArrayList<Category>();

    /**
     * The search key, null when not searching.
     */
    private String key;

    /**
     * The one channel shown, null when not on a programme page.
     */
    private String channelId;

    private int emptyTextId = R.string.m_live_no_channels;

    public LiveListView(Activity activity, LiveVideoService service) {
        super(activity);
        this.service = service;
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (channelId == null) {
                    LiveListView.this.service.startSearchProgramActivity(getContext(), shown.get(position).getId(), null);
                }
            }
        });
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refresh() {
        key = null;
        channelId = null;
        emptyTextId = R.string.m_live_no_channels;
        load();
    }

    @Override
    public void search(String key) {
        this.key = key;
        channelId = null;
        emptyTextId = R.string.m_live_no_programs;
        load();
    }

    /**
     * Shows the channel with this id alone.
     */
    public void showChannel(String channelId) {
        key = null;
        this.channelId = channelId;
        emptyTextId = R.string.m_live_no_programs;
        load();
    }

    private void load() {
        service.queryLiveList(new LiveVideoService.LiveListCallback() {
            @Override
            public void onLiveList(List<Category> channels) {
                show(channels, emptyTextId);
            }

            @Override
            public void onFailed() {
                show(new ArrayList<Category>(), R.string.m_no_content);
            }
        });
    }

    private void show(List<Category> channels, int textId) {
        shown.clear();
        adapter.clear();
        for (Category channel : channels) {
            if (matches(channel)) {
                shown.add(channel);
                adapter.add(channel.getName());
            }
        }
        emptyView.setText(textId);
    }

    private boolean matches(Category channel) {
        if (channelId != null) {
            return channelId.equals(channel.getId());
        }
        if (key != null) {
            String name = channel.getName();
            return name != null && name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
        }
        return true;
    }
}
