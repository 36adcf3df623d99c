package com.taldario.ad.stats;

import android.os.Bundle;

import com.taldario.stats2.EventReporter;

/**
 * Reports an ad step (preload, load, show, click, reward) under its own event id.
 */
public final class AdStats {
    private AdStats() {
    }

    public static void report(int eventId) {
        EventReporter.report(eventId, new Bundle());
    }
}
