// Stand-in for Google Mobile Ads NativeAppInstallAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    View iconView;
    MediaView mediaView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) { iconView = view; }
    public void setMediaView(MediaView view) { mediaView = view; }
}
