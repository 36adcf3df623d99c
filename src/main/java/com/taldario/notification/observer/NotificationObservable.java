/*
 * Process-wide Observable, created lazily on the first getInstance call without locking, shared by
 * whoever registers observers on it.
 */
package com.taldario.notification.observer;

import java.util.Observable;

public class NotificationObservable extends Observable {

    private static NotificationObservable instance;

    public static NotificationObservable getInstance() {
        if (instance == null)
            instance = new NotificationObservable();
        return instance;
    }
}
