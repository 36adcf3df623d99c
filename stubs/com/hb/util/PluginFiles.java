// Stands in for the hb plug-in framework's plug-in folder (files/hb) and asset plug-ins (assets/hb).
package com.hb.util;

import com.meldelia.HummingBird;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginFiles {
    public static final String PLUGIN_SUFFIX = ".hb";

    public static String getPluginDir() {
        return new File(HummingBird.getContext().getFilesDir(), "hb").getAbsolutePath();
    }

    /** Asset path of a plug-in shipped in the APK, or null when there is none. */
    public static String getAssetPluginPath(String pluginName) {
        try {
            String[] names = HummingBird.getContext().getAssets().list("hb");
            if (names != null) {
                for (String name : names) {
                    if (name.startsWith(pluginName + "_") && name.endsWith(PLUGIN_SUFFIX)) {
                        return "hb" + File.separator + name;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static boolean hasPluginFile(String fileName) {
        return new File(getPluginDir(), fileName).exists();
    }

    /** Min and max host levels from the name's third part "<min>-<max>". */
    public static Map<String, String> parseFileProperties(String fileName) {
        String base = fileName.endsWith(PLUGIN_SUFFIX) ? fileName.substring(0, fileName.length() - PLUGIN_SUFFIX.length()) : fileName;
        String[] parts = base.split("_");
        if (parts.length < 3 || !parts[2].contains("-")) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        String[] levels = parts[2].split("-");
        map.put("hummingbird_min_level", levels[0]);
        map.put("hummingbird_max_level", levels.length > 1 ? levels[1] : levels[0]);
        return map;
    }
}
