package org.solrirel.searchbrowser.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells registered views when the search notification is switched on or off.
 */
public class NotificationStateManager {
    private static final NotificationStateManager instance = new NotificationStateManager();
    // Held weakly, so a registered view and its screen can still be collected once they are gone.
    private final Set<NotificationState.Listener> listeners =
            Collections.newSetFromMap(new WeakHashMap<NotificationState.Listener, Boolean>());

    public static NotificationStateManager getInstance() {
        return instance;
    }

    public synchronized void register(NotificationState.Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void notifyStateChanged(boolean show) {
        for (NotificationState.Listener listener : new ArrayList<NotificationState.Listener>(listeners)) {
            listener.onNotificationStateChanged(show);
        }
    }
}
