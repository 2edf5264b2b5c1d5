/*
 * Checks delivery on the common event bus. A message posted through its publisher reaches a
 * subscriber only while that subscriber is registered. It arrives once even after two
 * registrations. It runs on the main thread even when posted from another thread. Each test
 * instance builds a subscriber on the singleton common bus whose listener records each message and
 * the thread it ran on. tearDown unregisters it so later posts do not reach it.
 */
package com.huawei.videocloud.framework.component.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * App events (login, favourites, history...) go from a publisher to the registered subscribers
 * of the common bus, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusFactoryTest {
    /**
     * Filled by the listener; the entries of threads match those of received by index.
     */
    private final List<EventMessage> received = new ArrayList<EventMessage>();
    private final List<Thread> threads = new ArrayList<Thread>();

    private final Subscriber subscriber = EventBusFactory.getInstance().getCommon().getSubscriber(
            new IEventListener() {
                @Override
                public void handlerMessage(EventMessage eventMessage) {
                    received.add(eventMessage);
                    threads.add(Thread.currentThread());
                }
            });

    @After
    public void tearDown() {
        subscriber.unregister();
    }

    @Test
    public void postedMessageReachesTheRegisteredListenerWithItsValue() {
        subscriber.register();
        EventMessage message = new EventMessage("delete_favorite");
        message.setValue(new EventValue().setObj("vod-1"));

        EventBusFactory.getInstance().getCommon().getPublisher().post(message);

        // A post made on the main thread is checked without idling the looper, so it must have
        // been delivered synchronously.
        assertEquals(1, received.size());
        assertEquals("delete_favorite", received.get(0).getType());
        assertEquals("vod-1", received.get(0).getValue().getObj());
    }

    @Test
    public void messagesFromOtherThreadsArriveOnTheMainThread() throws InterruptedException {
        subscriber.register();
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("net_wifi"));
            }
        });
        poster.start();
        // join ensures the post has happened. The empty check then shows the delivery was queued
        // rather than run on the posting thread.
        poster.join();
        assertTrue(received.isEmpty());

        // Running the main looper's queued work is what delivers the message.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void unregisteredOrTwiceRegisteredSubscribersGetNoExtraMessages() {
        // Not yet registered, so this post must be missed.
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("add_favorite"));
        assertTrue(received.isEmpty());

        subscriber.register();
        // The second register must not add a second delivery. The final count of one shows that
        // both the duplicate registration and the post after unregister added nothing.
        subscriber.register();
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("add_favorite"));
        subscriber.unregister();
        EventBusFactory.getInstance().getCommon().getPublisher().post(new EventMessage("add_favorite"));

        assertEquals(1, received.size());
    }
}
