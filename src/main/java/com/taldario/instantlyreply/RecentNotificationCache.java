/*
 * Keeps up to five recent conversations, newest first, as NotificationInfo entries matched by
 * NotificationMerger.getEntryKey. Every method is synchronized on the class. getRecent hands out
 * the live list, so holders of that reference see later changes.
 */
package com.taldario.instantlyreply;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.taldario.notification.model.NotificationInfo;

import java.util.ArrayList;

/**
 * 最近收到的通知缓存
 */

public class RecentNotificationCache {
    /**
     * Null until the first addRecent; getRecent passes that null on to callers.
     */
    private static ArrayList<NotificationInfo> recentList;

    public synchronized static void addRecent(Context ctx, NotificationInfo info) {
        if (info == null) {
            return;
        }
        if (recentList == null) {
            recentList = new ArrayList<>();
        }
        int idx = -1;
        // The loop does not stop at a match, so idx ends on the last matching position.
        for (int i = 0; i < recentList.size(); i++) {
            if (NotificationMerger.getEntryKey(recentList.get(i)).equals(NotificationMerger.getEntryKey(info))) {
                idx = i;
            }
        }
        if (idx == -1) {
            loadAppIcon(ctx, info);
            recentList.add(0, info);
            // Insert at the front and drop the oldest, keeping at most five entries.
            if (recentList.size() > 5) {
                recentList.remove(recentList.size() - 1);
            }
        } else {
            // A known conversation moves to the front as the existing object, with ongoing reset
            // to false. The incoming info only lends its subNotifications when the existing list
            // is null or empty.
            NotificationInfo exist = recentList.remove(idx);
            exist.ongoing = false;
            if (exist.subNotifications == null || exist.subNotifications.size() == 0) {
                exist.subNotifications = info.subNotifications;
            }
            recentList.add(0, exist);
        }
    }


    public synchronized static ArrayList<NotificationInfo> getRecent() {
        return recentList;
    }

    /**
     * Sets ongoing to true on every cached entry from the same package, not only the same
     * conversation, and reports whether any entry matched.
     */
    public synchronized static boolean markPackageRead(NotificationInfo info) {
        if (recentList == null) {
            return false;
        }
        int i = 0;
        for (int recentIdx = 0; recentIdx < recentList.size(); recentIdx++) {
            NotificationInfo res = recentList.get(recentIdx);
            if (res.key != null && res.key.equals(info.key)) {
                res.ongoing = true;
                i++;
            }
        }
        return i > 0;
    }

    public synchronized static void clearAllReplies() {
        if (recentList == null) {
            return;
        }
        // Empties each conversation's message list but keeps the entries and their order.
        for (int i = 0; i < recentList.size(); i++) {
            NotificationInfo entry = recentList.get(i);
            if (entry.subNotifications != null) {
                entry.subNotifications.clear();
            }
        }
    }

    public synchronized static void clearReplies(NotificationInfo info) {
        if (recentList == null) {
            return;
        }
        for (int i = 0; i < recentList.size(); i++) {
            NotificationInfo entry = recentList.get(i);
            if (NotificationMerger.getEntryKey(entry).equals(NotificationMerger.getEntryKey(info))) {
                if (entry.subNotifications != null) {
                    entry.subNotifications.clear();
                }
                // Only the first entry with a matching key is cleared.
                break;
            }
        }
    }

    private static void loadAppIcon(Context ctx, NotificationInfo info) {
        Drawable appIcon = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            // info.key is used as the package name whose application icon is loaded.
            ApplicationInfo appInfo = pm.getApplicationInfo(info.key, 0);
            appIcon = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // For a package that cannot be found, this overwrites smallIcon with null.
        info.smallIcon = appIcon;
    }
}
