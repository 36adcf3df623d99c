/*
 * Image loader whose keys name apps. decodeFromView reads the key as a flattened component name
 * and loads that activity's icon; decodeKey reads it as a package name and loads the application
 * icon. Icons that are not already BitmapDrawables are drawn into a bitmap with BitmapUtils and
 * wrapped. On any exception both return null, so nothing is cached and the view keeps its empty
 * placeholder.
 */
package com.taldario.common.imageloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DbHelper extends BaseImageLoader {

    private final PackageManager packageManager;

    public DbHelper(Context context) {
        super(context);

        packageManager = context.getPackageManager();
    }

    @Override
    protected BitmapDrawable decodeFromView(ImageView imageView, String key) {
        try {
            // The key must be in the package/class form produced by ComponentName.flattenToString.
            ComponentName componentName = ComponentName.unflattenFromString(key);
            Drawable drawable = packageManager.getActivityIcon(componentName);
            if (drawable instanceof BitmapDrawable) {
                return (BitmapDrawable) drawable;
            }
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            return new BitmapDrawable(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected BitmapDrawable decodeKey(String key) {
        try {
            // Flag 0 requests no extra metadata. An unknown package throws NameNotFoundException,
            // which ends in null here.
            ApplicationInfo app = packageManager.getApplicationInfo(key, 0);
            Drawable drawable = app.loadIcon(packageManager);
            if (drawable instanceof BitmapDrawable) {
                return (BitmapDrawable) drawable;
            }
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            return new BitmapDrawable(bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
