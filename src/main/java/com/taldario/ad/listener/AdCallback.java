package com.taldario.ad.listener;

import org.galvalor.stark.interstitial.comb.InterstitialAd;

/**
 * What an interstitial loader tells its screen: the load result, then the ad's own events.
 */
public interface AdCallback {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailed(String reason);

    void onAdClicked(InterstitialAd ad);

    void onAdImpression(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad);
}
