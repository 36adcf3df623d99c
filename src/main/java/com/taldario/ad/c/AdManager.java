package com.taldario.ad.c;

import android.content.Context;

import com.taldario.ad.config.AdSettings;
import com.taldario.ad.d.AdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.RequestParams;

/**
 * Loads the settings-banner native ad from the networks that the ad settings name, one at a time.
 */
public final class AdManager {
    private static final long TIMEOUT = 15000L;
    private static AdManager instance;

    private final Context context;
    private NativeAd2 pendingAd;

    private AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Starts a new load, dropping one still running; the callback gets the ad when one fills.
     */
    public void requestAd(final AdLoadCallback callback) {
        release();
        List<AdPlatform> platforms = new ArrayList<>();
        for (String key : AdSettings.getBannerPlatforms(context).split(",")) {
            AdPlatform platform = AdPlatform.fromKey(key.trim());
            if (platform != null) {
                platforms.add(platform);
            }
        }
        RequestParams params = new RequestParams(AdSettings.getBannerUnitId(context), TIMEOUT, false, true, false);
        final NativeAd2 ad = new NativeAd2(context, params, platforms);
        pendingAd = ad;
        ad.setAdListener(new NativeAd2.AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 loaded) {
                pendingAd = null;
                callback.onAdLoaded(loaded);
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
                pendingAd = null;
            }
        });
        ad.load();
    }

    /**
     * Stops a load still running; an ad already handed on belongs to its view.
     */
    public void release() {
        if (pendingAd != null) {
            pendingAd.destroy();
            pendingAd = null;
        }
    }
}
