/*
 * Draws three equal white dots in a row: one at the left padding edge, one at the centre and one
 * at the right padding edge. Alpha from a view fade is applied to the paint through onSetAlpha
 * rather than an offscreen layer.
 */
package com.taldario.battery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircularLineView extends View {
    private Paint paint;
    private int alpha = 255;
    private int radius;
    private int centerY;
    private int centerX;

    public CircularLineView(Context context) {
        this(context, null);
    }

    public CircularLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // alpha starts fully opaque here, and onSetAlpha replaces it when the view fades.
        paint.setAlpha(alpha);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius is the smaller half-dimension, so the dots fit the height of a wide view: for
        // a 300x40 view, radius 20.
        radius = centerX < centerY ? centerX : centerY;
        canvas.drawCircle(radius + getPaddingLeft(), centerY, radius, paint);     // left dot
        canvas.drawCircle(centerX, centerY, radius, paint);
        // centerX * 2 is the width rounded down to even: a width of 101 gives 100, so the right
        // dot ends one pixel short of the right padding edge.
        canvas.drawCircle(centerX * 2 - radius - getPaddingRight(), centerY, radius, paint); // right dot
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        if (paint != null)
            paint.setAlpha(alpha);
        this.alpha = alpha;
        // Returning true tells the framework the view applies alpha itself, so it draws without a
        // separate alpha layer.
        return true;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply view alpha without an offscreen buffer. The
        // three dots are drawn with one paint.
        return false;
    }
}
