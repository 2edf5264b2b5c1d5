/*
 * Three sources fill the same grid through showFavorites, and each one replaces what the adapter
 * holds: the JSON list in the intent, a list posted on the common event bus, and the mine
 * service's answers. The adapter reports back through EditListener when edit mode starts, when the
 * selection changes and when a delete ends. This activity owns the edit bar and reads and writes
 * the adapter's checkedIds, vods and editMode directly. A successful delete leaves edit mode and
 * queries the list again, so the grid then shows what the service returns.
 */
package com.huawei.videocloud.ui.mine.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.favorite.adapter.FavoriteAdapter;
import com.huawei.videocloud.util.ToastUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The favourites list: opens with the list the "My" tab passed ("favoriteList", JSON), then shows
 * what the mine service answers (its cache first, then the server). A long press starts the edit
 * mode: tap to select, select all, delete the selected ones; back leaves the edit mode.
 */
public class FavoriteActivity extends BaseActivity implements FavoriteAdapter.EditListener, View.OnClickListener {

    private static final String TAG = "FavoriteActivity";

    private FavoriteAdapter adapter;

    private View editLayout;

    private TextView selectAllText;

    private TextView deleteText;

    private View emptyView;

    private IServiceMine mineService;

    /**
     * The "My" tab posts the list it loaded under this class's simple name.
     */
    private final Subscriber listSubscriber = EventBusFactory.getInstance().getCommon()
            .getSubscriber(new IEventListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void handlerMessage(EventMessage message) {
                    // A message of another type is ignored, as is one whose value is missing or
                    // whose object is not a List. The list's elements are cast to Vod without a
                    // check.
                    if (FavoriteActivity.class.getSimpleName().equals(message.getType())
                            && message.getValue() != null && message.getValue().getObj() instanceof List) {
                        showFavorites((List<Vod>) message.getValue().getObj());
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class asks for a restart, nothing below runs, so the views, the adapter
        // and the service stay unset.
        if (noInitAndNeedRestart) {
            return;
        }
        setContentView(R.layout.activity_favorite);
        ((TextView) findViewById(R.id.common_title_center_tv)).setText(R.string.m_my_favorite);
        findViewById(R.id.common_back_layout).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.favorite_gridview);
        editLayout = findViewById(R.id.favorite_edit_layout);
        selectAllText = (TextView) findViewById(R.id.favorite_select_all);
        deleteText = (TextView) findViewById(R.id.favorite_delete);
        emptyView = findViewById(R.id.favorite_empty);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        adapter = new FavoriteAdapter(this);
        adapter.listener = this;
        gridView.setAdapter(adapter);

        // A passed list shows at once, before any answer comes. If the extra is missing or the
        // parser returns null, the grid waits for the service instead.
        String json = getIntent().getStringExtra("favoriteList");
        if (json != null) {
            List<Vod> passed = JSONParser.fromJSONArray(Vod.class, json);
            if (passed != null) {
                showFavorites(passed);
            }
        }
        // Registration happens only on this full path of onCreate, and onDestroy unregisters the
        // subscriber.
        listSubscriber.register();
        queryFavorites();
    }

    @Override
    protected void onDestroy() {
        listSubscriber.unregister();
        super.onDestroy();
    }

    /**
     * Asks the mine service for the favourites; it answers from its cache first, then from the
     * server when that differs.
     */
    private void queryFavorites() {
        // The service is looked up once and kept for later queries, such as the one after a
        // successful delete.
        if (mineService == null) {
            mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");
        }
        mineService.queryFavorites(new IQueryFavoritesCallback() {
            @Override
            public void onQueryResult(final boolean isSuccess, final List<Vod> vodList,
                    Map<String, String> errorExtras) {
                Logger.d(TAG, "queryFavorites, success: " + isSuccess + ", extras: " + errorExtras);
                // A failed or empty answer changes nothing, so the list on screen stays. Each
                // successful answer replaces the grid, whether it comes from the cache or the
                // server, and it is applied on the UI thread whatever thread the callback runs on.
                if (!isSuccess || vodList == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFavorites(vodList);
                    }
                });
            }
        });
    }

    private void showFavorites(List<Vod> vods) {
        // A list that arrives while the activity is finishing is dropped.
        if (isFinishing()) {
            return;
        }
        // The adapter gets its own copy of the list, so the caller's list is not shared with the
        // grid.
        adapter.setVods(new ArrayList<>(vods));
        emptyView.setVisibility(vods.isEmpty() ? View.VISIBLE : View.GONE);
        // When the list becomes empty during edit mode, edit mode ends, because there is nothing
        // left to select.
        if (vods.isEmpty() && adapter.editMode) {
            leaveEditMode();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_layout) {
            onBackPressed();
        } else if (id == R.id.favorite_select_all) {
            // Select all works as a toggle. If isAllSelected says every item is checked, the
            // selection is cleared; otherwise every item is checked by id. For example, with 4
            // items and 2 checked, one tap checks all 4, and the button then offers unselect all.
            if (adapter.isAllSelected()) {
                adapter.checkedIds.clear();
            } else {
                for (Vod vod : adapter.vods) {
                    // The keys are item ids, so items that share an id count once in checkedIds.
                    adapter.checkedIds.put(vod.getId(), true);
                }
            }
            adapter.notifyDataSetChanged();
            // The count and the all flag are read after the change, so the edit bar shows the new
            // selection.
            onSelectionChanged(adapter.isAllSelected(), adapter.checkedIds.size());
        } else if (id == R.id.favorite_delete) {
            // Delete with nothing checked does nothing. Otherwise the result arrives later through
            // onDeleteResult.
            if (!adapter.checkedIds.isEmpty()) {
                adapter.deleteSelected();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter is null when onCreate returned early, and then back goes straight to the
        // default handling.
        if (adapter != null && adapter.editMode) {
            leaveEditMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clearing the selection and redrawing turns the grid back to plain mode, and the edit bar is
     * hidden.
     */
    private void leaveEditMode() {
        adapter.editMode = false;
        adapter.checkedIds.clear();
        adapter.notifyDataSetChanged();
        editLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteResult(final boolean success) {
        // The result is handled on the UI thread. On success the list is queried again rather than
        // trimmed here. On failure only a toast shows, and edit mode and the selection stay so the
        // user can try again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    leaveEditMode();
                    queryFavorites();
                } else {
                    ToastUtil.showToast(FavoriteActivity.this, getString(R.string.m_remove_favorite_fail));
                }
            }
        });
    }

    @Override
    public void onSelectionChanged(boolean all, int count) {
        // For example, with 3 of 5 items checked, the button offers select all and the delete
        // label carries 3 and is enabled. With 0 checked, the delete label is disabled.
        selectAllText.setText(all ? R.string.oper_unselect_all : R.string.oper_select_all);
        deleteText.setText(getString(R.string.favorite_delete_count, count));
        deleteText.setEnabled(count > 0);
    }

    @Override
    public void onEditModeEntered() {
        editLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
