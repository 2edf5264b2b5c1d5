package com.huawei.videocloud.framework.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: EventBus的工厂<br>
 * Holds the app's event buses. The common bus carries the app-wide events (login, logout,
 * favourites, history, network; see data.CommonEvevtConstants): a Publisher posts EventMessage
 * objects to it and every registered Subscriber of the same bus hands them to its listener.
 */
public final class EventBusFactory {
    private static final EventBusFactory INSTANCE = new EventBusFactory();

    /**
     * The bus is its own EventBus instance, so posts here reach only subscribers registered on
     * this bus.
     */
    private final EventChannel common = new EventChannel(new EventBus());

    private EventBusFactory() {
    }

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the common bus.
     *
     * @return the common bus
     */
    public EventChannel getCommon() {
        return common;
    }

    /**
     * One event bus with its publisher and the subscribers made for it.
     */
    public static final class EventChannel {
        private final EventBus eventBus;
        private final Publisher publisher;

        EventChannel(EventBus eventBus) {
            this.eventBus = eventBus;
            // There is one Publisher per bus, and every caller of getPublisher shares it.
            this.publisher = new Publisher(eventBus);
        }

        public Publisher getPublisher() {
            return publisher;
        }

        /**
         * Makes a subscriber on this bus; it receives nothing until registered.
         *
         * @param listener the listener of the messages
         * @return the subscriber
         */
        public Subscriber getSubscriber(IEventListener listener) {
            // Each call makes a new Subscriber; the caller keeps it so it can register and later
            // unregister it.
            return new Subscriber(eventBus, listener);
        }
    }
}
