// Stand-in for the Baidu apollon base SDK's event bus: subscribers registered under a key get onModuleEvent(Event) for events posted under it.
package com.baidu.apollon.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    public enum ThreadMode {
        PostThread,
        MainThread
    }

    private static final EventBus INSTANCE = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The priority argument is ignored in this stub, so subscribers to one key are called in the
     * order they registered, unlike the SDK's bus, which orders a key's subscribers by priority.
     */
    public synchronized void register(Object subscriber, String eventKey, int priority, ThreadMode threadMode) {
        subscriptions.add(new Subscription(subscriber, eventKey, threadMode));
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public synchronized void unregister(String eventKey) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).eventKey.equalsIgnoreCase(eventKey)) {
                subscriptions.remove(i);
            }
        }
    }

    public synchronized void unregister(Object subscriber, String eventKey) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Subscription subscription = subscriptions.get(i);
            if (subscription.subscriber == subscriber && subscription.eventKey.equalsIgnoreCase(eventKey)) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(final Event event) {
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.eventKey.equalsIgnoreCase(event.mEventKey)) {
                    targets.add(subscription);
                }
            }
        }
        for (final Subscription subscription : targets) {
            if (subscription.threadMode == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(subscription.subscriber, event);
                    }
                });
            } else {
                deliver(subscription.subscriber, event);
            }
        }
    }

    private static void deliver(Object subscriber, Event event) {
        try {
            Method method = subscriber.getClass().getMethod("onModuleEvent", Event.class);
            method.invoke(subscriber, event);
        } catch (Exception e) {
            throw new IllegalStateException("cannot deliver " + event.mEventKey + " to " + subscriber, e);
        }
    }

    public class Event {

        public final String mEventKey;
        public final Object mEventObj;

        public Event(String eventKey, Object eventObj) {
            mEventKey = eventKey;
            mEventObj = eventObj;
        }
    }

    private static final class Subscription {

        final Object subscriber;
        final String eventKey;
        final ThreadMode threadMode;

        Subscription(Object subscriber, String eventKey, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.eventKey = eventKey;
            this.threadMode = threadMode;
        }
    }
}
