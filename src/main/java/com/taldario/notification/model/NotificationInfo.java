/*
 * Plain data holder for one notification's displayed text, icons, intents and flags, filled in by
 * callers field by field. All fields are public and start at Java defaults: null, 0 or false.
 */
package com.taldario.notification.model;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationInfo {
    public String key;
    public String group;
    /**
     * Holds a group's child notifications using this same type. It stays null until a caller
     * assigns a list, so readers must check for null.
     */
    public ArrayList<NotificationInfo> subNotifications;
    public Drawable smallIcon;
    public int number;
    public PendingIntent deleteIntent;
    public boolean ongoing;
    public String category;
    public String actionUrl;
    public String actionLabel;
    public boolean autoCancel;
    public Bitmap largeIcon;
    public String contentTitle;
    public String contentText;
    public String tag;
    public boolean showWhen;
    public long timestamp;
    public String ticker;
    public RemoteViews remoteViews;
    public String contentSubText;
    public Intent launchIntent;
    public String summary;
    public String bigTitle;
    public String bigText;
    public Bitmap bigIcon;
    public int priority;
    public boolean onlyAlertOnce;
    public CharSequence[] textLines;
    public NotificationPayload payload;
    public CharSequence tickerText;
    public String selfDisplayName;
    public boolean hasWearableExtensions;
    public String mediaSession;
    public String template;
}
