package org.galvalor.stark.interstitial.comb;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.galvalor.stark.interstitial.AdPlatform;
import org.galvalor.stark.interstitial.BaseInterstitialAd;
import org.galvalor.stark.interstitial.CustomEventInterstitial;
import org.galvalor.stark.interstitial.InterstitialError;

/**
 * Loads one interstitial from the networks of a strategy ("platform:placement" entries, joined by
 * commas), trying them in order until one fills or all have failed.
 */
public class InterstitialLoader {

    public interface AdLoadListener {
        void onAdLoaded(InterstitialAd ad);

        void onAdFailed(String reason);
    }

    private static final long TIMEOUT = 15000L;
    private static final long EXPIRE_TIME = 60 * 60 * 1000L;

    private final Context context;
    private final String[] strategy;
    private AdLoadListener listener;
    private CustomEventInterstitial current;
    private InterstitialAd ad;
    private boolean loading;

    public InterstitialLoader(Context context, String strategy) {
        this.context = context.getApplicationContext();
        this.strategy = strategy == null ? new String[0] : strategy.split(",");
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /** The loaded ad while it can still be shown, else null. */
    public InterstitialAd getAd() {
        return ad != null && ad.isReady() && !ad.isDisplayed() ? ad : null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        if (current != null) {
            current.destroy();
            current = null;
        }
        if (ad != null) {
            ad.destroy();
        }
        ad = null;
        loadFrom(0, InterstitialError.NETWORK_NO_FILL);
    }

    private void loadFrom(final int index, InterstitialError lastError) {
        if (index >= strategy.length) {
            finish(null, lastError.message);
            return;
        }
        String[] entry = strategy[index].trim().split(":", 2);
        AdPlatform platform = AdPlatform.fromKey(entry[0]);
        CustomEventInterstitial adapter = platform == null ? null : createAdapter(platform.adapterClass);
        if (adapter == null || !adapter.isSupprot() || entry.length < 2) {
            loadFrom(index + 1, InterstitialError.INVALID_PARAMETER);
            return;
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("placement_id", entry[1]);
        extras.put("session_id", UUID.randomUUID().toString());
        extras.put("timeout_duration", TIMEOUT);
        extras.put("key_interstitial_expire_time", EXPIRE_TIME);
        current = adapter;
        adapter.load(context, extras, new CustomEventInterstitial.InterstitialListener() {
            @Override
            public void onInterstitialLoaded(BaseInterstitialAd loaded) {
                if (loading) {
                    finish(new InterstitialAd(loaded), null);
                }
            }

            @Override
            public void onInterstitialFailed(InterstitialError error) {
                if (loading) {
                    loadFrom(index + 1, error);
                }
            }
        });
    }

    private static CustomEventInterstitial createAdapter(String className) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return (CustomEventInterstitial) constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private void finish(InterstitialAd loaded, String reason) {
        loading = false;
        ad = loaded;
        if (listener != null) {
            if (loaded != null) {
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdFailed(reason);
            }
        }
    }

    public void destroy() {
        loading = false;
        listener = null;
        if (current != null) {
            current.destroy();
            current = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
