/*
 * Static checks that combine feature flags from FeatureManager, each keyed by a feature id and
 * optionally by device ids. Compound checks require the shared base set and then one more feature
 * and device pair.
 */
package com.taldario.consent;

import android.content.Context;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.manager.FeatureManager;

import java.util.ArrayList;
import java.util.Arrays;

public class FeatureChecker {
    public static boolean isSupported() {
        return FantasyUtils.isFanAgreed();
    }

    public static boolean isEnabled(Context context, String feature) {
        return FeatureManager.isEnabled(context, feature);
    }

    public static boolean isEnabledPair(Context context, String feature, String device) {
        return FeatureManager.isEnabledPair(context, feature, device);
    }

    public static boolean isEnabledAll(Context context, String feature, String... devices) {
        // The varargs array is copied into a new ArrayList before being passed on.
        return FeatureManager.isEnabledAll(context, feature, new ArrayList<String>(Arrays.asList(devices)));
    }

    public static boolean isUnsupported(Context context) {
        return false;
    }


    public static boolean hasBaseFeatures(Context context) {
        return isEnabledAll(context, "FM_283", "MD_37", "MD_22");
    }

    public static boolean isFm257Enabled(Context context) {
        // Both checks are stored in locals first, so both queries run even when the base set is
        // off.
        boolean base = hasBaseFeatures(context);
        boolean fa = isEnabledPair(context, "FM_257", "MD_22");
        return base && fa;
    }

    public static boolean isFm99Enabled(Context context) {
        boolean base = hasBaseFeatures(context);
        boolean fb = isEnabledPair(context, "FM_99", "MD_130");
        return base && fb;
    }

    public static boolean isNotificationManageEnabled(Context context) {
        return isEnabled(context, "gr_notification_manage");
    }

}
