package com.taldario.ad.loader.interstitial;

import android.content.Context;

public class LuckSpinAdLoader extends InterstitialAdLoader {
    private static LuckSpinAdLoader instance;

    private LuckSpinAdLoader(Context context) {
        super(context, "fb_interstitial:luck_spin,ab_interstitial:luck_spin");
    }

    public static synchronized LuckSpinAdLoader get(Context context) {
        if (instance == null) {
            instance = new LuckSpinAdLoader(context.getApplicationContext());
        }
        return instance;
    }
}
