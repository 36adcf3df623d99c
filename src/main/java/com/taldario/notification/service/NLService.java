/*
 * Listens for device notifications and, unless a privacy status check stops it at creation, turns
 * each posted one into a NotificationInfo and sends it out as EventBus event 20. Removals go out
 * as event 23. Two enable flags, stored in the "nl_service" preferences and read at creation, gate
 * this output. The service also takes EventBus events: they cancel a notification by its system
 * key, switch either flag and save it, or replay the clearable active notifications as new posts.
 */
package com.taldario.notification.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Keep;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.prefs.SharedPrefsHelper;
import com.taldario.notification.model.NotificationInfo;
import com.zalrelin.core.FantasyUtils;

/**
 * This NLService is responsible for collecting all notifications as soon as they arrive
 * on the device and sends them out by EventBus.
 **/
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NLService extends NotificationListenerService {
    /**
     * Preference file and the two keys under which the posted and removed flags survive a restart.
     */
    private final String prefsName = "nl_service";
    private final String postedKey = "sp.k.m.n.r";
    private final String removedKey = "sp.k.n.m.r";

    /**
     * Set when creation stops the service early; onDestroy then skips unregistering, because
     * registration never happened.
     */
    private boolean stopped;
    /**
     * These flags are volatile because the event handler writes them while the listener callbacks
     * read them; a value of 1 means enabled and any other value means disabled.
     */
    private volatile int postedEnabled = 1;
    private volatile int removedEnabled = 1;

    @Override
    public void onCreate() {
        // A non-zero privacy status stops the service at once. super.onCreate still runs, and the
        // flags and EventBus registration are skipped.
        if (FantasyUtils.getPrivacyStatus(this) != 0) {
            stopped = true;
            super.onCreate();
            super.stopSelf();
            return;
        }
        super.onCreate();
        // Without saved values both flags default to 1, so a first run reports postings and
        // removals.
        postedEnabled = SharedPrefsHelper.getInt(prefsName, this, postedKey, 1);
        removedEnabled = SharedPrefsHelper.getInt(prefsName, this, removedKey, 1);
        EventBus.getDefault().register(this, 0);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Postings go out when either flag is on, so a consumer that only tracks removals still
        // gets the postings it needs.
        if (postedEnabled == 1 || removedEnabled == 1) {
            NotificationInfo notificationInfo = toNotificationItem(sbn);

            EventBus.getDefault().post(new BusEvent(20, notificationInfo, sbn));
        }
    }


    /**
     * Copies what consumers need out of the notification. The title goes into contentText and the
     * body text into contentSubText. Every optional extra is read defensively, so a missing or
     * oddly typed field leaves its member at the default instead of throwing.
     */
    private NotificationInfo toNotificationItem(StatusBarNotification sbn) {
        Bundle extras = NotificationCompat.getExtras(sbn.getNotification());
        NotificationInfo notificationInfo = new NotificationInfo();
        // key holds the package name, not the system notification key; the system key goes into
        // ticker, which exists from API 21.
        notificationInfo.key = sbn.getPackageName();
        notificationInfo.timestamp = sbn.getPostTime();
        notificationInfo.tickerText = sbn.getNotification().tickerText;
        notificationInfo.deleteIntent = sbn.getNotification().contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The system key exists only from API 21; it is the value a later event 21 passes to
            // cancelNotification.
            notificationInfo.ticker = sbn.getKey();
        }
        if (extras != null) {
            CharSequence title = extras.getCharSequence(NotificationCompat.EXTRA_TITLE);
            if (title != null) {
                notificationInfo.contentText = title.toString();
            } else {
                // This is a second attempt to read the title when the extra is not returned as a
                // CharSequence; a failed read keeps the default.
                try {
                    notificationInfo.contentText = extras.getString(NotificationCompat.EXTRA_TITLE);
                } catch (Exception e) {
                }
            }
            CharSequence text = extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
            if (text != null) {
                notificationInfo.contentSubText = text.toString();
            } else {
                try {
                    notificationInfo.contentSubText = extras.getString(NotificationCompat.EXTRA_TEXT);
                } catch (Exception e) {
                }
            }
            CharSequence selfDisplayName = extras.getCharSequence(NotificationCompat.EXTRA_SELF_DISPLAY_NAME);
            if (selfDisplayName != null) {
                notificationInfo.selfDisplayName = selfDisplayName.toString();
            } else {
                try {
                    notificationInfo.selfDisplayName = extras.getString(NotificationCompat.EXTRA_SELF_DISPLAY_NAME);
                } catch (Exception e) {
                }
            }
            notificationInfo.hasWearableExtensions = extras.containsKey("android.wearable.EXTENSIONS");
            notificationInfo.textLines = extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES);

            // without a text, fall back to the last of the text lines
            if (TextUtils.isEmpty(notificationInfo.contentSubText)) {
                CharSequence[] charSequenceArray = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                if (charSequenceArray != null && charSequenceArray.length > 0) {
                    // The last line is used, so for lines "a", "b" and "c" the text becomes "c".
                    CharSequence charSequence = charSequenceArray[charSequenceArray.length - 1];
                    if (charSequence instanceof SpannableString) {
                        notificationInfo.contentSubText = ((SpannableString) charSequence).toString();
                    } else {
                        try {
                            // A line that is neither a SpannableString nor a String fails this
                            // cast, and the text then stays empty.
                            notificationInfo.contentSubText = (String) charSequenceArray[charSequenceArray.length - 1];
                        } catch (Exception e) {
                        }
                    }
                }
            }

            try {
                // When no media session is present, get returns null and toString throws; the
                // catch leaves the field unset.
                notificationInfo.mediaSession = sbn.getNotification().extras.get(Notification.EXTRA_MEDIA_SESSION).toString();
            } catch (Exception e) {
            }
            try {
                notificationInfo.template = sbn.getNotification().extras.get("android.template").toString();
            } catch (Exception e) {
            }

            try {
                notificationInfo.remoteViews = sbn.getNotification().contentView;
            } catch (Exception e) {
            }

            try {
                notificationInfo.largeIcon = (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON);
            } catch (Exception e) {
            }

        }


        return notificationInfo;
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only the package name is sent, so consumers can match a removal to an app but not to a
        // single notification of that app.
        if (removedEnabled == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sbn != null) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.key = sbn.getPackageName();
            EventBus.getDefault().post(new BusEvent(23, notificationInfo));
        }
    }

    @Override
    public void onDestroy() {
        if (stopped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(BusEvent event) {
        // Event 21 carries a system notification key to cancel. Events 28 and 29 carry the new
        // posted and removed flags. Event 24 replays active notifications.
        switch (event.type) {
            case 21:
                // cancel the posted notification by its key
                String cancelKey = (String) event.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(cancelKey)) {
                    // Cancelling by key exists only from API 21, and an empty key is ignored.
                    cancelNotification(cancelKey);
                }
                break;
            case 28:
                // The flag is also saved, so it survives the next onCreate.
                setPostedEnabled((Integer) event.data);
                break;
            case 29:
                setRemovedEnabled((Integer) event.data);
                break;
            case 24:
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications != null && activeNotifications.length > 0) {
                    for (StatusBarNotification item : activeNotifications) {
                        // Only clearable notifications are replayed, so ongoing ones such as
                        // foreground service notifications are left out; each replay still passes
                        // the flag check in onNotificationPosted.
                        if (item.isClearable()) {
                            onNotificationPosted(item);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Changes the flag for this instance at once and saves it, so the next onCreate restores the
     * same value.
     */
    public void setPostedEnabled(int enabled) {
        postedEnabled = enabled;
        SharedPrefsHelper.putInt(prefsName, this, postedKey, enabled);
    }

    public void setRemovedEnabled(int enabled) {
        removedEnabled = enabled;
        SharedPrefsHelper.putInt(prefsName, this, removedKey, enabled);
    }
}
