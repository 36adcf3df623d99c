/*
 * Turns the close-system-dialogs broadcast into home and recent-apps callbacks. The watcher owns a
 * static nested receiver that holds a back reference to it. That receiver reads the watcher's
 * listener field at each delivery, so setListener can change or clear the target while it is
 * registered. The isRegistered flag makes unregister a no-op before register and after a previous
 * unregister.
 */
package org.zenverel.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system dialogs close broadcast for home and recent apps key presses.
 */
public class HomeKeyWatcher {
    private Context context;
    private HomeKeyListener listener;
    private IntentFilter filter;
    private HomeKeyReceiver receiver;
    private boolean isRegistered = false;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new HomeKeyReceiver(this);
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (receiver != null) {
            // The flag is set before registering, so the unregister guard depends on it.
            isRegistered = true;
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null && isRegistered) {
            context.unregisterReceiver(receiver);
            isRegistered = false;
        }
    }

    /**
     * Receiver for home key
     */
    private static class HomeKeyReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        /**
         * Back reference used to read the watcher's current listener on every broadcast.
         */
        private HomeKeyWatcher owner;

        private HomeKeyReceiver(HomeKeyWatcher owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A missing reason extra or a null listener drops the event. Reasons other than
                // the two known values are ignored.
                if (reason != null && owner.listener != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        owner.listener.onHomePressed();
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        owner.listener.onRecentAppsPressed();
                    }
                }
            }
        }
    }

    /**
     * Listens for home and recent apps key presses.
     */
    public interface HomeKeyListener {

        void onHomePressed();

        void onRecentAppsPressed();
    }
}
