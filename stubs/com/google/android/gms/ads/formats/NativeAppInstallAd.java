// Stand-in for Google Mobile Ads NativeAppInstallAd: an app install ad's assets.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final Image icon;
    private final VideoController videoController = new VideoController();

    public NativeAppInstallAd(String headline, String body, String callToAction, List<Image> images, Image icon) {
        super(headline, body, callToAction, images);
        this.icon = icon;
    }

    public CharSequence getHeadline() { return headline; }
    public CharSequence getBody() { return body; }
    public CharSequence getCallToAction() { return callToAction; }
    public CharSequence getStore() { return "Google Play"; }
    public List<Image> getImages() { return images; }
    public Image getIcon() { return icon; }
    public Double getStarRating() { return 4.5; }
    public VideoController getVideoController() { return videoController; }
}
