/*
 * Helps a service run in the foreground under notification id 0x3F9. startForegroundCompat posts a
 * bare notification below API 18; from API 18 it posts the buildNotification one and starts
 * InnerService, which posts its own notification with the same id, stops itself at once and calls
 * stopForeground(true) when destroyed.
 */
package com.taldario.battery;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.taldario.locker.R;

public class InnerService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Uses the same id as startForegroundCompat; stopSelf right after means onDestroy soon
            // follows, and a failure is swallowed without stopping the service.
            startForeground(0x3F9, buildNotification(this));
            stopSelf();
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A minimal notification: an icon resource and the platform single-row layout with no text
     * set.
     */
    public static Notification buildNotification(Context context) {
        Notification notification = new Notification();
        notification.icon = R.drawable.shape_notify_icon;
        notification.contentView = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
        return notification;
    }

    public static void startForegroundCompat(Service aService) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification notification = new Notification();
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            // The priority field exists only from API 16, hence the check above 15.
            if (Build.VERSION.SDK_INT > 15) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            aService.startForeground(0x3F9, notification);
        } else {
            // The base context supplies the package name and layout for the notification and the
            // target for the intent.
            aService.startForeground(0x3F9, buildNotification(aService.getBaseContext()));
            aService.startService(new Intent(aService.getBaseContext(), InnerService.class));
        }

    }
}
