/*
 * Forwards VIP and subscription-page navigation to the subscribe service found through the
 * framework. getInstance creates the singleton and, while the static service field is null, looks
 * the service up. The static startVip and jumpToSubscribe use that field directly, so getInstance
 * must have been called at least once first.
 */
package com.huawei.videocloud.logic.impl.subscribe;

import android.app.Activity;

import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

public class SubscribeHelper {

    private static IServiceSubscribe subscribeService;

    private static SubscribeHelper instance;

    private SubscribeHelper() {
    }

    public static SubscribeHelper getInstance() {
        if (instance == null) {
            synchronized (SubscribeHelper.class) {
                if (instance == null) {
                    instance = new SubscribeHelper();
                }
            }
        }
        // Runs outside the lock on every call until the lookup returns a non-null service, so a
        // failed lookup is retried on the next call.
        if (null == subscribeService) {
            subscribeService = (IServiceSubscribe) Framework.getInstance().findService("subscribe.IServiceSubscribe");
        }
        return instance;
    }

    public static void startVip(String sourceFlag) {
        subscribeService.startVipActivity(sourceFlag);
    }

    public static void jumpToSubscribe(Activity context, String assetId, String assetType, String sourceFlag) {
        subscribeService.jumpToSubscribePage(context, assetId, assetType, sourceFlag);
    }
}
