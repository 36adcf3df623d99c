/*
 * Turns a response string into a list of WallpaperInfo. CacheResult's parse reads the JSON first,
 * then the "data" array is mapped through fastjson.
 */
package com.taldario.wallpaper.module.components.api;

import com.alibaba.fastjson.JSONObject;
import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.net.ParseException;
import com.taldario.wallpaper.module.model.entity.WallpaperInfo;

import java.util.List;

public class WallpaperListParser extends CacheResult {

    @Override
    public Object parse(String response) throws ParseException {
        return parseWallpapers(response);
    }

    public List<WallpaperInfo> parseWallpapers(String response) throws ParseException {
        // This must run first, because it fills responseJson. When responseJson stays null the
        // method returns null, not an empty list.
        super.parse(response);
        if (responseJson != null) {
            return JSONObject.parseArray(responseJson.optString("data"), WallpaperInfo.class);
        }
        return null;
    }
}
