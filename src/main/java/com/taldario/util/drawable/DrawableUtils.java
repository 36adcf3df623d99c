package com.taldario.util.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.taldario.common.imageloader.BitmapUtils;

public class DrawableUtils {

    public static Drawable getDrawable(Context context, int resId) {
        try {
            return context.getResources().getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /** A tinted copy; the source drawable keeps its own colour. */
    public static Drawable tint(Drawable drawable, int color) {
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate() : drawable.mutate();
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtils.drawableToBitmap(drawable);
    }
}
