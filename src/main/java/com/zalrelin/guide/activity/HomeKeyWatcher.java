/*
 * Listens for the system's close-system-dialogs broadcast and turns its reason extra into Home or
 * recent-apps callbacks. register and unregister must be paired on the same context. The listener
 * may be set after register, because the receiver reads it on each broadcast and ignores
 * broadcasts while it is null.
 */
package com.zalrelin.guide.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {

    private CloseDialogReceiver receiver;
    private Context context;
    private IntentFilter intentFilter;
    private HomeKeyListener listener;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new CloseDialogReceiver(this);
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeKeyListener {
        void onRecentAppsPressed();

        void onHomePressed();
    }

    /**
     * A static nested class reaches the listener only through the stored watcher reference, so it
     * holds no implicit outer-instance reference.
     */
    private static class CloseDialogReceiver extends BroadcastReceiver {

        private HomeKeyWatcher watcher;

        private CloseDialogReceiver(HomeKeyWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system tells why it closes its dialogs in the "reason" extra
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                if (watcher.listener == null) {
                    return;
                }
                // Only the reasons "homekey" and "recentapps" lead to a callback; any other reason
                // is ignored.
                if (reason.equals("homekey")) {
                    watcher.listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    watcher.listener.onRecentAppsPressed();
                }
            }
        }
    }
}
