/*
 * Draws two animated windmills, each a tapered triangular post with three blades turning about its
 * tip, scaled from a unit of one twelfth of the view height. onSizeChanged builds every path;
 * onDraw places the two windmills side by side, turns both by the same shared rotation, advances
 * it, and requests another frame while visible. setData only makes drawing possible; the weather
 * values are not read.
 */
package com.taldario.lock.weather.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;

public class WindSpinView extends View {

    private WeatherInfo weather;

    public WindSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);

        if (isInEditMode()) {
            return;
        }
    }

    public void setData(WeatherInfo info) {
        try {
             this.weather = info;
             if (this.weather != null) {
                 invalidate();
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weather == null) {
            return;
        }
        paint.setColor(getResources().getColor(ResourceIds.ColorIds.white));
        float textHeight = paint.getTextSize();
        try {
            paint.setColor(Color.WHITE);
            int count = canvas.save();
            // Moves the origin to the post's tip: the text size equals unit, so with baseY at 9.5
            // units the post's base sits at 10.5 units and its tip 4 units higher, 4.8 units left
            // of centre.
            canvas.translate(viewWidth / 2F - bladeOffset * 1.2F, baseY + textHeight - bladeOffset);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawPath(stemPath, paint);
            // rotation is a fraction of a full turn between 0 and 1.
            canvas.rotate(rotation * 360);
            float s = 0;
            try {
                s = Float.valueOf(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The step is fixed at 5 here, and the floor of 0.75 keeps it from ever stopping.
            s = Math.max(s, 0.75F);
            // Each frame adds 0.005 of a turn, about 200 frames per revolution; past 1 it wraps
            // back to 0.
            rotation += s * 0.001F;
            if (rotation > 1) {
                rotation = 0F;
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(bladePath, paint);
            // Three copies 120 degrees apart form the rotor.
            canvas.rotate(120);
            canvas.drawPath(bladePath, paint);
            canvas.rotate(120);
            canvas.drawPath(bladePath, paint);
            // Restores the saved state so the second windmill starts from the untouched canvas.
            canvas.restoreToCount(count);
            count = canvas.save();

            // Second post is 5 units tall with its base also at 10.5 units, centred 8 units left
            // of the middle.
            canvas.translate(viewWidth / 2F - hubOffset * 1.6F, textHeight + baseY - hubOffset);
            canvas.drawPath(hubPath, paint);
            // Uses the same rotation, so both rotors turn in step.
            canvas.rotate(rotation * 360);
            canvas.drawPath(smallBladePath, paint);
            canvas.rotate(120);
            canvas.drawPath(smallBladePath, paint);
            canvas.rotate(120);
            canvas.drawPath(smallBladePath, paint);
            canvas.restoreToCount(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getGlobalVisibleRect(visibleRect);
        if (!visibleRect.isEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private float rotation;
    private Rect visibleRect = new Rect();
    private int viewWidth;
    private int viewHeight;
    private float baseY;
    private Path smallBladePath = new Path();
    private Path hubPath = new Path();
    private float hubOffset;
    private Path bladePath = new Path();
    private Path stemPath = new Path();
    private float bladeOffset;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private float density;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        try {
            // With a height of 120 the unit is 10, and the positions in onDraw scale from it.
            float unit = viewHeight / 12F;
            paint.setTextSize(unit);

            baseY = 9.5F * unit;
            bladePath.reset();
            smallBladePath.reset();
            float oneWay = unit * 0.12F;

            float dy = oneWay * 1.2F;
            // Small circle centred dy above the origin; the bottom half-arc rounds the blade's
            // root near the rotor centre.
            RectF rect = new RectF(-oneWay, -oneWay - dy, oneWay, oneWay - dy);
            bladePath.addArc(rect, 0, 180);

            float quad1Y = -unit * 1.4F;
            // Two quadratic curves run up to a tip 1.4 units out plus dy and back, giving a leaf
            // shape, e.g. a tip at -15.44 for unit 10.
            bladePath.quadTo(-oneWay, quad1Y * 0.3F - dy, 0, quad1Y - dy);
            bladePath.quadTo(oneWay, quad1Y * 0.3F - dy, oneWay, -dy);
            bladePath.close();
            stemPath.reset();
            oneWay = unit * 0.25F;
            // Triangle with its apex at the origin, where the blades turn, widening to half a unit
            // at the base 4 units below.
            stemPath.moveTo(0, 0);
            bladeOffset = 4 * unit;
            stemPath.lineTo(oneWay, bladeOffset);
            stemPath.lineTo(-oneWay, bladeOffset);
            stemPath.close();

            oneWay = unit * 0.2F;
            dy = oneWay * 1.2F;
            rect = new RectF(-oneWay, -oneWay - dy, oneWay, oneWay - dy);
            smallBladePath.addArc(rect, 0, 180);
            // This blade set reaches 2 units, on a 5 unit post that is 0.6 units wide at the base.
            quad1Y = -unit * 2.0F;
            smallBladePath.quadTo(-oneWay, quad1Y * 0.3F - dy, 0, quad1Y - dy);
            smallBladePath.quadTo(oneWay, quad1Y * 0.3F - dy, oneWay, -dy);
            smallBladePath.close();
            hubPath.reset();
            oneWay = unit * 0.3F;
            hubPath.moveTo(0, 0);
            hubOffset = 5 * unit;
            hubPath.lineTo(oneWay, hubOffset);
            hubPath.lineTo(-oneWay, hubOffset);
            hubPath.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minH = getSuggestedMinimumHeight();
        int minw = getSuggestedMinimumWidth();

        int w = measureSize(widthMeasureSpec, minw);
        int h = measureSize(heightMeasureSpec, minH);

        if (h <= 0) {
            // When the height spec gives 0 it follows the width, e.g. 300 wide gives 114 high.
            h = (int) (w * 0.38f);
        }

        setMeasuredDimension(w, h);
    }

    private int measureSize(int measureSpec, int minW) {
        int w = MeasureSpec.getSize(measureSpec);
        int wMode = MeasureSpec.getMode(measureSpec);
        switch (wMode) {
            case MeasureSpec.AT_MOST:
                w = Math.max(w, minW);
                break;

            case MeasureSpec.EXACTLY:
                break;

            default:
                w = minW;
        }
        return w;
    }
}
