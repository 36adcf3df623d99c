/*
 * Handles taps on credit notifications by recording which one was tapped and opening the locker
 * settings screen with a source code. The id comes from the extra that CreditNotifications puts on
 * the broadcast.
 */
package com.taldario.util.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldario.battery.LockerSettingActivity;
import com.taldario.stats.EventReporter;
import com.zalrelin.core.FantasyUtils;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any privacy status other than 0 drops the broadcast completely.
        if (FantasyUtils.getPrivacyStatus(context) != 0){
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals("com.taldario.action.NOTIFY_CLICKED")) {
            // Ids 101 to 104 map to sources 8 to 11; a missing extra gives -1 and any other id
            // falls through with source 0, and in both cases the screen still opens with no event
            // recorded.
            int id = intent.getIntExtra("extra_id", -1);
            int targetFrom = 0;
            switch (id) {
                case 101:
                    targetFrom = 8;
                    EventReporter.recordEvent(1535);
                    break;
                case 102:
                    targetFrom = 9;
                    EventReporter.recordEvent(1537);
                    break;
                case 103:
                    targetFrom = 10;
                    EventReporter.recordEvent(1539);
                    break;
                case 104:
                    targetFrom = 11;
                    EventReporter.recordEvent(1541);
                    break;
            }
            Intent settingsIntent = new Intent(context, LockerSettingActivity.class);
            settingsIntent.putExtra("extra_from", targetFrom);

            // A receiver's context is usually not an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settingsIntent);
        }
    }
}
