// Stand-in for the maker's activator SDK: sets a repeating wake-up alarm for the app.
package org.activator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

public class Activator {
    private static final long INTERVAL = AlarmManager.INTERVAL_HOUR;
    private final Context context;

    public Activator(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Nothing to prepare: alarms are set per instance. */
    public static void init(Context context) {
    }

    public void setAlarm(PendingIntent operation) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, operation);
    }
}
