/*
 * Lazily created single instance of a property-file config backed by "reward_ad.prop", exposing
 * the reward score.
 */
package com.taldario.ad.reward;

import android.content.Context;

import org.interlaken.common.config.BasePropConfig;

public class RewardAdPrefs extends BasePropConfig {
    private static RewardAdPrefs instance;

    private RewardAdPrefs(Context context) {
        super(context, "reward_ad.prop");
    }

    /**
     * Double-checked creation under the class lock. It keeps the application context rather than
     * the caller's, so an Activity passed in is not retained.
     */
    public static RewardAdPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardAdPrefs.class) {
                if (instance == null) {
                    instance = new RewardAdPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getRewardScore() {
        // 30 is passed as the fallback for the "reward.score" key.
        return getInt("reward.score", 30);
    }
}
