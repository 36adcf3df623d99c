package com.zalrelin.core.sdk;

import android.content.Context;

import com.zalrelin.core.FantasyCore;

/**
 * Default CoreBuilder.initSdk: tells the host whether privacy is allowed, from the stored
 * agreement, so it can start or hold back its SDKs.
 */
public class InitHelper {
    public static void init(Context context) {
        FantasyCore.getInstance().setPrivacyAllowed(FantasyCore.getInstance().getConfigStore().isAgreed());
    }
}
