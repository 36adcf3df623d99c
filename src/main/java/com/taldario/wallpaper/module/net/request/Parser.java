package com.taldario.wallpaper.module.net.request;

import com.taldario.wallpaper.module.net.CacheResult;
import com.taldario.wallpaper.module.net.ParseException;

public interface Parser<T> {

    /**
     * Failures surface as the checked ParseException, which every caller must handle or declare.
     */
    public T parse(String source) throws ParseException;

    public CacheResult.CacheInfo getCacheInfo();
}
