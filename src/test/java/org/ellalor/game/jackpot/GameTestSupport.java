package org.ellalor.game.jackpot;

import java.lang.reflect.Field;

import org.ellalor.game.jackpot.newlucky.reel.ResourceLoader;

/** Drops the game's process singletons, as a fresh process starts without them. */
public final class GameTestSupport {

    public static void reset() throws Exception {
        Field loader = ResourceLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
    }

    private GameTestSupport() {
    }
}
