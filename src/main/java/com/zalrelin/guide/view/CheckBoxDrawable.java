/*
 * Draws a round checkbox button image: a ring outline when unchecked, and a filled circle with a
 * white check mark when checked. The constructor loads the colors and sizes from resources.
 * onBoundsChange works out the circle and the check-mark geometry once per bounds change.
 * onStateChange keeps the checked flag in step with the framework's state_checked state, and draw
 * picks the look from that flag.
 */
package com.zalrelin.guide.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zalrelin.guide.R;

import com.taldario.common.util.DensityUtils;

public class CheckBoxDrawable extends Drawable {

    private final int size;
    private final Paint checkPaint;
    private final Paint ringPaint;
    private final int strokeWidth;
    private final Paint fillPaint;
    private final int color;
    /**
     * Holds two line segments as x,y pairs, in the layout that Canvas.drawLines expects: four
     * floats per segment.
     */
    float[] points = new float[8];

    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Set only through onStateChange, which the framework calls because isStateful returns true.
     */
    boolean checked;

    public CheckBoxDrawable(Context context) {
        Resources res = context.getResources();
        color = res.getColor(R.color.fan_primary_color);
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        size = res.getDimensionPixelSize(R.dimen.fan_checkbox_size);

        checkPaint = new Paint();
        checkPaint.setColor(Color.WHITE);
        // The same width is used for the check-mark stroke and the ring stroke, and it also
        // shrinks the radius in onBoundsChange.
        strokeWidth = DensityUtils.dpToPx(context, 2.0F);
        checkPaint.setStrokeWidth(strokeWidth);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setColor(res.getColor(R.color.fan_checkbox_ring));
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Subtracts half the stroke so the ring's outer edge stays inside the bounds. For example,
        // 48x48 bounds with a 6px stroke give 24 - 3 = 21. The stroke is an int, so an odd width
        // such as 5 is halved down to 2.
        radius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2;
        centerX = bounds.centerX();
        centerY = bounds.centerY();

        // Check mark drawn as two line segments joined at the lower middle point.
        points[0] = bounds.left + (centerX - bounds.left) * 0.5F;
        // For bounds (0,0,100,100) the center is (50,50), so the segments run from (25,50) to
        // (45,70) and from (45,70) to (75,30).
        points[1] = centerY;
        points[2] = bounds.left + (centerX - bounds.left) * 0.9F;
        points[3] = bounds.top + (centerY - bounds.top) * 1.4F;
        // The second segment starts at the end of the first, because drawLines draws separate
        // segments and does not connect them into a path.
        points[4] = points[2];
        points[5] = points[3];
        points[6] = bounds.left + (centerX - bounds.left) * 1.5F;
        points[7] = bounds.top + (centerY - bounds.top) * 0.6F;
    }

    /**
     * Scans the state set for state_checked, where a null set counts as unchecked. It returns true
     * only when the flag actually flips, which tells the framework the look has changed and a
     * redraw is needed.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        boolean stateful = false;
        if (state != null) {
            for (int x : state) {
                if (x == android.R.attr.state_checked) stateful = true;
            }
        }

        if (stateful != checked) {
            checked = stateful;
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (checked) {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            canvas.drawLines(points, 0, 8, checkPaint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        }
    }

    /**
     * Alpha and the color filter reach only the fill paint; the ring and check-mark paints keep
     * their own colors.
     */
    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Must return true: otherwise the framework never passes view state to this drawable, and it
     * stays in the unchecked look.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

}
