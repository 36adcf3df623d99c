package com.taldario.ad.loader.reward;

import android.content.Context;

public class LockerHomeAdLoader extends AdLoader {
    private static LockerHomeAdLoader instance;

    private LockerHomeAdLoader(Context context) {
        super(context, "ab_reward:reward_locker_home");
    }

    public static synchronized LockerHomeAdLoader get(Context context) {
        if (instance == null) {
            instance = new LockerHomeAdLoader(context.getApplicationContext());
        }
        return instance;
    }
}
