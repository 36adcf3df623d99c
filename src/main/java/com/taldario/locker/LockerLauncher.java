/*
 * Starts LockerActivity in a new task, which a non-activity Context requires, and passes the
 * source as "extra_from". Event 1005 is recorded only after startActivity returns, and any failure
 * is dropped.
 */
package com.taldario.locker;

import android.content.Context;
import android.content.Intent;

import com.taldario.battery.LockerActivity;
import com.taldario.stats.EventReporter;

public class LockerLauncher {

    public static void launchLocker(Context context, int from) {
        try {
            Intent intent = new Intent(context, LockerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_from", from);
            context.startActivity(intent);
            EventReporter.report(context, 1005);
        } catch (Exception ignore) {
        }
    }
}
