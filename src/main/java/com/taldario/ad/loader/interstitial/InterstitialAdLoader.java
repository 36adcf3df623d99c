package com.taldario.ad.loader.interstitial;

import android.content.Context;

import com.taldario.ad.listener.AdCallback;

import org.galvalor.stark.interstitial.comb.InterstitialAd;
import org.galvalor.stark.interstitial.comb.InterstitialLoader;

/**
 * One interstitial place. A cached ad is handed over at once; otherwise one is loaded, and the
 * ad's click, show and close go to the callback of the latest load.
 */
public abstract class InterstitialAdLoader implements InterstitialLoader.AdLoadListener {
    private final InterstitialLoader loader;
    private AdCallback callback;

    protected InterstitialAdLoader(Context context, String strategy) {
        loader = new InterstitialLoader(context, strategy);
        loader.setListener(this);
    }

    public void load(AdCallback callback) {
        this.callback = callback;
        InterstitialAd cached = loader.getAd();
        if (cached != null) {
            onAdLoaded(cached);
        } else {
            loader.load();
        }
    }

    public void release() {
        callback = null;
    }

    @Override
    public void onAdLoaded(final InterstitialAd ad) {
        ad.setActionListener(new InterstitialAd.ActionListener() {
            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onAdClicked(ad);
                }
            }

            @Override
            public void onShow() {
                if (callback != null) {
                    callback.onAdImpression(ad);
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onAdClosed(ad);
                }
            }
        });
        if (callback != null) {
            callback.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (callback != null) {
            callback.onAdFailed(reason);
        }
    }
}
