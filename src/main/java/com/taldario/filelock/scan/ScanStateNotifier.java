/*
 * Lazily created Observable singleton; notifyStateChanged marks it changed first, since Observable
 * only notifies then, and passes the boolean to every observer.
 */
package com.taldario.filelock.scan;

import java.util.Observable;

public class ScanStateNotifier extends Observable {
    private static ScanStateNotifier instance;

    public static ScanStateNotifier getInstance() {
        if (instance == null) {
            instance = new ScanStateNotifier();
        }
        return instance;
    }

    public void notifyStateChanged(boolean scaning) {
        setChanged();
        notifyObservers(scaning);
    }
}
