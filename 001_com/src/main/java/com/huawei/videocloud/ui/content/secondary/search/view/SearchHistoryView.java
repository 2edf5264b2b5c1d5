/*
 * Shows saved search keywords in a grid with a button that clears them, reading them from
 * SearchHistoryDbHelper when built and again after each clear. showHistory copies a non-empty list
 * into the adapter's words and shows the view, and hides the view when the list is empty. Taps
 * pass the tapped keyword to the listener set with setOnHistoryItemClickListener. A
 * SkinCompatBackgroundHelper keeps the background in step with the current skin.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.util.DbCloseUtil;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchHistoryAdapter;
import com.huawei.videocloud.ui.content.secondary.search.database.SearchHistoryDbHelper;
import com.huawei.videocloud.ui.content.secondary.vod.view.MyGridView;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SearchHistoryView extends FrameLayout implements SkinCompatSupportable {
    private Context context;
    private MyGridView gridView;
    private ImageView clearButton;
    private SearchHistoryAdapter adapter;
    private HistoryItemClickListener itemClickListener;

    private SearchHistoryDbHelper dbHelper;
    private List<String> historyWords;
    private SkinCompatBackgroundHelper backgroundHelper;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    /**
     * Inflates straight into this FrameLayout and binds the adapter to an empty list before the
     * first database read fills it.
     */
    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_search_history, this, true);
        gridView = (MyGridView) inflate.findViewById(R.id.gv_search_history);
        clearButton = (ImageView) inflate.findViewById(R.id.iv_clear);

        historyWords = new ArrayList<String>();
        adapter = new SearchHistoryAdapter(this.context, historyWords);
        gridView.setAdapter(adapter);

        dbHelper = new SearchHistoryDbHelper(this.context);
        showHistory(dbHelper.getAllWords());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing; otherwise the item at the tapped position
                // is cast to String and passed on.
                if (itemClickListener != null) {
                    String keyword = (String) adapter.getItem(position);
                    itemClickListener.onHistoryItemClick(keyword);
                }
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除所有搜索记录
                SQLiteDatabase wdb = dbHelper.getWritableDatabase();
                // Deletes every row of the RecentSearchHistory table; a failure is only logged,
                // the database is closed in finally either way, and the list is then reread.
                try {
                    wdb.delete("RecentSearchHistory", null, null);
                } catch (Exception e) {
                    Logger.i("DbHelper", "deleteAllWord: " + e.getMessage());
                } finally {
                    DbCloseUtil.getInstance();
                    DbCloseUtil.closeDatabase(wdb);
                }
                showHistory(dbHelper.getAllWords());
            }
        });

        // Created last, so backgroundHelper is still null for any call that comes in before this
        // point; the null checks in applySkin and setBackgroundResource cover that.
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

     //获取搜索记录数据库工具类
    public SearchHistoryDbHelper getDbHelper() {
        return dbHelper;
    }


    //刷新显示搜索记录数据
    public final void showHistory(List<String> history) {
        SearchHistoryAdapter mAdapter = this.adapter;
        // An empty result leaves the previous words in the adapter untouched; hiding the whole
        // view is what takes them out of sight.
        if (!ArrayUtils.isEmpty(history)) {
            mAdapter.words.clear();
            mAdapter.words.addAll(history);
            mAdapter.notifyDataSetChanged();
        }
        if (ArrayUtils.isEmpty(history)) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setOnHistoryItemClickListener(HistoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 点击item的接口
     */
    public interface HistoryItemClickListener {

        /**
         * 点击item时触发，而得到keyword
         *
         * @param keyword
         */
        void onHistoryItemClick(String keyword);
    }


    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }


    /**
     * Sets the background and also tells the helper the new resource id, so skin changes start
     * from it.
     */
    @Override
    public void setBackgroundResource(int backgroundResId) {
        super.setBackgroundResource(backgroundResId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(backgroundResId);
        }
    }
}
