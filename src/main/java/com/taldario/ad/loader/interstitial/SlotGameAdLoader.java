package com.taldario.ad.loader.interstitial;

import android.content.Context;

public class SlotGameAdLoader extends InterstitialAdLoader {
    private static SlotGameAdLoader instance;

    private SlotGameAdLoader(Context context) {
        super(context, "fb_interstitial:slot_game,ab_interstitial:slot_game");
    }

    public static synchronized SlotGameAdLoader get(Context context) {
        if (instance == null) {
            instance = new SlotGameAdLoader(context.getApplicationContext());
        }
        return instance;
    }
}
