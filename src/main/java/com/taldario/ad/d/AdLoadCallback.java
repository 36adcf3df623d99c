package com.taldario.ad.d;

import org.galvalor.stark.nativeads.NativeAd2;

/**
 * Receives the settings-banner ad once it has loaded; a failed load calls nothing.
 */
public interface AdLoadCallback {
    void onAdLoaded(NativeAd2 ad);
}
