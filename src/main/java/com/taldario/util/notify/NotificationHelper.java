package com.taldario.util.notify;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.taldario.app.LockerApplication;
import com.taldario.battery.BatteryInfoActivity;
import com.taldario.locker.R;

import java.util.ArrayList;

import org.interlaken.common.utils.SystemServiceUtils;

/**
 * 通知帮助类
 */
public class NotificationHelper {
    /**
     * post an Notification with BigPicture and several Actions.
     * @param notifyId id of Notification
     * @param pic a bitmap picture to show, null means it is not an BigPicture notification
     * @param picTitle title shown with the big picture
     * @param picSummary summary text shown with the big picture
     *
     * @param smallIconId resource id of the small icon
     * @param largeIcon large icon bitmap
     * @param contentTitle Title of this notification
     * @param contentText Content text of this notification
     * @param contentInfo Content info of this notification
     * @param ticker Ticker text
     *
     * @param autoCancel true if Cancel automatically when click the Notification
     * @param actions list of notification action
     *
     * @param contentIntent Content intent of this Notification
     * @param deleteIntent A pending intent to launch when user deletes the Notification
     *
     * @param noClear if true, set notification flags FLAG_NO_CLEAR
     *
     * @param channelId id of the notification channel, used on API 26 and above
     */
    @SuppressLint("NewApi")
    public static void postNotification(int notifyId, Bitmap pic, String picTitle, String picSummary,
                                        int smallIconId, Bitmap largeIcon, String contentTitle,
                                        String contentText, String contentInfo, String ticker,
                                        boolean autoCancel, ArrayList<ActionItem> actions,
                                        PendingIntent contentIntent, PendingIntent deleteIntent,
                                        boolean noClear, String channelId) {
        // The application context is used, so posting does not depend on any caller's context.
        Context context = LockerApplication.appContext;
        NotificationManager nm = (NotificationManager) SystemServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        // On API 26 and above the channel must already exist, otherwise the system drops the
        // notification. See createNotificationChannels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        boolean bigPic = false;

        // The big picture style is attached only when pic is non-null. Without a picture, picTitle
        // and picSummary have no effect.
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        if (pic != null) {
            bigPicStyle.bigPicture(pic);
            bigPic = true;
        }
        if (!TextUtils.isEmpty(picTitle))  {
            bigPicStyle.setBigContentTitle(picTitle);
        }
        if (!TextUtils.isEmpty(picSummary)) {
            bigPicStyle.setSummaryText(picSummary);
        }
        if (bigPic) {
            notificationBuilder.setStyle(bigPicStyle);
        }

        notificationBuilder.setSmallIcon(smallIconId);
        notificationBuilder.setColor(Color.parseColor("#34C9DD"));
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }
        // Null or empty strings are skipped, leaving that field unset on the builder.
        if (!TextUtils.isEmpty(contentTitle)) {
            notificationBuilder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            notificationBuilder.setContentText(contentText);
        }
        if (!TextUtils.isEmpty(contentInfo)) {
            notificationBuilder.setContentInfo((CharSequence) contentInfo);
        }
        if (!TextUtils.isEmpty(ticker)) {
            notificationBuilder.setTicker((CharSequence) ticker);
        }

        notificationBuilder.setAutoCancel(autoCancel);
        if (actions != null) {
            // Null entries in the action list are skipped.
            for (ActionItem ai : actions) {
                if (ai != null) {
                    notificationBuilder.addAction(ai.actionId, ai.label, ai.pendingIntent);
                }
            }
        }
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent);
        }
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }

        notificationBuilder.setPriority(-1);
        Notification n = notificationBuilder.build();
        try {
            // The flags are changed on the built Notification, after the builder is done, so they
            // apply on top of what the builder produced.
            if (noClear) {
                n.flags |= Notification.FLAG_NO_CLEAR;
            }
            // Maximum priority is forced only for big picture notifications on API 16 and above.
            if (bigPic && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                n.priority = Notification.PRIORITY_MAX;
            }
            nm.notify(notifyId, n);
        } catch (Exception e) {
        }

    }

    /**
     * post an Notification with BigText and several Actions.
     * Please refer {@link #postNotification(int, Bitmap, String, String,
     * int, Bitmap, String, String, String, String, boolean, ArrayList,
     * PendingIntent, PendingIntent, boolean, String)}
     * from notifyId to deleteIntent
     * @param bigText text to be displayed in the "expanded" area of a notification.
     * @param summaryText longer text to be displayed in the summary portion of the notification.
     * @param alert if true, 0 is passed to the builder instead of -1
     * @param onGoing if true, set notification flags FLAG_NO_CLEAR
     */
    public static void postBigTextNotification(int notifyId, String bigText, String summaryText,
                                               int smallIconId, Bitmap largeIcon, String contentTitle,
                                               String contentText, String contentInfo, String ticker,
                                               boolean autoCancel, ArrayList<ActionItem> actions,
                                               PendingIntent contentIntent, PendingIntent deleteIntent,
                                               boolean alert, boolean onGoing, String channelId) {
        Context context = LockerApplication.appContext;
        NotificationManager nm = (NotificationManager) SystemServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        // Unlike postNotification, this style is always attached, even when bigText and
        // summaryText are both empty.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        if (!TextUtils.isEmpty(bigText)) {
            style.bigText(bigText);
        }
        if (!TextUtils.isEmpty(summaryText)) {
            style.setSummaryText(summaryText);
        }

        notificationBuilder.setStyle(style);
        notificationBuilder.setSmallIcon(smallIconId);
        notificationBuilder.setColor(Color.parseColor("#34C9DD"));
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            notificationBuilder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            notificationBuilder.setContentText(contentText);
        }
        if (!TextUtils.isEmpty(contentInfo)) {
            notificationBuilder.setContentInfo((CharSequence) contentInfo);
        }
        if (!TextUtils.isEmpty(ticker)) {
            notificationBuilder.setTicker((CharSequence) ticker);
        }

        notificationBuilder.setAutoCancel(autoCancel);
        if (actions != null) {
            for (ActionItem ai : actions) {
                if (ai != null) {
                    notificationBuilder.addAction(ai.actionId, ai.label, ai.pendingIntent);
                }
            }
        }
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent);
        }
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        // alert selects 0, otherwise -1 is passed, as the Javadoc states.
        notificationBuilder.setPriority(alert ? 0 : -1);
        Notification n = notificationBuilder.build();
        try {
            // onGoing only adds FLAG_NO_CLEAR. The priority is never raised here.
            if (onGoing) {
                n.flags |= Notification.FLAG_NO_CLEAR;
            }
            nm.notify(notifyId, n);
        } catch (Exception e) {
        }

    }

    /**
     * post a simple Notification without BigPicture, Actions,
     * Please refer {@link #postNotification(int, Bitmap, String, String,
     * int, Bitmap, String, String, String, String, boolean, ArrayList,
     * PendingIntent, PendingIntent, boolean, String)}
     * from notifyId to deleteIntent
     */
    public static void postSimpleNotification(int notifyId,
                                              int smallIconId, Bitmap largeIcon, String contentTitle,
                                              String contentText, String contentInfo, String ticker,
                                              boolean autoCancel, PendingIntent contentIntent,
                                              PendingIntent deleteIntent, String channelId) {
        // Posts with no picture, no actions and noClear false.
        postNotification(notifyId,  null, null, null, smallIconId, largeIcon,
                contentTitle, contentText, contentInfo,ticker, autoCancel, null,
                contentIntent, deleteIntent, false, channelId);
    }

    /**
     * The fixed id 419 means a new charge-complete notice replaces the previous one.
     */
    private static void postChargeCompleteNotification(Context context, String info, Intent resultIntent) {
        Resources res = context.getResources();
        Bitmap largeBitmap = BitmapFactory.decodeResource(res, R.drawable.charginglocker_icon);

        int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        // resultIntent must start an Activity, because getActivity is used with request code 0.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, intentFlags);

        // Below API 16, info goes only to contentInfo. From API 16 on, it is also the expanded big
        // text. Neither path sets a title or content text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            NotificationHelper.postSimpleNotification(
                    419,
                    R.drawable.charginglocker_ic_full_charge,
                    largeBitmap,
                    null,
                    null,
                    info,
                    null,
                    true,
                    resultPendingIntent,
                    null,
                    NotificationHelper.CHANNEL_LOCKER);
        } else {
            NotificationHelper.postBigTextNotification(419,
                    info, null, R.drawable.charginglocker_ic_full_charge, largeBitmap, null,
                    null, info, null, true, null,
                    resultPendingIntent, null, false, false,
                    NotificationHelper.CHANNEL_LOCKER);
        }

    }

    public static void notifyBatteryFull(Context context) {
        String info = context.getResources().getString(R.string.battery_full_charge_notify);

        Intent intent = new Intent(context, BatteryInfoActivity.class);
        // Source code 2 tells BatteryInfoActivity that it was opened from this notification.
        intent.putExtra("extra_from", 2);

        postChargeCompleteNotification(context, info, intent);
    }

    /**
     * These ids must match the channelId passed when posting. Changing one creates a separate
     * channel on the device, and the old channel stays.
     */
    public static final String CHANNEL_CREDIT = "credit_channel_id";
    public static final String CHANNEL_LOCKER = "locker_channel_id";
    public static final String CHANNEL_PUSH   = "push_channel_id";
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel creditChannel = new NotificationChannel(
                CHANNEL_CREDIT, "credit", NotificationManager.IMPORTANCE_DEFAULT);
        creditChannel.setDescription("credit notifications");
        nm.createNotificationChannel(creditChannel);

        NotificationChannel lockerChannel = new NotificationChannel(
                CHANNEL_LOCKER, "locker", NotificationManager.IMPORTANCE_DEFAULT);
        lockerChannel.setDescription("locker notifications");
        nm.createNotificationChannel(lockerChannel);

        NotificationChannel pushChannel = new NotificationChannel(
                CHANNEL_PUSH, "push", NotificationManager.IMPORTANCE_DEFAULT);
        pushChannel.setDescription("push notifications");
        nm.createNotificationChannel(pushChannel);
    }
}
