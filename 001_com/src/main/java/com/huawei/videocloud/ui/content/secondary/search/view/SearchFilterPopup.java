/*
 * Shows a full-width drop-down holding two horizontal lists of filter tabs, and reports clicks on
 * the first list. The constructor inflates the layout and gives each list its own
 * SearchTabAdapter. It then wires the category list's item clicks: a click recolours every visible
 * child, highlights the clicked one and passes its position to the listener field, which the owner
 * assigns after construction. The language list gets an adapter but no click handling here.
 */
package com.huawei.videocloud.ui.content.secondary.search.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ui.content.secondary.search.adapter.SearchTabAdapter;
import com.huawei.videocloud.ui.content.secondary.vod.view.HorizontalListView;

import skin.support.content.res.SkinCompatResources;

public final class SearchFilterPopup extends PopupWindow {

    private Context context;

    private HorizontalListView categoryList;

    private SearchTabAdapter categoryAdapter;

    private HorizontalListView languageList;

    private SearchTabAdapter languageAdapter;

    public interface OnFilterSelectedListener {
        public void onFilterSelected(int Args);
    }

    /**
     * Package-private so the owner can assign it directly. While it is null, a click only
     * recolours the tabs.
     */
    OnFilterSelectedListener listener;

    public SearchFilterPopup(Context context) {
        super(context);

        this.context = context;

        View popupWindow = LayoutInflater.from(context).inflate(R.layout.popupwindow_search_filter, null);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable, so a touch outside the
        // window dismisses it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(popupWindow);

        categoryList = (HorizontalListView) popupWindow.findViewById(R.id.hlv_sort_filter);
        categoryAdapter = new SearchTabAdapter(this.context, 1);
        categoryList.setAdapter(categoryAdapter);
        languageList = (HorizontalListView) popupWindow.findViewById(R.id.hlv_language_filter);
        languageAdapter = new SearchTabAdapter(this.context, 2);
        languageList.setAdapter(languageAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int po, long arg3) {
                // All visible children go back to the plain colour first. The cast assumes every
                // child of the list is a TextView.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    ((TextView) parent.getChildAt(i)).setTextColor(SkinCompatResources.getColor(SearchFilterPopup.this.context, R.color.c2));
                }

                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(SkinCompatResources.getColor(SearchFilterPopup.this.context, R.color.videocloud_color));
                }

                if (listener != null) {
                    // po is the adapter position. For example, SearchResultView maps 0 and 1 to
                    // source types "8" and "4".
                    listener.onFilterSelected(po);
                }
            }
        });
    }
}
