package org.galvalor.stark.interstitial;

/**
 * The interstitial networks, by the key the strategy and the reports use.
 */
public enum AdPlatform {
    ADMOB_INTERSTITIAL("ab_interstitial", "org.galvalor.stark.interstitial.adapter.AdmobInterstitial"),
    ADMOB_REWARD("ab_reward", "org.galvalor.stark.interstitial.adapter.AdmobRewardInterstitial"),
    FACEBOOK_INTERSTITIAL("fb_interstitial", "org.galvalor.stark.interstitial.adapter.FacebookInterstitial");

    public final String key;
    public final String adapterClass;

    AdPlatform(String key, String adapterClass) {
        this.key = key;
        this.adapterClass = adapterClass;
    }

    public static AdPlatform fromKey(String key) {
        for (AdPlatform platform : values()) {
            if (platform.key.equals(key)) {
                return platform;
            }
        }
        return null;
    }
}
