package com.taldario.wallpaper.module.net.request;

import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.net.ParseException2;

public interface Parser<T> {

    /**
     * Failures surface as the checked ParseException2, which every caller must handle or declare.
     */
    public T parse(String source) throws ParseException2;

    public CacheResult.CacheInfo getCacheInfo();
}
