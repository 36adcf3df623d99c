// Stand-in for Google Mobile Ads NativeAd: a native ad and its image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public abstract class NativeAd {
    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public Drawable getDrawable() {
            return null;
        }
    }

    final String headline;
    final String body;
    final String callToAction;
    final List<Image> images;

    NativeAd(String headline, String body, String callToAction, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }
}
