package com.huawei.videocloud.framework.component.eventbus;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.elrotec.framework.plugable.Logger;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.a.a_2;
import org.greenrobot.eventbus.a.b;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;
import org.greenrobot.eventbus.k;
import org.greenrobot.eventbus.l;

public class Subscriber {

    private static final String TAG = "Subscriber";

    private c mEventBus;
    private IEventListener mEventListener;

    Subscriber(c eventBus, IEventListener eventListener) {
        mEventBus = eventBus;
        mEventListener = eventListener;
    }

    /**
     * The method lookup is done inline rather than through a single register call. Any exception,
     * including the one for a class with no subscriber methods, is logged and not rethrown.
     */
    public void register() {
        try {
            c eventBus = mEventBus;
            Class subscriberClass = getClass();
            // The bus's method finder decides whether to use reflection only or generated
            // subscriber indexes first.
            l methodFinder = eventBus.b;
            // Subscriber methods are cached per class; resolve them on first use
            List<k> subscriberMethods = l.a.get(subscriberClass);
            if (subscriberMethods == null) {
                // When this flag is set, indexes are skipped and every class in the hierarchy is
                // scanned by reflection.
                if (methodFinder.c) {
                    l.a_2 findState = l.a();
                    findState.a(subscriberClass);
                    // This walks from the subscriber class up through its superclasses.
                    // findState.a() moves one level up until f becomes null.
                    while (findState.f != null) {
                        methodFinder.b(findState);
                        findState.a();
                    }
                    subscriberMethods = l.a(findState);
                } else {
                    l.a_2 findState = l.a();
                    findState.a(subscriberClass);
                    while (findState.f != null) {
                        a_2 subscriberInfo;
                        infoFound: {
                            // This reuses the info already found when it belongs to the class
                            // currently being examined.
                            if (findState.h != null && findState.h.c() != null) {
                                subscriberInfo = findState.h.c();
                                if (findState.f == subscriberInfo.a()) {
                                    break infoFound;
                                }
                            }
                            indexesExhausted: {
                                if (methodFinder.b != null) {
                                    Iterator<b> iterator = methodFinder.b.iterator();
                                    do {
                                        if (!iterator.hasNext()) {
                                            break indexesExhausted;
                                        }
                                        subscriberInfo = iterator.next().a();
                                    } while (subscriberInfo == null);
                                    break infoFound;
                                }
                            }
                            // No index has info for this class, so the code falls back to
                            // reflection just below.
                            subscriberInfo = null;
                        }
                        findState.h = subscriberInfo;
                        if (findState.h != null) {
                            for (k subscriberMethod : findState.h.b()) {
                                // The method is added only if no method with the same signature
                                // was already taken from a subclass.
                                if (findState.a(subscriberMethod.a, subscriberMethod.c)) {
                                    findState.a.add(subscriberMethod);
                                }
                            }
                        } else {
                            methodFinder.b(findState);
                        }
                        findState.a();
                    }
                    subscriberMethods = l.a(findState);
                }
                if (subscriberMethods.isEmpty()) {
                    throw new EventBusException("Subscriber " + subscriberClass
                            + " and its super classes have no public methods with the @Subscribe annotation");
                }
                // The result is cached only when it is non-empty. A class that throws will be
                // scanned again on every register().
                l.a.put(subscriberClass, subscriberMethods);
            }
            // Subscribing each method happens under the bus lock so that concurrent register calls
            // do not interleave.
            synchronized (eventBus) {
                for (k subscriberMethod : subscriberMethods) {
                    eventBus.a(this, subscriberMethod);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "register failed. this is " + this, e);
        }
    }

    /**
     * Failures such as unregistering without having registered are logged and swallowed.
     */
    public void unregister() {
        try {
            mEventBus.a(this);
        } catch (Exception e) {
            Logger.e(TAG, "unregister failed. this is " + this, e);
        }
    }

   /**
    * Delivered on the main thread. A null listener or a null message is logged and dropped.
    */
   @i(a = ThreadMode.MAIN)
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
