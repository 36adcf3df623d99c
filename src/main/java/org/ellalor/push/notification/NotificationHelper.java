/*
 * Shows a PushCard as a system notification that opens the card's main action URI when tapped.
 */
package org.ellalor.push.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

import org.ellalor.push.message.PushCard;
import org.ellalor.push.message.PushResources;

public class NotificationHelper {
    private final static int defaultRequestCode = 10000;
    private static int baseRequestCode = defaultRequestCode;

    public static void showNotification(Context context,
                                        PushCard card,
                                        int smallIcon) {
        try {
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }

            int requestCode;
            // Cards that replace old ones all use request code 10000. A new card therefore
            // overwrites the previous notification, and FLAG_CANCEL_CURRENT replaces its pending
            // intent. Otherwise, the message type and a random number are added to get a different
            // code.
            if (card.isReplaceOld()) {
                requestCode = defaultRequestCode;
            } else {
                requestCode = baseRequestCode + card.getMessageType() + new Random().nextInt();
            }

            // The same code serves as both the PendingIntent request code and the notification id.
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(card.getActionMain())),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            manager.notify(requestCode,
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(smallIcon != 0 ? smallIcon : PushResources.DrawableRes.ic_push_notification)
                            .setContentTitle((CharSequence) card.getTitle())
                            .setContentText((CharSequence) card.getSubTitle())
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true)
                            .build());
        } catch (Exception e) {
            // Any failure is caught and only its stack trace is printed, for example a null action
            // URI that makes Uri.parse throw.
            e.printStackTrace();
        }
    }
}
