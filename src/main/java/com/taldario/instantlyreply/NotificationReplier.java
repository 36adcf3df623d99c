/*
 * Turns a supported app's StatusBarNotification into a NotificationPayload holding its wearable
 * reply inputs, pending intent, extras and tag, and later fires that intent with typed text as the
 * reply. sendReply sends payload.contentIntent directly, so it needs a payload for which
 * parseNotification found at least one action with remote inputs.
 */
package com.taldario.instantlyreply;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.TextUtils;

import com.taldario.notification.model.NotificationPayload;

import java.util.Arrays;
import java.util.List;

/**
 * 通知回复封装
 */
public class NotificationReplier {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static NotificationPayload parseNotification(StatusBarNotification sbn) {
        // Ongoing notifications are skipped before anything else is read.
        if (sbn == null || sbn.isOngoing()) {
            //正在进行，比如电池电量状态，下载进度，天气更新等
            return null;
        }
        String pkg = sbn.getPackageName();
        // Only packages accepted by AppPackageFilter.isSupported produce a payload; every other app returns
        // null.
        if (TextUtils.isEmpty(pkg) || !AppPackageFilter.isSupported(pkg)) {
            return null;
        }
        NotificationPayload payload = new NotificationPayload();
        // sortKey holds the package name.
        payload.sortKey = pkg;
        //获取通知内容
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(sbn.getNotification());
        // Every action with remote inputs adds its inputs, but contentIntent is overwritten each
        // time, so the last such action's intent is the one sendReply fires.
        for (NotificationCompat.Action action : wearableExtender.getActions()) {
            if (action == null || action.getRemoteInputs() == null) {
                continue;
            }
            payload.actions.addAll(Arrays.asList(action.getRemoteInputs()));
            payload.contentIntent = action.actionIntent;
        }
        List<Notification> list = wearableExtender.getPages();
        payload.wearableNotifications.addAll(list);
        // sendReply later writes the reply into this extras field.
        payload.extras = sbn.getNotification().extras;
        payload.groupKey = sbn.getTag();
        return payload;
    }


    public static boolean sendReply(Context ctx, NotificationPayload payload, String reply) {
        RemoteInput remoteInputs[] = new RemoteInput[payload.actions.size()];
        Intent resultIntent = new Intent();
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int count = 0;
        for (RemoteInput remoteInput : payload.actions) {
            remoteInputs[count] = remoteInput;
            // The same reply text goes under every collected result key, so an input from any
            // action receives it.
            payload.extras.putCharSequence(remoteInput.getResultKey(), reply);
            count++;
        }
        // addResultsToIntent attaches the results to resultIntent, which send merges into the
        // app's pending intent as fill-in data; a canceled intent makes the method return false.
        RemoteInput.addResultsToIntent(remoteInputs, resultIntent, payload.extras);
        try {
            payload.contentIntent.send(ctx, 0, resultIntent);
            return true;
        } catch (PendingIntent.CanceledException e) {
            //Canceled
            return false;
        }
    }

}
