package com.gardedex.feedback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {

    private static NotificationManager getNotificationManager(Context context) {
        return  (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(Context context, int smallIcon,
                                        String title, String url) {
        if (context == null) {
            return;
        }
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                    11111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.gardedex.sdk.channelId";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel notificationChannel = new NotificationChannel(channelId, title, importance);
                getNotificationManager(context).createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(context, channelId)
                        .setSmallIcon(smallIcon)
                        .setContentTitle(title)
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent).build();
            } else {
                NotificationCompat.Builder ncBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(smallIcon).setContentTitle(title)
                                .setTicker(title)
                                .setAutoCancel(true)
                                .setContentIntent(resultPendingIntent);
                notification = ncBuilder.build();
            }
            notificationManager.notify(11111, notification);
        } catch (Exception e) {
        }
    }

}
