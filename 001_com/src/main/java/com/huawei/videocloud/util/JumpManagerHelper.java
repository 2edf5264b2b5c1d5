package com.huawei.videocloud.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.main.jump.JumpUriHolder;
import com.elrotec.framework.plugable.Logger;

/**
 * <Opens the links the app is launched with from web pages><br>
 * Such a link is videocloud://mvideocloud?vodid=ID and opens the detail page of that vod. The
 * splash keeps the link in JumpUriHolder; the main screen opens it once it is shown.
 */
public final class JumpManagerHelper {
    private static final String TAG = "JumpManagerHelper";

    private static final String WEB_LINK_SCHEME = "videocloud";

    private static final String WEB_LINK_HOST = "mvideocloud";

    private static final JumpManagerHelper INSTANCE = new JumpManagerHelper();

    private JumpManagerHelper() {
    }

    public static JumpManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the splash when the main screen already exists: brings the main screen to the
     * front, which opens the held link when it gets focus.
     *
     * @param activity the splash
     */
    public void handleJump(Activity activity) {
        Intent intent = new Intent(activity, PhoneMainActivity.class);
        // REORDER_TO_FRONT brings the existing main screen forward instead of creating a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Opens the held link, if there is one, and forgets it so that it opens once. A link that is
     * not a web launch link is dropped.
     *
     * @param activity the main screen
     */
    public void handlePendingJump(Activity activity) {
        Uri uri = JumpUriHolder.getUri();
        if (uri == null) {
            return;
        }
        // Cleared before the checks, so a rejected link is not tried again the next time the
        // screen gets focus.
        JumpUriHolder.setUri(null);
        // The scheme compares exactly, with case. The host is normalised first, so "MVideoCloud."
        // passes.
        if (!HostParser.isValidDeepLink(uri) || !WEB_LINK_SCHEME.equals(uri.getScheme())
                || !WEB_LINK_HOST.equals(HostParser.parseHost(uri.getHost()))) {
            Logger.d(TAG, "handlePendingJump, not a web launch link");
            return;
        }
        // The link has a host, so it is hierarchical and getQueryParameter does not throw. With a
        // repeated "vodid" the first value is used.
        String vodId = uri.getQueryParameter("vodid");
        if (TextUtils.isEmpty(vodId)) {
            Logger.w(TAG, "handlePendingJump, link has no vod id");
            return;
        }
        VodUtil.getInstance().goToVodDetail(activity, vodId, AdjustEventValue.PLAY_FROM_WEB.stringValue(),
                AdjustEventValue.PLAY_FROM_WEB);
    }
}
