package com.zalrelin.core.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zalrelin.core.FantasyCore;

/**
 * Receives the agreement events that EventReporter broadcasts (in any process of the app) and
 * hands each to the listeners registered under its name. The consent core's own process
 * (FantasyCore.isMainProcess, "<pkg>:fantasy") hears them through the manifest's EventReceiver,
 * which also makes the system start that process; the other processes through the receiver
 * registered here.
 */
public class EventDispatcher {
    static final String EXTRA_NAME = "fantasy_event";
    private static EventDispatcher instance;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    private EventDispatcher(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!FantasyCore.getInstance().isMainProcess()) {
                    dispatch(intent.getStringExtra(EXTRA_NAME));
                }
            }
        }, new IntentFilter(getAction(context)));
    }

    public static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new EventDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    static String getAction(Context context) {
        return context.getPackageName() + ".fantasy.EVENT";
    }

    public synchronized void register(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    void dispatch(String name) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(name);
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        for (EventListener listener : list) {
            listener.onEvent();
        }
    }

    public interface EventListener {
        void onEvent();
    }
}
