// Stand-in for Google Mobile Ads MediaView: a plain frame (the plain ads carry no video).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
