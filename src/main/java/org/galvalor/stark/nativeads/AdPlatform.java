package org.galvalor.stark.nativeads;

/**
 * A native ad network: its stats key and the adapter class that loads it.
 */
public enum AdPlatform {
    ADMOB_NATIVE("ab", "org.galvalor.stark.nativeads.adapter.AdmobNative"),
    FACEBOOK_NATIVE("fb", "org.galvalor.stark.nativeads.adapter.FacebookNative"),
    MOPUB_NATIVE("mp", "org.galvalor.stark.nativeads.adapter.MopubNative"),
    APP_LOVIN_NATIVE("al", "org.galvalor.stark.nativeads.adapter.AppLovinNative"),
    BAT_NATIVE("bn", "org.galvalor.stark.nativeads.adapter.BatNative"),
    UNION_RECOMMEND_NATIVE("ur", "org.galvalor.stark.nativeads.adapter.UnionRecommendNative"),
    FAMILY_APP_RECOMMEND("fr", "org.galvalor.stark.nativeads.adapter.UnionRecommendNative");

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
