/*
 * Hosts one category's content page under a title bar with back and search buttons. start passes
 * in a category id. onCreate looks up that category's name in the content service's local
 * second-tab list to use as the title. It then places either a playlet fragment or a content
 * browse fragment in the content frame, depending on the login config for that id.
 * setTranslucentStatus adjusts the status bar spacer that onCreate looks up.
 */
package com.huawei.videocloud.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.ContentBrowseFragment;
import com.huawei.videocloud.ui.content.PlayletFragment;
import com.huawei.videocloud.ui.content.secondary.search.SearchActivityNow;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.videosdk.data.Category;

import java.util.List;

public class SelecteRecommendActivity extends BaseActivity implements View.OnClickListener {
    private View statusBarView;

    private RelativeLayout backLayout;

    private View searchLayout;

    private TextView titleView;

    public static void start(Context context, String categoryId) {
        Intent intent = new Intent(context, SelecteRecommendActivity.class);
        intent.putExtra("KEY_CATEGORYID", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_recommend);
        Intent intent = new SafeIntent(getIntent());
        String categoryId = intent.getStringExtra("KEY_CATEGORYID");
        // A blank id stops setup right after the layout is set, so no title, listeners or fragment
        // are added.
        if (StringUtils.isBlank(categoryId)) {
            Logger.i("SelecteRecommendActivit", "onCreate: categoryID is blank return");
            return;
        }
        statusBarView = findViewById(R.id.system_status_bar);
        backLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
        backLayout.setOnClickListener(this);
        ImageView backImageView = (ImageView) findViewById(R.id.common_back_iv);
        ViewUtils.setImageAutoMirrored(backImageView, true);
        searchLayout = findViewById(R.id.common_search_layout);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_title_center_tv);
        titleView.setVisibility(View.VISIBLE);
        // The name stays empty when the service is missing or no category matches, so the title is
        // blank and the fragment gets an empty name.
        String categoryName = "";
        IServiceContent contentService = (IServiceContent) Framework.getInstance().findService("content.IServiceContent");
        if (contentService != null) {
            List<Category> list = contentService.getLocalHomeSecondTabList();
            // The first category whose id is equal to categoryId wins, and the loop stops there.
            for (Category category : list) {
                if (category.getId().equals(categoryId)) {
                    categoryName = category.getName();
                    break;
                }
            }

        } else {
            Logger.i("SelecteRecommendActivit", "contentService is null or categoryId is empty");
        }

        titleView.setText(categoryName);

        // The page type depends only on the config's answer for this id: a playlet list when the
        // config marks the id, otherwise content browsing.
        boolean isShowPlaylet = LoginConfig.getInstance().isPlaylet(categoryId);
        Logger.d("SelecteRecommendActivit", "onCreate: mCategoryId " + categoryId + " isPlaylet " + isShowPlaylet);

        BaseFragment fragment = null;
        if (isShowPlaylet) {
            fragment = PlayletFragment.newInstance(categoryId, categoryName);
        } else {
            fragment = ContentBrowseFragment.newInstance(categoryId, categoryName);
        }
        // externalInitFragment is called on the new fragment before the transaction. replace swaps
        // out anything already in the content frame.
        fragment.externalInitFragment();
        FragmentTransaction fragmentTransaction= getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_framelayout,fragment);
        fragmentTransaction.commit();

    }

    /**
     * Uses the spacer view that onCreate assigns after the category id check. The base class's own
     * status handling runs first.
     */
    @Override
	protected void setTranslucentStatus(boolean on) {
		super.setTranslucentStatus(on);
		ViewUtils.compatibleTranslucentStatus(statusBarView);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_layout:
                finish();
                break;
            case R.id.common_search_layout:
                // Search opens as a new activity on top, leaving this page in the back stack.
                startActivity(new Intent(this, SearchActivityNow.class));
                break;
            default:
                Logger.d("SelecteRecommendActivit", "onClick: this view not register listener");
                break;
        }
    }

}
