/*
 * Helpers for merged notifications. shouldShowNotification decides whether an incoming
 * NotificationInfo is shown. postNotifyEvent posts it on the EventBus as a NotificationCardItem.
 * extractTexts and fillNotification fill missing fields from items read out of its RemoteViews.
 * The merge and remote-popup switches are ChargingPrefs booleans. A package counts as a dialer if
 * PackageQueries reports it or it is in a fixed set.
 */
package com.taldario.notification.manager;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.taldario.battery.model.NotificationCardItem;
import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.core.apps.PackageQueries;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.service.NotificationAccessHelper;
import com.taldario.prefs.ChargingPrefs;
import com.taldario.util.MusicNotificationFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotifyHelper {

    /**
     * Fixed package names checked in addition to the dialers PackageQueries reports.
     */
    private static HashSet<String> dialerPackages;

    static {
        dialerPackages = new HashSet<>();
        dialerPackages.add("com.android.dialer");
        dialerPackages.add( "com.google.android.dialer");
        dialerPackages.add( "com.android.phone");
        dialerPackages.add( "com.android.incallui");
        dialerPackages.add( "com.asus.asusincallui");
        dialerPackages.add( "com.lge.ltecall");
        dialerPackages.add( "com.pantech.app.vt");
        dialerPackages.add( "com.sec.imsphone.ui");
        dialerPackages.add( "com.sec.imsphone");
        dialerPackages.add( "com.amazon.uhura");
    }

    public synchronized static void postNotifyEvent(Context context, NotificationInfo notifyInfo) {
        NotificationCardItem notificationCard = new NotificationCardItem(notifyInfo);
        if (TextUtils.equals("com.tencent.mm", notifyInfo.key)) {
            // For this one package the title is the key followed by contentText. For every other
            // package it is the key alone.
            notificationCard.setTitle(notifyInfo.key + notifyInfo.contentText);
        } else {
            notificationCard.setTitle(notifyInfo.key);
        }

        BusEvent busEvent = new BusEvent(337, notificationCard);
        EventBus.getDefault().post(busEvent);
    }

    public static boolean isMergeEnabled(Context context) {
        // Merging defaults to on; the remote popup below defaults to off.
        return ChargingPrefs.getBoolean(context, "sp_key_n_o_mr", true);
    }

    public static boolean isRemotePopupEnabled(Context context) {
        return ChargingPrefs.getBoolean(context, "sp_key_n_rp", false);
    }

    public synchronized static boolean shouldShowNotification(Context context, NotificationInfo notification) {
        // Checks run in order: the merge switch, then the required key, deleteIntent and
        // contentText, then the dialer exclusion. Only then does membership in NoMsgAppStore
        // decide. So even a complete notification returns false for a package outside that store.
        if (!isMergeEnabled(context)) {
            return false;
        }

        if (TextUtils.isEmpty(notification.key) || notification.deleteIntent == null || TextUtils.isEmpty(notification.contentText)) {
            return false;
        }

        if (isDialerApp(context, notification.key)) {
            return false;
        }

        return NoMsgAppStore.containsApp(context, notification.key);
    }

    public static boolean isDialerApp(Context context, String packageName) {
        return PackageQueries.getDialerPackages(context).contains(packageName)
                || dialerPackages.contains(packageName);
    }

    public static boolean isServiceRunning(Context context) {
        return NotificationAccessHelper.isEnabled(context);
    }

    public static ArrayList<String> extractTexts(Context context, RemoteViews remoteViews) {
        // Reads the RemoteViews into a list of items. Only b_2 items whose a() value is
        // string-like and non-empty are kept, in list order.
        List<e.a.a.a.a.d_2> items = e.a.a.a.c_2.a(context, remoteViews).b();

        ArrayList<String> texts = new ArrayList<>();
        for(e.a.a.a.a.d_2 item: items) {
            if (item instanceof e.a.a.a.a.b_2) {
                Object value = ((e.a.a.a.a.b_2) item).a();
                if (value instanceof String || value instanceof CharSequence || value instanceof SpannableString) {
                    String text = value.toString();
                    if (!TextUtils.isEmpty(text)) {
                        texts.add(text);
                    }
                }
            }
        }
        return texts;
    }

    public static void fillNotification(Context context, RemoteViews remoteViews, NotificationInfo notificationInfo) {
        List<e.a.a.a.a.d_2> items = e.a.a.a.c_2.a(context, remoteViews).b();

        ArrayList<String> texts = new ArrayList<>();
        // Counts every item, not only text items.
        notificationInfo.number = items.size();
        for (e.a.a.a.a.d_2 item : items) {
            if (item instanceof e.a.a.a.a.b_2) {
                e.a.a.a.a.b_2 textItem = (e.a.a.a.a.b_2) item;
                Object value = textItem.a();
                if (value instanceof String || value instanceof CharSequence || value instanceof SpannableString) {
                    String text = value.toString();
                    if (!TextUtils.isEmpty(text)) {
                        texts.add(text);
                    }
                }
            } else if (item instanceof e.a.a.a.a.a_2) {
                // Keeps only the first a_2 icon, and never overwrites a bigIcon that is already
                // set.
                if (notificationInfo.bigIcon == null) {
                    e.a.a.a.a.a_2 iconItem = (e.a.a.a.a.a_2) item;
                    notificationInfo.bigIcon = iconItem.a();
                }
            } else if (item instanceof e.a.a.a.a.i_2) {
                try {
                    e.a.a.a.a.i_2 intentItem = (e.a.a.a.a.i_2) item;
                    Intent intent = intentItem.a();
                    if (intent != null) {
                        // Each i_2 item with an intent overwrites summary with that intent's
                        // action, so the last such item wins.
                        notificationInfo.summary = intent.getAction();
                        if (intent.getExtras() != null) {
                            try {
                                // the first three extras fill group, big title and big text in order
                                int index = 1;
                                for (String key : intent.getExtras().keySet()) {
                                    if (1 == index) {
                                        // A null extra value makes toString throw. The inner catch
                                        // then stops the loop, leaving the remaining fields unset.
                                        notificationInfo.group = intent.getExtras().get(key).toString();
                                    } else if (2 == index) {
                                        notificationInfo.bigTitle = intent.getExtras().get(key).toString();
                                    } else if (3 == index) {
                                        notificationInfo.bigText = intent.getExtras().get(key).toString();
                                    }
                                    index++;
                                }
                            } catch (Exception e) {
                                Log.i("NotifyHelper", e.getMessage());
                            }
                        }

                        if (TextUtils.isEmpty(notificationInfo.summary)) {
                            // An intent with no action falls back to the group taken from its
                            // extras.
                            notificationInfo.summary = notificationInfo.group;
                        }
                    }

                    MusicNotificationFilter.handleNotification(notificationInfo.key, notificationInfo);
                } catch (Exception e) {
                }
            }
        }

        if (texts.size() > 0) {
            // Existing values win. Example: with texts ["Alice", "Hi"] and both fields empty,
            // contentText becomes "Alice" and contentSubText becomes "Hi".
            if(TextUtils.isEmpty(notificationInfo.contentText)) {
                notificationInfo.contentText = texts.get(0);
            }
        }

        if (texts.size() > 1) {
            if (TextUtils.isEmpty(notificationInfo.contentSubText)) {
                notificationInfo.contentSubText = texts.get(1);
            }
        }

        // Runs once more after the text fields are filled, so the filter sees their final values.
        MusicNotificationFilter.handleNotification(notificationInfo.key, notificationInfo);
    }
}
