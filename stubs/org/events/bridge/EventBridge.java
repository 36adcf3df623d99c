// Stand-in for the maker's events bridge: once started, events broadcast by the app's other components reach the listeners.
package org.events.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBridge {
    public static final String EXTRA_EVENT = "event_id";
    public static final String EXTRA_BUNDLE = "event_bundle";
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private static EventBridge instance;
    private final Context context;
    private boolean started;

    private EventBridge(Context context) {
        this.context = context;
    }

    public static synchronized EventBridge getInstance(Context context) {
        if (instance == null) {
            instance = new EventBridge(context.getApplicationContext());
        }
        return instance;
    }

    public static void register(EventListener listener) {
        listeners.add(listener);
    }

    /** The broadcast action is the package name followed by ".EVENT_BRIDGE". */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int event = intent.getIntExtra(EXTRA_EVENT, 0);
                Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
                for (EventListener l : listeners) {
                    l.onEvent(event, bundle);
                }
            }
        };
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".EVENT_BRIDGE");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
