/*
 * Builds a rectangular drawable with zero padding whose shader is rebuilt for each size it is
 * given, producing a linear gradient from the top-left corner to the centre.
 */
package com.taldario.util;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Usage: add backgrounds to views with linear gradient like this:
 * {@code ViewCompat.setBackground(view, GradientDrawables.createGradientDrawable(0xff81CCE1, 0xff66B3F5));}
 */
public class GradientDrawables {
    public static Drawable createGradientDrawable(final int startColor, final int endColor) {
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        // An empty Rect makes the drawable report zero padding, so using it as a background adds
        // no padding to the view.
        drawable.setPadding(new Rect());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Called with the drawable's current size; for a 200×100 view the gradient runs
                // from (0,0) to (100,50), and CLAMP fills everything past the centre with
                // endColor.
                return new LinearGradient(0, 0, width / 2, height / 2, startColor, endColor, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }
}
