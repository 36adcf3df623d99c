/*
 * Holds one shared AppConfig for the process, which reads properties from "wallpaper.prop" through
 * BaseProperties. It joins a host key and a path key into the wallpaper base URL.
 */
package com.taldario.wallpaper.module.components.config;

import android.content.Context;

import org.interlaken.common.prop.BaseProperties;

public class AppConfig extends BaseProperties {

    private static AppConfig instance;

    private AppConfig(Context context, String propsName) {
        super(context, propsName);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context, "wallpaper.prop");
        }
        return instance;
    }

    private String getHostName() {
        // The current millisecond count picks the host: an even count reads
        // "vertical.wallpaper.host1" and an odd count reads "host2".
        long mod = System.currentTimeMillis() % 2;
        return get("vertical.wallpaper.host" + (mod + 1));
    }

    public String getVerticalWallpaperUrl() {
        return "http://" + getHostName() + get("vertical.wallpaper.path");
    }

    /**
     * Unlike getInstance, this always replaces any existing instance.
     */
    public static synchronized void init(Context context) {
        instance = new AppConfig(context, "wallpaper.prop");
    }
}
