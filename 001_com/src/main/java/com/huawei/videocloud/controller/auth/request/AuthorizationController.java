/*
 * Asks the server whether a title may be played and for its play URL, and reports the answer to
 * the AuthCallback given at construction. authorize builds an AuthorizeAndPlay request for the VOD
 * business type, wraps it in an AsyncLoadTask registered under a fresh id in BaseController's task
 * map, starts it and returns that id. When the task ends it drops its own entry from the map
 * before reporting. onAnswer turns a response into exactly one callback, and sortProducts splits
 * the products named in a refusal into held and orderable lists.
 */
package com.huawei.videocloud.controller.auth.request;

import android.content.Context;

import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.client.MemClient;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.conf.errors.ErrorMessageFactory;
import com.huawei.videocloud.controller.AsyncLoadTask;
import com.huawei.videocloud.controller.BaseController;
import com.huawei.videocloud.controller.auth.callback.AuthCallback;
import com.huawei.videocloud.sdk.mem.bean.AuthAndPlayMsgObj;
import com.huawei.videocloud.sdk.mem.bean.Product;
import com.huawei.videocloud.sdk.mem.request.AuthorizeAndPlayRequest;
import com.huawei.videocloud.sdk.mem.response.AuthorizeAndPlayResponse;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放鉴权：向EPG鉴权并取播放地址（AuthorizeAndPlay），结果经AuthCallback回调.
 */
public final class AuthorizationController extends BaseController {

    private static final String TAG = "AuthorizationController";

    /**
     * 业务类型：点播
     */
    private static final int BUSINESS_TYPE_VOD = 1;

    private final Context context;

    private final AuthCallback callback;

    private final MemClient client;

    /**
     * The callback is called in every outcome without a null check, so it must not be null; the
     * client is built on the shared SessionService instance.
     */
    public AuthorizationController(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
        client = new MemClient(SessionService.getInstance());
    }

    /**
     * 鉴权并取播放地址.
     *
     * @param contentId 内容标识
     * @param contentType 内容类型，如"VIDEO_VOD"
     * @param mediaId 媒体文件标识
     * @return 任务id
     */
    public int authorize(String contentId, String contentType, String mediaId) {
        Logger.d(TAG, "authorize: contentId=" + contentId + ", mediaId=" + mediaId);
        final AuthorizeAndPlayRequest request = new AuthorizeAndPlayRequest(contentId, contentType,
                BUSINESS_TYPE_VOD, mediaId);
        // The id is taken before the task is built so the anonymous task can capture it and
        // unregister itself in both handlers.
        final int taskId = generateTaskId();
        AsyncLoadTask<AuthorizeAndPlayResponse> task = new AsyncLoadTask<AuthorizeAndPlayResponse>(context) {
            @Override
            public AuthorizeAndPlayResponse call() throws Exception {
                // AuthorizeAndPlayResponse maps no XML elements: its JSON interface carries the playUrl
                return client.requestNew("AuthorizeAndPlay", AuthorizeAndPlayResponse.class, request);
            }

            @Override
            protected void onSuccess(AuthorizeAndPlayResponse response) {
                // cancelTask removes this task's entry from the map, so finished tasks do not pile
                // up there; only then is the answer reported.
                cancelTask(taskId);
                onAnswer(response);
            }

            @Override
            protected void handleOnException(Exception e) {
                Logger.e(TAG, "authorize: " + e);
                // The cause is only logged; the callback learns nothing but that the request
                // failed.
                cancelTask(taskId);
                callback.onException();
            }
        };
        // Registered before execute, so the entry exists by the time a handler or a cancel looks
        // for it.
        registeTask(taskId, task);
        task.execute();
        return taskId;
    }

    /**
     * 0 is allowed; a refusal that names products (to order, or already held) is told with them;
     * any other refusal with its return code.
     */
    private void onAnswer(AuthorizeAndPlayResponse response) {
        // A missing response is reported the same way as a network error.
        if (null == response) {
            callback.onException();
            return;
        }
        if (response.isSuccess()) {
            callback.onAuthorizeAndPlaySuccess(new AuthAndPlayMsgObj(response.getProductId(), response.getPlayUrl()));
            return;
        }
        // The error info is built even when the refusal names products, and is passed to either
        // refusal callback.
        ErrorInfo errorInfo = ErrorMessageFactory.getErrorInfo(response);
        List<Product> subscribed = new ArrayList<Product>();
        List<Product> purchasable = new ArrayList<Product>();
        // All three lists feed the same two result lists; e.g. a month product with state 1 and a
        // time product with state 0 give subscribed = [month] and purchasable = [time].
        sortProducts(response.getMonthlist(), subscribed, purchasable);
        sortProducts(response.getTimelist(), subscribed, purchasable);
        sortProducts(response.getPreorderlist(), subscribed, purchasable);
        // Both lists stay empty when all three lists are null, empty or hold only nulls; that
        // counts as a plain refusal.
        if (subscribed.isEmpty() && purchasable.isEmpty()) {
            callback.onAuthorizationFailed((int) response.getRetCode(), errorInfo);
        } else {
            callback.onAuthorizationWithProduct(errorInfo, subscribed, purchasable);
        }
    }

    /**
     * A product with subscription state 1 is held by the user; any other can be ordered.
     */
    private static void sortProducts(List<Product> products, List<Product> subscribed, List<Product> purchasable) {
        if (products == null) {
            return;
        }
        for (Product product : products) {
            if (product == null) {
                continue;
            }
            // Any state other than 1, including 0 or an unknown value, counts as orderable.
            if (1 == product.getSubscriptionState()) {
                subscribed.add(product);
            } else {
                purchasable.add(product);
            }
        }
    }
}
