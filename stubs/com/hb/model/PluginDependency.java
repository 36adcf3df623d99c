// Stands in for the hb plug-in framework's dependency of a plug-in on another (name, minimum version).
package com.hb.model;

public class PluginDependency {
    public final String pluginName;
    public final int versionCode;

    public PluginDependency(String pluginName, int versionCode) {
        this.pluginName = pluginName;
        this.versionCode = versionCode;
    }
}
