// Stand-in for Google Mobile Ads NativeAdOptions: whether image assets come as URLs only.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    final boolean returnUrlsForImageAssets;

    NativeAdOptions(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
    }

    public static class Builder {
        private boolean returnUrls;

        public Builder setVideoOptions(VideoOptions options) {
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrls = returnUrls;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(returnUrls);
        }
    }
}
