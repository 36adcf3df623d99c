package com.taldario.ad.loader.reward;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.InterstitialAd;
import org.galvalor.stark.interstitial.comb.InterstitialLoader;

/**
 * One rewarded video source. The loader outlives the screen that asked for it, so an ad that loads
 * after the screen is gone is kept and shown the next time.
 */
public abstract class AdLoader implements InterstitialLoader.AdLoadListener {
    private final InterstitialLoader loader;
    private InterstitialLoader.AdLoadListener listener;

    protected AdLoader(Context context, String strategy) {
        loader = new InterstitialLoader(context, strategy);
        loader.setListener(this);
    }

    public void setListener(InterstitialLoader.AdLoadListener listener) {
        this.listener = listener;
    }

    public InterstitialAd getAd() {
        return loader.getAd();
    }

    public void preload() {
        loader.load();
    }

    /** Drops the screen's listener; a loaded ad stays cached. */
    public void release() {
        listener = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (listener != null) {
            listener.onAdFailed(reason);
        }
    }
}
