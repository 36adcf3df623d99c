/*
 * Reads slot settings from a properties file through ConfigReader, behind a lazily created
 * singleton built with double-checked locking on a volatile field. The string getters fall back to
 * built-in defaults when a key is missing or empty. reset swaps in a freshly built reader so that
 * the file is read again.
 */
package org.ellalor.game.jackpot.newlucky.reel;

import android.content.Context;
import android.text.TextUtils;

import org.ellalor.game.jackpot.config.ConfigReader;

public class SlotConfig extends ConfigReader {
    private static volatile SlotConfig instance;

    private SlotConfig(Context context) {
        super(context, "slot_machine_pr.prop");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one yields the default.
     */
    private String getStringOr(String key, String defaultValue) {
        String v = getString(key);
        return TextUtils.isEmpty(v) ? defaultValue : v;
    }

    public static SlotConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SlotConfig.class) {
                if (instance == null) {
                    instance = new SlotConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds the new reader immediately; anyone still holding the old instance keeps its old
     * values.
     */
    public static void reset(Context context) {
        synchronized (SlotConfig.class) {
            instance = new SlotConfig(context.getApplicationContext());
        }
    }

    public String getResUrl() {
        return getStringOr("res_url", "http://icon.resources.example/search/85f2393fa7fd6749cdc21692d4ddf79b.zip");
    }

    public String getResMd5() {
        return getStringOr("res_md5", "207801b57ec51d0ac4fcb37b819df5f6");
    }

    public int getResVersion() {
        int v = getInt("res_version", 1);
        // A negative version becomes 1, while 0 is kept as is.
        return v < 0 ? 1 : v;
    }

    public int getBaseScore() {
        // Only an empty value falls back; a non-numeric stored value makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(getStringOr("slot_machine_base_score", "50")).intValue();
    }

    public int getPlayScore() {
        return Integer.valueOf(getStringOr("play_slot_machine_score", "10")).intValue();
    }

    public long getMinPlayTime() {
        return Long.valueOf(getStringOr("play_min_time", "4500")).longValue();
    }

    public long getMaxPlayTime() {
        return Long.valueOf(getStringOr("play_max_time", "10000")).longValue();
    }
}
