package com.taldario.wallpaper.module.net.request;

import com.taldario.wallpaper.module.net.CacheResult;

/**
 * onSuccess hands over the parsed value together with the cache metadata that came with it.
 */
public interface Callback<T> {
    void onStart();

    void onFailure(int code, String message);

    void onSuccess(T t, CacheResult.CacheInfo cacheInfo);

    void onFinish();
}
