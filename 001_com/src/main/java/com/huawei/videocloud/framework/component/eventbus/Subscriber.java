/*
 * Connects one IEventListener to an EventBus. After register, each posted EventMessage reaches
 * onEventMessage on the Android main thread, which forwards it to the listener's handlerMessage.
 * Register and unregister log failures instead of throwing, and a missing listener or message is
 * logged and dropped.
 */
package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Subscriber {

    private static final String TAG = "Subscriber";

    private EventBus mEventBus;
    private IEventListener mEventListener;

    Subscriber(EventBus eventBus, IEventListener eventListener) {
        mEventBus = eventBus;
        mEventListener = eventListener;
    }

    /**
     * Any exception, including the one for registering twice, is logged and not rethrown.
     */
    public void register() {
        try {
            mEventBus.register(this);
        } catch (Exception e) {
            Logger.e(TAG, "register failed. this is " + this, e);
        }
    }

    public void unregister() {
        try {
            mEventBus.unregister(this);
        } catch (Exception e) {
            Logger.e(TAG, "unregister failed. this is " + this, e);
        }
    }

   /**
    * ThreadMode.MAIN delivers on the main thread even when post runs on a background thread, so
    * handlerMessage should not block.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMessage(EventMessage eventMessage) {
        if (null == mEventListener) {
            Logger.w(TAG, "onEventMessage, no event listener, ignore.");
        } else if (null == eventMessage) {
            Logger.w(TAG, "onEventMessage, no event message, ignore.");
        }  else {
            mEventListener.handlerMessage(eventMessage);
        }
    }
    
}
