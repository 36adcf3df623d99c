package com.taldario.wallpaper.module.config;

import com.taldario.wallpaper.page.WallpaperPage;

/**
 * Wallpaper module setup made once by the application: the page class that wallpaper events are
 * reported through.
 */
public class WallpaperConfig {
    private static WallpaperConfig instance;

    private final Class<? extends WallpaperPage> pageClass;

    private WallpaperConfig(WallpaperConfigBuilder builder) {
        this.pageClass = builder.pageClass;
    }

    /** Null until the application has built the config. */
    public static WallpaperConfig getInstance() {
        return instance;
    }

    /** A new page of the configured class, or null when none is set or it can't be made. */
    public WallpaperPage createPage() {
        try {
            return pageClass == null ? null : pageClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static class WallpaperConfigBuilder {
        private static WallpaperConfigBuilder instance;
        private Class<? extends WallpaperPage> pageClass;

        public static synchronized WallpaperConfigBuilder getInstance() {
            if (instance == null) {
                instance = new WallpaperConfigBuilder();
            }
            return instance;
        }

        public WallpaperConfigBuilder setPageClass(Class<? extends WallpaperPage> pageClass) {
            this.pageClass = pageClass;
            return this;
        }

        public void build() {
            WallpaperConfig.instance = new WallpaperConfig(this);
        }
    }
}
