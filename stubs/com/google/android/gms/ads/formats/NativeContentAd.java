// Stand-in for Google Mobile Ads NativeContentAd: a content ad's assets.
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final Image logo;

    public NativeContentAd(String headline, String body, String callToAction, List<Image> images, Image logo) {
        super(headline, body, callToAction, images);
        this.logo = logo;
    }

    public CharSequence getHeadline() { return headline; }
    public CharSequence getBody() { return body; }
    public CharSequence getCallToAction() { return callToAction; }
    public CharSequence getAdvertiser() { return "AdMob"; }
    public List<Image> getImages() { return images; }
    public Image getLogo() { return logo; }
}
