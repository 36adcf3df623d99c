package org.galvalor.stark.interstitial.report;

import android.content.Context;
import android.os.Bundle;

import com.taldario.stats2.EventReporter;

import org.galvalor.stark.interstitial.InterstitialError;
import org.galvalor.stark.interstitial.report.model.InterstitialReport;

/**
 * Logs the request, result, impression and click of an interstitial; a null report logs nothing.
 */
public final class InterstitialReporter {
    private InterstitialReporter() {
    }

    public static void reportRequest(Context context, InterstitialReport report) {
        if (report != null) {
            report.requestTime = System.currentTimeMillis();
            log("request", report, null);
        }
    }

    public static void reportResult(Context context, InterstitialReport report, int count, InterstitialError error, String extra) {
        if (report != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("count_l", count);
            bundle.putString("result_code_s", error.code);
            bundle.putString("extra_s", extra);
            bundle.putLong("take_l", System.currentTimeMillis() - report.requestTime);
            log("result", report, bundle);
        }
    }

    public static void reportImpression(Context context, InterstitialReport report, String extra) {
        if (report != null) {
            log("impression", report, null);
        }
    }

    public static void reportClick(Context context, InterstitialReport report, String extra) {
        if (report != null) {
            log("click", report, null);
        }
    }

    private static void log(String type, InterstitialReport report, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("type_s", type);
        bundle.putString("session_s", report.sessionId);
        bundle.putString("platform_s", report.platform);
        bundle.putString("placement_s", report.placementId);
        bundle.putString("name_s", "stark_interstitial");
        EventReporter.reportBundle(bundle);
    }
}
