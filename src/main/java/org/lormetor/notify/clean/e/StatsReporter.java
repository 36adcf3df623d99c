package org.lormetor.notify.clean.e;

import android.content.Context;

import com.taldario.stats2.EventReporter;

/**
 * Logs the notification cleaner's numbered events (12: the boost screen opened).
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(Context context, int event) {
        EventReporter.reportIndex("notify_clean", event);
    }
}
