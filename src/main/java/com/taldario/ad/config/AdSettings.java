package com.taldario.ad.config;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

/**
 * Which interstitial places are switched on, from ad_settings.prop (1 on, 0 off; on when unset).
 */
public class AdSettings extends BasePropConfig {
    private static AdSettings instance;

    private AdSettings(Context context) {
        super(context, "ad_settings.prop");
    }

    private static synchronized AdSettings get(Context context) {
        if (instance == null) {
            instance = new AdSettings(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean isLuckSpinAvailable(Context context) {
        return get(context).getInt("luck_spin.enable", 1) == 1;
    }

    public static boolean isSlotGameAvailable(Context context) {
        return get(context).getInt("slot_game.enable", 1) == 1;
    }

    /**
     * The unit id of the settings-banner native ad.
     */
    public static String getBannerUnitId(Context context) {
        return get(context).get("setting_banner.unit_id", "setting_banner");
    }

    /**
     * The native networks asked for the settings banner, in order, as comma-separated keys.
     */
    public static String getBannerPlatforms(Context context) {
        return get(context).get("setting_banner.platforms", "al,bn");
    }
}
