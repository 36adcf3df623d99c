package org.lormetor.notify.clean.a;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

/**
 * The clean boost's ad settings, from notify_clean.prop.
 */
public class BoostConfig extends BasePropConfig {
    private static BoostConfig instance;

    private BoostConfig(Context context) {
        super(context, "notify_clean.prop");
    }

    public static synchronized BoostConfig getInstance(Context context) {
        if (instance == null) {
            instance = new BoostConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Out of 10, how often the result comes with an interstitial; none when unset.
     */
    public int getInterstitialChance() {
        return getInt("interstitial_chance", 0);
    }
}
