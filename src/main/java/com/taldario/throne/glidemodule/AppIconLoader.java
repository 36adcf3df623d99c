package com.taldario.throne.glidemodule;

import android.content.Context;

import com.bumptech.glide.load.c.k_2;
import com.bumptech.glide.load.c.l_2;
import com.bumptech.glide.load.c.m;

import java.io.InputStream;

/**
 * Creates an AppIconFetcher for a PackageModel and ignores the requested width and height.
 */
public class AppIconLoader implements l_2<PackageModel, InputStream> {
    private Context context;
    private final k_2<PackageModel, PackageModel> modelCache;

    public AppIconLoader(Context context, k_2<PackageModel, PackageModel> modelCache) {
        this.context = context;
        this.modelCache = modelCache;
    }

    @Override
    public com.bumptech.glide.load.a.c_2<InputStream> a(PackageModel model, int width, int height) {
        PackageModel cacheModel = model;
        // Lookup and store both use 0, 0 whatever size was asked, so one entry serves every size.
        if (modelCache != null) {
            PackageModel cached = modelCache.a(model, 0, 0);
            if (cached == null) {
                modelCache.a(model, 0, 0, model);
            } else {
                cacheModel = cached;
            }
        }
        return new AppIconFetcher(context, cacheModel);
    }



    static class AppIconLoaderFactory implements m<PackageModel, InputStream> {
        /**
         * One instance is shared by every loader this factory creates; 500 is passed as its
         * capacity.
         */
        private final k_2<PackageModel, PackageModel> modelCache = new k_2<>(500);

        @Override
        public void a() {
        }

        @Override
        public l_2<PackageModel, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            return new AppIconLoader(context, modelCache);
        }
    }
}
