package org.galvalor.stark.nativeads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.nativeads.adapter.AdmobNativeType;

/**
 * One native ad slot: asks the networks in their order until one fills, then shows that ad in a
 * card. Each adapter ends its own request with a timeout error, so the slot always gets an answer.
 */
public class NativeAd2 {
    public interface AdListener {
        void onAdLoaded(NativeAd2 ad);

        void onAdFailed(ErrorCode errorCode);
    }

    private static final long EXPIRE_TIME = 60 * 60 * 1000L;

    private final Context context;
    private final RequestParams requestParams;
    private final List<AdPlatform> platforms;
    private AdListener adListener;
    private BaseNativeAd baseNativeAd;
    private boolean running;
    private View boundView;

    public NativeAd2(Context context, RequestParams requestParams, List<AdPlatform> platforms) {
        this.context = context.getApplicationContext();
        this.requestParams = requestParams;
        this.platforms = new ArrayList<>(platforms);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void load() {
        if (running) {
            return;
        }
        running = true;
        loadFrom(0, ErrorCode.NETWORK_NO_FILL);
    }

    private void loadFrom(final int index, ErrorCode lastError) {
        if (index >= platforms.size()) {
            running = false;
            if (adListener != null) {
                adListener.onAdFailed(lastError);
            }
            return;
        }
        BaseNativeAdapter adapter = createAdapter(platforms.get(index));
        if (adapter == null || !adapter.isSdkAvailable()) {
            loadFrom(index + 1, ErrorCode.UNSPECIFIED);
            return;
        }
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("request_paramters", requestParams);
        localExtras.put("network_weight", 1f);
        localExtras.put("key_native_expire_time", EXPIRE_TIME);
        localExtras.put("admob_native_type", AdmobNativeType.ALL);
        adapter.loadAd(context, new BaseNativeAdapter.AdLoadListener() {
            @Override
            public void onAdLoaded(List<BaseNativeAd> ads) {
                if (!running) {
                    if (ads != null) {
                        for (BaseNativeAd ad : ads) {
                            ad.destroy();
                        }
                    }
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    loadFrom(index + 1, ErrorCode.NETWORK_NO_FILL);
                    return;
                }
                running = false;
                baseNativeAd = ads.get(0);
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd2.this);
                }
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
                if (running) {
                    loadFrom(index + 1, errorCode);
                }
            }
        }, localExtras, new HashMap<String, String>());
    }

    private static BaseNativeAdapter createAdapter(AdPlatform platform) {
        try {
            return (BaseNativeAdapter) Class.forName(platform.adapterClass).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isReady() {
        return baseNativeAd != null && !baseNativeAd.isExpired();
    }

    public boolean isExpired() {
        return baseNativeAd != null && baseNativeAd.isExpired();
    }

    public void setInteractionListener(BaseNativeAd.InteractionListener listener) {
        if (baseNativeAd != null) {
            baseNativeAd.setInteractionListener(listener);
        }
    }

    /**
     * Shows the ad in the binder's card; the card's views then report its impression and clicks.
     */
    public void registerView(NativeViewBinder binder) {
        if (baseNativeAd != null) {
            boundView = binder.getMainView();
            baseNativeAd.bindView(binder.toViewHolder());
        }
    }

    public void unregisterView(View view) {
        if (baseNativeAd != null && view != null && view == boundView) {
            baseNativeAd.onViewDetached(view);
            boundView = null;
        }
    }

    public void destroy() {
        running = false;
        adListener = null;
        if (baseNativeAd != null) {
            baseNativeAd.destroy();
            baseNativeAd = null;
        }
    }
}
