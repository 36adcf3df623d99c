// Stand-in for Google Mobile Ads VideoOptions: the native video settings (none are used).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
