package org.galvalor.stark.stats;

import android.content.Context;
import android.os.Bundle;

import com.taldario.stats2.EventReporter;

import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.RequestParams;

/**
 * Logs the request, load result, image result, show and impression of a native ad.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void logRequest(Context context, RequestParams params, String platform) {
        log("request", params, platform, new Bundle());
    }

    public static void logLoadResult(Context context, RequestParams params, String platform, int count, ErrorCode errorCode, String extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("count_l", count);
        bundle.putString("result_code_s", errorCode.code);
        bundle.putString("extra_s", extra);
        log("result", params, platform, bundle);
    }

    public static void logImageResult(Context context, RequestParams params, String extra, String platform, ErrorCode errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("result_code_s", errorCode.code);
        bundle.putString("extra_s", extra);
        log("image", params, platform, bundle);
    }

    public static void logShow(Context context, RequestParams params, String extra, String platform) {
        log("show", params, platform, new Bundle());
    }

    public static void logClick(Context context, RequestParams params, String extra, String platform) {
        log("click", params, platform, new Bundle());
    }

    public static void logImpression(Context context, RequestParams params, String extra, String platform) {
        log("impression", params, platform, new Bundle());
    }

    private static void log(String type, RequestParams params, String platform, Bundle bundle) {
        bundle.putString("type_s", type);
        bundle.putString("platform_s", platform);
        bundle.putString("placement_s", params != null ? params.adUnitId : null);
        bundle.putString("name_s", "stark_native");
        EventReporter.reportBundle(bundle);
    }
}
