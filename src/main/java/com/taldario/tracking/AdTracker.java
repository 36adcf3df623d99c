package com.taldario.tracking;

import android.os.Bundle;

import com.taldario.stats2.EventReporter;

/**
 * Sends one ad tracking event. The caller reuses its bundle, so a copy is sent.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public static void track(Bundle params) {
        if (params != null) {
            EventReporter.reportBundle(new Bundle(params));
        }
    }
}
