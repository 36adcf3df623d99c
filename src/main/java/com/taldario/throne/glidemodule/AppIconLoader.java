/*
 * Glide model loader that hands each PackageModel request to a new AppIconFetcher. Its factory
 * owns one ModelCache that every loader it builds shares, so a model already seen can be replaced
 * by its stored instance before fetching.
 */
package com.taldario.throne.glidemodule;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class AppIconLoader implements ModelLoader<PackageModel, InputStream> {
    private Context context;
    private final ModelCache<PackageModel, PackageModel> modelCache;

    public AppIconLoader(Context context, ModelCache<PackageModel, PackageModel> modelCache) {
        this.context = context;
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(PackageModel model, int width, int height) {
        // Width and height are ignored, and the cache is keyed with 0, 0, so there is one entry
        // per model whatever size is requested. The first request stores the model, and later
        // matching requests give the fetcher the stored instance.
        PackageModel cacheModel = model;
        if (modelCache != null) {
            PackageModel cached = modelCache.get(model, 0, 0);
            if (cached == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                cacheModel = cached;
            }
        }
        return new AppIconFetcher(context, cacheModel);
    }



    static class AppIconLoaderFactory implements ModelLoaderFactory<PackageModel, InputStream> {
        /**
         * Holds at most 500 models and is shared by every loader this factory builds.
         */
        private final ModelCache<PackageModel, PackageModel> modelCache = new ModelCache<>(500);

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<PackageModel, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new AppIconLoader(context, modelCache);
        }
    }
}
