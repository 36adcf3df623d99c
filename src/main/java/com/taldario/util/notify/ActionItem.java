/*
 * Carries one notification action: its icon resource id, label and click intent.
 */
package com.taldario.util.notify;

import android.app.PendingIntent;

class ActionItem {
    public int actionId;
    public PendingIntent pendingIntent;
    public CharSequence label;
}
