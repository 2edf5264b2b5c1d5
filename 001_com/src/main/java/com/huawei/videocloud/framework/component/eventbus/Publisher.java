/*
 * Posts EventMessage objects to the EventBus it was given. The package-private constructor means
 * only code in this package creates instances, and any exception from posting is logged, not
 * rethrown.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import org.greenrobot.eventbus.EventBus;

public class Publisher {
    private static final String TAG = "Publisher";

    EventBus mEventBus;

    Publisher(EventBus eventBus) {
        mEventBus = eventBus;
    }

    public void post(EventMessage eventMessage) {
        try {
            mEventBus.post(eventMessage);
        } catch (Exception e) {
            Logger.e(TAG, "post failed, exception:" + e.getMessage());
        }
    }

}
