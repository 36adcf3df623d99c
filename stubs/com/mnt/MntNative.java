// Stand-in for the Bat (mnt) ad SDK's native result: its ads; a registered view reports show and click.
package com.mnt;

import android.view.View;

import java.util.List;

public class MntNative {
    private final List<Ad> ads;
    private MntAdListener listener;

    MntNative(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAdListener(MntAdListener listener) {
        this.listener = listener;
    }

    public void registerView(final View view, Ad ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && view.isShown()) {
                    listener.onAdShow();
                }
            }
        });
    }
}
