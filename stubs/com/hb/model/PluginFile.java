// Stands in for the hb plug-in framework's plug-in file entry (name, path, version).
package com.hb.model;

public class PluginFile {
    public final String pluginName;
    public final String path;
    public final int versionCode;

    public PluginFile(String pluginName, String path, int versionCode) {
        this.pluginName = pluginName;
        this.path = path;
        this.versionCode = versionCode;
    }
}
