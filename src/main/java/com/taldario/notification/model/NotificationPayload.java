/*
 * Holds extra notification data: group key, extras, content intent, remote inputs and wearable
 * notifications. sortKey and both lists start non-null, so callers can append without checking.
 */
package com.taldario.notification.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;

public class NotificationPayload {
    public String groupKey;
    public Bundle extras;
    public PendingIntent contentIntent;
    public String sortKey = "";
    public ArrayList<RemoteInput> actions = new ArrayList<>();
    public ArrayList<Notification> wearableNotifications = new ArrayList<>();
}
