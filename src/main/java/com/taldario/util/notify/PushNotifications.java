/*
 * Shows a push message as notification id 120, so each new push replaces the previous one. It
 * picks a style by platform level and content: plain below Jelly Bean, big picture when a picture
 * is given, and big text otherwise. Every variant posts on the push channel and is removed when
 * tapped.
 */
package com.taldario.util.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import com.taldario.app.LockerApplication;
import com.taldario.locker.R;

public class PushNotifications {
    public static void showPushNotification(String title, String content,
                                            Bitmap bigPic, Bitmap largeIcon, Intent resultIntent)
    {
        Context context = LockerApplication.appContext;
        Resources res = context.getResources();

        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // The tap starts a service, so resultIntent has to target a service. Request code 0 is
        // shared by every push, so under FLAG_UPDATE_CURRENT the newest push's extras overwrite
        // the older ones.
        PendingIntent resultPendingIntent =
                PendingIntent.getService(context, 0, resultIntent, intentFlags);

        // Below Jelly Bean only the plain form is used: title as content title and content info,
        // content as the ticker, and bigPic is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            NotificationHelper.postSimpleNotification(
                    120,
                    R.drawable.icon_push_app,
                    largeIcon,
                    title,
                    null,
                    title,
                    content,
                    true,
                    resultPendingIntent,
                    null,
                    NotificationHelper.CHANNEL_PUSH);
        } else {
            // The title and content also become the caption and summary under the picture, and
            // postNotification raises the priority to max when a picture is present.
            if (bigPic != null) {
                NotificationHelper.postNotification(
                        120,
                        bigPic,
                        title,
                        content,
                        R.drawable.icon_push_app,
                        largeIcon,
                        title,
                        null,
                        title,
                        content,
                        true,
                        null,
                        resultPendingIntent,
                        null,
                        false,
                        NotificationHelper.CHANNEL_PUSH);
            } else {
                // The title fills the expanded text and the content fills the summary line; alert
                // false keeps the priority at -1, and the notification can be cleared.
                NotificationHelper.postBigTextNotification(
                        120,
                        title,
                        content,
                        R.drawable.icon_push_app,
                        largeIcon,
                        title,
                        null,
                        title,
                        content,
                        true,
                        null,
                        resultPendingIntent,
                        null,
                        false,
                        false,
                        NotificationHelper.CHANNEL_PUSH);
            }
        }
    }
}
