package com.dalrarel.shuffle.stats;

import com.taldario.stats2.EventReporter;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.NativeAd2;

/**
 * Logs the shuffle icon's clicks and the random ad dialog's events.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public static void logIconClick() {
        EventReporter.reportAction("shuffle_icon", "click");
    }

    public static void logRedDotClick() {
        EventReporter.reportAction("shuffle_red_dot", "click");
    }

    public static void logBadgeClick() {
        EventReporter.reportAction("shuffle_badge", "click");
    }

    public static void logAdIconClick() {
        EventReporter.reportAction("shuffle_ad_icon", "click");
    }

    public static void logDialogShown() {
        EventReporter.reportAction("shuffle_dialog", "show");
    }

    public static void logRetryClick() {
        EventReporter.reportAction("shuffle_dialog", "retry");
    }

    public static void logAdImpression(NativeAd2 ad) {
        EventReporter.reportSource("shuffle_ad_impression", "dialog", platform(ad));
    }

    public static void logAdClick(NativeAd2 ad) {
        EventReporter.reportSource("shuffle_ad_click", "dialog", platform(ad));
    }

    private static String platform(NativeAd2 ad) {
        BaseNativeAd base = ad.getBaseNativeAd();
        return base == null || base.getAdPlatform() == null ? null : base.getAdPlatform().key;
    }
}
