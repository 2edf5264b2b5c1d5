/*
 * A full-size list over a centred empty text, filled either with the live channels (refresh) or
 * with the programmes a search finds (search). Each row's name goes into the adapter while its
 * channel id and programme id go into shown at the same index, so a tapped row's position finds
 * what service.startSearchProgramActivity should open. Search answers come back to this view
 * through the SearchCallback methods, and each search outcome is broadcast. key records which load
 * a tap on the empty text repeats.
 */
package com.huawei.odin.plugable.livevideo.view.live;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.odin.plugable.livevideo.LiveVideoService;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.conf.BroadCastConstantExt;
import com.huawei.videocloud.controller.content.bean.ContentPage;
import com.huawei.videocloud.controller.content.callback.SearchCallback;
import com.huawei.videocloud.controller.content.impl.SearchController;
import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.elrotec.plugable.api.livevideo.live.ILiveViewProxy;
import com.elrotec.plugable.api.livevideo.search.ISearchViewProxy;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The operator's live list as a list of channel names on the live page, or the programmes a search
 * finds (the EPG's programme search), whose outcome is broadcast as search_program_success with
 * hasContent. A tap opens the channel's page (at the programme tapped); a tap on the empty text
 * loads again.
 */
public class LoadListView extends FrameLayout implements ILiveViewProxy, ISearchViewProxy, SearchCallback {

    /**
     * How many programmes one search asks for.
     */
    private static final int SEARCH_COUNT = 100;

    /**
     * Supplies the live list and opens the channel page for a tapped row.
     */
    private final LiveVideoService service;

    /**
     * Its text is replaced on every clear, so it names why the list is empty: no channels, no
     * programmes, or a failed load.
     */
    private final TextView emptyView;

    /**
     * Holds display names only; entry i belongs to shown.get(i).
     */
    private final ArrayAdapter<String> adapter;

    /**
     * Channel id and programme id (null for a channel) of each item shown.
     */
    private final List<String[]> shown = new ArrayList<String[]>();

    /**
     * Created with this view as its callback, so results arrive in onSearchedSuccess or
     * onSearchedException.
     */
    private final SearchController searchController;

    /**
     * The search key, null when not searching.
     */
    private String key;

    public LoadListView(Activity activity, LiveVideoService service) {
        super(activity);
        this.service = service;
        searchController = new SearchController(activity, this);
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The listener is set again on every getView because rows are recycled, so a
                // reused row opens the item at its current position.
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a channel row item[1] is null, so the channel page opens without a
                        // programme.
                        String[] item = shown.get(position);
                        LoadListView.this.service.startSearchProgramActivity(getContext(), item[0], item[1]);
                    }
                });
                return row;
            }
        };
        listView.setAdapter(adapter);
        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null key means the last load was the live list.
                if (key == null) {
                    refresh();
                } else {
                    search(key);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both views fill the frame; setEmptyView shows only the text while the adapter is empty,
        // and only the list otherwise.
        listView.setEmptyView(emptyView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refresh() {
        // Cleared first so a later tap on the empty text reloads channels rather than the previous
        // search.
        key = null;
        service.queryLiveList(new LiveVideoService.LiveListCallback() {
            @Override
            public void onLiveList(List<Category> channels) {
                // Clearing before adding keeps a repeated refresh from appending duplicates; an
                // empty channel list leaves the "no channels" text showing.
                clear(R.string.m_live_no_channels);
                for (Category channel : channels) {
                    show(channel.getName(), channel.getId(), null);
                }
            }

            @Override
            public void onFailed() {
                clear(R.string.m_no_content);
            }
        });
    }

    @Override
    public void search(String key) {
        // Stored before searching so a retry from the empty text repeats this same key.
        this.key = key;
        // Earlier searches are cancelled so an older answer cannot replace the rows of the newest
        // key.
        searchController.cancelAllTask();
        // Asks for programmes from offset 0, at most SEARCH_COUNT (100) of them.
        searchController.search(key, "PROGRAM", null, 0, SEARCH_COUNT, null, null, key);
    }

    @Override
    public void onSearchedSuccess(String type, ContentPage page, Object tag) {
        // A missing page is handled exactly like a failure: "no content" text and hasContent
        // false.
        if (page == null) {
            onSearchedException(null, tag);
            return;
        }
        clear(R.string.m_live_no_programs);
        if (page.playBills != null) {
            for (PlayBill playBill : page.playBills) {
                show(playBill.getName(), playBill.getChannelId(), playBill.getId());
            }
        }
        // hasContent is true only when at least one programme row was added; a page without
        // playBills gives false.
        sendSearched(!shown.isEmpty());
    }

    @Override
    public void onSearchedException(Exception err, Object tag) {
        clear(R.string.m_no_content);
        sendSearched(false);
    }

    @Override
    public void onGetHotKeywordsSuccess(int loadType, List<String> values) {
    }

    @Override
    public void onException(int errCode) {
    }

    /**
     * Both lists are emptied together so their indexes stay aligned.
     */
    private void clear(int emptyTextId) {
        shown.clear();
        adapter.clear();
        emptyView.setText(emptyTextId);
    }

    private void show(String name, String channelId, String programmeId) {
        shown.add(new String[] {channelId, programmeId});
        adapter.add(name);
    }

    private void sendSearched(boolean hasContent) {
        Intent intent = new Intent(BroadCastConstantExt.ACTION_SEARCH_PROGRAM_SUCCESS);
        intent.putExtra("hasContent", hasContent);
        BroadcastManagerUtil.sendBroadcast(getContext(), intent);
    }
}
