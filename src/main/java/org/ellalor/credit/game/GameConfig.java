/*
 * Reads per-game settings from the credit_h5_game.prop property file, with keys built as
 * game_<id>_<field>. getInstance creates one shared instance lazily with double-checked locking,
 * and reset swaps in a fresh one so later getInstance calls see a newly loaded file. Reloading
 * follows the SDK debug flag.
 */
package org.ellalor.credit.game;

import android.content.Context;

import org.interlaken.common.config.PropertyConfig;
import org.ellalor.account.core.AccountSdk;

public class GameConfig extends PropertyConfig {

    private static GameConfig instance;

    public static GameConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GameConfig.class) {
                if (instance == null) {
                    instance = new GameConfig(context.getApplicationContext(), AccountSdk.isDebug());
                }
            }
        }
        return instance;
    }

    public static void reset(Context context) {
        synchronized (GameConfig.class) {
            instance = new GameConfig(context.getApplicationContext(), AccountSdk.isDebug());
        }
    }

    public GameConfig(Context context, boolean reloadable) {
        super(context, "credit_h5_game.prop", "UTF-8", reloadable);
    }

    /**
     * Splits the comma-separated game_list value; the default "1" gives ["1"], and "1,3" gives
     * ["1", "3"].
     */
    public String[] loadAsset() {
        String gameIds = get("game_list", "1");
        return gameIds.split(",");
    }

    /**
     * A missing key gives 1; a value that does not parse as an integer gives 0.
     */
    public int getFreeCount(int gameId) {
        String key = "game_" + gameId + "_freeCount";
        try {
            return Integer.parseInt(get(key, "1"));
        } catch (Exception e) {
            return 0;
        }
    }

    public String getName(int gameId) {
        return get("game_" + gameId + "_name");
    }

    /**
     * Only the value 1 counts as enabled, and a missing key defaults to enabled.
     */
    public boolean isEnabled(int gameId) {
        String key = "game_" + gameId + "_enable";
        String r = get(key, "1");
        return Integer.parseInt(r) == 1;
    }

    public String getUrl(int gameId) {
        String key = "game_" + gameId + "_url";
        return get(key);
    }

    public String getInitParams(int gameId) {
        String key = "game_" + gameId + "_initParams";
        return get(key);
    }

    public String getIcon(int gameId) {
        String key = "game_" + gameId + "_icon";
        return get(key);
    }

    /**
     * A missing key gives 24; a value that does not parse as an integer gives 0.
     */
    public int getRecoverTime(int gameId) {
        try {
            String key = "game_" + gameId + "_recover_time";
            return Integer.parseInt(get(key, "24"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Holds the JSON array text that GameFreeCounter turns into RankRule objects.
     */
    public String getRankRules(int gameId) {
        String key = "game_" + gameId + "_rank_rules";
        return get(key);
    }
}
