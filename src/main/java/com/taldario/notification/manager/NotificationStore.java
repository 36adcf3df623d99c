/*
 * Lazily creates one DbHelper for the process from the first Context passed in, with
 * useSimpleDecode set. Contexts passed to later calls are ignored.
 */
package com.taldario.notification.manager;

import android.content.Context;

import com.taldario.common.imageloader.DbHelper;

public class NotificationStore {

    private DbHelper store;
    private static NotificationStore instance;

    private NotificationStore(Context context) {
        store = new DbHelper(context);
        store.useSimpleDecode = true;
    }

    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationStore(context);
        }
        return instance;
    }

    public DbHelper getStore() {
        return this.store;
    }

}
