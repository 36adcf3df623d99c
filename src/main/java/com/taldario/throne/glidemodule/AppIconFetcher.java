package com.taldario.throne.glidemodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.taldario.common.util.BitmapUtils;
import com.bumptech.glide.k_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Turns the launcher icon of the package in model into an in-memory PNG stream.
 */
public class AppIconFetcher implements com.bumptech.glide.load.a.c_2 {
    private Context context;
    private PackageModel model;
    private final PackageManager packageManager;

    @Override
    public Object b(k_2 priority) throws Exception {
        return loadIconStream(priority);
    }

    public AppIconFetcher(Context context, PackageModel model) {
        this.context = context;
        this.model = model;
        packageManager = context.getPackageManager();
    }


    @Override
    public void a() {
    }

    // renders the installed app's icon as a PNG stream
    public InputStream loadIconStream(k_2 priority) throws Exception {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, and
        // the exception reaches the caller.
        Bitmap bitmap = BitmapUtils.drawableToBitmap(packageManager.getApplicationInfo(model.getPackageName(), 0).loadIcon(packageManager), context);
        InputStream result = bitmapToStream(bitmap);
        return result;
    }

    private InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the whole image is held in
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return new ByteArrayInputStream(output.toByteArray());
    }

    @Override
    public void c() {

    }

    @Override
    public String b() {
        return model.getPackageName();
    }
}
