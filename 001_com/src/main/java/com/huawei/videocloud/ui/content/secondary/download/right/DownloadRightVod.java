package com.huawei.videocloud.ui.content.secondary.download.right;

import android.content.Context;
import android.os.Message;

import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.logic.impl.player.right.data.AuthResultData;
import com.huawei.videocloud.logic.impl.player.right.playurl.AuthenticationTask;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.plugable.Logger;

/**
 * The user's right to a VOD, which decides whether the detail page may download it and which pay
 * panel the player shows. checkDownloadRight asks the EPG's authorization (AuthenticationTask);
 * its answer comes to the handler given here, whose owner hands the message to parseRightResult:
 * 5000 authorized, 5002 products to buy, 5004 no permission, 5005 refused where the user is, 5006
 * refused on this device, anything else an error.
 */
public final class DownloadRightVod {
    private static final String TAG = "DownloadRightVod";

    public enum AuthResult {
        success, noPermission, needSubscribeMonth, needSubscribeOnce, locationAuthorizeFailed, deviceDenied, other
    }

    /**
     * The last answer, null before it or once dropped.
     */
    public AuthResult authResult;

    /**
     * True when the last answer authorized the content, which may then be downloaded.
     */
    public boolean isDownloadable;

    /**
     * True when the content may not be played at all here, so not even its preview.
     */
    public boolean isTrialForbidden;

    /**
     * The product to buy for the content (the first offered), or null.
     */
    public Product product;

    /**
     * The content last checked.
     */
    public String contentId;

    /**
     * The data of the last answer; dropped (null) when the user logs in.
     */
    public Object rightsInfo;

    private final Context context;

    private final ViewHandler handler;

    public DownloadRightVod(Context context, ViewHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void checkDownloadRight(Vod vod) {
        // A null vod is still sent for authorization, with a null contentId.
        contentId = null == vod ? null : vod.getId();
        Logger.d(TAG, "checkDownloadRight, contentId: " + contentId);
        new AuthenticationTask(context, handler).authenticateVod(vod);
    }

    /**
     * Reads an answer of checkDownloadRight.
     *
     * @return whether the user may play and download the content
     */
    public boolean parseRightResult(Message msg) {
        // rightsInfo keeps the data of every answer, errors included.
        rightsInfo = msg.obj;
        // These are reset first, so nothing from the previous answer carries over to a refusal.
        product = null;
        isDownloadable = false;
        isTrialForbidden = false;
        switch (msg.what) {
            case 5000:
                authResult = AuthResult.success;
                isDownloadable = true;
                break;
            case 5002:
                // For 5002 the answer's obj must be an AuthResultData.
                AuthResultData data = (AuthResultData) msg.obj;
                // A purchasable product is preferred to a subscribed one. With neither, product
                // stays null and the result is needSubscribeMonth.
                if (!ArrayUtils.isEmpty(data.purchasableProducts)) {
                    product = data.purchasableProducts.get(0);
                } else if (!ArrayUtils.isEmpty(data.subscribedProducts)) {
                    product = data.subscribedProducts.get(0);
                }
                // A time-based product is bought once; any other is a monthly (VIP) subscription.
                authResult = null != product && product.isTimeBased() ? AuthResult.needSubscribeOnce
                        : AuthResult.needSubscribeMonth;
                break;
            case 5004:
                authResult = AuthResult.noPermission;
                break;
            case 5005:
                authResult = AuthResult.locationAuthorizeFailed;
                // Refusals by location and by device also forbid the preview. 5004 and other
                // errors do not.
                isTrialForbidden = true;
                break;
            case 5006:
                authResult = AuthResult.deviceDenied;
                isTrialForbidden = true;
                break;
            default:
                authResult = AuthResult.other;
                break;
        }
        Logger.d(TAG, "parseRightResult, " + msg.what + " gives " + authResult);
        return isDownloadable;
    }

    /**
     * Whether the content comes with a monthly (VIP) subscription.
     */
    public boolean isVipContent() {
        // True only after a 5002 answer whose first product is missing or not time-based.
        return AuthResult.needSubscribeMonth == authResult;
    }
}
