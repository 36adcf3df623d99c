package org.galvalor.stark.interstitial;

import android.content.Context;

import java.util.Map;

/**
 * One network's interstitial adapter; the loader creates it by class name.
 */
public abstract class CustomEventInterstitial {

    public interface InterstitialListener {
        void onInterstitialLoaded(BaseInterstitialAd ad);

        void onInterstitialFailed(InterstitialError error);
    }

    public abstract CustomEventInterstitial load(Context context, Map<String, Object> localExtras, InterstitialListener listener);

    public abstract boolean isSupprot();

    public abstract void destroy();
}
