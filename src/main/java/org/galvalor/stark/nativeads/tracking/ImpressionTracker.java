package org.galvalor.stark.nativeads.tracking;

import android.view.View;

import org.galvalor.stark.nativeads.BaseNativeAd;

/**
 * Tells an ad once that its registered view has been laid out on screen.
 */
public class ImpressionTracker {
    private final View rootView;
    private View registeredView;
    private BaseNativeAd ad;

    public ImpressionTracker(View rootView) {
        this.rootView = rootView;
    }

    public void registerView(final View view, final BaseNativeAd ad) {
        this.registeredView = view;
        this.ad = ad;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (ImpressionTracker.this.ad == ad && registeredView == view && rootView.isShown()) {
                    ImpressionTracker.this.ad = null;
                    ad.onAdShown();
                }
            }
        });
    }

    public void clear() {
        registeredView = null;
        ad = null;
    }

    public void destroy() {
        clear();
    }
}
