package org.lormetor.notify.clean.a;

import android.content.Context;

import java.util.Arrays;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.RequestParams;

/**
 * The in-list native ad of the clean result: preloaded while the boost runs, kept until the result
 * screen takes it or is destroyed.
 */
public class AdLoader2 {
    private static final long TIMEOUT = 15000L;
    private static AdLoader2 instance;

    private final Context context;
    private final String defaultUnitId;
    private NativeAd2 loadingAd;
    private NativeAd2 cachedAd;
    private AdLoadListener listener;

    protected AdLoader2(Context context, String defaultUnitId) {
        this.context = context.getApplicationContext();
        this.defaultUnitId = defaultUnitId;
    }

    public static synchronized AdLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader2(context, "M-NotiCleaner-S-0013");
        }
        return instance;
    }

    public NativeAd2 getCachedAd() {
        return cachedAd != null && cachedAd.isReady() ? cachedAd : null;
    }

    public void preload(AdLoadListener listener) {
        loadAd(defaultUnitId, listener);
    }

    /**
     * A load already running is not started again; its result goes to the latest listener.
     */
    public void loadAd(String unitId, AdLoadListener listener) {
        this.listener = listener;
        if (loadingAd != null) {
            return;
        }
        RequestParams params = new RequestParams(unitId, TIMEOUT, true, true, false);
        loadingAd = new NativeAd2(context, params, Arrays.asList(AdPlatform.ADMOB_NATIVE, AdPlatform.FACEBOOK_NATIVE));
        loadingAd.setAdListener(new NativeAd2.AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
                loadingAd = null;
                cachedAd = ad;
                if (AdLoader2.this.listener != null) {
                    AdLoader2.this.listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
                loadingAd = null;
                if (AdLoader2.this.listener != null) {
                    AdLoader2.this.listener.onAdFailed(errorCode);
                }
            }
        });
        loadingAd.load();
    }

    public void destroy() {
        listener = null;
        if (loadingAd != null) {
            loadingAd.destroy();
            loadingAd = null;
        }
        if (cachedAd != null) {
            cachedAd.destroy();
            cachedAd = null;
        }
    }
}
