/*
 * Glide module that registers the app icon loader factory, so Glide can resolve PackageModel
 * requests into InputStreams. applyOptions leaves the builder defaults unchanged.
 */
package com.taldario.throne.glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class LsGlideModule implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(PackageModel.class, InputStream.class, new AppIconLoader.AppIconLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }
}
