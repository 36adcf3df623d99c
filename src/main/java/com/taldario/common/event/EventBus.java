package com.taldario.common.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus. A subscriber receives each posted event whose class fits the parameter of
 * its public onEventMainThread method, on the main thread (at once when posted there), higher
 * priority first. postSticky also keeps the event and hands it to each later subscriber.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<Object> stickyEvents = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        register(subscriber, 0);
    }

    public void register(Object subscriber, int priority) {
        Method method = findHandler(subscriber.getClass());
        if (method == null) {
            throw new IllegalArgumentException(subscriber.getClass() + " has no public onEventMainThread method");
        }
        List<Object> sticky;
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            int index = 0;
            while (index < subscriptions.size() && subscriptions.get(index).priority >= priority) {
                index++;
            }
            subscriptions.add(index, new Subscription(subscriber, method, priority));
            sticky = new ArrayList<>(stickyEvents);
        }
        for (Object event : sticky) {
            deliver(new Subscription(subscriber, method, priority), event);
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).subscriber == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public void post(Object event) {
        List<Subscription> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscriptions);
        }
        for (Subscription s : targets) {
            deliver(s, event);
        }
    }

    public void postSticky(Object event) {
        synchronized (this) {
            for (int i = stickyEvents.size() - 1; i >= 0; i--) {
                if (stickyEvents.get(i).getClass() == event.getClass()) {
                    stickyEvents.remove(i);
                }
            }
            stickyEvents.add(event);
        }
        post(event);
    }

    private void deliver(final Subscription s, final Object event) {
        if (!s.method.getParameterTypes()[0].isInstance(event)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            s.invoke(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(s.subscriber)) {
                        s.invoke(event);
                    }
                }
            });
        }
    }

    private static Method findHandler(Class<?> cls) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals("onEventMainThread") && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final int priority;

        Subscription(Object subscriber, Method method, int priority) {
            this.subscriber = subscriber;
            this.method = method;
            this.priority = priority;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                // A subscriber's failure is logged and the others still get the event, as in the
                // onEventMainThread buses the code is written for.
                Log.e("EventBus", "Could not dispatch " + event + " to " + subscriber, e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
