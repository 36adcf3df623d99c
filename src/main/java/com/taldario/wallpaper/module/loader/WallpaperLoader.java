/*
 * Reads the wallpaper JSON from WallpaperCache and parses it with WallpaperListParser. With no
 * cached text, or if parsing throws, the empty list is returned. The parser itself can return
 * null, and that null is passed on.
 */
package com.taldario.wallpaper.module.loader;

import android.content.Context;
import android.text.TextUtils;

import com.taldario.battery.cache.WallpaperCache;
import com.taldario.wallpaper.module.components.api.WallpaperListParser;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public class WallpaperLoader {

    public static List<WallpaperInfo> loadWallpapers(Context context) {

        List<WallpaperInfo> wallpapers = new ArrayList<>();

        String jsonStr = WallpaperCache.getCachedJson(context);
        if (!TextUtils.isEmpty(jsonStr)) {
            WallpaperListParser parser = new WallpaperListParser();
            // Any exception, including ParseException, is printed and leaves the list empty.
            try {
                wallpapers = parser.parseWallpapers(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return wallpapers;
    }
}
