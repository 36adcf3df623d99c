/*
 * Passes report codes to one ReporterBase created by TrackingManager and caches it once it is
 * non-null. If creation returned null, the code is dropped and creation is tried again on the next
 * call; before TrackingManager is built, the call throws.
 */
package com.taldario.livescreen.tracking;

import android.content.Context;

public class ScreenEvents {

    private static ReporterBase reporter;

    private static ReporterBase getReporter() {
        if (reporter == null) {
            synchronized (ScreenEvents.class) {
                if (reporter == null) {
                    reporter = TrackingManager.getInstance().createReporter();
                }
            }
        }
        return reporter;
    }

    public static void report(int code) {
        ReporterBase reporter = getReporter();
        if (reporter != null) {
            reporter.report(code);
        }
    }

    /**
     * The Context argument is ignored.
     */
    public static void report(Context context, int code) {
        report(code);
    }

}
