/*
 * Glide module that sets Glide's caches and decode format when Glide builds itself. The disk cache
 * is 100 MiB in internal storage. The memory cache and the bitmap pool each get an eighth of the
 * maximum heap. Bitmaps are decoded as ARGB_8888.
 */
package com.taldario.wallpaper.module.components.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class GlideConfig implements GlideModule {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    int diskCacheSize = 100 * 1024 * 1024;
    /**
     * The cast applies to maxMemory() before the division. With a 256 MiB heap, both the resource
     * cache and the bitmap pool get 32 MiB, a quarter of the heap in all.
     */
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}
