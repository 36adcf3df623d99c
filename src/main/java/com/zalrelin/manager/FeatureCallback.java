package com.zalrelin.manager;

import com.zalrelin.manager.api.FeatureConsent;

import java.util.ArrayList;

/**
 * Answer of FeatureManager.requestFeature. onGranted's flag is always true (the feature may be
 * used); onDenied's flag tells whether the user was asked and cancelled.
 */
public abstract class FeatureCallback {
    protected abstract void onGranted(boolean granted, ArrayList<FeatureConsent> result);

    protected abstract void onDenied(boolean asked, ArrayList<FeatureConsent> result);
}
