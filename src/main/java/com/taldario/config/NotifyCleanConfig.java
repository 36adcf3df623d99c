/*
 * Holds config.prop values as a singleton. Its reset rebuilds the instance and, when the
 * notify_clean key is positive, enables the notification starter once.
 */
package com.taldario.config;

import android.content.Context;

import com.taldario.bridge.NotificationStarter;

import org.interlaken.common.config.a_2;

public class NotifyCleanConfig extends a_2 {

    private static volatile NotifyCleanConfig instance;
    private Context context;

    private NotifyCleanConfig(Context context) {
        super(context, "config.prop");
        this.context = context.getApplicationContext();
    }

    public static NotifyCleanConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NotifyCleanConfig.class) {
                if (instance == null) {
                    instance = new NotifyCleanConfig(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Although this is an instance method, it replaces the shared static instance, and the trigger
     * then runs on the new object rather than on this one.
     */
    public void reset(Context c) {
        synchronized (NotifyCleanConfig.class) {
            instance = new NotifyCleanConfig(c.getApplicationContext());
            instance.triggerNotifyClean();
        }
    }

    private void triggerNotifyClean() {
        final int TYPE_SILENCE = 0;
        // The fallback is 0, so nothing happens when the key is absent.
        if (getInt("notify_clean", TYPE_SILENCE) > TYPE_SILENCE) {
            NotificationStarter.enableOnce(context);
        }
    }
}
