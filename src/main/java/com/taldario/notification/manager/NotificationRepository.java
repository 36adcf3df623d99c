/*
 * Process-wide list of NotificationInfo, newest first, plus an index by ticker. A new entry with
 * the same ticker replaces the older one. Every mutating method is synchronized on the class and
 * ends with save. save passes a snapshot copy of the list to CleanupNotification.showNotification.
 * The class also holds a fixed list of system package names.
 */
package com.taldario.notification.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.notification.model.NotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationRepository {

    /**
     * Ordered newest first, because additions insert at index 0.
     */
    private static ArrayList<NotificationInfo> notifications;
    private static ArrayList<String> systemPackages;
    /**
     * Maps each non-empty ticker to the latest entry carrying it. Entries with an empty ticker are
     * never indexed.
     */
    private static HashMap<String, NotificationInfo> notificationMap;

    static {
        systemPackages = new ArrayList<>();
        systemPackages.add("com.android.phone");
        systemPackages.add("com.android.server.telecom");
        systemPackages.add("com.android.incallui");
        systemPackages.add("android");
        systemPackages.add("com.android.systemui");

        notifications = new ArrayList<>();
        notificationMap = new HashMap<>();
    }


    public static List<NotificationInfo> getNotifications() {
        // A copy, so callers can iterate without seeing later changes to the shared list.
        ArrayList<NotificationInfo> list = new ArrayList<>();
        list.addAll(NotificationRepository.notifications);
        return list;
    }

    public synchronized static void addNotification(Context context, NotificationInfo notification) {
        if (NotificationRepository.notifications == null) {
            return;
        }

        if (!TextUtils.isEmpty(notification.ticker)) {
            // Example: A is added with ticker "x", then B with ticker "x". A leaves the list, B
            // goes to the front, and the map now points to B.
            if (notificationMap.containsKey(notification.ticker)) {
                NotificationInfo old = notificationMap.get(notification.ticker);
                if (old != null) {
                    NotificationRepository.notifications.remove(old);
                }
            }
            notificationMap.put(notification.ticker, notification);
        }
        NotificationRepository.notifications.add(0, notification);
        save(context);
    }

    public synchronized static void removeNotification(Context context, NotificationInfo notification) {
        if (NotificationRepository.notifications == null) {
            return;
        }
        if (!TextUtils.isEmpty(notification.ticker)) {
            if (notificationMap.containsKey(notification.ticker)) {
                notificationMap.remove(notification.ticker);
            }
        }
        // List removal matches through NotificationInfo's equals.
        NotificationRepository.notifications.remove(notification);
        save(context);
    }


    public synchronized static void removeByPackage(Context context, String pkg) {
        if (NotificationRepository.notifications == null || pkg == null) {
            return;
        }

        ArrayList<NotificationInfo> toDeleteNotifications = new ArrayList<NotificationInfo>();
        for (NotificationInfo notificationInfo: NotificationRepository.notifications) {
            // Matches are collected during the loop and removed afterwards, because removing while
            // iterating the list would throw ConcurrentModificationException.
            if (pkg.equals(notificationInfo.key)) {
                toDeleteNotifications.add(notificationInfo);
                if (!TextUtils.isEmpty(notificationInfo.ticker)) {
                    if (notificationMap.containsKey(notificationInfo.ticker)) {
                        notificationMap.remove(notificationInfo.ticker);
                    }
                }
            }
        }
        if (toDeleteNotifications.size() > 0) {
            NotificationRepository.notifications.removeAll(toDeleteNotifications);
        }
        // Runs even when nothing matched, so the snapshot is sent again.
        save(context);
    }

    public synchronized static void clearAll(Context context) {
        if (NotificationRepository.notifications != null) {
            NotificationRepository.notifications.clear();
            notificationMap.clear();
            save(context);
        }
    }

    public synchronized static boolean isEmpty() {
        if (NotificationRepository.notifications != null) {
            return NotificationRepository.notifications.size() == 0;
        }
        return true;
    }

    public synchronized static boolean hasPackage(String pkg) {
            if (NotificationRepository.notifications != null && !TextUtils.isEmpty(pkg)) {
            for (NotificationInfo info : notifications) {
                if (info.key.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized static int size() {
        if (NotificationRepository.notifications != null) {
            return NotificationRepository.notifications.size();
        }
        return 0;
    }

    /**
     * Not synchronized; the list is only filled in the static initializer.
     */
    public static boolean isSystemPackage(String packageName) {
        return systemPackages.contains(packageName);
    }

    private static void save(Context context) {
            // Nothing is stored here; the current snapshot is handed to CleanupNotification after
            // every change.
            CleanupNotification.showNotification(context, NotificationRepository.getNotifications());
    }

}
