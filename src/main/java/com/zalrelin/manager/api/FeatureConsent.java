package com.zalrelin.manager.api;

/**
 * One data item of a feature group (for example FM_39 with MD_135) and whether it is granted.
 */
public class FeatureConsent {
    public final String featureId;
    public final String dataId;
    public boolean granted;

    public FeatureConsent(String featureId, String dataId, boolean granted) {
        this.featureId = featureId;
        this.dataId = dataId;
        this.granted = granted;
    }
}
