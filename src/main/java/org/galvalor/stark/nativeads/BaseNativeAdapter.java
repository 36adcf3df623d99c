package org.galvalor.stark.nativeads;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Loads native ads from one network. The result arrives through the AdLoadListener.
 */
public abstract class BaseNativeAdapter {
    public interface AdLoadListener {
        void onAdLoaded(List<BaseNativeAd> ads);

        void onAdFailed(ErrorCode errorCode);
    }

    /**
     * localExtras holds "request_paramters" (RequestParams), "network_weight" (Float) and
     * "key_native_expire_time" (Long).
     */
    protected abstract BaseNativeAdapter loadAd(Context context, AdLoadListener listener,
                                                Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract boolean isSdkAvailable();
}
