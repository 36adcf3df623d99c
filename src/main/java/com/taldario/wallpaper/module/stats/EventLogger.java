package com.taldario.wallpaper.module.stats;

import com.taldario.wallpaper.module.config.WallpaperConfig;
import com.taldario.wallpaper.page.WallpaperPage;

/**
 * Wallpaper list events, sent through the page that the application configured in
 * WallpaperConfig; nothing is sent before that.
 */
public class EventLogger {
    public static void log(int eventId) {
        WallpaperConfig config = WallpaperConfig.getInstance();
        WallpaperPage page = config == null ? null : config.createPage();
        if (page != null) {
            page.log(eventId);
        }
    }
}
