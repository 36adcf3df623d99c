/*
 * A LinearLayout that draws an optional foreground drawable over its content, resized on each
 * layout. It reports no overlapping rendering, so alpha changes need no offscreen layer.
 */
package com.taldario.charging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports no overlapping rendering.
 */

public class NonOverlappingLinearLayout extends LinearLayout {
    private final Rect bounds = new Rect();
    private Drawable foreground;
    private int padding;

    public NonOverlappingLinearLayout(Context context) {
        super(context);
    }

    public NonOverlappingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foreground != null)
        {
            foreground.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (foreground != null)
        {
            final int w = getMeasuredWidth();
            final int h = getMeasuredHeight();
            // Extends the foreground past each edge by padding: 200 by 40 with padding 2 gives
            // (-2, -2, 202, 42).
            bounds.set(-padding, -padding, w + padding, h + padding);
            foreground.setBounds(bounds);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
