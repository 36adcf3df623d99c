package com.taldario.throne.glidemodule;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;

import java.io.InputStream;

/**
 * Lets Glide take a PackageModel as a load source and get back an InputStream of the app's icon.
 */
public class LsGlideModule implements com.bumptech.glide.e.a_2 {

    @Override
    public void a(Context context, i_2 registry) {
        registry.a(PackageModel.class, InputStream.class, new AppIconLoader.AppIconLoaderFactory());
    }

    @Override
    public void a(Context context, j_2 builder) {
    }
}
