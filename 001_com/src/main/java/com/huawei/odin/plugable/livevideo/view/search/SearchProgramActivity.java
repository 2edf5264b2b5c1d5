package com.huawei.odin.plugable.livevideo.view.search;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.odin.plugable.livevideo.LiveVideoService;
import com.huawei.odin.plugable.livevideo.view.live.LiveListView;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;

/**
 * A channel's programme page, opened by IServiceLiveVideo.startSearchProgramActivity: the channel
 * as the operator's live list gives it.
 */
public class SearchProgramActivity extends Activity {

    public static final String EXTRA_CHANNEL_ID = "channelId";

    public static final String EXTRA_MEDIA_ID = "mediaId";

    private static final String TAG = "SearchProgramActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        Logger.d(TAG, "onCreate, channelId: " + channelId + ", mediaId: " + getIntent().getStringExtra(EXTRA_MEDIA_ID));
        LiveVideoService service = (LiveVideoService) Framework.getInstance().findService("livevideo.IServiceLiveVideo");
        LiveListView view = new LiveListView(this, service);
        setContentView(view);
        view.showChannel(channelId);
    }
}
