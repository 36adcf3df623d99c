package org.lormetor.notify.clean.a;

import android.content.Context;

/**
 * The ad card of the clean result, loaded whenever the boost runs.
 */
public class NativeAdLoader extends AdLoader2 {
    private static NativeAdLoader instance;

    private NativeAdLoader(Context context) {
        super(context, "M-NotiCleaner-S-0014");
    }

    public static synchronized NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }
        return instance;
    }

    public void loadAd() {
        preload(null);
    }
}
