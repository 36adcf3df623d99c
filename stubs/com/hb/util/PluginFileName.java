// Stands in for the hb plug-in framework's plug-in file name: <name>_<versionCode>[_<min>-<max>].hb
package com.hb.util;

public class PluginFileName {
    private final String pluginName;
    private final int versionCode;

    public PluginFileName(String fileName) {
        String base = fileName.endsWith(PluginFiles.PLUGIN_SUFFIX)
                ? fileName.substring(0, fileName.length() - PluginFiles.PLUGIN_SUFFIX.length()) : fileName;
        String[] parts = base.split("_");
        pluginName = parts[0];
        int code = 0;
        if (parts.length > 1) {
            try {
                code = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                code = 0;
            }
        }
        versionCode = code;
    }

    public String getPluginName() {
        return pluginName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
