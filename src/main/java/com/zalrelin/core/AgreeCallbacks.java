/*
 * Process-wide registry of agreement listeners: code adds listeners through the lazily created
 * singleton, and the notify methods pass a state change or an agreement to every registered
 * listener on the caller's thread.
 */
package com.zalrelin.core;

import java.util.ArrayList;
import java.util.List;

public class AgreeCallbacks {
    private static final byte[] LOCK = new byte[0];
    /**
     * Guarded by LOCK and only ever appended to, so a listener added twice is called twice.
     */
    private List<AgreeListener> listeners;

    private AgreeCallbacks() {
        this.listeners = new ArrayList<>();
    }

    public static AgreeCallbacks getInstance() {
        return ListenerHolder.INSTANCE;
    }

    public void setListener(AgreeListener listener) {
        synchronized (LOCK) {
            listeners.add(listener);
        }
    }

    public void notifyStateChanged(boolean isAgreed) {
        // Copying under the lock and calling outside it lets a listener register another one
        // without blocking or disturbing the loop.
        List<AgreeListener> snapshot;
        synchronized (LOCK) {
            snapshot = new ArrayList<>(listeners);
        }
        for (AgreeListener listener : snapshot) {
            listener.onStateChanged(isAgreed);
        }
    }

    public void notifyAgreed() {
        List<AgreeListener> snapshot;
        synchronized (LOCK) {
            snapshot = new ArrayList<>(listeners);
        }
        for (AgreeListener listener : snapshot) {
            listener.onAgreed();
        }
    }

    public interface AgreeListener {
        void onStateChanged(boolean isAgreed);

        void onAgreed();
    }

    private static class ListenerHolder {
        static AgreeCallbacks INSTANCE = new AgreeCallbacks();
    }
}
