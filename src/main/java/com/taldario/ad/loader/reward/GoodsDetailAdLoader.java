package com.taldario.ad.loader.reward;

import android.content.Context;

public class GoodsDetailAdLoader extends AdLoader {
    private static GoodsDetailAdLoader instance;

    private GoodsDetailAdLoader(Context context) {
        super(context, "ab_reward:reward_goods_detail");
    }

    public static synchronized GoodsDetailAdLoader get(Context context) {
        if (instance == null) {
            instance = new GoodsDetailAdLoader(context.getApplicationContext());
        }
        return instance;
    }
}
