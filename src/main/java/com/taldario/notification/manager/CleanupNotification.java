/*
 * Builds and posts one ongoing custom notification (id 9000) that previews, as app icons, the
 * notifications it is given. Each entry's icon comes from its own large icon, then from the
 * drawable cache in NotificationStore, then from the package manager using the entry's key as a
 * package name. Every icon that is resolved goes back into that cache, so later rebuilds can skip
 * the package manager. The preference flag is checked on every call: turning it off makes the next
 * call cancel the notification. Tapping the notification opens NotificationManageActivity.
 */
package com.taldario.notification.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.taldario.common.event.BusEvent;
import com.taldario.common.event.EventBus;
import com.taldario.common.imageloader.BitmapUtils;
import com.taldario.notification.activity.NotificationManageActivity;
import com.taldario.notification.prefs.CleanPrefs;
import com.taldario.notification.model.NotificationInfo;
import com.taldario.notification.config.NotifyCallback;
import com.taldario.notification.config.NotifyConfig;
import com.taldario.notification.resources.ResourceIds;

import java.util.List;

public class CleanupNotification {
    /**
     * When set, the next built notification is handed off through EventBus event 602 instead of
     * being posted directly, and the flag is then cleared.
     */
    private static boolean firstPost;

    /**
     * Rebuilds the whole notification from the list on each call, so the caller should pass the
     * full current list rather than a change. The first eight entries fill icon slots one to eight
     * in list order, and a "more" marker appears from a ninth entry on. For example, 10 entries
     * fill all eight slots and show the marker, while 3 entries fill slots one to three and hide
     * slots four to eight and the marker.
     */
    public static void showNotification(Context context, List<NotificationInfo> notificationInfos) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // clean flag: whether the manage (clean) notification bar is enabled
        if (CleanPrefs.getCleanFlag(context, "key_is_nc_mg_o", false)==false) {
            // Cancelling the same id 9000 used by notify below removes a notification already
            // showing when the feature is switched off.
            notificationManager.cancel(9000);
            return;
        }
        // A null list leaves any notification already showing untouched, whereas an empty list
        // still rebuilds it in its empty state.
        if (notificationInfos == null) {
            return;
        }
        NotificationCompat.Builder builder = null;
        // From Android O a channel id is required, otherwise the notification is not shown; older
        // versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "locker_channel_id");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        Intent intent = new Intent(context, NotificationManageActivity.class);
        intent.putExtra("from", 1);
            // FLAG_UPDATE_CURRENT with request code 0 makes every rebuild reuse one PendingIntent
            // and refresh its extras instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = null;
            // A fresh RemoteViews is inflated on each call, so any view whose visibility is not
            // set below keeps the default from the layout.
            remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.LayoutIds.remote_view_manage_notification2);

        String label = null;
        NotifyCallback callback = NotifyConfig.getInstance().getCallback();
        if (callback != null) {
            label = callback.getLabel(context);
        }
            // With no callback, or an empty label, the app name view keeps the text from the
            // layout.
            if(!TextUtils.isEmpty(label)){
            remoteViews.setTextViewText(ResourceIds.ViewIds.tv_app_name, label);
        }

        // first icon
        if (notificationInfos.size() > 0) {
            NotificationInfo notificationInfo = notificationInfos.get(0);
            // An icon the entry does not carry is looked up, and the lookup stores the result back
            // into the entry.
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            // If no icon can be resolved, this slot's visibility is left as the layout sets it
            // while the icon row is still made visible.
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_one, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_one, View.VISIBLE);
                    // The key is the cache key that loadAppIcon reads first, so the next call for
                    // the same package skips the package manager.
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
            remoteViews.setViewVisibility(ResourceIds.ViewIds.ll_app_icons, View.VISIBLE);
            remoteViews.setViewVisibility(ResourceIds.ViewIds.tv_clean_up, View.INVISIBLE);
            remoteViews.setTextViewText(ResourceIds.ViewIds.tv_clean_btn, context.getResources().getString(ResourceIds.StringIds.clean));
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_one, View.INVISIBLE);
            remoteViews.setViewVisibility(ResourceIds.ViewIds.ll_app_icons, View.INVISIBLE);
            remoteViews.setViewVisibility(ResourceIds.ViewIds.tv_clean_up, View.VISIBLE);
            remoteViews.setTextViewText(ResourceIds.ViewIds.tv_clean_btn, context.getResources().getString(ResourceIds.StringIds.open));
        }
        // second icon
        if (notificationInfos.size() > 1) {
            NotificationInfo notificationInfo = notificationInfos.get(1);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_two, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_two, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_two, View.INVISIBLE);
        }
        //three icon
        if (notificationInfos.size() > 2) {
            NotificationInfo notificationInfo = notificationInfos.get(2);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_three, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_three, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_three, View.INVISIBLE);
        }
        //four icon
        if (notificationInfos.size() > 3) {
            NotificationInfo notificationInfo = notificationInfos.get(3);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_four, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_four, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_four, View.INVISIBLE);
        }
        //five icon
        if (notificationInfos.size() > 4) {
            NotificationInfo notificationInfo = notificationInfos.get(4);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_five, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_five, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_five, View.INVISIBLE);
        }
        //six icon
        if (notificationInfos.size() > 5) {
            NotificationInfo notificationInfo = notificationInfos.get(5);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_six, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_six, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_six, View.INVISIBLE);
        }
        //seven icon
        if (notificationInfos.size() > 6) {
            NotificationInfo notificationInfo = notificationInfos.get(6);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_seven, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_seven, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_seven, View.INVISIBLE);
        }
        //eight icon
        if (notificationInfos.size() > 7) {
            NotificationInfo notificationInfo = notificationInfos.get(7);
            if (notificationInfo.largeIcon == null) {
                loadAppIcon(context, notificationInfo);
            }
            if (notificationInfo.largeIcon != null) {
                    remoteViews.setImageViewBitmap(ResourceIds.ViewIds.iv_app_icon_eight, notificationInfo.largeIcon);
                    remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_eight, View.VISIBLE);
                    NotificationStore.getInstance(context).getStore().putCachedDrawable(notificationInfo.key, new BitmapDrawable(notificationInfo.largeIcon));
            }
        } else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.iv_app_icon_eight, View.INVISIBLE);
        }
        //more icon
        if (notificationInfos.size() > 8) {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.tv_app_icon_more, View.VISIBLE);
        }else {
            remoteViews.setViewVisibility(ResourceIds.ViewIds.tv_app_icon_more, View.INVISIBLE);
        }
        // Ongoing status together with the flag set below keeps the notification from being swiped
        // away.
        builder.setContent(remoteViews).setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(ResourceIds.DrawableIds.icon_three_dots_remote_view);

        // Assigning the flags field rather than OR-ing replaces every flag the builder set,
        // leaving only FLAG_ONGOING_EVENT.
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT 设置常驻Flag
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        if(firstPost){
            firstPost = false;
            EventBus.getDefault().post(new BusEvent(602, notification));

        }else{

            // Posting again with id 9000 replaces the previous notification in place instead of
            // adding a second one.
            notificationManager.notify(9000, notification);
        }

    }

    /**
     * Fills notificationInfo.largeIcon and otherwise leaves it null. The cached drawable is tried
     * first. On a miss, the icon of the application whose package name equals the key is loaded
     * and converted to a bitmap. Any failure, such as a package that is no longer installed, is
     * swallowed, so the caller only has to check for null.
     */
    private static void loadAppIcon(Context context, NotificationInfo notificationInfo) {
        BitmapDrawable drawable = NotificationStore.getInstance(context).getStore().getCachedDrawable(notificationInfo.key);
        if (drawable != null) {
            notificationInfo.largeIcon = drawable.getBitmap();
        } else {
            try {
                notificationInfo.largeIcon = BitmapUtils.drawableToBitmap(context.getPackageManager().getApplicationInfo(notificationInfo.key, 0).loadIcon(context.getPackageManager()));
            } catch (Exception ignored) {
            }
        }
    }
}
