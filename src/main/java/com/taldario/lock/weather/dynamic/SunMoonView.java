/*
 * Draws a dashed arc from sunrise to sunset above a horizon line, with the two times under its
 * ends. Between those times of the local day it also draws a sun placed along the arc. setData
 * resolves the times from the WeatherDetails items, onSizeChanged builds the arc geometry that
 * onDraw reads, and onDraw reposts itself each frame while the view is on screen, so the sun keeps
 * moving.
 */
package com.taldario.lock.weather.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taldario.common.util.DensityUtils;
import com.taldario.lock.weather.ResourceIds;
import com.taldario.lock.weather.WeatherInfo;
import com.taldario.lock.weather.model.WeatherItem;
import com.taldario.lock.weather.notify.WeatherDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SunMoonView extends View {

    private WeatherInfo weather;

    public SunMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        sunRadius = density * 4;
        dashEffect = new DashPathEffect(new float[]{3 * density, 3 * density}, 1);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);

        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Times persist across calls: an item missing from new data leaves the earlier time in place,
     * and only an empty time falls back to the fixed default.
     */
    public void setData(WeatherInfo info) {
        try {
            this.weather = info;

            WeatherItem sunriseItem = WeatherDetails.getSunriseItem(getContext(), weather);
            WeatherItem sunsetItem = WeatherDetails.getSunsetItem(getContext(), weather);
            if (sunriseItem != null) {
                String time;
                try {
                    time = timeFormat.format(sunriseItem.value);
                } catch (Exception e) {
                    time = null;
                }
                // If formatting throws or gives an empty string, the item's raw value is shown as
                // is.
                sunriseTime = TextUtils.isEmpty(time) ? sunriseItem.value : time;
            }

            if (sunsetItem != null) {
                String time;
                try {
                    time = timeFormat.format(sunsetItem.value);
                } catch (Exception e) {
                    time = null;
                }
                sunsetTime = TextUtils.isEmpty(time) ? sunsetItem.value : time;
            }

            if (TextUtils.isEmpty(sunriseTime)) {
                sunriseTime = "06:00";
            }
            if (TextUtils.isEmpty(sunsetTime)) {
                sunsetTime = "18:00";
            }

            // A null info still updates the times, but onDraw returns early while weather is null,
            // so nothing is redrawn.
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
        // The text size stands in for the line height when placing the times below the horizon.
        float textHeight = paint.getTextSize();
        try {
            paint.setStrokeWidth(density);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0x55ffffff);
            paint.setPathEffect(dashEffect);
            canvas.drawPath(arcPath, paint);

            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawLine(0, lineY, width - 0, lineY, paint);
            paint.setTextAlign(Paint.Align.CENTER);

            paint.setColor(Color.WHITE);
            // Texts are centred at padding and at width minus padding, which are the arc's two
            // ends, 1.2 text heights below the line.
            canvas.drawText(sunriseTime, padding, lineY + textHeight * 1.2F, paint);
            canvas.drawText(sunsetTime, width - padding, lineY + textHeight * 1.2F, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Turns "HH:mm" into seconds of the day, for example "06:30" gives 6*3600+30*60 =
            // 23400; a time in any other shape throws, is caught, and the sun is not drawn.
            String[] split = sunriseTime.split(":");
            int sunriseSecond = Integer.valueOf(split[0]) * 60 * 60 + Integer.valueOf(split[1]) * 60 + 0;

            split = sunsetTime.split(":");
            int sunsetSecond = Integer.valueOf(split[0]) * 60 * 60 + Integer.valueOf(split[1]) * 60 + 0;

            Calendar calendar = Calendar.getInstance();
            int currentSecond = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
                    calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);

            // Inclusive window within one calendar day; a sunset earlier than sunrise gives no
            // window at all.
            if (currentSecond >= sunriseSecond && currentSecond <= sunsetSecond) {
                canvas.save();
                canvas.translate(width / 2F, centerY);
                // Maps the day onto 15 to 169 degrees, so the sun stays inside the arc's 10 degree
                // cut ends; for sunrise 06:00, sunset 18:00 and now 12:00 the fraction is 0.5 and
                // the angle is 15+77 = 92, near the top.
                float angle = 15 + 154 * ((float) (currentSecond - sunriseSecond) / (sunsetSecond - sunriseSecond));
                canvas.rotate(angle);
                //画日月
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(density * 1.333F);
                // sunOffsetX equals the arc radius, so moving left by it after rotating about the
                // centre puts the sun on the arc.
                canvas.translate(-sunOffsetX, 0);
                // Undoes the rotation so the glyph is drawn upright at its new position.
                canvas.rotate(-angle);
                canvas.drawCircle(0, 0, sunRadius, paint);
                paint.setStyle(Paint.Style.STROKE);
                // Eight rays at 45 degree steps, each running from 1.6 to 2.24 sun radii out.
                for (int i = 0; i < 8; i++) {
                    double radians = Math.toRadians(i * 45);
                    float x = (float) (Math.cos(radians) * sunRadius * 1.6F);
                    float y = (float) (Math.sin(radians) * sunRadius * 1.6F);
                    canvas.drawLine(x + 0, y, x * 1.4F + 0, y * 1.4F, paint);
                }
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Frames keep being requested only while part of the view is visible; once off screen,
        // drawing stops until something invalidates it again.
        getGlobalVisibleRect(visibleRect);
        if (!visibleRect.isEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private float lineY;
    final float sunRadius;
    private final DashPathEffect dashEffect;
    private Rect visibleRect = new Rect();
    private Path arcPath = new Path();
    private RectF arcRect = new RectF();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String sunriseTime;
    private String sunsetTime;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private float radius;
    private int width;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private int padding = DensityUtils.dpToPx(getContext(), 14);
    private float sunOffsetX;
    private float centerY;
    private float density;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        width = w - paddingLeft - paddingRight;

        try {
            paint.setTextSize(DensityUtils.dpToPx(getContext(), 10));

            arcPath.reset();
            // Width here excludes the view's side padding, but drawing does not shift by it.
            radius = (width - padding - padding) / 2F;
            arcRect.left = padding;
            arcRect.top = padding;
            arcRect.right = width - padding;
            // Setting bottom to right makes the rect a square, so the arc is circular with centre
            // at width/2 on both axes.
            arcRect.bottom = arcRect.right;
            // Starts at 190 degrees and sweeps 160, the upper half circle less 10 degrees at each
            // end.
            arcPath.addArc(arcRect, 180 + 10, 180 - 20);
            // Puts the horizon level with the arc's cut ends: centre minus radius*sin(10). With
            // width 300 and padding 42 the radius is 108, the centre 150, and the line about
            // 131.2.
            lineY = arcRect.left + radius - (float) (radius * Math.sin(Math.toRadians(10)));
            centerY = width / 2F;

            sunOffsetX = width / 2F - arcRect.left;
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

        // When the height spec gives 0 it follows the width, e.g. 300 wide gives 156 high.
        if (h <= 0) {
            h = (int) (w * 0.52f);
        }

        setMeasuredDimension(w, h);
    }

    /**
     * AT_MOST takes all offered space unless the minimum is larger, EXACTLY keeps the given size,
     * and UNSPECIFIED uses the minimum.
     */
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
