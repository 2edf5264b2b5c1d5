/*
 * Opens a category's YouTube channel page in AgreementActivity. It builds the URL from the
 * category's introduce text and uses the owning adapter's context to start the page.
 */
package com.huawei.videocloud.ui.content.adapter;

import android.view.View;

import com.huawei.videocloud.framework.utils.ProjectUtils;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.data.Category;

final class YoutubeMoreClickListener implements View.OnClickListener {


    final HomeYoutubeContentAdapter adapter;
    final Category category;

    YoutubeMoreClickListener(HomeYoutubeContentAdapter homeYoutubeContentAdapter,Category category) {
        adapter = homeYoutubeContentAdapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is ignored.
        if (StaticClass.isFastClick()) {
            Logger.i("HomeYoutubeContentAdatp", "click more view , but too fast, return");
            return;
        }
        // The channel page URL comes from getIntroduce(), not from the category's name or id.
        String url = ProjectUtils.getYoutubeChannelPageUrl(category.getIntroduce());
        Logger.d("HomeYoutubeContentAdatp", "jumpToMoreDetail: " + url);
        // The YOUTUBE_MORE title type tells AgreementActivity which title bar to show for this
        // URL.
        AgreementActivity.startPage(adapter.context, AgreementActivity.TitleViewType.YOUTUBE_MORE, url);
    }
}
