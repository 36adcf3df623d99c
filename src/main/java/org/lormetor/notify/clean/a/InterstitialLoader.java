package org.lormetor.notify.clean.a;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.InterstitialAd;

/**
 * The interstitial shown over the clean result when the boost asked for one.
 */
public class InterstitialLoader {
    private static InterstitialLoader instance;

    private final org.galvalor.stark.interstitial.comb.InterstitialLoader loader;

    private InterstitialLoader(Context context) {
        loader = new org.galvalor.stark.interstitial.comb.InterstitialLoader(context,
                "ab_interstitial:M-NotiCleaner-I-0015,fb_interstitial:M-NotiCleaner-I-0016");
    }

    public static synchronized InterstitialLoader getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialLoader(context.getApplicationContext());
        }
        return instance;
    }

    public void loadAd() {
        loader.load();
    }

    public InterstitialAd getInterstitial() {
        return loader.getAd();
    }

    public void destroy() {
        loader.destroy();
    }
}
