/*
 * Glide data fetcher that turns an installed package's icon into an in-memory PNG stream. loadData
 * looks up the package's application info, draws its icon into a bitmap and compresses it into a
 * byte array. Nothing is held open, so cleanup and cancel do nothing.
 */
package com.taldario.throne.glidemodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bumptech.glide.load.data.DataFetcher;
import com.taldario.common.imageloader.BitmapUtils;
import com.bumptech.glide.Priority;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppIconFetcher implements DataFetcher {
    private Context context;
    private PackageModel model;
    private final PackageManager packageManager;

    @Override
    public Object loadData(Priority priority) throws Exception {
        return loadIconStream(priority);
    }

    public AppIconFetcher(Context context, PackageModel model) {
        this.context = context;
        this.model = model;
        packageManager = context.getPackageManager();
    }


    @Override
    public void cleanup() {
    }

    // renders the installed app's icon as a PNG stream
    public InputStream loadIconStream(Priority priority) throws Exception {
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, and
        // the exception propagates out of loadData to Glide.
        Bitmap bitmap = BitmapUtils.drawableToBitmap(packageManager.getApplicationInfo(model.getPackageName(), 0).loadIcon(packageManager), context);
        return bitmapToStream(bitmap);
    }

    private InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return new ByteArrayInputStream(output.toByteArray());
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        // The id is the package name alone, so two models with the same name share one cache
        // identity.
        return model.getPackageName();
    }
}
