/*
 * Runs as a sticky, unbound background service that turns system broadcasts into numbered
 * BusEvents posted on the default EventBus. onCreate starts a "core" HandlerThread, then registers
 * one EventReceiver under two filters so every onReceive runs on that thread. The receiver maps
 * each recognised action to a BusEvent code. Actions with no branch, such as wallpaper change,
 * post nothing. onDestroy unregisters the receiver and quits the thread's looper, so it must
 * follow onCreate.
 */
package com.taldario.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;

public class CoreService extends Service {

    private EventReceiver receiver;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("core");
        thread.start();
        // The handler has to exist before registerReceivers runs, because it is passed there as
        // the callback thread.
        handler = new Handler(thread.getLooper());

        receiver = new EventReceiver();
        registerReceivers();
    }

    /**
     * Two filters are needed: a filter with a data scheme only matches intents that carry matching
     * data. Screen and dialog broadcasts have no data and would never match the package filter.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package add and remove broadcasts carry a package: URI, so this scheme is required for
        // them to match.
        filter.addDataScheme("package");

        try {
            // Passing the handler makes onReceive run on the "core" thread instead of the main
            // thread. A registration failure is swallowed, so the second filter is still tried.
            registerReceiver(receiver, filter, null, handler);
        } catch (Exception e) {
        }

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("com.android.deskclock.ALARM_ALERT");
        // For ordered broadcasts the highest priority is delivered first, so this receiver
        // precedes lower-priority ones.
        filter.setPriority(Integer.MAX_VALUE);

        try {
            registerReceiver(receiver, filter, null, handler);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
                // The field is cleared only after a successful unregister.
                receiver = null;
            } catch (Exception e) {
            }
        }
        if (handler != null) {
            // Quitting ends the thread's loop and drops any broadcasts still queued on it.
            handler.getLooper().quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Static, so it holds no reference to the service.
     */
    private static class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                EventBus.getDefault().post(new BusEvent(11));
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                EventBus.getDefault().post(new BusEvent(13));
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                EventBus.getDefault().post(new BusEvent(12));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                EventBus.getDefault().post(new BusEvent(15));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // The whole intent travels with this event so subscribers can read its package URI
                // and extras.
                EventBus.getDefault().post(new BusEvent(14, intent));
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // The extra may be absent; a null reason is posted as is.
                String reason = intent.getStringExtra("reason");
                EventBus.getDefault().post(new BusEvent(16, reason));
            } else if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
                EventBus.getDefault().post(new BusEvent(17));
            }
        }
    }

}
