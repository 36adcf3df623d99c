/*
 * Checks whether notification access is granted, and the first time it is, sets a stored flag and
 * posts a bus event, so later calls do nothing.
 */
package com.taldario.bridge;

import android.content.Context;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.service.NotificationAccessHelper;

public class NotificationStarter {

    // Posts event 24 only the first time notification access is found enabled.
    public static void enableOnce(Context context) {
        if (NotificationAccessHelper.isEnabled(context)) {
            if (!CleanPrefs.getCleanFlag(context, "key_is_nc_mg_o", false)) {
                // The flag is written before the event is posted, so a handler that calls back in
                // already sees it set.
                CleanPrefs.setCleanFlag(context, "key_is_nc_mg_o", true);
                EventBus.getDefault().post(new BusEvent(24));
            }
        }
    }
}
