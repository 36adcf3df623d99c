package com.taldario.ad.loader.reward;

import android.content.Context;

public class H5GameAdLoader extends AdLoader {
    private static H5GameAdLoader instance;
    private int gamePlace;

    private H5GameAdLoader(Context context) {
        super(context, "ab_reward:reward_h5_game");
    }

    public static synchronized H5GameAdLoader get(Context context) {
        if (instance == null) {
            instance = new H5GameAdLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** The game place (1 credit center, 2 and 3 game screens) the next reward is for. */
    public void setGamePlace(int gamePlace) {
        this.gamePlace = gamePlace;
    }

    public int getGamePlace() {
        return gamePlace;
    }
}
