package org.solrirel.searchbrowser.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered views when the search notification is switched on or off.
 */
public class NotificationStateManager {
    private static final NotificationStateManager instance = new NotificationStateManager();
    private final List<NotificationState.Listener> listeners = new ArrayList<NotificationState.Listener>();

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
