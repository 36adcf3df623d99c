// Stands in for the hb plug-in framework's model of a plug-in APK that is being or was loaded.
package com.hb.model;

public class LoadedPlugin {
    public final String packageName;
    public final String path;
    public final int versionCode;
    public final String recordKey;
    public final long recordId;
    public ClassLoader classLoader;

    public LoadedPlugin(String packageName, String path, int versionCode) {
        this.packageName = packageName;
        this.path = path;
        this.versionCode = versionCode;
        this.recordKey = "load_" + packageName;
        this.recordId = System.nanoTime();
    }
}
