package com.huawei.videocloud.ui.content.secondary.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.view.MyDownloadFragment;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

/**
 * 我的下载: the title bar (back, title, edit) over MyDownloadFragment, which lists the downloads.
 * The intent may open the list on a sub view: "type_sub_view_downloading" (the running tasks) or
 * "type_sub_view_downloaded" with a series name as keyword (that series' episodes).
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DownloadActivity";

    private static final String KEY_VIEW_TYPE = "viewType";

    private static final String KEY_KEYWORD = "keyword";

    private MyDownloadFragment downloadFragment;

    private TextView titleView;

    private TextView editView;

    private View statusBarView;

    /**
     * True while the edit button offers to enter select mode, false while it offers to leave it.
     */
    private boolean editEnabled = true;

    /**
     * The intent that opens the list on the given view type, keyword being the series name of
     * "type_sub_view_downloaded" (null otherwise).
     */
    public static Intent createIntent(Context context, String viewType, String keyword) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra(KEY_VIEW_TYPE, viewType);
        intent.putExtra(KEY_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void setTranslucentStatus(boolean setTranslucent) {
        super.setTranslucentStatus(setTranslucent);
        ViewUtils.compatibleTranslucentStatus(statusBarView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        statusBarView = findViewById(R.id.system_status_bar);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        editView = (TextView) findViewById(R.id.download_edit);
        findViewById(R.id.common_back_layout).setOnClickListener(this);
        editView.setOnClickListener(this);

        SafeIntent intent = new SafeIntent(getIntent());
        String viewType = intent.getStringExtra(KEY_VIEW_TYPE);
        String keyword = intent.getStringExtra(KEY_KEYWORD);
        Logger.d(TAG, "onCreate, viewType: " + viewType + ", keyword: " + keyword);

        downloadFragment = new MyDownloadFragment();
        // An empty or missing view type opens the top view. Both fields are set before the commit,
        // so the fragment already holds them when it starts.
        downloadFragment.sortOrder = StringUtil.isEmpty(viewType) ? "type_view_download" : viewType;
        downloadFragment.keyword = StringUtil.isEmpty(keyword) ? "" : keyword;
        // replace keeps exactly one list fragment in the container, also when the activity is
        // created again.
        getSupportFragmentManager().beginTransaction().replace(R.id.download_fragment_container, downloadFragment)
                .commit();

        // The title is the series name only on the episode view, which is the only view opened
        // with a keyword.
        setTitleText(StringUtil.isEmpty(keyword) ? getString(R.string.m_my_download) : keyword);
        setEditEnabled(true);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * @param enabled true: the edit button reads "edit" and enters select mode; false: it reads
     *                "cancel" and leaves it
     */
    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        editView.setText(enabled ? R.string.m_download_edit : R.string.m_download_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_layout:
                // The fragment steps back first. The title and edit button are reset only after it
                // has left select mode or changed view.
                downloadFragment.handleBack();
                afterBack();
                break;
            case R.id.download_edit:
                // editEnabled is true while the button offers to enter select mode, so the current
                // value is passed before it is flipped.
                downloadFragment.setSelectMode(editEnabled);
                setEditEnabled(!editEnabled);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back pressed before onCreate has made the fragment, get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && downloadFragment != null) {
            // The fragment leaves select mode, goes back to the top list or finishes the activity.
            boolean handled = downloadFragment.onKeyDown(keyCode, event);
            afterBack();
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a back step the list is out of select mode and on its top view (or finishing).
     */
    private void afterBack() {
        // Back always ends on the top view or finishes, so the title returns to "my download" even
        // when leaving a series.
        setEditEnabled(true);
        setTitleText(getString(R.string.m_my_download));
    }

    @Override
    protected String googleAnalyticScreenName() {
        return "download";
    }
}
