/*
 * A FrameLayout that can clip all its drawing to a given rectangle and hand interception decisions
 * to an outside touch listener. It also draws an optional foreground drawable sized to its
 * measured bounds plus a padding. It reports no overlapping rendering, so alpha changes skip an
 * offscreen layer.
 */
package com.taldario.charging.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports no overlapping rendering.
 */

public class NonOverlappingFrameLayout extends FrameLayout {
    private final Rect bounds = new Rect();
    private Drawable foreground;
    private int padding;
    private Rect clipRect;
    private OnTouchListener touchListener;

    public NonOverlappingFrameLayout(Context context) {
        super(context);
    }

    public NonOverlappingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonOverlappingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is saved only when a clip is set, so the restore below runs only after a
        // matching save.
        int saveCount = -1;
        if (clipRect != null) {
            saveCount = canvas.save();
            canvas.clipRect(clipRect);
        }
        super.draw(canvas);
        if (saveCount > 0) {
            canvas.restoreToCount(saveCount);
        }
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
            // The bounds reach padding pixels past every edge: a 100 by 50 layout with padding 4
            // gets (-4, -4, 104, 54).
            bounds.set(-padding, -padding, w + padding, h + padding);
            foreground.setBounds(bounds);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a listener is set, its return value alone decides interception in place of the
        // default; true sends the rest of the gesture to this layout's onTouchEvent.
        if( touchListener != null ) {
            return touchListener.onTouch(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Invalidates so the next draw uses the new rectangle; passing null removes the clipping.
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }



}
