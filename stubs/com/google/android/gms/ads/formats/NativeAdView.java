// Stand-in for Google Mobile Ads NativeAdView: the frame that holds a native ad's asset views; a click on it is an ad click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    View headlineView;
    View bodyView;
    View callToActionView;
    View imageView;
    NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setImageView(View view) { imageView = view; }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
