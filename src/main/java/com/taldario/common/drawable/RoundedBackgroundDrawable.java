package com.taldario.common.drawable;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid rounded rectangle, optionally outlined: radius, stroke width and stroke colour are given
 * in pixels and ARGB.
 */
public class RoundedBackgroundDrawable extends GradientDrawable {
    public RoundedBackgroundDrawable(Resources res, int color, float radius, float strokeWidth, float strokeColor) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
        if (strokeWidth > 0) {
            setStroke((int) strokeWidth, (int) strokeColor);
        }
    }

    private final Rect contentPadding = new Rect();

    /** Padding the drawable gives the view it is the background of. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding.set(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(contentPadding);
        return contentPadding.left != 0 || contentPadding.top != 0
                || contentPadding.right != 0 || contentPadding.bottom != 0;
    }
}
