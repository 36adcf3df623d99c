package com.zalrelin.core.keys;

/**
 * Maps a config flag key to the pref key it is stored under; null for keys that have none.
 */
public class KeyMapper {
    public static String toPrefKey(String key) {
        if ("1".equals(key)) {
            // The agreement flag, read back by DefaultConfigStore.isAgreed().
            return "p_k_fan_ag";
        }
        return null;
    }
}
