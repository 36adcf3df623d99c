package com.selsaria.userscene.core;

import android.content.Intent;

/**
 * The scenes that can be recorded, each by the system broadcasts that mark it. A feature is on
 * until it is turned off.
 */
public enum SceneFeature {
    SCREEN(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF),
    POWER(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED),
    UNLOCK(Intent.ACTION_USER_PRESENT);

    final String[] actions;
    volatile boolean enabled = true;

    SceneFeature(String... actions) {
        this.actions = actions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** ordinal is the feature's position in this enum; out of range turns nothing. */
    public static void setEnabled(int ordinal, boolean enabled) {
        if (ordinal < 0 || ordinal >= values().length) {
            return;
        }
        values()[ordinal].enabled = enabled;
        SceneManager.getInstance().resync();
    }

    static SceneFeature forAction(String action) {
        for (SceneFeature feature : values()) {
            for (String a : feature.actions) {
                if (a.equals(action)) {
                    return feature;
                }
            }
        }
        return null;
    }
}
