package com.dalrarel.shuffle;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeViewBinder;
import org.galvalor.stark.nativeads.RequestParams;

/**
 * Loads the random ad of the shuffle dialog. An ad loaded but not yet shown is handed out again;
 * markShown makes the next request load a fresh one.
 */
public final class AdManager {
    public interface AdLoadListener {
        void onAdLoaded(NativeAd2 ad);

        void onAdFailed(ErrorCode error);
    }

    private static final String UNIT_ID = "shuffle_random";
    private static final AdManager INSTANCE = new AdManager();

    private NativeAd2 loadingAd;
    private NativeAd2 readyAd;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, final AdLoadListener listener) {
        if (readyAd != null && readyAd.isReady()) {
            listener.onAdLoaded(readyAd);
            return;
        }
        release();
        RequestParams params = new RequestParams(UNIT_ID, 15000L, true, true, false);
        loadingAd = new NativeAd2(context, params, Arrays.asList(AdPlatform.APP_LOVIN_NATIVE, AdPlatform.BAT_NATIVE));
        loadingAd.setAdListener(new NativeAd2.AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
                loadingAd = null;
                readyAd = ad;
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdFailed(ErrorCode errorCode) {
                loadingAd = null;
                listener.onAdFailed(errorCode);
            }
        });
        loadingAd.load();
    }

    public void markShown(NativeAd2 ad) {
        if (readyAd == ad) {
            readyAd = null;
        }
    }

    /**
     * Stops a load still running.
     */
    public void release() {
        if (loadingAd != null) {
            loadingAd.destroy();
            loadingAd = null;
        }
    }

    /**
     * Binds the ad card of the dialog (R.layout.shuffle_ad_card).
     */
    public static NativeViewBinder viewBinder(View card) {
        return new NativeViewBinder.Builder(card)
                .iconId(R.id.imageView_icon)
                .titleId(R.id.textview_title)
                .textId(R.id.textview_summary)
                .mainImageId(R.id.imageView_banner)
                .callToActionId(R.id.button_install)
                .build();
    }
}
