package com.taldario.battery.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * Makes a blurred, tinted copy of the current wallpaper off the main thread and hands it to the
 * caller's handler as message 15401137.
 */
public class BlurManager {

    public static class BlurParams {
        public int radius;
        public int color;
    }

    private final Context context;

    public BlurManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void apply(final Handler handler, final BlurParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
                    if (wallpaper == null) {
                        return;
                    }
                    handler.obtainMessage(15401137, new BitmapDrawable(context.getResources(),
                            blur(wallpaper, Math.max(1, params.radius), params.color))).sendToTarget();
                } catch (Exception ignore) {
                }
            }
        }).start();
    }

    /** Scales down by the radius and back up with filtering, then lays the color over it. */
    static Bitmap blur(Drawable source, int radius, int color) {
        int w = Math.max(1, source.getIntrinsicWidth() / radius);
        int h = Math.max(1, source.getIntrinsicHeight() / radius);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        source.setBounds(0, 0, w, h);
        source.draw(canvas);
        canvas.drawColor(color);
        return Bitmap.createScaledBitmap(small, w * radius, h * radius, true);
    }
}
