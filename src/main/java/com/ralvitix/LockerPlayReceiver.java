/*
 * Handles the Play install referrer broadcast: after the base handling and Bootstrap init, it
 * records one event the first time a referrer starts with either of two utm_source prefixes.
 */
package com.ralvitix;

import com.taldario.stats.EventReporter;
import android.content.Context;
import android.content.Intent;

import com.taldario.common.prefs.SharedPrefs;
import com.bootstrap.Bootstrap;

import org.guru.openapi.AbstractPlayReceiver;

public class LockerPlayReceiver extends AbstractPlayReceiver {
    /**
     * Does nothing with the parsed referrer; the raw extra is read in onReceive instead.
     */
    @Override
    protected void onPlayReferrer(Intent intent, Context context, String referrer) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Bootstrap.init(context);
        // 记录来自 Google Play 的 referrer，只上报一次
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                if (referrer.startsWith("utm_source=google-play")) {
                    // Both branches share one flag, so only the first matching referrer is ever
                    // recorded: if a google-play referrer records 1349, a later not-set referrer
                    // records nothing.
                    if (!SharedPrefs.getBoolean(context, "key_utm_source_google_play")) {
                        SharedPrefs.setBoolean(context, "key_utm_source_google_play", true);
                        EventReporter.recordEvent(1349);
                    }
                } else if (referrer.startsWith("utm_source=(not%20set)")) {
                    if (!SharedPrefs.getBoolean(context, "key_utm_source_google_play")) {
                        SharedPrefs.setBoolean(context, "key_utm_source_google_play", true);
                        EventReporter.recordEvent(1350);
                    }
                }
            }
        }

    }
}
