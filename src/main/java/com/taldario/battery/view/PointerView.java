/*
 * Draws a rounded box inset from the view's measured edges, plus a square rotated 45 degrees that
 * forms an arrow toward anchorRect, with the edge chosen by arrowParams.gravity. The one bounds
 * rectangle is reused, first for the box and then for the arrow. onDraw reads paint, bounds,
 * anchorRect and arrowParams, so they have to be set before the view is drawn. A click removes the
 * view from its parent.
 */
package com.taldario.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A rounded box with a rotated-square arrow pointing at an anchor rectangle.
 * Clicking it removes it from its parent.
 */
public class PointerView extends LinearLayout implements View.OnClickListener {

    private int inset;
    private int cornerRadius;
    private Paint paint;
    private RectF bounds;
    private int arrowSize;
    private Rect anchorRect;
    private ArrowParams arrowParams;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getMeasuredWidth();
        // The box spans inset to width minus inset horizontally and inset to height minus inset
        // vertically.
        final int h = getMeasuredHeight() - inset;
        final int x = w - inset;
        bounds.set(inset, inset, x, h);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        float px = (float) anchorRect.centerX();
        // Keeps the arrow inside the box's right edge, e.g. width 200, inset 10 and arrowSize 12
        // give x = 190, so px is capped at 178.
        if (px > x - arrowSize) {
            px = x - arrowSize;
        }
        float py;
        switch (arrowParams.gravity) {
            // TOP places the arrow on the box's bottom edge, BOTTOM on its top edge, and any other
            // gravity falls back to the bottom edge.
            case Gravity.TOP:
                py = h;
                break;
            case Gravity.BOTTOM:
                py = inset;
                break;
            // Side arrows ignore the anchor's x and sit at the vertical centre of the right or
            // left edge.
            case Gravity.LEFT:
                py = bounds.centerY();
                px = bounds.right;
                break;
            case Gravity.RIGHT:
                py = bounds.centerY();
                px = bounds.left;
                break;
            default:
                py = h;
                break;
        }

        final float s = arrowSize;
        // A square of side 2s centred on (px, py), turned 45 degrees about its centre, becomes a
        // diamond whose outer half sticks out past the box edge as the arrow tip.
        bounds.set(px - s, py - s, px + s, py + s);
        // save and restore keep the rotation from affecting anything drawn after this view.
        canvas.save();
        canvas.rotate(45.0F, bounds.centerX(), bounds.centerY());
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    public void dismiss() {
        // Any failure while removing the view is swallowed, so dismissing never throws.
        if (getParent() != null) {
            try {
                ((ViewGroup) getParent()).removeView(this);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply alpha without an offscreen buffer.
        return false;
    }

    protected PointerView(Context context) {
        super(context);
    }

    public static class ArrowParams {
        public int position;
        public int gravity;
        public int textResId;
    }
}
